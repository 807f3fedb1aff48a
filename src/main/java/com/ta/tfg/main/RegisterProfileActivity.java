/*
 * Collects the profile details of the user whose ID comes in the launch intent and posts them to
 * the server: birth date, weight, height, favourite song and workout philosophy, each with a
 * visibility flag. Weight is kept in mWeight as kilograms and height in heightInCms as whole
 * centimetres. Focus listeners update these values as the user leaves each input, and the metric
 * checkbox reads them back to refill the inputs in the chosen units. Submit runs validateWeight
 * and then updateProfile, which recomputes both values, builds a JSON body and hands it to
 * ServerIntractorAsync. That task reports back through onComplete, which on success saves user
 * data to shared preferences and opens the home screen.
 */
package com.ta.tfg.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : Activity for register profile.
 * 
 */

public class RegisterProfileActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller
{
	private ImageView						mImgVwBack;
	private TextView						mTxtVwHeader, mTxtVwDob;
	private EditText						mEdtTxtWeight, mEdtTxtHeightCm, mEdtTxtHeightFt, mEdtTxtHeightInch;
	private CheckBox						mChkBoxFavSong, mChkBoxPhilosohy, mChkBoxVwDob, mChkBoxWeight, mChkBoxHeight;
	private Button							mBtnSubmit;
	private EditText						mEdtTxtFavSong, mEdtTxtPhilosohy;
	/**
	 * Holds the picked birth date; the date listener uses it only to compare against the current
	 * time, so it must be created before the picker can fire.
	 */
	private Calendar						cal;
	private LinearLayout					mLnrLytAdLayout;
	private DatePickerDialog				mDatePickerDialog;
	/**
	 * Seed date for the next picker and last picked date, with month 0-based as in Calendar and
	 * DatePicker; initCalender sets the starting values.
	 */
	private int								year		= 0, month = 0, day = 0;
	/**
	 * Birth date as day-month-year with a 1-based month, sent as "dob"; it is set only together
	 * with the date label, so it is non-empty once validation passes.
	 */
	private String							mSendDateToServer = "";
	private CheckBox						mChkBoxMetric;
	/**
	 * Always in kilograms whatever units are on screen; pound entries are converted on the way in.
	 */
	private double							mWeight;
	private String							mUserID;
	
	/**
	 * Whole centimetres, truncated rather than rounded when derived from feet and inches.
	 */
	int										heightInCms;
	
