/*
 * Runs one cross-training challenge for the signed-in user, either solo or against an opponent
 * passed in the launch extras. onCreate reads the extras, builds the views and loads the workout's
 * exercise rows from the local database into a list adapter. The start button, confirm dialogs and
 * onActionOk drive the flow: an existing challenge ID is reused, otherwise a create request goes
 * to the server and onComplete starts the challenge once it returns an ID. In timed mode a
 * one-second clock counts mTime; in rep mode the timer block is hidden and the user fills in reps
 * instead. Values typed in showSetsDialog are kept per exercise position in mSetsValues, and
 * submit or quit post them from a background thread whose result comes back through the handler.
 */
package com.ta.tfg.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.adapters.ChallangeExcerciseListingAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.modle.StartChallange;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.parsers.StartChallangeParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener three ways: view clicks, results of ServerIntractorAsync requests
 * (onComplete), and CustomDialog buttons, which come back to onActionOk/onActionCancel carrying
 * the request code the dialog was opened with.
 */
public class PlayCrossTrainingChallange extends BaseActivity implements View.OnClickListener, IAsyncCaller, IActionOKCancel {

	/**
	 * True between onResume and onPause; public so code outside this class can check whether the
	 * screen is in front.
	 */
	public boolean isFront;
	private ListView mListVwExcercises;
	private TextView mTxtVwHourTenthsPos, mTxtVwHourZerothPos, mTxtVwMinsTenthsPos, mTxtVwMinsZerothPos, mTxtVwSecsTenthsPos, mTxtVwSecsZerothPos;
	/**
	 * Inputs of the sets popup that is open now, one per round of the chosen exercise;
	 * showSetsDialog replaces the array each time it opens.
	 */
	private EditText[] mEdtTxtfields;
	private TextView mTxtVwHeadingLbl, mTxtVwChallangeDuration, mTxtVwPlayerOne, mTxtVwPlayerTwo, mTxtVwVSLbl, mTxtVwHourLbl, mTxtVwMinutesLbl, mTxtVwSecsLbl;
	private Button mBtnStartChallange, mBtnQuitChallange;
	private ImageView mImgVwNotes, mImgVwPlayerOneImg, mImgVwPlayerTwoImg;
	private LayoutInflater inflater;
	private ImageLoader mImgLoader;
	private LinearLayout mLnrLytVS, mLnrLytSecondPlayer, mLnrLytAdLayout, mLnrLytMainTimerBG;
	/**
	 * An empty mOpponentID means a solo challenge. isRepType is "1" for rep-count mode; any other
	 * value runs weight mode with the clock.
	 */
	private String mUserID, mUSerImg, mUSerName, mCatID, mWorkoutID, mOpponentImg, mOpponentName, mOpponentID, mStringChallangeID, isRepType, mWorkoutName;
	private ChallangeExcerciseListingAdapter challangeExcrsAdapter;
	private Bundle mBundle;
	private CustomDataHelper customDataHelper;
	/**
	 * The sets popup; a new one dismisses the old one first, and a submit response dismisses it
	 * too.
	 */
	private Dialog setDialog;
	/**
	 * isChallangeStarted turns true in startChallange and is never reset in this class.
	 * mStartClockRequired is set by StopClockRequired so that onResume restarts the clock.
	 */
	private boolean isChallangeStarted, isMetricSystem, mStartClockRequired;

	private Timer timer;
	private TimerTask tt;
	/**
	 * Elapsed challenge seconds, raised by one per clock tick on the UI thread and sent as
	 * timeTaken on submit; stopping the clock keeps the value.
	 */
	private long mTime = 0;
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy, so getInstance
	 * returns null when no such screen exists.
	 */
	public static PlayCrossTrainingChallange instance = null;
	/**
	 * One map per exercise row from the local database, read through Constants keys such as
	 * IS_BODY_WEIGHT, ROUNDS, EXID, EXNAME and REP_OR_SEC; list positions are the keys used in
	 * mSetsValues.
	 */
	ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
	/**
	 * Exercise list position to the values saved for each round in the sets popup; an exercise
	 * with no entry is submitted with one "0" per round.
	 */
	HashMap<Integer, ArrayList<String>> mSetsValues = new HashMap<Integer, ArrayList<String>>();
	/**
	 * Request codes passed to CustomDialog; onActionOk and onActionCancel branch on them.
	 */
	private static final int REQ_QUIT_CHALLANGE = 222;
	private static final int REQ_CHALLANGE_END = 223;
	private static final int REQ_START_CHALLANGE = 220;
	private static final int REQ_SUBMIT_CHALLANGE = 221;
	private static final int REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE = 545;
	private static final int REQ_NOTIFIY_USER_TO_TELL_HIM_TO_ENTER_REPS = 345;
	/**
	 * Created with the activity on the main thread, so runnables posted from the quit and submit
	 * worker threads run on the UI thread.
	 */
	private Handler handler = new Handler();

	public static PlayCrossTrainingChallange getInstance() {
		return instance;
	}

