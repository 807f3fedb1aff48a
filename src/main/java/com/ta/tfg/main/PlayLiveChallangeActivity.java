/*
 * Runs one workout challenge: it shows the players and a countdown or count-up clock, and for live
 * challenges it tracks GPS distance and exchanges it with the server. Setup comes either from
 * intent extras or, when a "notifChallangeID" extra is present, from a server fetch that also
 * accepts the challenge. Starting goes from a confirm dialog through the server replies in
 * onComplete to startchallange, which starts the one-second clock timer and, when live, the
 * five-second location timer. Submit and quit post from plain threads and return to the main
 * thread through handler. stopGpsAndClock and onResume pause and resume the timers through a
 * shared flag, and a static instance exposes the running screen.
 */
package com.ta.tfg.main;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.components.ProgressWheel;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.modle.ChallangeData;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.modle.StartChallange;
import com.ta.tfg.parsers.ChallangeDataParser;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.parsers.StartChallangeParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.GPSTracker;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLiveChallangeActivity extends BaseActivity implements
		View.OnClickListener, IAsyncCaller, IActionOKCancel {
	/**
	 * The start button doubles as the submit button once the challenge is running; its label is
	 * switched in startchallange.
	 */
	private Button mBtnStartChallange, mBtnQuitChallange;

	/**
	 * Request codes passed to CustomDialog; the dialog hands the same code back to onActionOk or
	 * onActionCancel, which branch on it.
	 */
	private static final int REQ_START_CHALLANGE = 220;
	private static final int REQ_SUBMIT_CHALLANGE = 221;
	private static final int REQ_QUIT_CHALLANGE = 222;
	private static final int REQ_CHALLANGE_END = 223;
	private static final int REQ_WANNA_GHOST_RUN_AGAINSTYOU_CHALLANGE = 224;
	private static final int REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE = 225;
	private TextView mTxtVwPlayerOne, mTxtVwPlayerTwo, mTxtVwVSLbl,
			mTxtVwHeadingLbl, mTxtVwChallangeDuration, mTxtVwHourLbl,
			mTxtVwMinutesLbl, mTxtVwSecsLbl, mTxtVwHourTenthsPos,
			mTxtVwHourZerothPos, mTxtVwMinsTenthsPos, mTxtVwMinsZerothPos,
			mTxtVwSecsTenthsPos, mTxtVwSecsZerothPos, mProgressOne,
			mProgressTwo;
	private String mUserID, mUSerImg, mUSerName;
	private Bundle mBundle;
	private ImageView mImgVwPlayerOneImg, mImgVwPlayerTwoImg, mImgVwNotes;
	private LinearLayout mLnrLytVS, mLnrLytSecondPlayer;
	/**
	 * mIsLive selects GPS tracking and server logging; isMetricSystem picks Km or Mile for every
	 * displayed distance.
	 */
	private boolean mIsLive, isMetricSystem;
	/**
	 * mOpponentID is "" for a self challenge, and many branches test for that empty string.
	 * customDistance holds the distance the user typed for a non-live timed challenge.
	 */
	private String mWorkoutName, mWorkoutDesc, mCardioType, mDistance,
			mOpponentName, mOpponentImg, mStringChallangeID, mCatID,
			mGhostID, mOpponentID, customDistance = "";
	/**
	 * mTotalTime keeps the starting clock value and mTime is the running value. Timed challenges
	 * count mTime down from mTotalTime, and distance challenges count it up from its starting
	 * value.
	 */
	private long mTotalTime, mTime;
	private Timer timer;
	private GPSTracker mGPSTracker;
	private TimerTask tt;
	/**
	 * Set by startchallange; it decides whether the start button submits and whether quitting must
	 * go to the server.
	 */
	private boolean isChallangeStarted;
	/**
	 * Created on the main thread at construction, so posts from worker threads and timers run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();
	double curLattitude, curLongitude, prevLattitude, prevLongitude;
	/**
	 * Covered distance in whole meters, accumulated by the location timer from rounded step
	 * distances.
	 */
	private long totaldistance;
	private Timer locationTimer;
	private TimerTask locationTT;
	/**
	 * isResult lets only one location tick work at a time, and it is cleared until the previous
	 * server reply has been handled. mGpsAndClockRequired tells onResume to restart the clock and
	 * GPS that stopGpsAndClock paused.
	 */
	private boolean isResult = true, mGpsAndClockRequired;
	/**
	 * True between onResume and onPause; updateClock posts a notification instead of relying on
	 * the screen when this is false.
	 */
	public boolean isFront;
	private ProgressWheel mWheelOne, mWheelTwo;
	private ImageLoader mImgLoader;
	private AlertDialog waitingDialog;
	/**
	 * Set only for categories "9" and "13", where distances are shown and submitted in meters
	 * instead of Km or Mile.
	 */
	private boolean mdistanceInMeter;
	private AlertDialog onChallangeRejectdByOtherDialog;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no such screen exists.
	 */
	public static PlayLiveChallangeActivity instance;

	public static PlayLiveChallangeActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the length of the challenge.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		setContentView(R.layout.play_complexe_challange);
		if (mGPSTracker == null) {
			mGPSTracker = new GPSTracker(this);
		}
		initViews();
		isMetricSystem = Utility.getSharedPrefBooleanData(this,
				Constants.USER_METRIC_SYSTEM);
		// A notification launch carries only the challenge ID, so every other field is loaded
		// later in onComplete from the ChallangeData reply.
		if (getIntent().getExtras().containsKey("notifChallangeID")) {
			mBundle = getIntent().getExtras();
			mStringChallangeID = mBundle.getString("notifChallangeID");
			mUserID = Utility.getSharedPrefStringData(this, Constants.USER_ID);
			getChallangeData();
		} else {
			mBundle = getIntent().getExtras();
			mCatID = mBundle.getString("catID");
			mWorkoutName = mBundle.getString("workoutName");
			mTime = mBundle.getLong("time");
			mTotalTime = mTime;
			mDistance = mBundle.getString("distance");
			mWorkoutDesc = mBundle.getString("workoutDesc");
			mCardioType = mBundle.getString("cardioType");
			mIsLive = mBundle.getBoolean("isLive");
			mOpponentID = mBundle.getString("opponentID");
			mOpponentName = mBundle.getString("opponentName");
			mOpponentImg = mBundle.getString("opponentImage");

			if (mBundle.containsKey("challangeID")) {
				mStringChallangeID = mBundle.getString("challangeID");
			}
			updateViews();
		}
	}

	/**
	 * Fetches the challenge detail; the reply arrives in onComplete as ChallangeData, which fills
	 * the fields and accepts the challenge.
	 */
	private void getChallangeData() {
		if (Utility.isNetworkAvailable(this)) {
			new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-get-challenge-detail"),
					getParams_2(), APIUtils.REQUEST_TYPE.POST, this,
					new ChallangeDataParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * Returns null if any put fails, so the request is then sent without a body object.
	 */
	private JSONObject getParams_2() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("userId", mUserID);
			object.put("challengeId", mStringChallangeID);
			object.put("language", Utility.getDrfaultLanguage());
		} catch (JSONException e2) {
			e2.printStackTrace();
			object = null;
		}
		return object;
	}

	/**
	 * Fills the screen from the challenge fields, so mCatID, mCardioType, mOpponentID and, for
	 * type "2", mDistance must already be set. Player one comes from shared preferences.
	 */
	private void updateViews() {
		mUserID = Utility.getSharedPrefStringData(this, Constants.USER_ID);
		mUSerName = Utility.getSharedPrefStringData(this, Constants.USER_NAME);
		mUSerImg = Utility.getSharedPrefStringData(this, Constants.USER_IMG);

		if (mCatID.equalsIgnoreCase("9") || mCatID.equalsIgnoreCase("13")) {
			mdistanceInMeter = true;
		}
		mTxtVwHeadingLbl.setText(mWorkoutName);

		// Type "2" is the distance type, so its header shows the target distance; every other type
		// shows the duration, e.g. mTotalTime 1800 gives "30 minutes".
		if (!mCardioType.equalsIgnoreCase("2")) {

			mTxtVwChallangeDuration.setText(getString(R.string.challange_duraion)
					+ ": " + (int) (mTotalTime / 60) + " minutes");
		} else {
			// mDistance is treated as meters, e.g. "5000" shows 5 Km, or 5000 × 0.000621371 ≈
			// 3.107 Mile.
			if (mdistanceInMeter) {
				mTxtVwChallangeDuration.setText(getString(R.string.total_distance)
						+ ": "
						+ Utility.getFormatedNumber(Double
								.parseDouble(mDistance)) + "Meter");
			} else {
				if (isMetricSystem) {
					mTxtVwChallangeDuration.setText(getString(R.string.total_distance)
							+ ": "
							+ Utility.getFormatedNumber(Double
									.parseDouble(mDistance) / 1000) + " Km");
				} else {

					mTxtVwChallangeDuration.setText(getString(R.string.total_distance)
							+ ": "
							+ Utility.getFormatedNumber(Double
									.parseDouble(mDistance) * 0.000621371)
							+ " Mile");
				}
			}

		}
		// Only live challenges show the distance labels; others hide them together with their
		// backgrounds.
		if (mIsLive) {
			if (isMetricSystem) {
				mProgressOne.setText("0.0 " + "Km");
				mProgressTwo.setText("0.0 " + "Km");
			} else {
				mProgressOne.setText("0.0 " + "Mile");
				mProgressTwo.setText("0.0 " + "Mile");
			}
		} else {

			mProgressOne.setVisibility(View.GONE);
			mProgressTwo.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.play_complex_challange_scrn_transprent_bg1))
					.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.play_complex_challange_scrn_transprent_bg2))
					.setVisibility(View.GONE);
		}
		mImgLoader = Utility.getImageLoader(this);
		mImgLoader.displayImage(mUSerImg, mImgVwPlayerOneImg,
				Utility.getSimpleDisplayOption());
		// An empty opponent ID means a self challenge, so the VS block and second player are
		// hidden.
		if (mOpponentID.equalsIgnoreCase("")) {
			mLnrLytVS.setVisibility(View.GONE);
			mLnrLytSecondPlayer.setVisibility(View.GONE);
		} else {
			mTxtVwPlayerTwo.setText(mOpponentName);
			mImgLoader.displayImage(mOpponentImg, mImgVwPlayerTwoImg,
					Utility.getSimpleDisplayOption());
		}
		mTxtVwPlayerOne.setText(mUSerName);
		mTxtVwPlayerTwo.setText(mOpponentName);
		// Draws the starting clock from mTime.
		updateClock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(1024);
		isFront = true;
		// Resumes only what stopGpsAndClock paused. A live distance challenge that has already
		// reached its target stays stopped, and so does a clock that has run out.
		if (mGpsAndClockRequired) {
			mGpsAndClockRequired = false;
			if (isChallangeStarted && mIsLive
					&& mCardioType.equalsIgnoreCase("2")
					&& (totaldistance >= Double.parseDouble(mDistance))) {

			} else if (isChallangeStarted && mTime > 0) {
				startClock();
				if (mIsLive) {
					sendDataToserver();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFront = false;
	}

	/**
	 * Pauses GPS and both timers, for example before opening the notes screen, and flags onResume
	 * to restart them.
	 */
	public void stopGpsAndClock() {

		mGpsAndClockRequired = true;
		if (mGPSTracker != null) {

			mGPSTracker.stopUsingGPS();
		}
		if (isChallangeStarted) {
			stopClock();
		}
	}

	/**
	 * Splits mTime seconds into two-digit hours, minutes and seconds. For example 3725 gives h=1,
	 * m=(3725−3600)/60=2 and s=3725−3600−120=5, shown as 01:02:05.
	 */
	private void updateClock() {
		int h = (int) mTime / 3600;
		int m = (int) (mTime - 3600 * h) / 60;
		int s = (int) mTime - ((3600 * h) + (m * 60));
		mTxtVwHourTenthsPos.setText(String.valueOf(h / 10));
		mTxtVwHourZerothPos.setText(String.valueOf(h % 10));
		mTxtVwMinsTenthsPos.setText(String.valueOf(m / 10));
		mTxtVwMinsZerothPos.setText(String.valueOf(m % 10));
		mTxtVwSecsTenthsPos.setText(String.valueOf(s / 10));
		mTxtVwSecsZerothPos.setText(String.valueOf(s % 10));
		// Ends a timed challenge when a positive starting time has run down to zero. Without a
		// live GPS distance, a non-distance challenge then asks for the distance covered before
		// submitting.
		if (mTotalTime > 0 && mTime <= 0) {
			if (!isFront) {
				// The single-top intent brings this same screen back when the notification is
				// tapped.
				Intent pushIntent = new Intent(this,
						PlayLiveChallangeActivity.class);
				pushIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Utility.showNotification(this, pushIntent);
			}
			stopClock();
			if (!mIsLive && !mCardioType.equalsIgnoreCase("2"))
				askUserToEnterDistance();
			else
				showChallangeEndAlert();
		} else if ((mIsLive && mCardioType.equalsIgnoreCase("2"))
				&& (totaldistance >= Double.parseDouble(mDistance))) {
			if (!isFront) {
				Intent pushIntent = new Intent(this,
						PlayLiveChallangeActivity.class);
				pushIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Utility.showNotification(this, pushIntent);
			}
			stopClock();
			showChallangeEndAlertForDistance();
		}
	}

	/**
	 * OK_ONLY with REQ_CHALLANGE_END, which onActionOk does not handle, so the dialog only informs
	 * the user.
	 */
	private void showChallangeEndAlert() {
		stopClock();
		CustomDialog dialog = CustomDialog.getInstance(
				PlayLiveChallangeActivity.this, PlayLiveChallangeActivity.this,
				getResources().getString(R.string.msg_time_up), null,
				CustomDialog.DIALOG_TYPE.OK_ONLY, -1, getResources()
						.getString(R.string.lbl_ok), getResources().getString(
						R.string.lbl_cancel), REQ_CHALLANGE_END);
		dialog.setCancellable(false);
		dialog.show();
	}

	private void showChallangeEndAlertForDistance() {
		stopClock();
		CustomDialog dialog = CustomDialog.getInstance(
				PlayLiveChallangeActivity.this, PlayLiveChallangeActivity.this,
				getResources().getString(R.string.msg_distance_covered), null,
				CustomDialog.DIALOG_TYPE.OK_ONLY, -1, getResources()
						.getString(R.string.lbl_ok), getResources().getString(
						R.string.lbl_cancel), REQ_CHALLANGE_END);
		dialog.setCancellable(false);
		dialog.show();
	}

	/**
	 * Binds the views, applies the vertical gradient shader and fonts to the labels, and registers
	 * click handling. The back arrow is hidden, so its click case is never reached.
	 */
	private void initViews() {
		mLnrLytVS = (LinearLayout) findViewById(R.id.play_complexe_challange_scrn_VS_lnrLyt);
		mLnrLytSecondPlayer = (LinearLayout) findViewById(R.id.play_complexe_challange_scrn_sec_player_main_lnrLyt);
		mWheelOne = (ProgressWheel) findViewById(R.id.play_complex_challange_scrn_first_progress_wheel);
		mWheelTwo = (ProgressWheel) findViewById(R.id.play_complex_challange_scrn_second_progress_wheel);
		mProgressOne = (TextView) findViewById(R.id.play_complex_challange_scrn_first_progress_textVw);
		mProgressTwo = (TextView) findViewById(R.id.play_complex_challange_scrn_second_progress_textVw);
		((ImageView) findViewById(R.id.play_complex_challange_scrn_back_imgVw))
				.setVisibility(View.INVISIBLE);
		mImgVwNotes = (ImageView) findViewById(R.id.play_complex_challange_scrn__rhs_ImgVw);
		mTxtVwHeadingLbl = (TextView) findViewById(R.id.play_complex_challange_scrn_header_txtVw);
		mTxtVwChallangeDuration = (TextView) findViewById(R.id.play_complex_challange_scrn_challange_duraion_txtVw);

		mImgVwPlayerOneImg = (ImageView) findViewById(R.id.play_complex_challange_scrn_first_player_imgVw);
		mImgVwPlayerTwoImg = (ImageView) findViewById(R.id.play_complex_challange_scrn_sec_player_imgVw);
		mTxtVwPlayerOne = (TextView) findViewById(R.id.play_complex_challange_scrn_first_player_txtVw);
		mTxtVwPlayerTwo = (TextView) findViewById(R.id.play_complex_challange_scrn_sec_player_txtVw);
		mTxtVwVSLbl = (TextView) findViewById(R.id.play_complex_challange_scrn_vs_lbl_txtVw);
		mTxtVwHourLbl = (TextView) findViewById(R.id.play_complex_challange_scrn_hour_lbl_txtVw);
		mTxtVwMinutesLbl = (TextView) findViewById(R.id.play_complex_challange_scrn_minute_lbl_txtVw);
		mTxtVwSecsLbl = (TextView) findViewById(R.id.play_complex_challange_scrn_seconds_lbl_txtVw);
		mTxtVwHourTenthsPos = (TextView) findViewById(R.id.play_complex_challange_scrn_hour_tenth_num_hour_txtVw);
		mTxtVwHourZerothPos = (TextView) findViewById(R.id.play_complex_challange_scrn_hour_zeroth_num_hour_txtVw);
		mTxtVwMinsTenthsPos = (TextView) findViewById(R.id.play_complex_challange_scrn_hour_tenth_num_minutes_txtVw);
		mTxtVwMinsZerothPos = (TextView) findViewById(R.id.play_complex_challange_scrn_hour_zeroth_num_min_txtVw);
		mTxtVwSecsTenthsPos = (TextView) findViewById(R.id.play_complex_challange_scrn_hour_tenth_num_secs_txtVw);
		mTxtVwSecsZerothPos = (TextView) findViewById(R.id.play_complex_challange_scrn_hour_zeroth_num_sec_txtVw);

		mBtnStartChallange = (Button) findViewById(R.id.play_complex_challange_scrn_start_chlng_btn);
		mBtnQuitChallange = (Button) findViewById(R.id.play_complex_challange_scrn_quit_chlng_btn);

		// The gradient runs over 20 pixels vertically and mirrors beyond that, so taller text
		// repeats the two colors.
		Shader textShader = new LinearGradient(0, 0, 0, 20, new int[] {
				Color.parseColor("#e7ecf1"), Color.parseColor("#b8c8d6") },
				new float[] { 0, 1 }, Shader.TileMode.MIRROR);

		mTxtVwHeadingLbl.getPaint().setShader(textShader);
		mTxtVwChallangeDuration.getPaint().setShader(textShader);

		mTxtVwPlayerOne.getPaint().setShader(textShader);
		mTxtVwPlayerTwo.getPaint().setShader(textShader);
		mTxtVwVSLbl.getPaint().setShader(textShader);
		mTxtVwHourLbl.getPaint().setShader(textShader);
		mTxtVwMinutesLbl.getPaint().setShader(textShader);
		mTxtVwSecsLbl.getPaint().setShader(textShader);

		FontUtils.setFontRegular(this, mTxtVwHeadingLbl,
				mTxtVwChallangeDuration, mBtnStartChallange, mBtnQuitChallange);
		FontUtils.setFontSemiBold(this, mTxtVwPlayerOne, mTxtVwPlayerTwo);
		FontUtils.setFontBold(this, mTxtVwVSLbl);
		FontUtils.setFontLight(this, mTxtVwHourLbl, mTxtVwMinutesLbl,
				mTxtVwSecsLbl);
		mBtnStartChallange.setOnClickListener(this);
		mBtnQuitChallange.setOnClickListener(this);
		mImgVwNotes.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_complex_challange_scrn_back_imgVw:
			finish();
			break;
		case R.id.play_complex_challange_scrn__rhs_ImgVw:
			// Pausing here makes onResume restart the clock and GPS on return from the detail
			// screen.
			stopGpsAndClock();
			Intent livIntent = new Intent(PlayLiveChallangeActivity.this,
					LiveChlgDetailActivity.class);
			livIntent.putExtra("workoutNAme", mWorkoutName);
			livIntent.putExtra("description", mWorkoutDesc);
			livIntent.putExtra("cardioType", mCardioType);
			livIntent.putExtra("time", mTotalTime);
			livIntent.putExtra("distance", mDistance);
			livIntent.putExtra("distanceInMeter", mdistanceInMeter);
			livIntent.putExtra("metricSystem", isMetricSystem);
			startActivity(livIntent);
			break;
		case R.id.play_complex_challange_scrn_start_chlng_btn:

			if (isChallangeStarted) {
				// Submission is blocked while a type "1" or "3" challenge still has time left. It
				// is also blocked while a live type "2" challenge has covered no more than its
				// target, e.g. 4800 of 5000 meters.
				if (((mCardioType.equalsIgnoreCase("1") || mCardioType
						.equalsIgnoreCase("3")) && mTime > 0)
						|| (mIsLive && mCardioType.equalsIgnoreCase("2"))
						&& Double.parseDouble(mDistance) >= totaldistance) {
					CustomDialog dialog = CustomDialog.getInstance(
							PlayLiveChallangeActivity.this,
							PlayLiveChallangeActivity.this,
							getResources().getString(
									R.string.msg_cant_submit_challange), null,
							CustomDialog.DIALOG_TYPE.OK_ONLY, -1,
							getResources().getString(R.string.lbl_ok),
							getResources().getString(R.string.lbl_cancel),
							REQ_CHALLANGE_END);
					dialog.setCancellable(false);
					dialog.show();

				} else {

					// The clock stops while the submit dialog is open, and cancelling it restarts
					// the clock through onActionCancel.
					stopClock();
					CustomDialog dialog = CustomDialog.getInstance(
							PlayLiveChallangeActivity.this,
							PlayLiveChallangeActivity.this,
							getResources().getString(
									R.string.msg_submit_challange), null,
							CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
							getResources().getString(R.string.lbl_ok),
							getResources().getString(R.string.lbl_cancel),
							REQ_SUBMIT_CHALLANGE);
					dialog.setCancellable(false);
					dialog.show();

				}
			} else {
				// A live challenge needs a location before it may start; without one the GPS
				// settings alert is shown instead of the start dialog.
				if (mIsLive) {
					if (mGPSTracker == null)
						mGPSTracker = new GPSTracker(instance);
					mGPSTracker.getLocation();

					if (mGPSTracker.canGetLocation()) {
						CustomDialog dialog = CustomDialog.getInstance(
								PlayLiveChallangeActivity.this,
								PlayLiveChallangeActivity.this,
								getResources().getString(
										R.string.msg_start_challange), null,
								CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
								getResources().getString(R.string.lbl_ok),
								getResources().getString(R.string.lbl_cancel),
								REQ_START_CHALLANGE);
						dialog.setCancellable(false);
						dialog.show();
					} else {
						mGPSTracker.showSettingsAlert();
					}
				} else {
					CustomDialog dialog = CustomDialog.getInstance(
							PlayLiveChallangeActivity.this,
							PlayLiveChallangeActivity.this,
							getResources().getString(
									R.string.msg_start_challange), null,
							CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
							getResources().getString(R.string.lbl_ok),
							getResources().getString(R.string.lbl_cancel),
							REQ_START_CHALLANGE);
					dialog.setCancellable(false);
					dialog.show();
				}
			}
			break;
		case R.id.play_complex_challange_scrn_quit_chlng_btn:
			// Stops the clock before asking; cancelling restarts it through onActionCancel, and
			// confirming either calls the server or simply finishes.
			stopClock();
			if (isChallangeStarted) {
				CustomDialog dialog = CustomDialog.getInstance(
						PlayLiveChallangeActivity.this,
						PlayLiveChallangeActivity.this,
						getResources().getString(R.string.msg_quit_challange),
						null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
						getResources().getString(R.string.lbl_ok),
						getResources().getString(R.string.lbl_cancel),
						REQ_QUIT_CHALLANGE);
				dialog.setCancellable(false);
				dialog.show();

			} else {
				CustomDialog dialog = CustomDialog.getInstance(
						PlayLiveChallangeActivity.this,
						PlayLiveChallangeActivity.this,
						getResources().getString(
								R.string.msg_quit_challange_before_start), null,
						CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
						getResources().getString(R.string.lbl_ok),
						getResources().getString(R.string.lbl_cancel),
						REQ_QUIT_CHALLANGE);
				dialog.setCancellable(false);
				dialog.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the challenge on the server; the StartChallange reply arrives in onComplete.
	 */
	private void callStartChallangeAsync() {
		if (Utility.isNetworkAvailable(this)) {
			new ServerIntractorAsync(this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-live-challenge"),
					getStartChallangeParams(), APIUtils.REQUEST_TYPE.POST,
					this, new StartChallangeParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * A self challenge names the user as both challenger and challenged. A null distance is sent
	 * as "". The category and cardio type are each sent under two keys.
	 */
	private JSONObject getStartChallangeParams() {
		JSONObject object;
		try {
			object = new JSONObject();

			object.put("challangeBy", mUserID);
			object.put("challangeType", mCardioType);
			object.put("challangedTo",
					mOpponentID.equalsIgnoreCase("") ? mUserID : mOpponentID);
			object.put("challangeTime", mTime);
			object.put("workoutId", mCatID);
			object.put("description", mWorkoutDesc);
			object.put("challangeDistance",
					mDistance == null ? "" : mDistance);
			object.put("main_category_id", mCatID);
			object.put("challengeType", mCardioType);
			object.put("language", Utility.getDrfaultLanguage());
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Branches on the reply model type: an error shows a toast, StartChallange decides how to
	 * begin, ResponseMsgInfo starts at once, and ChallangeData completes a notification launch.
	 */
	public void onComplete(IModel object, String message, boolean status) {
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(this,
					((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && object instanceof StartChallange) {
			mStringChallangeID = ((StartChallange) object).getChallangeID();
			mGhostID = ((StartChallange) object).getGhostChallengeID();
			// A live self challenge for which the server returned a ghost ID offers a run against
			// the ghost. Accepting and rejecting both lead to startchallange, and rejecting clears
			// mGhostID.
			if (mOpponentID.equalsIgnoreCase("") && !mGhostID.equalsIgnoreCase("")
					&& mIsLive) {
				CustomDialog dialog = CustomDialog
						.getInstance(
								PlayLiveChallangeActivity.this,
								PlayLiveChallangeActivity.this,
								getResources()
										.getString(
												R.string.msg_wanna_ghost_version_challange),
								null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
								getResources().getString(R.string.lbl_yes),
								getResources().getString(
										R.string.msg_reject_ghost_challange),
								REQ_WANNA_GHOST_RUN_AGAINSTYOU_CHALLANGE);
				dialog.setCancellable(false);
				dialog.show();
			}

			else {
				// A live challenge with an opponent waits for them, and every other case starts at
				// once.
				if (mOpponentID.equalsIgnoreCase(""))
					startchallange();
				else if (mIsLive)
					waitForOppenentChallange();
				else
					startchallange();
			}
		} else if (object != null && object instanceof ResponseMsgInfo) {

			startchallange();
		} else if (object != null && object instanceof ChallangeData) {
			ChallangeData data = (ChallangeData) object;
			mCatID = data.getWorkoutID();
			// The time arrives as text and must parse as a long; it becomes both the starting and
			// the running clock value.
			mTime = Long.parseLong(data.getTime());
			mTotalTime = mTime;
			mDistance = data.getDistance();
			// Workout ID "11" is named running and every other ID biking.
			mWorkoutName = data.getWorkoutID().equalsIgnoreCase("11") ? "Running Outdoor"
					: "Biking Outdoor";
			mOpponentID = data.getOpponentID();
			mOpponentName = data.getOpponentName();
			mOpponentImg = data.getProfileThumbImage();
			mWorkoutDesc = data.getWorkoutDesc();
			mIsLive = data.isLive();
			mCardioType = data.getChallangeType();

			// The views are filled before accepting, so mOpponentID and mCardioType are set by the
			// time the reply starts the challenge.
			updateViews();
			callAcceptChallanngeService();
		}

	}

	/**
	 * Accepts the challenge. The reply goes to UpdateChallengeStartCaller, which starts the
	 * challenge on success and shows a dialog that finishes the screen on error.
	 */
	private void callAcceptChallanngeService() {
		if (Utility.isNetworkAvailable(PlayLiveChallangeActivity.this)) {
			new ServerIntractorAsync(PlayLiveChallangeActivity.this,
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-accept-reject-live-challenge"),
					getAcceptRejectParams(), APIUtils.REQUEST_TYPE.POST,
					new UpdateChallengeStartCaller(), new MessageParser())
					.execute();
		} else
			Utility.showNetworkNotAvailToast(this);
	}

	/**
	 * Always sends "1" for isAccepted; returns null if any put fails.
	 */
	private JSONObject getAcceptRejectParams() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", mUserID);
			jsonObject.put("challengeId", mStringChallangeID);
			jsonObject.put("isAccepted", "1");
			jsonObject.put("language", Utility.getDrfaultLanguage());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Kept in waitingDialog so startchallange and startchallangeViaPush can dismiss it. "Start
	 * now" starts without waiting, and cancel leaves the challenge not started.
	 */
	private void waitForOppenentChallange() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PlayLiveChallangeActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setMessage(getString(R.string.lbl_wait_opponent));
		builder.setPositiveButton(getString(R.string.lbl_start_now),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						startchallange();

					}
				});
		builder.setNegativeButton(getString(R.string.lbl_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		waitingDialog = builder.create();
		waitingDialog.setCancelable(false);

		waitingDialog.show();
	}

	private void startClock() {
		// A clock still running is stopped first, so only one timer counts.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		tt = new TimerTask() {
			@Override
			public void run() {

				// distance challenges count up, timed challenges count down
				if (mDistance != null && !mDistance.equalsIgnoreCase("") && !mDistance.equalsIgnoreCase("0")) {
					mTime++;
				} else {
					mTime--;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateClock();

					}
				});
			}
		};
		// The first tick runs at once, so mTime moves by one as soon as the clock starts, e.g. 60
		// shows 59 immediately. Later ticks follow every second.
		timer.scheduleAtFixedRate(tt, 0, 1000);
	}

	/**
	 * Cancels both the clock and the location timers and nulls them; a cancelled Timer cannot be
	 * rescheduled, so startClock and sendDataToserver build new ones.
	 */
	public void stopClock() {
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (locationTimer != null) {
			locationTimer.purge();
			locationTimer.cancel();
			locationTimer = null;
		}
		if (locationTT != null) {
			locationTT.cancel();
			locationTT = null;
		}
	}

	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

	}

	/**
	 * Posts a start request for this user and challenge ID; its reply is handled by
	 * UpdateChallengeStartCaller like an accept reply.
	 */
	private void callOppnentStartChallengeAsync() {
		if (Utility.isNetworkAvailable(PlayLiveChallangeActivity.this)) {
			try {
				JSONObject json = new JSONObject();
				json.put("userId", mUserID);
				json.put("challengeId", mStringChallangeID);
				json.put("language", Utility.getDrfaultLanguage());
				new ServerIntractorAsync(PlayLiveChallangeActivity.this,
						getString(R.string.please_wait_lbl), true,
						APIUtils.getBaseURL("ft-start-challenge"), json,
						APIUtils.REQUEST_TYPE.POST,
						new UpdateChallengeStartCaller(), new MessageParser())
						.execute();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			Utility.showNetworkNotAvailToast(this);
	}

	/**
	 * A separate caller keeps accept and start replies out of the activity's own onComplete
	 * branching.
	 */
	private class UpdateChallengeStartCaller implements IAsyncCaller {
		@Override
		public void onComplete(IModel object, String message, boolean status) {
			if (object != null && object instanceof com.ta.tfg.modle.Error) {
				Utility.showActivityFinishDilaog(
						PlayLiveChallangeActivity.this,
						((com.ta.tfg.modle.Error) object).getError());
			} else if (object != null && object instanceof ResponseMsgInfo) {

				startchallange();
			}
		}

		public void onComplete(ArrayList<IModel> object, String message,
				boolean status) {
		}
	}

	/**
	 * REQ_START begins directly when a challenge ID already exists from the extras, the
	 * notification or an earlier create call. Otherwise it creates the challenge on the server
	 * first.
	 */
	public void onActionOk(int requestCode) {
		if (requestCode == REQ_START_CHALLANGE) {
			if (mStringChallangeID != null)
				startchallange();
			else
				callStartChallangeAsync();

		} else if (requestCode == REQ_SUBMIT_CHALLANGE) {
			// Live and distance-type challenges submit the tracked or stored distance, and the
			// rest first ask the user for a distance.
			if (mIsLive || (mCardioType.equalsIgnoreCase("2")))
				validateSubmitChallange();
			else
				askUserToEnterDistance();

		} else if (requestCode == REQ_QUIT_CHALLANGE) {
			if (isChallangeStarted) {
				callQuitAsync();
			} else {
				finish();
				Utility.closeChallange();
			}

		} else if (requestCode == REQ_WANNA_GHOST_RUN_AGAINSTYOU_CHALLANGE) {
			// Keeps mGhostID, so each location log also sends ghostChallengeId.
			initGhostVersion();
			startchallange();
		} else if (requestCode == REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE) {
			// Clearing the opponent makes the next submit send isSelf "1".
			mOpponentID = "";
			validateSubmitChallange();
		}
	}

	/**
	 * The ghost is shown with the user's own picture in the second player slot.
	 */
	private void initGhostVersion() {
		mLnrLytVS.setVisibility(View.VISIBLE);
		mLnrLytSecondPlayer.setVisibility(View.VISIBLE);
		mImgLoader.displayImage(mUSerImg, mImgVwPlayerTwoImg,
				Utility.getSimpleDisplayOption());
		mTxtVwPlayerTwo.setText("Ghost Version");
	}

	/**
	 * The hint shows the unit the number will be read in: meters, Km or Mile, matching the
	 * conversion in callSubmitChallange.
	 */
	private void askUserToEnterDistance() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PlayLiveChallangeActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setMessage(getString(R.string.ask_to_enter_distance));
		final EditText input = new EditText(this);
		if (mdistanceInMeter)
			input.setHint(getString(R.string.distence_in_meter));
		else if (isMetricSystem) {
			input.setHint(getString(R.string.distence_in_km));
		} else {
			input.setHint(getString(R.string.distence_in_miles));
		}
		input.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_SIGNED
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setSingleLine(true);
		input.setBackgroundResource(R.drawable.login_input);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		input.setLayoutParams(lp);
		builder.setView(input);
		builder.setPositiveButton(getString(R.string.lbl_submit),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

					}
				});
		builder.setNegativeButton(getString(R.string.lbl_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog myDialog = builder.show();
		// replaces the default listener so the dialog stays open on empty input
		myDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A value counts as valid only when it parses as a double, e.g. "3.5" is
						// stored in customDistance and submitted, while "" or "abc" shows a toast
						// and keeps the dialog open.
						String in = input.getText().toString().trim();
						boolean valid = true;
						try {
							Double.parseDouble(in);
						} catch (NumberFormatException e) {
							valid = false;
						}
						if (in.length() == 0 || !valid) {
							Utility.showToastMessage(
									PlayLiveChallangeActivity.this,
									getString(R.string.plz_enter_distance));
						} else {
							customDistance = in;
							myDialog.dismiss();
							validateSubmitChallange();
						}
					}
				});
	}

	/**
	 * Posts the quit on a plain thread and handles the reply on the main thread through handler.
	 * GPS is released whatever the reply.
	 */
	private void callQuitAsync() {
		if (Utility.isNetworkAvailable(PlayLiveChallangeActivity.this)) {

			final CustomProgressDialog dialog = new CustomProgressDialog(this,
					"");
			dialog.setCancelable(false);
			new Thread(new Runnable() {
				String response = "";

				@Override
				public void run() {

					JSONObject jsonObj = new JSONObject();

					try {
						jsonObj.put("userId", mUserID);

						jsonObj.put("challengeId", mStringChallangeID);
						jsonObj.put("language", Utility.getDrfaultLanguage());
					} catch (Exception e) {
					}

					Log.e("params for first", jsonObj.toString());
					response = Utility.httpPostRequestToServer(APIUtils
							.getBaseURL("ft-quit-challenge"), jsonObj
							.toString());

					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismissDialog();
							if (mGPSTracker != null) {

								mGPSTracker.stopUsingGPS();
								mGPSTracker = null;
							}
							if ((response != null) && (response.length() > 0)) {

								JSONObject JsonObject;
								try {
									Log.e("msg", "is:" + response);
									JsonObject = new JSONObject(response);

									// Only a true "Success" finishes the screen and closes the
									// challenge.
									if (JsonObject.optBoolean("Success")) {

										finish();
										Utility.closeChallange();

									}

									else {
										Utility.showMsgDialog(PlayLiveChallangeActivity.this, JsonObject.optString("Message"));
										// a refused quit goes on as if the dialog had been cancelled
										onActionCancel(REQ_QUIT_CHALLANGE);
									}
								} catch (JSONException e) {
									dialog.dismissDialog();
									e.printStackTrace();
									onActionCancel(REQ_QUIT_CHALLANGE);
								}
							}
						}
					});

				}
			}).start();

		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * Passes straight to callSubmitChallange.
	 */
	private void validateSubmitChallange() {

		callSubmitChallange();
	}

	/**
	 * Stops the clock, posts the results from a plain thread and handles the reply on the main
	 * thread. GPS is released once a reply arrives.
	 */
	private void callSubmitChallange() {
		if (Utility.isNetworkAvailable(PlayLiveChallangeActivity.this)) {

			stopClock();
			final CustomProgressDialog dialog = new CustomProgressDialog(this,
					"");
			dialog.setCancelable(false);
			new Thread(new Runnable() {
				String response = "";

				@Override
				public void run() {

					JSONObject json = new JSONObject();

					try {
						if (mIsLive) {
							json.put("distance", totaldistance);

							// Sends elapsed seconds: a starting time of 1800 with 300 left gives
							// 1500. With a starting time of 0 the clock counted up, so mTime
							// itself is the elapsed time.
							json.put("time",
									mTotalTime == 0 ? mTime + ""
											: (mTotalTime - mTime) + "");
						} else {
							if (mCardioType.equalsIgnoreCase("2")) {
								json.put("distance", mDistance);
								json.put("time", mTime + "");
							} else {
								// The typed distance becomes meters: 3.5 Km gives 3500.0 and 2
								// Mile gives 3218.68. Meter categories send the typed text
								// unchanged.
								double distance;
								if (isMetricSystem)
									distance = 1000 * (Double
											.parseDouble(customDistance));
								else
									distance = 1609.34 * (Double
											.parseDouble(customDistance));
								json.put(
										"distance",
										mdistanceInMeter ? customDistance + ""
												: distance + "");
								json.put("time", (mTotalTime - mTime) + "");

							}
						}
						json.put("main_category_id", mCatID);
						json.put("userId", mUserID);
						json.put("is_quit_challenge", "0");
						json.put("challengeid", mStringChallangeID);
						json.put("cardioType", mCardioType);
						// isSelf is sent only for self challenges and is omitted otherwise.
						if (mOpponentID.equalsIgnoreCase("")) {
							json.put("isSelf", "1");
						}
						json.put("language", Utility.getDrfaultLanguage());

					} catch (Exception e) {
					}

					Log.e("params for first", json.toString());
					response = Utility.httpPostRequestToServer(APIUtils
							.getBaseURL("ft-save-cardio-challenge"), json
							.toString());

					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismissDialog();
							if (mGPSTracker != null) {

								mGPSTracker.stopUsingGPS();
								mGPSTracker = null;
							}
							if ((response != null) && (response.length() > 0)) {

								JSONObject JsonObject;
								try {
									Log.e("msg", "is:" + response);
									JsonObject = new JSONObject(response);

									if (JsonObject.optBoolean("Success")) {
										// A completed challenge opens the result screen with the
										// server's convertedToSelf flag. Otherwise HomeActivity is
										// brought forward with "fromChallange".
										if (JsonObject.getJSONObject("Result")
												.optInt("challengeCompleted") == 1) {
											Intent resultIntent = new Intent(
													PlayLiveChallangeActivity.this,
													ResultScreenActivity.class);
											resultIntent.putExtra(
													"challangeID",
													mStringChallangeID);
											resultIntent
													.putExtra(
															"convertedToSelf",
															JsonObject
																	.getJSONObject(
																			"Result")
																	.optBoolean(
																			"convertedToSelf"));
											startActivity(resultIntent);
											finish();
											Utility.closeChallange();
										} else {
											Intent resultIntent = new Intent(
													PlayLiveChallangeActivity.this,
													HomeActivity.class);
											resultIntent
													.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											resultIntent.putExtra(
													"fromChallange", true);
											startActivity(resultIntent);
										}

									}

									else {
										// When the server refuses but reports convertedToSelf, the
										// dialog's OK clears the opponent and submits again as a
										// self challenge.
										if (JsonObject.getJSONObject("Result")
												.optBoolean("convertedToSelf")) {
											CustomDialog dialog = CustomDialog
													.getInstance(
															PlayLiveChallangeActivity.this,
															PlayLiveChallangeActivity.this,
															getResources()
																	.getString(
																			R.string.msg_converting_toself_challenge),
															null,
															CustomDialog.DIALOG_TYPE.OK_ONLY,
															-1,
															getResources()
																	.getString(
																			R.string.lbl_yes),
															getResources()
																	.getString(
																			R.string.lbl_no),
															REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE);
											dialog.setCancellable(false);
											dialog.show();
										} else {
											Utility.showMsgDialog(
													PlayLiveChallangeActivity.this,
													JsonObject.optString("Message"));
											// a refused submit goes on as if the dialog had been
											// cancelled
											onActionCancel(REQ_SUBMIT_CHALLANGE);
										}
									}
								} catch (JSONException e) {
									dialog.dismissDialog();
									e.printStackTrace();
								}
							}
						}
					});

				}
			}).start();

		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * Cancelling submit or quit resumes the clock and, if live, the location loop, by the same
	 * rule onResume uses. A rejected ghost drops mGhostID and starts without it.
	 */
	public void onActionCancel(int requestCode) {
		if (requestCode == REQ_SUBMIT_CHALLANGE) {
			if (isChallangeStarted && mIsLive
					&& mCardioType.equalsIgnoreCase("2")
					&& (totaldistance >= Double.parseDouble(mDistance))) {

			} else if (isChallangeStarted && mTime > 0) {
				startClock();
				if (mIsLive) {
					sendDataToserver();
				}
			}
		} else if (requestCode == REQ_QUIT_CHALLANGE) {
			if (isChallangeStarted && mIsLive
					&& mCardioType.equalsIgnoreCase("2")
					&& totaldistance >= Double.parseDouble(mDistance)) {

			} else if (isChallangeStarted && mTime > 0) {
				startClock();
				if (mIsLive) {
					sendDataToserver();
				}
			}
		} else if (requestCode == REQ_WANNA_GHOST_RUN_AGAINSTYOU_CHALLANGE) {
			mGhostID = null;
			startchallange();

		}
	}

	public void onActionNeutral(int requestCode) {

	}

	/**
	 * Back is swallowed, so the screen is left only through quit, submit or the other finish
	 * calls.
	 */
	public void onBackPressed() {

	}

	/**
	 * Rebuilds the GPS tracker and starts the location loop. The first fix is taken 2 s later, and
	 * a tick runs every 5 s after a 5 s delay, so the first step already has a previous fix.
	 */
	public void sendDataToserver() {
		if (mGPSTracker != null) {
			mGPSTracker.stopUsingGPS();
			mGPSTracker = null;
		}
		mGPSTracker = new GPSTracker(this);
		if (mGPSTracker.canGetLocation()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					prevLattitude = mGPSTracker.getLatitude();
					prevLongitude = mGPSTracker.getLongitude();
				}
			}, 2000);

			isResult = true;
			locationTimer = new Timer();
			locationTT = new TimerTask() {

				private String counterResponse;
				private String tempDistance;

				@Override
				public void run() {
					// A tick that finds isResult false skips its work, so a slow server reply
					// never overlaps the next tick.
					if (isResult) {
						isResult = false;
						curLattitude = mGPSTracker.getLatitude();
						curLongitude = mGPSTracker.getLongitude();
						Log.e("current latlong", curLattitude + " "
								+ curLongitude);
						Log.e("previous latlong", prevLattitude + " "
								+ prevLongitude);
						// No distance is added when the position has not changed or either fix is
						// 0,0.
						if ((prevLattitude == curLattitude && prevLongitude == curLongitude)
								|| (prevLattitude == 0 && prevLongitude == 0)
								|| (curLattitude == 0 && curLongitude == 0)) {
							tempDistance ="0";
							totaldistance += Long.parseLong(tempDistance);
						} else {
							tempDistance = distanceBetweenTwoLocation(
									prevLattitude, prevLongitude, curLattitude,
									curLongitude) + "";
							totaldistance += Long.parseLong(tempDistance);
						}
							// The network call runs on the Timer thread and sends the running
							// total in meters. Elapsed time is sent for timed challenges, and
							// mTime directly for count-up ones.
							try {
								JSONObject jsonOB = new JSONObject();
								jsonOB.put("userId", mUserID);
								jsonOB.put("challengeId", mStringChallangeID);

								if (mGhostID != null) {
									jsonOB.put("ghostChallengeId", mGhostID);
								}
								jsonOB.put("distance", totaldistance + "");
								jsonOB.put("timetaken",
										mTotalTime > 0 ? (mTotalTime - mTime)
												: mTime);
								jsonOB.put("language",
										Utility.getDrfaultLanguage());

								counterResponse = Utility
										.httpPostRequestToServer(APIUtils
												.getBaseURL("ft-save-log"),
												jsonOB.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}

							handler.post(new Runnable() {
								@Override
								public void run() {
									try {

										if (mIsLive
												&& mCardioType
														.equalsIgnoreCase("2")) {
											Double TotalDistnance = Double
													.parseDouble(mDistance);
											// Wheel progress runs over 360, e.g. 2500 of 5000
											// meters gives 180.
											int incremntfactor = (int) (totaldistance
													/ TotalDistnance * 360);
											mWheelOne.setProgress(incremntfactor);
										}

										JSONObject obj = new JSONObject(
												counterResponse);
										if (isMetricSystem)
											mProgressOne
													.setText(Utility
															.getFormatedNumber(totaldistance / (double) 1000)
															+ " Km");
										else
											mProgressOne
													.setText(Utility
															.getFormatedNumber(totaldistance * 0.000621371)
															+ " Mile");

										// The opponent's distance is read from the first entry of
										// the "Result" array and drawn on the second wheel and
										// label.
										if (obj.getBoolean("Success")) {

											JSONObject mainJson = obj
													.getJSONArray("Result")
													.getJSONObject(0);
											Log.e("distance covered", mainJson
													.getString("distance"));
											Log.e("time passed", mainJson
													.getString("timetaken"));

											if (mIsLive
													&& mCardioType
															.equalsIgnoreCase("2")) {
												Double TotalDistnance = Double
														.parseDouble(mDistance);
												int incrementFactor2 = (int) (Double
														.parseDouble(mainJson
																.getString("distance"))
														/ TotalDistnance * 360);
												mWheelTwo
														.setProgress(incrementFactor2);
											}

											if (isMetricSystem)
												mProgressTwo
														.setText(Utility
																.getFormatedNumber(Double
																		.parseDouble(mainJson
																				.getString("distance"))
																		/ (double) 1000)
																+ " Km");
											else
												mProgressTwo
														.setText(Utility
																.getFormatedNumber(Double
																		.parseDouble(mainJson
																				.getString("distance")) * 0.000621371)
																+ " Mile");

										}

										// The previous fix advances once a reply has been
										// handled, with or without an exception. The next tick
										// measures from here.
										prevLattitude = curLattitude;
										prevLongitude = curLongitude;
										isResult = true;
									} catch (Exception e) {
										e.printStackTrace();
										prevLattitude = curLattitude;
										prevLongitude = curLongitude;
										isResult = true;
									}
								}
							});

					}
				}
			};
			locationTimer.scheduleAtFixedRate(locationTT, 5000, 5000);
		} else {
			mGPSTracker.showSettingsAlert();
		}
	}

	/**
	 * Haversine great-circle distance on a 6371 km sphere, scaled to meters and rounded to a whole
	 * number in text. For example 0.001° of latitude gives about 111. It returns "0" when the
	 * second point is 0,0.
	 */
	private String distanceBetweenTwoLocation(double sourceLatitude,
			double sourceLongitude, double driverLatitue, double driverLongitude) {

		double earthRadius = 6371;
		double distance = 0;
		if (driverLatitue == 0 && driverLongitude == 0) {
			return Math.round(distance) + "";
		} else {
			try {
				double latitudeDifferenceRadian = Math.toRadians(sourceLatitude
						- driverLatitue);
				double longitudeDifferenceRadian = Math
						.toRadians(sourceLongitude - driverLongitude);
				double lat1 = Math.toRadians(driverLatitue);
				double lat2 = Math.toRadians(sourceLatitude);

				double a = Math.sin(latitudeDifferenceRadian / 2)
						* Math.sin(latitudeDifferenceRadian / 2)
						+ Math.sin(longitudeDifferenceRadian / 2)
						* Math.sin(longitudeDifferenceRadian / 2)
						* Math.cos(lat1) * Math.cos(lat2);

				double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

				distance = earthRadius * c * 1000;
				return Math.round(distance) + "";
			} catch (Exception e) {
				e.printStackTrace();
				return Math.round(distance) + "";
			}
		}
	}

	/**
	 * Acts only while the waiting dialog is open, so a start arriving after cancel or after a
	 * manual start does nothing.
	 */
	public void startchallangeViaPush() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
			isChallangeStarted = true;
			mBtnStartChallange.setText(getString(R.string.lbl_submit_chlng));
			startClock();
			sendDataToserver();
		}
	}

	/**
	 * Safe to reach from several paths: it closes a waiting dialog if one is open, marks the
	 * challenge started, relabels the button for submit and starts the clock. Only a live
	 * challenge also starts the location loop.
	 */
	public void startchallange() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		isChallangeStarted = true;
		mBtnStartChallange.setText(getString(R.string.lbl_submit_chlng));
		startClock();
		if (mIsLive) {
			sendDataToserver();
		}
	}

	public void onChallangeRejectedByFirstUser() {
	}

	@Override
	protected void onDestroy() {
		// Stops the timers and GPS before the activity goes away, and the static instance is
		// cleared last.
		stopClock();
		if(mGPSTracker!=null){
			mGPSTracker.stopUsingGPS();
			mGPSTracker = null;
		}
		super.onDestroy();
		instance = null;
	}

	/**
	 * Clearing the flag keeps onResume from restarting the clock while this dialog is up. Submit
	 * turns the challenge into a self challenge and resumes by the same rule onResume uses.
	 */
	public void onQuitChallegneByOpponent(String string) {
		mGpsAndClockRequired = false;
		stopClock();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PlayLiveChallangeActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setCancelable(false);
		builder.setMessage(string);
		builder.setPositiveButton(getString(R.string.lbl_submit),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						mLnrLytVS.setVisibility(View.GONE);
						mLnrLytSecondPlayer.setVisibility(View.GONE);
						mOpponentID = "";
						if (isChallangeStarted && mIsLive
								&& mCardioType.equalsIgnoreCase("2")
								&& (totaldistance >= Double
										.parseDouble(mDistance))) {

						} else if (isChallangeStarted && mTime > 0) {
							startClock();
							if (mIsLive) {
								sendDataToserver();
							}
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