	/**
	 * OnCreate method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_profile_scrn);
		initViews();
		// getExtras() is null when the intent carries no extras, so the launcher must supply
		// "userID".
		mUserID = getIntent().getExtras().getString("userID");
	}
	
	/**
	 * Initialize the views
	 */
	private void initViews()
	{
		initCalender();
		
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
		
		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_profile));
		
		mImgVwBack = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		
		mTxtVwDob = (TextView) findViewById(R.id.register_profile_scrn_dob_txtVw);
		mEdtTxtWeight = (EditText) findViewById(R.id.register_profile_scrn_weight_edtTxt);
		mEdtTxtHeightCm = (EditText) findViewById(R.id.register_profile_scrn_height_cms_edtTxt);
		mEdtTxtHeightFt = (EditText) findViewById(R.id.register_profile_scrn_height_feet_edtTxt);
		mEdtTxtHeightInch = (EditText) findViewById(R.id.register_profile_scrn_height_inches_edtTxt);
		mChkBoxMetric = (CheckBox) findViewById(R.id.register_profile_metrix_chkbx);
		
		mEdtTxtFavSong = (EditText) findViewById(R.id.register_profile_scrn_favsong_edtTxt);
		mEdtTxtPhilosohy = (EditText) findViewById(R.id.register_profile_scrn_phylosophy_edtTxt);
		mChkBoxVwDob = (CheckBox) findViewById(R.id.register_profile_dob_chkBox);
		mChkBoxWeight = (CheckBox) findViewById(R.id.register_profile_weight_chkBox);
		mChkBoxHeight = (CheckBox) findViewById(R.id.register_profile_height_chkBox);
		mChkBoxFavSong = (CheckBox) findViewById(R.id.register_profile_favsong_chkBox);
		mChkBoxPhilosohy = (CheckBox) findViewById(R.id.register_profile_phylosophy_chkBox);
		mBtnSubmit = (Button) findViewById(R.id.register_profile_submit_btn);
		
		FontUtils.setFontLight(this, mTxtVwDob, mEdtTxtWeight, mEdtTxtHeightCm, mEdtTxtHeightFt, mEdtTxtHeightInch, mEdtTxtFavSong, mEdtTxtPhilosohy, (TextView) findViewById(R.id.register_profile_optional_warning_lbl_txtVw), (TextView) findViewById(R.id.register_profile_optional_warning_lbl2_txtVw), (TextView) findViewById(R.id.register_profile_metrix_lbl));
		FontUtils.setFontSemiBold(this, mBtnSubmit);
		FontUtils.setFontRegular(this, mTxtVwHeader);
		mTxtVwDob.setOnClickListener(this);
		mImgVwBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		// On leaving the weight field, stores the value as kilograms, e.g. 150 lb gives 150 *
		// 0.453592 = 68.0388; an empty field keeps the previous mWeight.
		mEdtTxtWeight.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus) {
				if (mChkBoxMetric.isChecked())
				{
					//Weight is in kg.
					if(mEdtTxtWeight.getText().toString().trim().length() > 0)
						mWeight = Double.parseDouble(mEdtTxtWeight.getText().toString().trim());
				}
				else
				{
					//Weight is in Pounds
					if(mEdtTxtWeight.getText().toString().trim().length() > 0)
						mWeight = Double.parseDouble(mEdtTxtWeight.getText().toString().trim()) * 0.453592;
				}
				}
			}
		});
		
		// A non-numeric centimetre entry is logged and leaves heightInCms unchanged.
		mEdtTxtHeightCm.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus) {
				if(mEdtTxtHeightCm.getText().toString().trim().length() > 0)
				{
					try
					{
						heightInCms = Integer.parseInt(mEdtTxtHeightCm.getText().toString().trim());
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}
				}
			}
		});
		
		// Combines both imperial fields, e.g. 5 ft 10 in is 70 in, times 2.54 is 177.8, stored as
		// 177.
		mEdtTxtHeightFt.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus) {
					int feets = 0;
					if(mEdtTxtHeightFt.getText().toString().trim().length() > 0)
						feets = Integer.parseInt(mEdtTxtHeightFt.getText().toString().trim());
					int inches = 0;
					if(mEdtTxtHeightInch.getText().toString().trim().length() > 0)
						inches = Integer.parseInt(mEdtTxtHeightInch.getText().toString().trim());
					
					//1 feet = 12 inch
					double totalInches = (feets * 12) + inches;
					
					heightInCms = (int) (totalInches * 2.54);
				}
			}
		});
		
		// Gaining focus zeroes heightInCms, so a unit switch while this field is focused shows an
		// empty height until focus leaves and the value is rebuilt from both fields.
		mEdtTxtHeightInch.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus) {
					heightInCms = 0;
				} else {

					int feets = 0;
					if(mEdtTxtHeightFt.getText().toString().trim().length() > 0)
						feets = Integer.parseInt(mEdtTxtHeightFt.getText().toString().trim());
					int inches = 0;
					if(mEdtTxtHeightInch.getText().toString().trim().length() > 0)
						inches = Integer.parseInt(mEdtTxtHeightInch.getText().toString().trim());
					
					//1 feet = 12 inch
					double totalInches = (feets * 12) + inches;
					
					heightInCms = (int) (totalInches * 2.54);
				}
			}
		});
		
		// Switching units only changes which inputs are visible and rewrites their text from
		// mWeight and heightInCms; the stored values stay metric.
		mChkBoxMetric.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					//CMS & KGS.
					mEdtTxtWeight.setHint(getString(R.string.lbl_weight_kg));
					mEdtTxtHeightFt.setVisibility(View.GONE);
					mEdtTxtHeightInch.setVisibility(View.GONE);
					mEdtTxtHeightCm.setVisibility(View.VISIBLE);
					
					//Show entered height & weight only in metric system
					mEdtTxtHeightCm.setText(heightInCms > 0 ? Math.round(heightInCms) + "" : "");
					mEdtTxtWeight.setText(mWeight > 0 ? Math.round(mWeight) + "" : "");
				}
				else
				{
					//Inches & Pounds
					mEdtTxtWeight.setHint(getString(R.string.lbl_weight_pounds));
					mEdtTxtHeightFt.setVisibility(View.VISIBLE);
					mEdtTxtHeightInch.setVisibility(View.VISIBLE);
					mEdtTxtHeightCm.setVisibility(View.GONE);
					
					//Convert the cms to feet & inch
					double heightInInch = heightInCms * 0.393701;
					double heightInFeet = (int) heightInInch / 12;
					heightInInch = heightInInch % 12;
					mEdtTxtHeightFt.setText(heightInFeet > 0 ? Math.round(heightInFeet) + "" : "");
					mEdtTxtHeightInch.setText(heightInInch > 0 ? Math.round(heightInInch) + "" : "");
					
					//Convert entered KG weight to pounds
					mEdtTxtWeight.setText(mWeight > 0 ? Math.round(mWeight * 2.20462) + "" : "");
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Routes the back arrow, the date label and the submit button, the only views given this
		// listener.
		switch (v.getId())
		{
			case R.id.header_withback_back_imgVw:
				finish();
				break;
			case R.id.register_profile_scrn_dob_txtVw:
				showDatePicker();
				break;
			case R.id.register_profile_submit_btn:
				validateWeight();
				break;
		}
	}
	
	/**
	 * Validate date of birth and weight
	 */
	private void validateWeight()
	{
		// Only birth date and weight are required; height and the text fields may be empty.
		if(mTxtVwDob.getText().toString().trim().equalsIgnoreCase("")) {
			Utility.showToastMessage(this, getString(R.string.please_enter_dob));
		} else if(mEdtTxtWeight.getText().toString().trim().equalsIgnoreCase("")) {
			Utility.showToastMessage(this, getString(R.string.please_enter_weight));
		} else {
			updateProfile();
		}
	}
	
	/**
	 * Call API to update profile.
	 */
	private void updateProfile()
	{
		try
		{
			try
			{
				// Recomputes from the visible fields because the focus listeners run only when
				// focus leaves a field, so a value still being edited would otherwise be missed.
				if (mChkBoxMetric.isChecked())
				{
					//Weight is in kg.
					if(mEdtTxtWeight.getText().toString().trim().length() > 0)
						mWeight = Double.parseDouble(mEdtTxtWeight.getText().toString().trim());
				}
				else
				{
					//Weight is in Pounds
					if(mEdtTxtWeight.getText().toString().trim().length() > 0)
						mWeight = Double.parseDouble(mEdtTxtWeight.getText().toString().trim()) * 0.453592;
				}
				
				// isShown selects the unit source: the centimetre field is visible only when
				// metric is checked.
				if(mEdtTxtHeightCm.isShown()) {
					if(mEdtTxtHeightCm.getText().toString().trim().length() > 0)
						heightInCms = Integer.parseInt(mEdtTxtHeightCm.getText().toString().trim());
				} else {
					int feets = 0;
					if(mEdtTxtHeightFt.getText().toString().trim().length() > 0)
						feets = Integer.parseInt(mEdtTxtHeightFt.getText().toString().trim());
					int inches = 0;
					if(mEdtTxtHeightInch.getText().toString().trim().length() > 0)
						inches = Integer.parseInt(mEdtTxtHeightInch.getText().toString().trim());
					
					//1 feet = 12 inch
					double totalInches = (feets * 12) + inches;
					
					heightInCms = (int) (totalInches * 2.54);
				}
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				Utility.showToastMessage(this, getString(R.string.please_enter_weight));
				return;
			}
			
			final JSONObject json = new JSONObject();
			json.put("userID", mUserID);
			// "1" marks metric and "2" imperial, but weight is always sent in kilograms and height
			// in centimetres.
			json.put("metric_system", mChkBoxMetric.isChecked() ? "1" : "2");
			json.put("dob", mSendDateToServer);
			json.put("dob_visibility", mChkBoxVwDob.isChecked() ? "1" : "0");
			json.put("weight", mWeight + "");
			json.put("weight_visibility", mChkBoxWeight.isChecked() ? "1" : "0");
			json.put("height", heightInCms + "");
			json.put("height_visibility", mChkBoxHeight.isChecked() ? "1" : "0");
			json.put("fav_song", mEdtTxtFavSong.getText().toString().trim());
			json.put("fav_song_visibility", mChkBoxFavSong.isChecked() ? "1" : "0");
			json.put("workout_philosphy", mEdtTxtPhilosohy.getText().toString().trim());
			json.put("workout_philosphy_visibility", mChkBoxPhilosohy.isChecked() ? "1" : "0");
			json.put("language", Utility.getDrfaultLanguage());
			
			// Posts the body with a progress message; MessageParser's result comes back to this
			// activity's onComplete.
			final ServerIntractorAsync serverIntractorAsync = new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-user-update-profile"), json, APIUtils.REQUEST_TYPE.POST, this, new MessageParser());
			serverIntractorAsync.execute();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	/*
	 * Open date picker
	 */
	private void showDatePicker()
	{
		// add dateSetListenet to date picker
		if (mDatePickerDialog != null)
		{
			mDatePickerDialog = null;
		}
		// A fresh dialog each time, opened at the last picked date or at the 1950 default.
		mDatePickerDialog = new DatePickerDialog(this, dateSetListenet, year, month, day);
		mDatePickerDialog.show();
	}
	
	final DatePickerDialog.OnDateSetListener	dateSetListenet	= new DatePickerDialog.OnDateSetListener()
																{
																	
																	public void onDateSet(DatePicker datePicker, int yr, int monthOfYear, int dayOfMonth)
																	{
																		year = yr;
																		month = monthOfYear;
																		day = dayOfMonth;
																		
																		Log.e("date set", "date set method");
																		// Updates the seed date before validation, so a
																		// rejected date is still where the next picker
																		// opens.
																		cal.set(yr, monthOfYear, dayOfMonth);
																		
																		// Negative means the picked date is earlier than
																		// now; today or later is rejected as invalid.
																		if (cal.compareTo(Calendar.getInstance()) < 0)
																		{
																			//Check greater then 13 years
																			//Get Current Year
																			Calendar calendar = Calendar.getInstance();
																			int currentYear = calendar.get(Calendar.YEAR);
		
																			// Age in whole months, ignoring days: if the birth
																			// year is 13 years back and the birth month is two
																			// months after the current one, 13 * 12 - 2 = 154.
																			long diff = (currentYear - year)*12 + (calendar.get(Calendar.MONTH) - monthOfYear);
																			// 156 months is 13 years; younger users are refused
																			// and the label stays as it was.
																			if (diff < 156)
																			{
																				Utility.showToastMessage(RegisterProfileActivity.this, getString(R.string.lbl_minor_dob));
																				mDatePickerDialog.cancel();
																				mDatePickerDialog.dismiss();
																			}
																			else
																			{
																				// Shown as month/day/year, while the server copy
																				// uses day-month-year; both add 1 to the 0-based
																				// month.
																				mTxtVwDob.setText(month + 1 + "/" + day + "/" + year);
																				mSendDateToServer = day + "-" + (month + 1) + "-" + year;
																				mDatePickerDialog.cancel();
																				mDatePickerDialog.dismiss();
																			}
																		}
																		else
																		{
																			Utility.showToastMessage(RegisterProfileActivity.this, getString(R.string.lbl_invalid_dob));
																			mDatePickerDialog.cancel();
																			mDatePickerDialog.dismiss();
																		}
																	}
																};
	
	/**
	 * Initialise calender instance and the default date of the picker.
	 */
	private void initCalender()
	{
		cal = Calendar.getInstance();
		// Month 4 is May because months are 0-based.
		year = 1950;
		month = 4;
		day = 14;
	}
	
	
	@Override
	public void onComplete(IModel object, String message, boolean status)
	{
		// The async task hands back either an Error model, shown as a toast, or a ResponseMsgInfo
		// on success; anything else is ignored.
		if (object != null && object instanceof com.ta.tfg.modle.Error)
		{
			Utility.showToastMessage(this, ((com.ta.tfg.modle.Error) object).getError());
		}
		else if (object != null && object instanceof ResponseMsgInfo)
		{
			// Persists the user's id, unit choice and weight in kilograms for later screens.
			Utility.setSharedPrefStringData(this, Constants.USER_ID, mUserID);
			Utility.setSharedPrefBooleanData(this, Constants.USER_METRIC_SYSTEM, mChkBoxMetric.isChecked());
			Utility.setSharedPrefStringData(this, Constants.USER_WEIGHT, "" + mWeight);
			Utility.setSharedPrefStringData(this, Constants.USER_UPLOADED_VIDEO, "0");
			
			Utility.showToastMessage(this, ((ResponseMsgInfo) object).getMessage());
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			// Also closes the login or sign-up screen if its instance is still held, so back does
			// not return to it.
			if (LoginSignUpActivity.getInstance() != null)
				LoginSignUpActivity.getInstance().finish();
		}
	}
	
	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status)
	{
	}
}