	/**
	 * The clock is stopped so its Timer thread stops ticking once the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopClock();
		instance = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display stays on while this screen is visible, as a timed challenge can run without
		// touches.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		setContentView(R.layout.play_simple_challange_scrn);
		// initViews reads mWorkoutName and isRepType and updateViews reads mOpponentID, so the
		// extras must be read before both.
		if (getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			mWorkoutID = mBundle.getString("workoutid");
			mCatID = mBundle.getString("catID");
			isRepType = mBundle.getString("repType");
			mWorkoutName = mBundle.getString("workoutName");
			mOpponentID = mBundle.getString("opponentID");
			mOpponentName = mBundle.getString("opponentName");
			mOpponentImg = mBundle.getString("opponentImage");
			// With a challenge ID already present, starting reuses it instead of creating one on
			// the server, and a server error shows a dialog through
			// Utility.showActivityFinishDilaog instead of a toast.
			if (mBundle.containsKey("challangeID"))
				mStringChallangeID = mBundle.getString("challangeID");
		}
		isMetricSystem = Utility.getSharedPrefBooleanData(this, Constants.USER_METRIC_SYSTEM);
		initViews();
		// Kept for showSetsDialog, which inflates one row view per round with it.
		inflater = getLayoutInflater();
		updateViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFront = true;
		// Only a pause asked for through StopClockRequired leads to a restart, and only once since
		// the flag is cleared; the clock restarts only if the challenge is running and time has
		// been counted.
		if (mStartClockRequired) {
			mStartClockRequired = false;
			if (isChallangeStarted && mTime > 0)
				startClock();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFront = false;
	}

	/**
	 * Fills the player header from shared preferences, draws the clock at the current mTime
	 * (00:00:00 on creation), loads the exercise rows with the database opened just around the
	 * query, then binds the adapter.
	 */
	private void updateViews() {
		mUserID = Utility.getSharedPrefStringData(this, Constants.USER_ID);
		mUSerName = Utility.getSharedPrefStringData(this, Constants.USER_NAME);
		mUSerImg = Utility.getSharedPrefStringData(this, Constants.USER_IMG);
		mTxtVwPlayerOne.setText(mUSerName);
		mImgLoader = Utility.getImageLoader(this);
		mImgLoader.displayImage(mUSerImg, mImgVwPlayerOneImg, Utility.getSimpleDisplayOption());

		// Solo challenge: the VS label and second-player section are hidden.
		if (mOpponentID.equalsIgnoreCase("")) {
			mLnrLytVS.setVisibility(View.GONE);
			mLnrLytSecondPlayer.setVisibility(View.GONE);
		} else {
			mTxtVwPlayerTwo.setText(mOpponentName);
			mImgLoader.displayImage(mOpponentImg, mImgVwPlayerTwoImg, Utility.getSimpleDisplayOption());
		}

		updateClock();
		if (customDataHelper == null)
			customDataHelper = new CustomDataHelper(this);
		customDataHelper.open();
		workoutExerciseArrayList = customDataHelper.getWorkoutsExercise(mWorkoutID);
		customDataHelper.close();
		setAdapter();
	}

	/**
	 * Splits mTime seconds into two digits each for hours, minutes and seconds. For mTime 3725:
	 * hours 1, remainder 125, mins 2, secs 5, shown as 01:02:05.
	 */
	private void updateClock() {
		int hours = (int) mTime / 3600;
		int remainder = (int) mTime - hours * 3600;
		int mins = remainder / 60;
		remainder = remainder - mins * 60;
		int secs = remainder;
		mTxtVwHourTenthsPos.setText(new StringBuilder().append(hours / 10).toString());
		mTxtVwHourZerothPos.setText(new StringBuilder().append(hours % 10).toString());

		mTxtVwMinsTenthsPos.setText(new StringBuilder().append(mins / 10).toString());
		mTxtVwMinsZerothPos.setText(new StringBuilder().append(mins % 10).toString());
		mTxtVwSecsTenthsPos.setText(new StringBuilder().append(secs / 10).toString());
		mTxtVwSecsZerothPos.setText(new StringBuilder().append(secs % 10).toString());

	}

	/**
	 * The adapter is built once with the started flag current at that time; later status changes
	 * reach it through updateChallangeStatus in startChallange.
	 */
	private void setAdapter() {
		if (challangeExcrsAdapter == null) {
			challangeExcrsAdapter = new ChallangeExcerciseListingAdapter(this, workoutExerciseArrayList, isChallangeStarted);
		}
		challangeExcrsAdapter.setIsRepType(isRepType.equalsIgnoreCase("1"));
		mListVwExcercises.setAdapter(challangeExcrsAdapter);
	}

