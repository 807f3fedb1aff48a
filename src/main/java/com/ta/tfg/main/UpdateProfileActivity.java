/*
 * Shows an editable profile form pre-filled from a ProfileModle passed in the launching Intent,
 * and posts the edited values as a multipart request. Height and weight are held in centimetres
 * and kilograms in heightInCms and mWeight, while the text fields show either those units or feet,
 * inches and pounds, depending on the metric checkbox. Focus-loss and checkbox listeners convert
 * typed values back into those cached numbers. The date of birth comes from a DatePickerDialog
 * whose listener checks a minimum age and keeps a separate day-month-year string for the server.
 * Submitting validates the form, builds JSON, attaches any new picture, and on success onComplete
 * saves the unit preference and weight and closes the screen.
 */
package com.ta.tfg.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.SetImageFromCamera;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ProfileModle;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the IAsyncCaller that receives the server reply from
 * ServerIntractorAsync.
 */
public class UpdateProfileActivity extends BaseActivity implements
		View.OnClickListener, IAsyncCaller {

	private TextView mTxtVwHeader;
	private ImageView mImgVwBack;
	private ProfileModle mProfileData;
	private ImageView mImgVwProfilePic;
	private TextView mTxtVwDob;
	private EditText mEdtTxtWeight;
	private EditText mEdtTxtHeightCms;
	private EditText mEdtTxtHeightFt;
	private EditText mEdtTxtHeightInch;
	private CheckBox mChkBoxVwDob;
	private CheckBox mChkBoxWeight;
	private CheckBox mChkBoxHeight;
	private EditText mEdtTxtFavSong;
	private CheckBox mChkBoxFavSong;
	private EditText mEdtTxtPhilosohy;
	private CheckBox mChkBoxPhilosohy;
	private Button mBtnSubmit;
	private String mUserID;
	private ImageLoader mImgLoader;
	/**
	 * Path of a newly picked picture, set through setProfileImage; while it is null, updateProfile
	 * sends no file part.
	 */
	private String mImagePath;
	private SetImageFromCamera mImgFromCamera;
	private DatePickerDialog mDatePickerDialog;
	private Calendar cal;
	/**
	 * Year, month (0-based, as DatePicker reports it) and day that the date dialog opens at;
	 * initCalender seeds them and every date set in the dialog overwrites them.
	 */
	private int year = 0;
	private int month = 0;

	private CheckBox mChkBoxMetric;
	/**
	 * Height in whole centimetres, whatever unit is on screen; it is truncated each time feet and
	 * inches are converted in.
	 */
	private int heightInCms;
	/**
	 * Weight in kilograms; pounds typed in are multiplied by 0.453592 before being stored here,
	 * and this is the value sent and saved.
	 */
	private double mWeight;
	private int day = 0;
	private LinearLayout mLnrLytAdLayout;
	/**
	 * Date of birth in the day-month-year form the server receives, kept apart from the
	 * month/day/year text shown in mTxtVwDob; it is only filled from the profile or an accepted
	 * pick.
	 */
	private String mDateToSendOnServer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_profile_scrn);

		// The launching Intent must carry the profile under "dataOB". initViews has to run before
		// updateViews because updateViews writes into the views that initViews looks up.
		mProfileData = (ProfileModle) getIntent().getExtras().getParcelable(
				"dataOB");
		mUserID = Utility.getSharedPrefStringData(this, Constants.USER_ID);

		initViews();
		updateViews();
	}

	private void updateViews() {

		mImgLoader = Utility.getImageLoader(this);
		mImgLoader.displayImage(mProfileData.getProfileThumbImage(),
				mImgVwProfilePic, Utility.getSimpleDisplayOption(), null);

		try {
			// The profile date is read as dd-MM-yyyy and shown as month/day/year, so "07-03-1990"
			// shows as "3/7/1990"; Calendar.MONTH is 0-based, hence the +1.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date d = null;
			try {
				d = formatter.parse(mProfileData.getDOB());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar thatDay = Calendar.getInstance();
			// If parsing failed, d is still null and setTime throws, so the outer catch skips both
			// the display text and mDateToSendOnServer.
			thatDay.setTime(d);

			mTxtVwDob.setText(new StringBuilder().append(thatDay.get(Calendar.MONTH) + 1)
					.append("/").append(thatDay.get(Calendar.DATE)).append("/")
					.append(thatDay.get(Calendar.YEAR)).toString());
			
			mDateToSendOnServer = mProfileData.getDOB();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A blank height or weight becomes 0, which the display code below turns into an empty
		// field rather than "0".
		heightInCms = mProfileData.getHeight().toString().trim().length() > 0 ? Integer
				.parseInt(mProfileData.getHeight().toString().trim()) : 0;
		mWeight = mProfileData.getWeight().toString().trim().length() > 0 ? Double
				.parseDouble(mProfileData.getWeight().toString().trim()) : 0;

		// The unit choice comes from shared preferences, not from the profile. The checked-change
		// listener is already attached by initViews, so if this call changes the box's state that
		// listener runs too.
		mChkBoxMetric.setChecked(Utility.getSharedPrefBooleanData(this,
				Constants.USER_METRIC_SYSTEM));
		if (mChkBoxMetric.isChecked()) {
			mEdtTxtWeight.setHint(getString(R.string.lbl_weight_kg));
			mEdtTxtHeightFt.setVisibility(View.GONE);
			mEdtTxtHeightInch.setVisibility(View.GONE);
			mEdtTxtHeightCms.setVisibility(View.VISIBLE);

			mEdtTxtHeightCms
					.setText(heightInCms > 0 ? new StringBuilder().append(
							heightInCms).toString() : "");
			mEdtTxtWeight
					.setText(mWeight > 0 ? new StringBuilder().append(
							Math.round(mWeight)).toString() : "");

		} else {

			mEdtTxtWeight.setHint(getString(R.string.lbl_weight_pounds));
			mEdtTxtHeightFt.setVisibility(View.VISIBLE);
			mEdtTxtHeightInch.setVisibility(View.VISIBLE);
			mEdtTxtHeightCms.setVisibility(View.GONE);

			// The cast applies to heightInInch before the integer division. For 180 cm, 70.87
			// inches gives 70 / 12 = 5 feet and 70.87 % 12 = 10.87, shown as 11 inches.
			double heightInInch = heightInCms * 0.393701;
			int heightInFeet = (int) heightInInch / 12;
			heightInInch = heightInInch % 12;
			// A remainder that rounds to 12 is carried into the feet. For 182 cm, 71.65 inches
			// gives 5 feet 11.65 inches, which becomes 6 feet and 0 inches, and 0 shows as an
			// empty field.
			if (Math.round(heightInInch) == 12) {
				heightInFeet += 1;
				heightInInch = 0;
			}

			mEdtTxtHeightFt
					.setText(heightInFeet > 0 ? new StringBuilder().append(
							Math.round(heightInFeet)).toString() : "");
			mEdtTxtHeightInch
					.setText(heightInInch > 0 ? new StringBuilder().append(
							Math.round(heightInInch)).toString() : "");

			// Kilograms are shown as whole pounds, e.g. 80 kg × 2.20462 = 176.37, shown as 176.
			mEdtTxtWeight
					.setText(mWeight > 0 ? new StringBuilder().append(
							(Math.round(mWeight * 2.20462))).toString() : "");
		}

		mEdtTxtFavSong.setText(mProfileData.getFavWorkoutSong());

		mEdtTxtPhilosohy.setText(mProfileData.getWorkoutPhylosphy());

		mChkBoxVwDob.setChecked(mProfileData.isAgeVisble());
		mChkBoxWeight.setChecked(mProfileData.isWeightVisible());
		mChkBoxHeight.setChecked(mProfileData.isHeightVisible());
		mChkBoxFavSong.setChecked(mProfileData.isFavSongVisble());
		mChkBoxPhilosohy.setChecked(mProfileData.isPhylosophyVisble());
	}

	private void initViews() {
		initCalender();

		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_edit_profile));
		mImgVwBack = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mImgVwProfilePic = (ImageView) findViewById(R.id.update_profile_scrn_profile_pic_imgVw);
		mTxtVwDob = (TextView) findViewById(R.id.update_profile_scrn_dob_txtVw);
		mEdtTxtWeight = (EditText) findViewById(R.id.update_profile_scrn_weight_edtTxt);
		mEdtTxtHeightCms = (EditText) findViewById(R.id.update_profile_scrn_height_cms_edtTxt);
		mEdtTxtHeightFt = (EditText) findViewById(R.id.update_profile_scrn_height_feet_edtTxt);
		mEdtTxtHeightInch = (EditText) findViewById(R.id.update_profile_scrn_height_inches_edtTxt);

		mChkBoxMetric = (CheckBox) findViewById(R.id.update_profile_metrix_chkbx);

		mEdtTxtFavSong = (EditText) findViewById(R.id.update_profile_scrn_favsong_edtTxt);
		mEdtTxtPhilosohy = (EditText) findViewById(R.id.update_profile_scrn_phylosophy_edtTxt);
		mChkBoxVwDob = (CheckBox) findViewById(R.id.update_profile_scrn_dob_chkBox);
		mChkBoxWeight = (CheckBox) findViewById(R.id.update_profile_scrn_weight_chkBox);
		mChkBoxHeight = (CheckBox) findViewById(R.id.update_profile_scrn_height_chkBox);
		mChkBoxFavSong = (CheckBox) findViewById(R.id.update_profile_scrn_favsong_chkBox);
		mChkBoxPhilosohy = (CheckBox) findViewById(R.id.update_profile_scrn_phylosophy_chkBox);

		mBtnSubmit = (Button) findViewById(R.id.update_profile_scrn_update_btn);

		FontUtils.setFontLight(this, mTxtVwDob, mEdtTxtWeight,
				mEdtTxtHeightCms, mEdtTxtHeightFt, mEdtTxtHeightInch,
				mEdtTxtFavSong, mEdtTxtPhilosohy,
				(TextView) findViewById(R.id.update_profile_scrn_optional_warning_lbl_txtVw),
				(TextView) findViewById(R.id.update_profile_metrix_lbl));
		FontUtils.setFontSemiBold(this, mBtnSubmit);
		FontUtils.setFontRegular(this, mTxtVwHeader);

		mTxtVwDob.setOnClickListener(this);
		mImgVwProfilePic.setOnClickListener(this);
		mImgVwBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		// Each unit field updates the cached value only when it loses focus, so a value still
		// being edited is not yet in mWeight or heightInCms; the checkbox listener and
		// updateProfile read the fields themselves.
		mEdtTxtWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// In pounds mode the typed value is converted, e.g. 176 lb × 0.453592 = 79.83 kg;
				// an empty field leaves mWeight unchanged.
				if (!hasFocus) {
					if (mChkBoxMetric.isChecked()) {
						if (mEdtTxtWeight.getText().toString().trim()
								.length() > 0) {
							mWeight = Double.parseDouble(mEdtTxtWeight
									.getText().toString().trim());
						}
					} else if (mEdtTxtWeight.getText().toString().trim()
							.length() > 0) {

						double weightInKgs = (Double.parseDouble(mEdtTxtWeight
								.getText().toString().trim())) * 0.453592;

						mWeight = weightInKgs;
					}
				}
			}
		});

		mEdtTxtHeightCms.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mEdtTxtHeightCms.getText().toString().trim().length() > 0) {
						heightInCms = Integer.parseInt(mEdtTxtHeightCms
								.getText().toString().trim());
					}
				}
			}
		});

		// Feet and inches are combined from both fields, with a blank one counting as 0: 5 ft 11
		// in is 71 inches × 2.54 = 180.34, truncated to 180 cm.
		mEdtTxtHeightFt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {

					int feets = mEdtTxtHeightFt.getText().toString().trim()
							.length() > 0 ? Integer.parseInt(mEdtTxtHeightFt
							.getText().toString().trim()) : 0;
					int inches = mEdtTxtHeightInch.getText().toString().trim()
							.length() > 0 ? Integer
							.parseInt(mEdtTxtHeightInch.getText().toString()
									.trim()) : 0;

					double totalInches = (feets * 12) + inches;
					double heightInCms = 2.54 * totalInches;
					// The local heightInCms hides the field, so the field is written through the
					// outer instance.
					UpdateProfileActivity.this.heightInCms = (int) heightInCms;
				}
			}
		});

		// Same computation as the feet listener, so leaving either field recomputes the total from
		// both.
		mEdtTxtHeightInch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {

					int feets = mEdtTxtHeightFt.getText().toString().trim()
							.length() > 0 ? Integer.parseInt(mEdtTxtHeightFt
							.getText().toString().trim()) : 0;
					int inches = mEdtTxtHeightInch.getText().toString().trim()
							.length() > 0 ? Integer
							.parseInt(mEdtTxtHeightInch.getText().toString()
									.trim()) : 0;

					double totalInches = (feets * 12) + inches;
					double heightInCms = 2.54 * totalInches;
					UpdateProfileActivity.this.heightInCms = (int) heightInCms;
				}
			}
		});

		// Toggling the units re-renders the cached kg and cm values, after first reading any field
		// that still has focus. Every other field's focus-loss listener keeps them current.
		mChkBoxMetric
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The previous unit is the opposite of isChecked.
						try {
							String weightText = mEdtTxtWeight.getText().toString().trim();
							if (mEdtTxtWeight.hasFocus() && weightText.length() > 0) {
								// Checking the box means the field still held pounds, so the value
								// is converted to kilograms; unchecking means it already held
								// kilograms.
								mWeight = isChecked ? Double.parseDouble(weightText) * 0.453592
										: Double.parseDouble(weightText);
							}
							if (isChecked && (mEdtTxtHeightFt.hasFocus() || mEdtTxtHeightInch.hasFocus())) {
								String ftText = mEdtTxtHeightFt.getText().toString().trim();
								String inchText = mEdtTxtHeightInch.getText().toString().trim();
								int feets = ftText.length() > 0 ? Integer.parseInt(ftText) : 0;
								int inches = inchText.length() > 0 ? Integer.parseInt(inchText) : 0;
								heightInCms = (int) (2.54 * ((feets * 12) + inches));
							} else if (!isChecked && mEdtTxtHeightCms.hasFocus()
									&& mEdtTxtHeightCms.getText().toString().trim().length() > 0) {
								heightInCms = Integer.parseInt(mEdtTxtHeightCms.getText()
										.toString().trim());
							}
						} catch (NumberFormatException e) {
							// A non-numeric entry is skipped, and the fields below are then
							// re-rendered from the last cached values, replacing the typed text.
							e.printStackTrace();
						}

						// The display is rebuilt from the cached kg and cm, not from the shown
						// text, so toggling back and forth without editing does not pile up
						// rounding: 80 kg shows as 176 lb and then as 80 again.
						if (isChecked) {
							mEdtTxtWeight
									.setHint(getString(R.string.lbl_weight_kg));
							mEdtTxtHeightFt.setVisibility(View.GONE);
							mEdtTxtHeightInch.setVisibility(View.GONE);
							mEdtTxtHeightCms.setVisibility(View.VISIBLE);

							mEdtTxtHeightCms
									.setText(heightInCms > 0 ? new StringBuilder()
											.append(heightInCms).toString() : "");
							mEdtTxtWeight
									.setText(mWeight > 0 ? new StringBuilder()
											.append(Math.round(mWeight))
											.toString() : "");

						} else {

							mEdtTxtWeight
									.setHint(getString(R.string.lbl_weight_pounds));
							mEdtTxtHeightFt.setVisibility(View.VISIBLE);
							mEdtTxtHeightInch.setVisibility(View.VISIBLE);
							mEdtTxtHeightCms.setVisibility(View.GONE);
							// Same conversion and 12-inch carry as in updateViews, except that
							// heightInFeet is a double here and is rounded on display.
							double heightInInch = heightInCms * 0.393701;
							double heightInFeet = (int) heightInInch / 12;
							heightInInch = heightInInch % 12;
							if (Math.round(heightInInch) == 12) {
								heightInFeet += 1;
								heightInInch = 0;
							}

							mEdtTxtHeightFt
									.setText(heightInFeet > 0 ? new StringBuilder()
											.append(Math.round(heightInFeet))
											.toString() : "");
							mEdtTxtHeightInch
									.setText(heightInInch > 0 ? new StringBuilder()
											.append(Math.round(heightInInch))
											.toString() : "");

							mEdtTxtWeight
									.setText(mWeight > 0 ? new StringBuilder()
											.append(
													(Math.round(mWeight * 2.20462)))
											.toString() : "");
						}
					}
				});
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// Only an Error or a ResponseMsgInfo is handled; any other result, or null, leaves the
		// screen open with no message.
		if (object != null && (object instanceof com.ta.tfg.modle.Error)) {
			Utility.showToastMessage(this,
					((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && (object instanceof ResponseMsgInfo)) {

			// On success the unit choice is stored, so updateViews opens in that unit next time,
			// and the weight is saved as the kilogram double's text before the screen closes.
			Utility.setSharedPrefBooleanData(this,
					Constants.USER_METRIC_SYSTEM, mChkBoxMetric.isChecked());
			Utility.setSharedPrefStringData(this, Constants.USER_WEIGHT,
					new StringBuilder().append(mWeight).toString());
			finish();
		}
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The camera dialog helper is created on the first picture tap and
		// then reused, and onActivityResult needs it to exist to forward results.
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;
		case R.id.update_profile_scrn_profile_pic_imgVw:

			if (mImgFromCamera == null) {
				mImgFromCamera = new SetImageFromCamera(this);
			}
			mImgFromCamera.showCameraDialog();
			break;
		case R.id.update_profile_scrn_dob_txtVw:
			showDatePicker();
			break;
		case R.id.update_profile_scrn_update_btn:
			validateWeight();
			break;
		default:
			break;
		}

	}

	/**
	 * Only the date text and the weight text must be non-empty; height and the other fields are
	 * sent as they are.
	 */
	private void validateWeight() {

		if ((mTxtVwDob.getText().toString().trim().equalsIgnoreCase(""))) {
			Utility.showToastMessage(this,
					getString(R.string.please_enter_dob));
		} else if (mEdtTxtWeight.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Utility.showToastMessage(this,
					getString(R.string.please_enter_weight));
		} else {
			updateProfile();
		}
	}

	private void updateProfile() {
		try {

		
		try{
			
		// Reads the visible fields again, so a value typed without leaving its field is still
		// included. The inner catch means non-numeric input keeps the last cached number, and the
		// request is still sent.
		if (mChkBoxMetric.isChecked()) {
			if (mEdtTxtWeight.getText().toString().trim().length() > 0) {
				mWeight = Double.parseDouble(mEdtTxtWeight.getText()
						.toString().trim());
			}
		} else if (mEdtTxtWeight.getText().toString().trim().length() > 0) {

			double weightInKgs = Double
					.parseDouble(mEdtTxtWeight.getText().toString().trim()) * 0.453592;
			mWeight = weightInKgs;
		}

		// Visibility of the centimetre field decides which unit to read, since only metric mode
		// shows it.
		if (mEdtTxtHeightCms.isShown()) {
			if (mEdtTxtHeightCms.getText().toString().trim().length() > 0)
				heightInCms = Integer.parseInt(mEdtTxtHeightCms.getText()
						.toString().trim());
		} else {

			int feets = mEdtTxtHeightFt.getText().toString().trim().length() > 0 ? Integer
					.parseInt(mEdtTxtHeightFt.getText().toString().trim())
					: 0;
			int inches = mEdtTxtHeightInch.getText().toString().trim()
					.length() > 0 ? Integer.parseInt(mEdtTxtHeightInch
					.getText().toString().trim()) : 0;

			double totalInches = (feets * 12) + inches;
			heightInCms = (int) (2.54 * totalInches);
		}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}

			JSONObject json = new JSONObject();
			json.put("userID", mUserID);
			// The unit flag is "1" for metric and "2" otherwise; each visibility flag is "1" or
			// "0" from its checkbox.
			json.put(
					"metric_system",
					mChkBoxMetric.isChecked() ? "1" : "2");

			json.put("dob", mDateToSendOnServer);

			json.put("dob_visibility",
					mChkBoxVwDob.isChecked() ? "1" : "0");

			// Weight goes out in kilograms as the full double, e.g. 176 lb becomes "79.832192",
			// and height goes out as whole centimetres, whatever unit is on screen.
			json.put("weight",
					new StringBuilder().append(mWeight).toString());

			json.put("weight_visibility", mChkBoxWeight
					.isChecked() ? "1" : "0");
			json.put("height",
					new StringBuilder().append(heightInCms).toString());
			json.put("height_visibility", mChkBoxHeight
					.isChecked() ? "1" : "0");
			json.put("fav_song", mEdtTxtFavSong.getText()
					.toString().trim());
			json.put("fav_song_visibility", mChkBoxFavSong
					.isChecked() ? "1" : "0");
			json.put("workout_philosphy", mEdtTxtPhilosohy.getText()
					.toString().trim());
			json.put("workout_philosphy_visibility", mChkBoxPhilosohy
					.isChecked() ? "1" : "0");
			json.put("language", Utility.getDrfaultLanguage());

			HashMap<String, File> fileMap = new HashMap<String, File>();

			if (mImagePath != null) {
				File file = new File(mImagePath);
				fileMap.put("image", file);
			}

			// Posts to the "ft-update-profile" endpoint as a multipart request with a please-wait
			// label; MessageParser parses the reply, which comes back to this activity's
			// onComplete.
			ServerIntractorAsync serverIntractorAsync = new ServerIntractorAsync(
					this, getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-update-profile"), json,
					fileMap, APIUtils.REQUEST_TYPE.MULTIPART_POST, this,
					new MessageParser());
			serverIntractorAsync.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showDatePicker() {

		// A new dialog is built on every open, so it starts at the last date set; the listener
		// below cancels and dismisses it through this field.
		if (mDatePickerDialog != null)
			mDatePickerDialog = null;
		mDatePickerDialog = new DatePickerDialog(UpdateProfileActivity.this,
				dateSetListenet, year, month, day);
		mDatePickerDialog.show();

	}

	/**
	 * cal is reused by the date listener to hold the picked date. The seeded start date is 14 May
	 * 1950, since month 4 is May in 0-based counting.
	 */
	private void initCalender() {
		cal = Calendar.getInstance();
		year = 1950;
		month = 4;
		day = 14;
	}

	final DatePickerDialog.OnDateSetListener dateSetListenet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int yr, int month,
				int day) {

			// The picked values are stored before validation, so even a rejected date becomes the
			// dialog's next starting point.
			UpdateProfileActivity.this.year = yr;
			UpdateProfileActivity.this.month = month;
			UpdateProfileActivity.this.day = day;
			Log.e("date set", "date set method");
			cal.set(yr, month, day);
			// Only a date that compares earlier than the current moment goes on to the age check;
			// otherwise the invalid-date message shows.
			if (cal.compareTo(Calendar.getInstance()) < 0) {
				// 156 months is 13 years. The age is counted in whole months, as on Register profile,
				// and the day of month is ignored.
				int minMonth = 156;
				// If today is in June (month 5) and the pick is July (month 6) thirteen years
				// back, 13 × 12 + (5 − 6) = 155 < 156 and it is rejected; June of that year gives
				// 156 and is accepted.
				int selectedDate = (Calendar.getInstance().get(Calendar.YEAR) - year)
						* 12 + (Calendar.getInstance().get(Calendar.MONTH) - month);

				if (selectedDate < minMonth) {
					Utility.showToastMessage(UpdateProfileActivity.this,
							getString(R.string.lbl_minor_dob));
					mDatePickerDialog.cancel();
					mDatePickerDialog.dismiss();
				} else {
					// Display is month/day/year and the server string is day-month-year without
					// zero padding, so 7 March 1990 gives "3/7/1990" and "7-3-1990".
					mTxtVwDob.setText(new StringBuilder().append(month + 1).append("/").append(day)
							.append("/").append(year).toString());
					mDateToSendOnServer = new StringBuilder().append(day).append(
							"-").append(month + 1).append("-").append(year).toString();
					mDatePickerDialog.cancel();
					mDatePickerDialog.dismiss();
				}
			} else {
				Utility.showToastMessage(UpdateProfileActivity.this,
						getString(R.string.lbl_invalid_dob));
				mDatePickerDialog.cancel();
				mDatePickerDialog.dismiss();
			}

		}
	};

	/**
	 * Public, so code outside this class can hand over a chosen picture. The bitmap is shown at
	 * once, and the path is uploaded on the next submit.
	 */
	public void setProfileImage(String mImagePath, Bitmap image) {
		this.mImagePath = mImagePath;
		mImgVwProfilePic.setImageBitmap(image);
	}

	/**
	 * Camera or gallery results are passed to the helper only once a picture tap has created it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mImgFromCamera != null) {
			mImgFromCamera.onImgTknFrmCamOrGalleryResult(requestCode,
					resultCode, data);
		}
	}
}
