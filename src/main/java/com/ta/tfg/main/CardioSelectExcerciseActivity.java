/*
 * Lets the user set up a cardio workout, either regular (by time or by distance) or interval (by
 * time), and hands the choice to WorkoutChallangeActivity. The category id and workout name arrive
 * as intent extras. Categories "9" and "13" switch distance entry to meters, and "11" or "12" mark
 * the workout as live. The check-change listener toggles which inputs show: the hour, minute and
 * second wheels for time, or the distance field with a km or miles choice. On save, the wheel time
 * is summed into seconds or the distance is converted to meters, and cardioType "1", "2" or "3"
 * tags time, distance or interval. A static instance field exposes the running activity.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Select excercise which get performed by user. select regular,interval filter,
 * for time & distance.
 * 
 * 
 */

public class CardioSelectExcerciseActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// xml elements

	private ImageView mImgVwBackBtn;
	private TextView mTxtVwHeader;
	// choos cardio lbl
	private TextView mTxtVwChooseCardioLbl;
	// select lbl
	private TextView mTxtVwSelectLbl;
	// warning lbl
	private TextView mTxtVwWarningLbl;
	// regular btn
	private RadioButton mRadioBtnRegularCardio;
	// interval btn
	private RadioButton mRadioBtnInteval;
	// distance btn
	private RadioButton mRadioBtnDistance;
	// time btn
	private RadioButton mRadioBtnTime;
	// km
	private RadioButton mRadioBtnKm;
	// miles
	private RadioButton mRadioBtnMiles;
	// edttext distance
	private EditText mEdtTxtDistance;
	// excercise description

	private EditText mEdtTxtExcerciseDetail;

	// save excercise btn
	private Button mBtnSaveExcercise;

	// calculation

	// catID Id
	private String mcatID = "";

	/**
	 * Distance in kilometres computed during the last km or miles switch; it is only used to
	 * rewrite the distance field.
	 */
	private double mDistanceInKm;
	// wheel views

	private WheelView mWheelVwHour;
	private WheelView mWheelVwSecs;
	private WheelView mWheelVwMinutes;
	private LinearLayout mLnrWheelLayouts, mLnrLytDisTime, mLnrLytSeprator;
	private LinearLayout mLnrLytDistanceRadioLyt;
	// workout name
	private String mWorkoutName = "";
	// distance is entered in meters
	private boolean mdistanceInMeter;
	// Ad_layout
	private LinearLayout mLnrLytAdLayout;

	// get instance

	public static CardioSelectExcerciseActivity getInstance() {
		// Returns the most recently created activity, or null once that one has been destroyed.
		return instance;
	}

	/** current instance of this activity */

	public static CardioSelectExcerciseActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is built so getInstance can reach this activity; it is cleared in
		// onDestroy.
		instance = this;
		setContentView(R.layout.select_excrcs_with_cardiovsculr_categ_screen);
		if (null != getIntent().getExtras()) {

			mcatID = getIntent().getExtras().getString("catId");
			mWorkoutName = getIntent().getExtras().getString("workoutName");

		}

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the static if it still points here, so a newer instance that already
		// replaced it is not wiped when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	/** init views */
	private void initViews() {

		// Ad_layout
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);

		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);

		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(mWorkoutName);

		mTxtVwChooseCardioLbl = (TextView) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_select_cardio_lbl_txtVw);

		mTxtVwSelectLbl = (TextView) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_select_time_distancelbl_txtVw);

		mTxtVwWarningLbl = (TextView) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distance_lbl_txtVw);

		mRadioBtnRegularCardio = (RadioButton) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_regular_cardio_radiobtn);
		mRadioBtnInteval = (RadioButton) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_interval_cardio_radiobtn);
		mRadioBtnDistance = (RadioButton) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distance_radiobtn);
		mRadioBtnTime = (RadioButton) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_time_radiobtn);

		mRadioBtnKm = (RadioButton) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distnc_km_radioBtn);
		mRadioBtnMiles = (RadioButton) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distnc_miles_radioBtn);

		mEdtTxtDistance = (EditText) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distnc_edtTxt);
		mEdtTxtExcerciseDetail = (EditText) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_excercise_desc_edtTxt);
		mLnrLytDistanceRadioLyt = (LinearLayout) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distance_in_km_miles_lnrLyt);
		mBtnSaveExcercise = (Button) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);

		// wheel views

		mLnrWheelLayouts = (LinearLayout) findViewById(R.id.select_excercise_withcardio_scrn_wheels_layout);
		mWheelVwHour = (WheelView) findViewById(R.id.select_excercise_withcardio_scrn_hour_wheel);
		mWheelVwMinutes = (WheelView) findViewById(R.id.select_excercise_withcardio_scrn_minute_wheel);
		mWheelVwSecs = (WheelView) findViewById(R.id.select_excercise_withcardio_scrn_seconds_wheel);

		// The hour wheel runs 0–23, and the minute and second wheels run 0–59, zero-padded; only
		// the seconds wheel wraps around.
		mWheelVwHour.setViewAdapter(new NumericWheelAdapter(this, 0, 23));

		mWheelVwMinutes.setViewAdapter(new NumericWheelAdapter(this, 0, 59,
				"%02d"));

		mWheelVwSecs.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mWheelVwSecs.setCyclic(true);

		// All wheels start at zero, so an untouched time sums to 0 seconds, which save rejects.
		mWheelVwHour.setCurrentItem(0);

		mWheelVwMinutes.setCurrentItem(0);
		mWheelVwSecs.setCurrentItem(0);

		mLnrLytDisTime = (LinearLayout) findViewById(R.id.select_excrcs_with_cardiovsculr_categ_time_dis_lnrLyt);
		mLnrLytSeprator = (LinearLayout) findViewById(R.id.select_excrcs_seprator_lnrLyt);

		FontUtils.setFontLight(this, mTxtVwChooseCardioLbl, mTxtVwSelectLbl,
				mRadioBtnRegularCardio, mRadioBtnInteval, mRadioBtnDistance,
				mRadioBtnTime, mRadioBtnKm, mRadioBtnMiles, mEdtTxtDistance,
				mEdtTxtExcerciseDetail);

		FontUtils.setFontSemiBold(this, mBtnSaveExcercise);

		FontUtils.setFontRegular(this, mTxtVwHeader, mTxtVwWarningLbl,

		(TextView) findViewById(R.id.select_excercise_withcardio_scrn_hour_lbl_txtVw),
		// mWheelVwHour
		(TextView) findViewById(R.id.select_excercise_withcardio_scrn_seconds_lbl_txtVw),
		// mWheelVwSecs
				(TextView) findViewById(R.id.select_excercise_withcardio_scrn_minutes_lbl_txtVw));
		// mWheelVwMinutes;

		// set onclick listener here
		mImgVwBackBtn.setOnClickListener(this);
		mBtnSaveExcercise.setOnClickListener(this);

		// set check-changes listeners.

		mRadioBtnRegularCardio.setOnCheckedChangeListener(this);
		mRadioBtnInteval.setOnCheckedChangeListener(this);
		mRadioBtnDistance.setOnCheckedChangeListener(this);
		mRadioBtnTime.setOnCheckedChangeListener(this);

		mRadioBtnKm.setOnCheckedChangeListener(this);
		mRadioBtnMiles.setOnCheckedChangeListener(this);

		// In meter categories the hint changes, and the distance listener never shows the km or
		// miles choice.
		if (mcatID.equalsIgnoreCase("9") || mcatID.equalsIgnoreCase("13")) {

			mEdtTxtDistance.setHint(getString(R.string.distance_in_meter));

			mdistanceInMeter = true;

		}

	}

	/**
	 * Round off double value to 2 digits.
	 */
	public double roundTwoDecimals(final double value) {
		// US symbols force '.' as the decimal separator so Double.valueOf can parse the text back,
		// e.g. 3.21868 -> "3.22" -> 3.22.
		DecimalFormat twoDForm = new DecimalFormat("#.##",
				DecimalFormatSymbols.getInstance(Locale.US));
		return Double.valueOf(twoDForm.format(value));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.header_withback_back_imgVw:
			finish();
			break;
		case R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn:

			// Any state other than regular being checked falls through to the interval branch.
			if (mRadioBtnRegularCardio.isChecked()) {

				// When time is not checked, the typed distance is used.
				if (!mRadioBtnTime.isChecked()) {

					if (mEdtTxtDistance.getText().toString().length() != 0) {

						Intent intent = new Intent(this,
								WorkoutChallangeActivity.class);
						intent.putExtra("catID", mcatID);
						// A time of 0 marks the workout as distance-based.
						intent.putExtra("time", (long) 0);
						intent.putExtra("contextFrom",
								Constants.CONTEXT_FROM_CARDIO);
						intent.putExtra("workoutName", mWorkoutName);
						intent.putExtra("workoutDesc",
								mEdtTxtExcerciseDetail.getText().toString()
										.trim());

						double distance;
						try {
						// Converts the distance to meters: meter categories keep it as typed, km
						// is multiplied by 1000, and otherwise it is treated as miles, e.g. 2 ->
						// 3218.68.
						if (mdistanceInMeter) {

							distance = Double.parseDouble(mEdtTxtDistance
									.getText().toString().trim());
						} else {

							if (mRadioBtnKm.isChecked()) {

								distance = Double.parseDouble(mEdtTxtDistance
										.getText().toString().trim()) * 1000;

							} else {

								distance = Double.parseDouble(mEdtTxtDistance
										.getText().toString().trim()) * 1609.34;
							}
						}
						} catch (NumberFormatException e) {
							// Text that cannot be parsed, such as ".", shows the distance prompt
							// and returns before any activity is started.
							Utility.showToastMessage(this,
									getString(R.string.selct_cardio_dis));
							return;
						}
						// The distance is sent as a string, e.g. "3218.68".
						intent.putExtra("distance",
								distance + "");

						// isLive is true only for categories "11" and "12".
						intent.putExtra(
								"isLive",
								mcatID.equalsIgnoreCase("11")
										|| mcatID.equalsIgnoreCase("12") ? true
										: false);
						// "2" tags a distance-based regular workout; the time-based branch sends
						// "1" and the interval branch sends "3".
						intent.putExtra("cardioType", "2");
						startActivity(intent);
					} else {
						Utility.showToastMessage(this,
								getString(R.string.selct_cardio_dis));
					}

				} else {

					// Total seconds from the wheels, e.g. 1 h 5 min 30 s -> 3600 + 300 + 30 =
					// 3930.
					long cardioTime = (mWheelVwHour.getCurrentItem() * 3600)
							+ (mWheelVwMinutes.getCurrentItem() * 60)
							+ (mWheelVwSecs.getCurrentItem());

					if (cardioTime == 0) {
						Utility.showToastMessage(this,
								getString(R.string.selct_cardio_time));

					} else {
						Intent intent = new Intent(this,
								WorkoutChallangeActivity.class);
						intent.putExtra("catID", mcatID);
						intent.putExtra("workoutName", mWorkoutName);
						intent.putExtra("time", cardioTime);
						// Time-based workouts send an empty distance string.
						intent.putExtra("distance", "");
						intent.putExtra("contextFrom",
								Constants.CONTEXT_FROM_CARDIO);
						intent.putExtra("workoutDesc",
								mEdtTxtExcerciseDetail.getText().toString()
										.trim());
						intent.putExtra("cardioType", "1");
						intent.putExtra(
								"isLive",
								mcatID.equalsIgnoreCase("11")
										|| mcatID.equalsIgnoreCase("12") ? true
										: false);
						startActivity(intent);
					}
				}
			} else {

				// interval

				long cardioTime = (mWheelVwHour.getCurrentItem() * 3600)
						+ (mWheelVwMinutes.getCurrentItem() * 60)
						+ (mWheelVwSecs.getCurrentItem());

				// The interval branch uses the same wheel total and likewise rejects zero.
				if (cardioTime == 0) {
					Utility.showToastMessage(this,
							getString(R.string.selct_cardio_time));

				} else {
					Intent intent = new Intent(this,
							WorkoutChallangeActivity.class);
					intent.putExtra("catID", mcatID);
					intent.putExtra("workoutName", mWorkoutName);
					intent.putExtra("time", cardioTime);
					intent.putExtra("contextFrom",
							Constants.CONTEXT_FROM_CARDIO);
					intent.putExtra("distance", "");
					intent.putExtra("workoutDesc", mEdtTxtExcerciseDetail
							.getText().toString().trim());
					intent.putExtra("cardioType", "3");
					intent.putExtra(
							"isLive",
							mcatID.equalsIgnoreCase("11")
									|| mcatID.equalsIgnoreCase("12") ? true
									: false);
					startActivity(intent);
				}
			}

			break;
		default:
			break;

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

		case R.id.select_excrcs_with_cardiovsculr_categ_regular_cardio_radiobtn:

			// The setChecked calls below fire this listener again for time and km, so the wheels
			// appear and the km hint is set through those cases.
			if (isChecked) {
				mTxtVwSelectLbl.setVisibility(View.VISIBLE);
				mLnrLytDisTime.setVisibility(View.VISIBLE);
				// regular radio

				mLnrLytSeprator.setVisibility(View.VISIBLE);

				mRadioBtnTime.setChecked(true);
				mRadioBtnKm.setChecked(true);

			}
			break;

		case R.id.select_excrcs_with_cardiovsculr_categ_interval_cardio_radiobtn:

			// Interval is time-only, so every distance control is hidden and only the wheels show.
			if (isChecked) {
				mTxtVwSelectLbl.setVisibility(View.GONE);
				mLnrLytDistanceRadioLyt.setVisibility(View.GONE);
				mLnrLytDisTime.setVisibility(View.GONE);

				mLnrLytSeprator.setVisibility(View.GONE);

				// wheel lnr layout.

				mLnrWheelLayouts.setVisibility(View.VISIBLE);
				mEdtTxtDistance.setVisibility(View.GONE);
			}
			break;
		case R.id.select_excrcs_with_cardiovsculr_categ_time_radiobtn:

			if (isChecked) {

				// wheel lnr layout.

				mLnrWheelLayouts.setVisibility(View.VISIBLE);
				mLnrLytDistanceRadioLyt.setVisibility(View.GONE);
				mEdtTxtDistance.setVisibility(View.GONE);
			}
			break;
		case R.id.select_excrcs_with_cardiovsculr_categ_distance_radiobtn:
			if (isChecked) {

				mLnrWheelLayouts.setVisibility(View.GONE);

				mEdtTxtDistance.setVisibility(View.VISIBLE);

				// The km or miles choice appears only outside meter mode.
				if (!mdistanceInMeter) {
					mLnrLytDistanceRadioLyt.setVisibility(View.VISIBLE);

				}
			}

			break;
		case R.id.select_excrcs_with_cardiovsculr_categ_distnc_km_radioBtn:

			// Switching to km treats the current text as miles and converts it, e.g. 5 -> 8.0467
			// -> shown as 8.05.
			if (isChecked) {
				mEdtTxtDistance.setHint(getString(R.string.distance_in_Km));

				if (mEdtTxtDistance.getText().toString().trim().length() > 0) {
					try {
					mDistanceInKm = Double.parseDouble(mEdtTxtDistance
							.getText().toString().trim()) * 1.60934;
					mEdtTxtDistance
							.setText((roundTwoDecimals(mDistanceInKm) + ""));
					} catch (NumberFormatException e) {
						// partial text stays as typed
					}

				}
			}

			break;
		case R.id.select_excrcs_with_cardiovsculr_categ_distnc_miles_radioBtn:

			// Switching to miles treats the current text as km, e.g. 10 -> 6.21371 -> shown as
			// 6.21.
			if (isChecked) {
				mEdtTxtDistance.setHint(getString(R.string.distance_in_miles));
				if (mEdtTxtDistance.getText().toString().trim().length() > 0) {
					try {
					mDistanceInKm = Double.parseDouble(mEdtTxtDistance
							.getText().toString().trim());
					mEdtTxtDistance
							.setText((roundTwoDecimals(mDistanceInKm *.621371) + ""));
					} catch (NumberFormatException e) {
						// partial text stays as typed
					}

				}
			}

			break;
		default:
			break;

		}

	}
}