	private void initViews() {
		mLnrLytVS = (LinearLayout) findViewById(R.id.play_simple_challange_scrn_VS_lnrLyt);
		mLnrLytSecondPlayer = (LinearLayout) findViewById(R.id.play_simple_challange_scrn_sec_player_main_lnrLyt);
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		// The footer ad area is filled as soon as its layout is found.
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		((ImageView) findViewById(R.id.play_simple_challange_scrn_back_imgVw)).setVisibility(View.INVISIBLE);

		// The notes icon opens the workout's exercise details (see onClick).
		mImgVwNotes = (ImageView) findViewById(R.id.play_simple_challange_scrn__rhs_ImgVw);

		mTxtVwHeadingLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_header_txtVw);
		mTxtVwHeadingLbl.setText(mWorkoutName);

		mLnrLytMainTimerBG = (LinearLayout) findViewById(R.id.play_simple_challange_challange_main_timer_lnrLyt);
		mTxtVwChallangeDuration = (TextView) findViewById(R.id.play_simple_challange_scrn_challange_duraion_txtVw);

		mImgVwPlayerOneImg = (ImageView) findViewById(R.id.play_simple_challange_scrn_first_player_imgVw);
		mImgVwPlayerTwoImg = (ImageView) findViewById(R.id.play_simple_challange_scrn_sec_player_imgVw);
		mTxtVwPlayerOne = (TextView) findViewById(R.id.play_simple_challange_scrn_first_player_txtVw);
		mTxtVwPlayerTwo = (TextView) findViewById(R.id.play_simple_challange_scrn_sec_player_txtVw);
		mTxtVwVSLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_vs_lbl_txtVw);
		mTxtVwHourLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_lbl_txtVw);
		mTxtVwMinutesLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_minute_lbl_txtVw);
		mTxtVwSecsLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_seconds_lbl_txtVw);

		mTxtVwHourTenthsPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_tenth_num_hour_txtVw);
		mTxtVwHourZerothPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_zeroth_num_hour_txtVw);
		mTxtVwMinsTenthsPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_tenth_num_minutes_txtVw);
		mTxtVwMinsZerothPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_zeroth_num_min_txtVw);
		mTxtVwSecsTenthsPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_tenth_num_secs_txtVw);
		mTxtVwSecsZerothPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_zeroth_num_sec_txtVw);

		mBtnStartChallange = (Button) findViewById(R.id.play_simple_challange_scrn_start_chlng_btn);
		mBtnQuitChallange = (Button) findViewById(R.id.play_simple_challange_scrn_quit_chlng_btn);

		mListVwExcercises = (ListView) findViewById(R.id.play_simple_challange_scrn_listVw);

		// One vertical gradient 20 pixels tall, mirrored beyond that height, is shared by the
		// label paints so every label gets the same two-tone text.
		Shader textShader = new LinearGradient(0, 0, 0, 20, new int[] { Color.parseColor("#e7ecf1"), Color.parseColor("#b8c8d6") }, new float[] { 0, 1 }, Shader.TileMode.MIRROR);
		mTxtVwHeadingLbl.getPaint().setShader(textShader);
		mTxtVwChallangeDuration.getPaint().setShader(textShader);
		mTxtVwPlayerOne.getPaint().setShader(textShader);
		mTxtVwPlayerTwo.getPaint().setShader(textShader);
		mTxtVwVSLbl.getPaint().setShader(textShader);
		mTxtVwHourLbl.getPaint().setShader(textShader);
		mTxtVwMinutesLbl.getPaint().setShader(textShader);
		mTxtVwSecsLbl.getPaint().setShader(textShader);

		FontUtils.setFontRegular(this, mTxtVwHeadingLbl, mTxtVwChallangeDuration, mBtnStartChallange, mBtnQuitChallange);
		FontUtils.setFontSemiBold(this, mTxtVwPlayerOne, mTxtVwPlayerTwo);
		FontUtils.setFontBold(this, mTxtVwVSLbl);
		FontUtils.setFontLight(this, mTxtVwHourLbl, mTxtVwMinutesLbl, mTxtVwSecsLbl);

		mBtnStartChallange.setOnClickListener(this);
		mBtnQuitChallange.setOnClickListener(this);
		mImgVwNotes.setOnClickListener(this);
		// The duration label is always hidden on this screen.
		mTxtVwChallangeDuration.setVisibility(View.GONE);

		// In rep mode the whole timer block is hidden; later code uses
		// mLnrLytMainTimerBG.isShown() to tell timed mode from rep mode.
		if (isRepType.equalsIgnoreCase("1")) {
			mLnrLytMainTimerBG.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.play_simple_challange_scrn_back_imgVw:
			finish();
			break;
		// StopClockRequired pauses a running clock and makes onResume restart it on return.
		// customDataHelper is already set because updateViews created it.
		case R.id.play_simple_challange_scrn__rhs_ImgVw:
			StopClockRequired();
			Intent livIntent = new Intent(this, ExcerciseActivity.class);
			customDataHelper.open();
			String desp = customDataHelper.getWorkoutsDetails(mWorkoutID);
			customDataHelper.close();
			livIntent.putExtra("workoutName", mWorkoutName);
			livIntent.putExtra("workoutid", mWorkoutID);
			livIntent.putExtra("workoutdescription", desp);
			startActivity(livIntent);
			break;
		// The same button starts and then submits: before the start it asks to begin; after it the
		// label reads submit, the clock is stopped in timed mode and a submit confirmation
		// follows. Cancelling restarts the clock in onActionCancel.
		case R.id.play_simple_challange_scrn_start_chlng_btn:
			if (isChallangeStarted) {
				if (mLnrLytMainTimerBG.isShown())
					stopClock();
				CustomDialog dialog = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_submit_challange), null, CustomDialog.DIALOG_TYPE.OK_CANCEL,
						-1, getResources().getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), REQ_SUBMIT_CHALLANGE);
				dialog.setCancellable(false);
				dialog.show();

			} else {
				CustomDialog dialog = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_start_challange), null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
						getResources().getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), REQ_START_CHALLANGE);
				dialog.setCancellable(false);
				dialog.show();
			}
			break;
		// Both branches use REQ_QUIT_CHALLANGE and differ only in the message; onActionOk decides
		// by isChallangeStarted whether the server is told.
		case R.id.play_simple_challange_scrn_quit_chlng_btn:
			if (isChallangeStarted) {
				if (mLnrLytMainTimerBG.isShown())
					stopClock();
				CustomDialog dialog = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_quit_challange), null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
						getResources().getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), REQ_QUIT_CHALLANGE);
				dialog.setCancellable(false);
				dialog.show();
			} else {
				CustomDialog dialog = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_quit_challange_before_start), null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,
						getResources().getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), REQ_QUIT_CHALLANGE);
				dialog.setCancellable(false);
				dialog.show();
			}
			break;
		}
	}

	/**
	 * Posts a create request parsed by StartChallangeParser; the result reaches onComplete.
	 * Without network only a toast shows and the challenge stays unstarted, so start can be
	 * pressed again.
	 */
	private void callStartChallangeAsync() {
		if (Utility.isNetworkAvailable(this)) {
			ServerIntractorAsync intractorAsync = new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-create-cross-training-challenge"),
					getStartChallangeParams(), APIUtils.REQUEST_TYPE.POST, this, new StartChallangeParser());
			intractorAsync.execute();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * A solo challenge names the user as both challenger and challenged. On a JSONException the
	 * method returns null.
	 */
	private JSONObject getStartChallangeParams() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("challangeBy", mUserID);
			jsonObject.put("challangedTo", mOpponentID.equalsIgnoreCase("") ? mUserID : mOpponentID);
			jsonObject.put("workoutId", mWorkoutID);
			jsonObject.put("RepType", isRepType);
			jsonObject.put("main_category_id", mCatID);
			jsonObject.put("language", Utility.getDrfaultLanguage());
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * An Error result shows a toast while no challenge ID exists yet, otherwise a dialog. A
	 * StartChallange result first stores the new ID and then starts; a ResponseMsgInfo result
	 * starts with the ID already held.
	 */
	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			if (mStringChallangeID == null)
				Utility.showToastMessage(this, ((com.ta.tfg.modle.Error) object).getError());
			else
				Utility.showActivityFinishDilaog(this, ((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && object instanceof StartChallange) {
			mStringChallangeID = ((StartChallange) object).getChallangeID();
			startChallange();
		} else if (object != null && object instanceof ResponseMsgInfo) {
			startChallange();
		}
	}

	/**
	 * Marks the challenge running, tells the adapter and relabels the start button to submit. In
	 * timed mode the clock starts; in rep mode a dialog asks the user to enter reps, and its OK
	 * code matches no branch in onActionOk.
	 */
	private void startChallange() {
		isChallangeStarted = true;
		if (challangeExcrsAdapter != null) {
			challangeExcrsAdapter.updateChallangeStatus(isChallangeStarted);
		}
		mBtnStartChallange.setText(getString(R.string.lbl_submit_chlng));
		if (mLnrLytMainTimerBG.isShown()) {
			startClock();
		} else {
			ShowStartDialog();
		}

	}

	private void ShowStartDialog() {

		CustomDialog dialog = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_to_fill_reps_user), null, CustomDialog.DIALOG_TYPE.OK_ONLY, -1, getResources()
				.getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), REQ_NOTIFIY_USER_TO_TELL_HIM_TO_ENTER_REPS);
		dialog.setCancellable(false);
		dialog.show();
	}

	/**
	 * The Timer thread fires every 1000 ms with no first delay, so the first tick counts at once,
	 * e.g. 00:00:01 right after starting from zero. The increment and redraw run through
	 * runOnUiThread, so mTime only changes on the UI thread, and the inner call runs immediately
	 * because it is already on that thread.
	 */
	private void startClock() {
		// A clock still running is stopped first, so only one timer counts.
		stopClock();
		timer = new Timer();
		tt = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTime++;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateClock();
							}
						});
					}
				});
			}
		};
		timer.scheduleAtFixedRate(tt, 0, 1000);
	}

	/**
	 * Cancels and drops both timer and task so startClock can build fresh ones; when no clock is
	 * running it does nothing. mTime is left as is, so the next start keeps counting from it.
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
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status) {/**UNUSED**/}

	/**
	 * Posts the user and challenge ID to the start endpoint with a MessageParser; the result comes
	 * back through onComplete.
	 */
	private void callOppnentStartChallengeAsync() {
		if (Utility.isNetworkAvailable(this)) {
			try {
				JSONObject JsObj = new JSONObject();
				JsObj.put("userId", mUserID);
				JsObj.put("challengeId", mStringChallangeID);
				JsObj.put("language", Utility.getDrfaultLanguage());
				ServerIntractorAsync intractorAsync = new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-start-challenge"), JsObj,
						APIUtils.REQUEST_TYPE.POST, this, new MessageParser());
				intractorAsync.execute();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * Start: a known challenge ID starts locally, otherwise the server creates one first. Submit
	 * goes to validateSubmitChallange. Quit tells the server only after the start; before it the
	 * screen just closes. After a conversion to a self challenge the opponent is cleared so the
	 * repeat submit sends isSelf.
	 */
	@Override
	public void onActionOk(int requestCode) {
		if (requestCode == REQ_START_CHALLANGE) {
			if (mStringChallangeID != null) {
				startChallange();
			} else {
				callStartChallangeAsync();
			}
		} else if (requestCode == REQ_SUBMIT_CHALLANGE) {
			validateSubmitChallange();
		} else if (requestCode == REQ_QUIT_CHALLANGE) {
			if (isChallangeStarted) {
				callQuitAsync();
			} else {
				finish();
				Utility.closeChallange();
			}
		} else if (requestCode == REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE) {
			mOpponentID = "";
			validateSubmitChallange();
		}
	}

	/**
	 * The request runs on its own thread and the reply is handled on the UI thread through the
	 * handler. A Success reply closes the screen; a refusal or unparseable reply shows the message
	 * or logs the error and restarts the clock through onActionCancel. A null or empty reply only
	 * dismisses the progress dialog, leaving the clock stopped.
	 */
	private void callQuitAsync() {
		if (Utility.isNetworkAvailable(this)) {
			final CustomProgressDialog dialog = new CustomProgressDialog(this, "");
			dialog.setCancelable(false);
			final Thread mBackgroundThread = new Thread(new Runnable() {
				String response = "";

				@Override
				public void run() {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("userId", mUserID);
						jsonObj.put("challengeId", mStringChallangeID);
						jsonObj.put("language", Utility.getDrfaultLanguage());
					} catch (Exception exp) {
						/**UNUSED**/
					}
					Log.e("params for first", jsonObj.toString());
					response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-quit-challenge"), jsonObj.toString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismissDialog();
							if ((response != null) && (response.length() > 0)) {
								try {
									Log.e("msg", "is:" + response);
									JSONObject JsonObject = new JSONObject(response);
									if (JsonObject.optBoolean("Success")) {
										finish();
										Utility.closeChallange();
									} else {
										Utility.showMsgDialog(PlayCrossTrainingChallange.this, JsonObject.optString("Message"));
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
			});
			mBackgroundThread.start();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * Both submit paths, the confirm dialog and the self-challenge conversion, come through here.
	 */
	private void validateSubmitChallange() {
		callSubmitChallange();
	}

	/**
	 * Builds the submit payload on a worker thread from mTime, mSetsValues and the exercise rows,
	 * posts it, then handles the reply on the UI thread.
	 */
	private void callSubmitChallange() {
		if (Utility.isNetworkAvailable(this)) {
			final CustomProgressDialog dialog = new CustomProgressDialog(this, "");
			dialog.setCancelable(false);
			final Thread mBackgroundThread = new Thread(new Runnable() {
				String response = "";

				@Override
				public void run() {
					JSONObject json = new JSONObject();
					try {
						json.put("userId", mUserID);
						json.put("timeTaken", new StringBuilder().append(mTime).toString());
						json.put("is_quit_challenge", "0");
						json.put("challengeid", mStringChallangeID);
						json.put("isRepType", isRepType);
						// Reps are totalled only in rep mode; weight mode sends an empty string.
						json.put("totalRepsDone", isRepType.equalsIgnoreCase("1") ? getTotalRepsDone() : "");
						json.put("language", Utility.getDrfaultLanguage());
						// isSelf is added only for a solo challenge, including one whose opponent
						// was cleared after a quit or conversion.
						if (mOpponentID.equalsIgnoreCase("")) {
							json.put("isSelf", "1");
						}

						JSONArray dataArray = new JSONArray();

						// One set entry per exercise and round. Body-weight exercise in rep mode:
						// saved values, blanks as "0", or "0" per round when nothing was saved, so
						// ROUNDS "3" gives three zeros. Body weight in weight mode: one entry
						// holding REP_OR_SEC. Weighted exercises: saved values, else "0" per
						// round.
						for (int i = 0; i < workoutExerciseArrayList.size(); i++) {
							if (workoutExerciseArrayList.get(i).get(Constants.IS_BODY_WEIGHT).equalsIgnoreCase("1")) {// body
								// weight
								if (isRepType.equalsIgnoreCase("1")) {
									if (mSetsValues.containsKey(i)) {
										ArrayList<String> setData = mSetsValues.get(i);
										for (int j = 0; j < setData.size(); j++) {
											JSONObject dataOb = new JSONObject();
											dataOb.put("userId", mUserID);
											dataOb.put("challengeId", mStringChallangeID);
											dataOb.put("exerciseid", workoutExerciseArrayList.get(i).get(Constants.EXID));
											dataOb.put("setName", workoutExerciseArrayList.get(i).get(Constants.EXNAME));
											dataOb.put("is_body_weight", "1");
											dataOb.put("value", setData.get(j).trim().length() > 0 ? setData.get(j) : "0");
											dataArray.put(dataOb);
										}
									} else {
										int size = Integer.parseInt(workoutExerciseArrayList.get(i).get(Constants.ROUNDS));
										for (int j = 0; j < size; j++) {
											JSONObject dataOb = new JSONObject();
											dataOb.put("userId", mUserID);
											dataOb.put("challengeId", mStringChallangeID);
											dataOb.put("exerciseid", workoutExerciseArrayList.get(i).get(Constants.EXID));
											dataOb.put("setName", workoutExerciseArrayList.get(i).get(Constants.EXNAME));
											dataOb.put("is_body_weight", "1");
											dataOb.put("value", "0");
											dataArray.put(dataOb);
										}
									}

								} else {
									JSONObject dataOb = new JSONObject();
									dataOb.put("userId", mUserID);
									dataOb.put("challengeId", mStringChallangeID);
									dataOb.put("exerciseid", workoutExerciseArrayList.get(i).get(Constants.EXID));
									dataOb.put("setName", workoutExerciseArrayList.get(i).get(Constants.EXNAME));
									dataOb.put("is_body_weight", "1");
									dataOb.put("value", workoutExerciseArrayList.get(i).get(Constants.REP_OR_SEC));
									dataArray.put(dataOb);
								}
							} else {
								if (mSetsValues.containsKey(i)) {
									ArrayList<String> setData = mSetsValues.get(i);
									for (int j = 0; j < setData.size(); j++) {
										JSONObject dataOb = new JSONObject();
										dataOb.put("userId", mUserID);
										dataOb.put("challengeId", mStringChallangeID);
										dataOb.put("exerciseid", workoutExerciseArrayList.get(i).get(Constants.EXID));
										dataOb.put("setName", workoutExerciseArrayList.get(i).get(Constants.EXNAME));
										dataOb.put("is_body_weight", "0");
										if (isRepType.equalsIgnoreCase("1")) {
											dataOb.put("value", setData.get(j));
										} else {
											// Weight mode sends kilograms: metric input as
											// entered, imperial input converted by poundsToKgs,
											// and a blank stays blank.
											dataOb.put("value", isMetricSystem ? setData.get(j) : setData.get(j).trim().length() > 0 ? poundsToKgs(setData.get(j)) : "");
										}

										dataArray.put(dataOb);
									}
								} else {
									int size = Integer.parseInt(workoutExerciseArrayList.get(i).get(Constants.ROUNDS));
									for (int j = 0; j < size; j++) {
										JSONObject dataOb = new JSONObject();
										dataOb.put("userId", mUserID);
										dataOb.put("challengeId", mStringChallangeID);
										dataOb.put("exerciseid", workoutExerciseArrayList.get(i).get(Constants.EXID));
										dataOb.put("setName", workoutExerciseArrayList.get(i).get(Constants.EXNAME));
										dataOb.put("is_body_weight", "0");
										dataOb.put("value", "0");
										dataArray.put(dataOb);
									}
								}
							}
						}
						json.put("setData", dataArray);
					} catch (Exception exp) {/**UNUSED**/}
					Log.e("params for first", json.toString());
					response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-save-cross-training-challenge"), json.toString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismissDialog();
							// The sets popup is closed once the server has answered, whatever the
							// answer.
							if (setDialog != null) {
								if (setDialog.isShowing()) {
									setDialog.dismiss();
								}
								setDialog = null;
							}

							if ((response != null) && (response.length() > 0)) {
								try {
									Log.e("msg", "is:" + response);
									JSONObject JsonObject = new JSONObject(response);
									// challengeCompleted 1 opens the result screen for this
									// challenge ID and closes this one. Otherwise the home screen
									// opens with FLAG_ACTIVITY_CLEAR_TOP and the fromChallange
									// extra; when a home activity is already in the task, the
									// screens above it are closed.
									if (JsonObject.optBoolean("Success")) {
										if (JsonObject.getJSONObject("Result").optInt("challengeCompleted") == 1) {
											Intent resultIntent = new Intent(PlayCrossTrainingChallange.this, ResultScreenActivity.class);
											resultIntent.putExtra("challangeID", mStringChallangeID);
											startActivity(resultIntent);
											finish();
											Utility.closeChallange();
										} else {
											Intent resultIntent = new Intent(PlayCrossTrainingChallange.this, HomeActivity.class);
											resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											resultIntent.putExtra("fromChallange", true);
											startActivity(resultIntent);
										}
									} else {
										// The server may report that the challenge was converted to a self challenge
										if (JsonObject.optJSONObject("Result") != null && JsonObject.optJSONObject("Result").optBoolean("convertedToSelf")) {
											// This OK-only dialog returns
											// REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE, so
											// onActionOk clears the opponent and submits again.
											CustomDialog dialog1 = CustomDialog.getInstance(PlayCrossTrainingChallange.this, PlayCrossTrainingChallange.this, getResources().getString(
													R.string.msg_converting_toself_challenge), null, CustomDialog.DIALOG_TYPE.OK_ONLY, -1, getResources().getString(R.string.lbl_yes), getResources()
													.getString(R.string.lbl_no), REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE);
											dialog1.setCancellable(false);
											dialog1.show();
										} else {
											Utility.showMsgDialog(PlayCrossTrainingChallange.this, JsonObject.optString("Message"));
											// a refused submit goes on as if the dialog had been cancelled
											onActionCancel(REQ_SUBMIT_CHALLANGE);
										}
									}
								} catch (JSONException e) {
									// Reached for an unparseable reply, or a Success reply with no
									// Result object since getJSONObject throws then; the clock is
									// not restarted.
									dialog.dismissDialog();
									e.printStackTrace();
								}
							}
						}
					});
				}
			});
			mBackgroundThread.start();
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}

	/**
	 * Adds up saved values of body-weight exercises only; blanks count 0 and unsaved exercises add
	 * nothing. Values ["10","12","0"] and ["5"] give "27".
	 */
	public String getTotalRepsDone() {
		long totalPoint = 0;
		for (int i = 0; i < workoutExerciseArrayList.size(); i++) {
			if (workoutExerciseArrayList.get(i).get(Constants.IS_BODY_WEIGHT).equalsIgnoreCase("1")) {// body
																										// weight
				if (mSetsValues.containsKey(i)) {
					ArrayList<String> setData = mSetsValues.get(i);
					for (int j = 0; j < setData.size(); j++) {
						totalPoint = totalPoint + (setData.get(j).toString().length() > 0 ? Long.parseLong(setData.get(j)) : 0);
					}
				}
			}
		}
		return new StringBuilder().append(totalPoint).toString();
	}

	/**
	 * Multiplies by 0.453592, so "100" gives "45.3592"; unparseable text gives "".
	 */
	private String poundsToKgs(String pounds) {
		try {
			return new StringBuilder().append(Double.parseDouble(pounds) * 0.453592).toString();
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * Submit and quit share one rule: the clock restarts only in timed mode and only once some
	 * time was counted. The failed quit and submit replies also come through here; cancelling a
	 * start does nothing.
	 */
	@Override
	public void onActionCancel(int requestCode) {
		if (requestCode == REQ_SUBMIT_CHALLANGE) {
			if (mTime > 0 && mLnrLytMainTimerBG.isShown()) {
				startClock();
			}
		} else if (requestCode == REQ_QUIT_CHALLANGE) {
			if (mTime > 0 && mLnrLytMainTimerBG.isShown()) {
				startClock();
			}
		}
	}

	@Override
	public void onActionNeutral(int requestCode) {/**UNUSED**/}

	/**
	 * The screen is left only through the quit, submit and notes paths.
	 */
	@Override
	public void onBackPressed() {
		// Back press is ignored on this screen
	}

	/**
	 * Opens a popup with one input per round (ROUNDS) of the exercise at list position pos, filled
	 * from mSetsValues when values were saved earlier. An open popup is dismissed first, so only
	 * one exists at a time.
	 */
	public void showSetsDialog(final int pos) {
		ArrayList<String> previosData = null;
		if (mSetsValues.containsKey(pos)) {
			previosData = mSetsValues.get(pos);
		}
		int noItems = Integer.parseInt(workoutExerciseArrayList.get(pos).get(Constants.ROUNDS));
		boolean isBodyWeight = workoutExerciseArrayList.get(pos).get(Constants.IS_BODY_WEIGHT).equalsIgnoreCase("1");
		if (setDialog != null) {
			if (setDialog.isShowing()) {
				setDialog.dismiss();
			}
			setDialog = null;
		}
		setDialog = new Dialog(this);
		setDialog.setCancelable(false);
		setDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setDialog.setContentView(R.layout.popup_sets);
		ImageView mImgVwCross = (ImageView) setDialog.findViewById(R.id.popup_sets_cross_image_view);
		Button mBtnSave = (Button) setDialog.findViewById(R.id.popup_sets_save_btn);
		final ScrollView mscrollView = (ScrollView) setDialog.findViewById(R.id.popup_sets_scrollview);

		// With three or more rounds the scroll area gets a fixed height of 400 pixels and the
		// secondary text is shown.
		if (noItems >= 3) {
			mscrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
			((TextView) setDialog.findViewById(R.id.popup_sets_secondary_txtVw)).setVisibility(View.VISIBLE);
		}

		LinearLayout mLnrLyt = (LinearLayout) setDialog.findViewById(R.id.popup_sets_lnrLyt);
		mEdtTxtfields = new EditText[noItems];
		// The exercise ID is parsed as a number only to choose the hint; the IDs listed below get
		// the body-weight variant of the weight hint.
		int excerciseID = Integer.parseInt(workoutExerciseArrayList.get(pos).get(Constants.EXID));
		((TextView) setDialog.findViewById(R.id.popup_sets_main_txtVw)).setText(workoutExerciseArrayList.get(pos).get(Constants.EXNAME));

		for (int i = 0; i < noItems; i++) {
			View PopupEditTxt = inflater.inflate(R.layout.popup_sets_row, null);
			((TextView) PopupEditTxt.findViewById(R.id.popup_sets_lbl_textVw)).setText(new StringBuilder(getString(R.string.lbl_sets)).append((i + 1)).toString());
			mEdtTxtfields[i] = (EditText) PopupEditTxt.findViewById(R.id.popup_sets_row_weight_edtTxt);
			// Rep mode accepts whole numbers only; weight mode accepts signed decimals in the
			// user's unit.
			if (isRepType.equalsIgnoreCase("1")) {
				mEdtTxtfields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
				mEdtTxtfields[i].setHint(getString(R.string.lbl_enter_reps));
			} else {
				if (isMetricSystem) {
					if (excerciseID == 14 || excerciseID == 105 || excerciseID == 126 || excerciseID == 128) {
						mEdtTxtfields[i].setHint(getString(R.string.lbl_wt_in_kgs_body_wt));
					} else {
						mEdtTxtfields[i].setHint(getString(R.string.lbl_wt_in_kgs));
					}
				} else {
					if (excerciseID == 14 || excerciseID == 105 || excerciseID == 126 || excerciseID == 128) {
						mEdtTxtfields[i].setHint(getString(R.string.lbl_wt_in_pounds_body_wt));
					} else {
						mEdtTxtfields[i].setHint(getString(R.string.lbl_wt_in_ponds));
					}
				}
				mEdtTxtfields[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
			// Each input holds at most four characters, e.g. "12.5" or "9999".
			mEdtTxtfields[i].setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, 0, 0, 20);
			mEdtTxtfields[i].setLayoutParams(llp);

			if (previosData != null) {
				// Earlier values are matched by round index, so the saved list must hold at least
				// ROUNDS entries.
				mEdtTxtfields[i].setText(previosData.get(i));
			}
			FontUtils.setFontRegular(this, mEdtTxtfields[i]);
			// The keyboard action moves to the next round, and the last input shows Done.
			if ((i + 1) == noItems) {
				mEdtTxtfields[i].setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else {
				mEdtTxtfields[i].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
			mLnrLyt.addView(PopupEditTxt);
		}
		if (mEdtTxtfields[0] != null) {
			mEdtTxtfields[0].requestFocus();
		}

		FontUtils.setFontRegular(this, (TextView) setDialog.findViewById(R.id.popup_sets_main_txtVw), (TextView) setDialog.findViewById(R.id.popup_sets_secondary_txtVw));

		// Closing with the cross keeps any earlier saved values for this exercise unchanged.
		mImgVwCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setDialog.dismiss();
			}
		});

		// Save trims each input and stores "0" for blanks, replacing the whole list for this
		// position.
		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ArrayList<String> setdata = new ArrayList<String>();
				for (int i = 0; i < mEdtTxtfields.length; i++) {
					setdata.add(mEdtTxtfields[i].getText().toString().trim().length() > 0 ? mEdtTxtfields[i].getText().toString().trim() : "0");
				}
				mSetsValues.put(pos, setdata);
				setDialog.dismiss();
			}
		});
		// After 300 ms the scroll view returns to the top, so the first rounds are visible once
		// the popup has laid out its rows.
		mscrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mscrollView.smoothScrollTo(0, 0);
				Log.e("scroll", "scroll to 00");
			}
		}, 300);

		setDialog.show();
	}

	/**
	 * Marks that onResume should restart the clock; the clock is stopped only once the challenge
	 * has started.
	 */
	public void StopClockRequired() {
		mStartClockRequired = true;
		if (isChallangeStarted) {
			stopClock();
		}
	}

	/**
	 * Stops the clock and cancels any pending restart, then waits for the user in a
	 * non-cancellable dialog. Confirming hides the opponent, empties mOpponentID so a later submit
	 * goes as a solo challenge, and restarts the clock when time was counted; in rep mode mTime
	 * stays 0, so no clock starts.
	 */
	public void onQuitChallegneByOpponent(String msg) {
		mStartClockRequired = false;
		stopClock();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.lbl_submit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				mLnrLytVS.setVisibility(View.GONE);
				mLnrLytSecondPlayer.setVisibility(View.GONE);
				mOpponentID = "";
				if (isChallangeStarted && mTime > 0) {
					startClock();
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
