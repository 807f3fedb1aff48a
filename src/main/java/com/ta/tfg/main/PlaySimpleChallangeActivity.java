/*
 * Runs one timed workout challenge screen: it loads the workout's exercises from the local
 * database, shows the players and a countdown clock, and lets the user start, record set weights,
 * submit or quit. Starting goes through a confirmation dialog and, when no challenge ID came with
 * the intent, a server call whose result arrives in onComplete. Answers to the CustomDialog
 * prompts come back through onActionOk or onActionCancel, keyed by the REQ_ constants. A
 * java.util.Timer ticks once a second and hands each tick to the UI thread, which decrements mTime
 * (or lastTime during the extra minute) and redraws the digits. Submission builds a JSON body from
 * mSetsValues and the computed score on a background thread, posts it, and handles the reply on
 * the UI thread through handler.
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
 * In this class we show the workout exercises of a challenge together with
 * the challenge clock. After finishing, the user taps the submit button;
 * the weights filled in for the sets are sent along with the challenge.
 */

public class PlaySimpleChallangeActivity extends BaseActivity implements
		View.OnClickListener, IAsyncCaller,IActionOKCancel {

	// Request Codes
	private static final int REQ_QUIT_CHALLANGE = 222;
	/**
	 * Request codes passed to CustomDialog and handed back to onActionOk and onActionCancel, which
	 * branch on them to tell the prompts apart; each value must stay distinct from the others.
	 */
	private static final int REQ_START_CHALLANGE = 220;
	private static final int REQ_SUBMIT_CHALLANGE = 221;
	private static final int REQ_CHALLANGE_END = 223;
	private static final int REQ_CHALLANGE_LOSE = 544;
	private static final int REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE = 545;
	private static final int REQ_FIRST_TIME_LAUNCH_DIOALOG = 455;
	/** Views */
	private ImageLoader mImgLoader;
	/**
	 * The notes image at the top right opens the exercise details screen, and the clock is paused
	 * while that screen is in front.
	 */
	private ImageView mImgVwPlayerOneImg, mImgVwPlayerTwoImg, mImgVwNotes;
	private TextView mTxtVwPlayerOne, mTxtVwPlayerTwo, mTxtVwHeadingLbl,
			mTxtVwVSLbl, mTxtVwHourLbl, mTxtVwMinutesLbl, mTxtVwSecsLbl,
			mTxtVwHourTenthsPos, mTxtVwHourZerothPos, mTxtVwMinsTenthsPos,
			mTxtVwMinsZerothPos, mTxtVwSecsTenthsPos, mTxtVwSecsZerothPos,
			mTxtVwChallangeDuration;
	/**
	 * The start button is relabelled to submit once the challenge runs, and onClick branches on
	 * isChallangeStarted to decide which prompt it raises.
	 */
	private Button mBtnStartChallange, mBtnQuitChallange;
	private ListView mListVwExcercises;
	/**
	 * The VS and second player layouts are hidden for a self challenge, and again when the
	 * opponent quits.
	 */
	private LinearLayout mLnrLytVS, mLnrLytSecondPlayer, mLnrLytAdLayout;

	// Objects
	private Timer timer;
	private TimerTask tt;
	/**
	 * The sets entry dialog, kept so that a new one can replace it and so that a submission reply
	 * can close it.
	 */
	private Dialog setDialog;
	/**
	 * True between onResume and onPause; when the time runs out while this is false, a
	 * notification is posted to bring the user back.
	 */
	public boolean isFront;

	// Varibles
	private long mTime; 
	/**
	 * Seconds the challenge started with, taken from the intent; the completed time sent on submit
	 * is this minus mTime, so 1800 with 600 left sends "1200".
	 */
	private long mTotalTime;
	private String mUSerName, mUSerImg, mUserID, mOpponentName, mOpponentImg,
			mOpponentID, mWorkoutName, mWorkoutID, mStringChallangeID, mCatID;
	private Bundle mBundle;
	/**
	 * mMakeTheUserLose is set only when the extra minute runs out; it forces a zero score and
	 * picks the loser dialog after a completed submission.
	 */
	private boolean isChallangeStarted, isMetricSystem,mMakeTheUserLose;
	private ChallangeExcerciseListingAdapter challangeExcrsAdapter;
	private CustomDataHelper customDataHelper;
	private String wrkDesp = "";
	/**
	 * One map per exercise of the workout, read from CustomDataHelper. List positions are the keys
	 * of mSetsValues and the indexes used in scoring and submission.
	 */
	ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
	private EditText mEdtTxtfields[];
	private LayoutInflater inflater;
	/**
	 * Maps an exercise's position in workoutExerciseArrayList to the trimmed text of each set
	 * field, in the units the user entered (kilograms when metric, pounds otherwise); an empty
	 * string stands for a blank set.
	 */
	HashMap<Integer, ArrayList<String>> mSetsValues = new HashMap<Integer, ArrayList<String>>();
	/**
	 * Set by StopClockRequired so that the next onResume restarts the paused clock, and cleared
	 * there or when the opponent quits.
	 */
	private boolean startClockRequired; 
	/**
	 * lastOneMinuteTime switches the clock to the one extra minute granted after the main time is
	 * up, and lastTime holds the seconds left in it.
	 */
	private boolean lastOneMinuteTime ;
	private int lastTime;
	/**
	 * Static handle on the running screen, set in onCreate and cleared in onDestroy, so
	 * getInstance returns null once the screen is gone.
	 */
	public static PlaySimpleChallangeActivity instance;
	public static PlaySimpleChallangeActivity getInstance()
    {
        return instance;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		isFront = true;
		// Restarts only a clock paused by StopClockRequired, and only when time is left in the
		// main period or in the extra minute.
		if (startClockRequired) {

			startClockRequired = false;

			if ((isChallangeStarted && mTime > 0) || (lastOneMinuteTime && lastTime > 0)) {

				startClock();
			
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	@Override

	protected void onPause() {

		super.onPause();
		isFront = false;

	}

	/**
	 * Marks the clock for restart on the next onResume, then stops it if it is running, so time
	 * does not count down while another screen is in front.
	 */
	public void StopClockRequired() {
		startClockRequired = true;
		if (isChallangeStarted || lastOneMinuteTime) {
			stopClock();

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake for the whole challenge.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		setContentView(R.layout.play_simple_challange_scrn);

		// Every challenge field comes from the intent extras, which must include "workoutid".
		// mTotalTime keeps the starting seconds because mTime counts down, and "challangeID" is
		// present only for a challenge that already exists on the server.
		if (getIntent().getExtras() != null&& getIntent().getExtras().containsKey("workoutid")) {
			mBundle = getIntent().getExtras();
			mWorkoutID = mBundle.getString("workoutid");
			mCatID=mBundle.getString("catID");
			mTime = mBundle.getLong("time");
			mTotalTime=mTime;
			mWorkoutName = mBundle.getString("workoutName");
			mOpponentID = mBundle.getString("opponentID");
			mOpponentName = mBundle.getString("opponentName");
			mOpponentImg = mBundle.getString("opponentImage");
			if(mBundle.containsKey("challangeID"))
			mStringChallangeID=mBundle.getString("challangeID");
			
		}

		// Get user metric system.
		isMetricSystem = Utility.getSharedPrefBooleanData(this,
				Constants.USER_METRIC_SYSTEM);

		// initViews must run before updateViews, which fills the views it looks up. mWorkoutName
		// is already read at this point, so the header gets its text.
		initViews();
		inflater = getLayoutInflater();
		updateViews();
		
		// Relies on updateViews having loaded the exercise list just above. The hint is shown once
		// per install because the OK answer sets the app-level flag it checks.
		if (workoutExerciseArrayList.size() > 0&& !Utility.getAppLevelPrefBooleanData(this,"first_time_app_launch_challanges")) {
			CustomDialog dialogObj = CustomDialog.getInstance(this, this,getResources().getString(R.string.msg_challange_excercise_suggestion), null,CustomDialog.DIALOG_TYPE.OK_ONLY, -1,getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_FIRST_TIME_LAUNCH_DIOALOG);
			dialogObj.setCancellable(false); 
			dialogObj.show();		
		}	
	}

	private void updateViews() {
		// mTotalTime is in seconds, so 1800 shows as "30 minutes"; the integer division drops any
		// leftover seconds.
		mTxtVwChallangeDuration.setText(getString(R.string.challange_duraion)+ ": "+ (((int) (mTotalTime/60)) + " minutes"));
		mUserID = Utility.getSharedPrefStringData(this, Constants.USER_ID);

		mUSerName = Utility.getSharedPrefStringData(this, Constants.USER_NAME);
		mUSerImg = Utility.getSharedPrefStringData(this, Constants.USER_IMG);
		mTxtVwPlayerOne.setText(mUSerName);
		mImgLoader = Utility.getImageLoader(this);
		mImgLoader.displayImage(mUSerImg, mImgVwPlayerOneImg,Utility.getSimpleDisplayOption());
		// There will no second player activities In Case of self challange.
		if (mOpponentID.equalsIgnoreCase("")) {
			mLnrLytVS.setVisibility(View.GONE);
			mLnrLytSecondPlayer.setVisibility(View.GONE);

		} else {
			mTxtVwPlayerTwo.setText(mOpponentName);
			mImgLoader.displayImage(mOpponentImg, mImgVwPlayerTwoImg,Utility.getSimpleDisplayOption());
		}
		// Draws the starting time before any tick. The exercise list is then read with the helper
		// opened and closed around the query, and handed to the adapter.
		updateClock();
		if(customDataHelper==null)
			customDataHelper=new CustomDataHelper(this);
		customDataHelper.open();
		workoutExerciseArrayList = customDataHelper.getWorkoutsExercise(mWorkoutID);
		customDataHelper.close();
		setAdapter();
	}

	
	/**
	 * Update the timer views.
	 */

	private void updateClock() {
	
		// Splits the remaining seconds into two-digit hours, minutes and seconds. For example,
		// 3725 gives hour 1, minu 125, minutes 2 and seconds 5, shown as 01 02 05. In the extra
		// minute lastTime is split the same way.
		if(lastOneMinuteTime){
			
            int hour = lastTime /3600;

			int minu=lastTime- hour*(3600);

			int minutes = minu/60;

			int seconds = minu - minutes*60;
			
			mTxtVwHourTenthsPos.setText(String.valueOf(hour / 10));
            mTxtVwHourZerothPos.setText(String.valueOf(hour % 10));
            mTxtVwMinsTenthsPos.setText(String.valueOf(minutes / 10));
            mTxtVwMinsZerothPos.setText(String.valueOf(minutes % 10));
            mTxtVwSecsTenthsPos.setText(String.valueOf(seconds / 10));
            mTxtVwSecsZerothPos.setText(String.valueOf(seconds % 10));
			
			if (lastTime == 0) {
				stopClock();
				// The extra minute is over as well, so the user loses.
				mMakeTheUserLose=true;
				validateSubmitChallange();			
			}
			
			
		}else{
			int hour = (int)mTime /3600;

			int minu=(int)mTime- hour*(3600);

			int minutes = minu/60;

			int seconds = minu - minutes*60;
			mTxtVwHourTenthsPos.setText(String.valueOf(hour / 10));
            mTxtVwHourZerothPos.setText(String.valueOf(hour % 10));
            mTxtVwMinsTenthsPos.setText(String.valueOf(minutes / 10));
            mTxtVwMinsZerothPos.setText(String.valueOf(minutes % 10));
            mTxtVwSecsTenthsPos.setText(String.valueOf(seconds / 10));
            mTxtVwSecsZerothPos.setText(String.valueOf(seconds % 10));
           
			// The end alert stops the clock, so this branch is reached once per run of the main
			// time; mTime is not decremented further.
			if (mTime == 0) {
				showChallangeEndAlert();
			}
			
		}
		

	}
	

	private void showChallangeEndAlert() {
		
		// When the screen is not in front, a notification carries a single top intent that leads
		// back to this same screen.
		if(!isFront){	
        Intent intent=new Intent(PlaySimpleChallangeActivity.this,PlaySimpleChallangeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Utility.showNotification(PlaySimpleChallangeActivity.this, intent);
		}
		
		stopClock();
		// The OK answer (REQ_CHALLANGE_END) starts the extra minute in onActionOk. The dialog
		// cannot be cancelled, so that answer is the only way on.
		CustomDialog dialogObj = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_time_up_and_give_one_more_min), null,CustomDialog.DIALOG_TYPE.OK_ONLY, -1,getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_CHALLANGE_END);
		dialogObj.setCancellable(false);
		dialogObj.show();		
	}

	/**
	 * Populate adapter.
	 */
	private void setAdapter() {
		// The adapter is built once with the current start state; startChallange later passes the
		// new state through updateChallangeStatus.
		if (challangeExcrsAdapter == null)
			challangeExcrsAdapter = new ChallangeExcerciseListingAdapter(this,workoutExerciseArrayList, isChallangeStarted);

		mListVwExcercises.setAdapter(challangeExcrsAdapter);

	}

	/**
	 * Initialize views.
	 */
	private void initViews() {
		// Layouts
		mLnrLytVS = (LinearLayout) findViewById(R.id.play_simple_challange_scrn_VS_lnrLyt);
		mLnrLytSecondPlayer = (LinearLayout) findViewById(R.id.play_simple_challange_scrn_sec_player_main_lnrLyt);
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		// Views
		((ImageView) findViewById(R.id.play_simple_challange_scrn_back_imgVw)).setVisibility(View.INVISIBLE);
		mImgVwNotes = (ImageView) findViewById(R.id.play_simple_challange_scrn__rhs_ImgVw);
		mTxtVwHeadingLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_header_txtVw);
		mTxtVwHeadingLbl.setText(mWorkoutName);
		mTxtVwChallangeDuration = (TextView) findViewById(R.id.play_simple_challange_scrn_challange_duraion_txtVw);				
		mImgVwPlayerOneImg = (ImageView) findViewById(R.id.play_simple_challange_scrn_first_player_imgVw);
		mImgVwPlayerTwoImg = (ImageView) findViewById(R.id.play_simple_challange_scrn_sec_player_imgVw);
		mTxtVwPlayerOne = (TextView) findViewById(R.id.play_simple_challange_scrn_first_player_txtVw);
		mTxtVwPlayerTwo = (TextView) findViewById(R.id.play_simple_challange_scrn_sec_player_txtVw);
		mTxtVwVSLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_vs_lbl_txtVw);

		// Time Labels
		mTxtVwHourLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_lbl_txtVw);
		mTxtVwMinutesLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_minute_lbl_txtVw);
		mTxtVwSecsLbl = (TextView) findViewById(R.id.play_simple_challange_scrn_seconds_lbl_txtVw);

		// Time digits
		mTxtVwHourTenthsPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_tenth_num_hour_txtVw);
		mTxtVwHourZerothPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_zeroth_num_hour_txtVw);
		mTxtVwMinsTenthsPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_tenth_num_minutes_txtVw);
		mTxtVwMinsZerothPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_zeroth_num_min_txtVw);
		mTxtVwSecsTenthsPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_tenth_num_secs_txtVw);
		mTxtVwSecsZerothPos = (TextView) findViewById(R.id.play_simple_challange_scrn_hour_zeroth_num_sec_txtVw);

		// Button
		mBtnStartChallange = (Button) findViewById(R.id.play_simple_challange_scrn_start_chlng_btn);
		mBtnQuitChallange = (Button) findViewById(R.id.play_simple_challange_scrn_quit_chlng_btn);

		// List View
		mListVwExcercises = (ListView) findViewById(R.id.play_simple_challange_scrn_listVw);

		// Shader
		Shader textShader = new LinearGradient(0, 0, 0, 20,new int[] { Color.parseColor("#e7ecf1"), Color.parseColor("#b8c8d6") },new float[] { 0, 1 }, Shader.TileMode.MIRROR);

		mTxtVwHeadingLbl.getPaint().setShader(textShader);
		mTxtVwChallangeDuration.getPaint().setShader(textShader);
		mTxtVwPlayerOne.getPaint().setShader(textShader);
		mTxtVwPlayerTwo.getPaint().setShader(textShader);
		mTxtVwVSLbl.getPaint().setShader(textShader);
		mTxtVwHourLbl.getPaint().setShader(textShader);
		mTxtVwMinutesLbl.getPaint().setShader(textShader);
		mTxtVwSecsLbl.getPaint().setShader(textShader);

		FontUtils.setFontRegular(this, mTxtVwHeadingLbl, mTxtVwChallangeDuration,mBtnStartChallange,mBtnQuitChallange);
		FontUtils.setFontSemiBold(this, mTxtVwPlayerOne, mTxtVwPlayerTwo);
		FontUtils.setFontBold(this, mTxtVwVSLbl);
		FontUtils.setFontLight(this, mTxtVwHourLbl, mTxtVwMinutesLbl,mTxtVwSecsLbl);

		// Add onClick Listeners.
		mBtnStartChallange.setOnClickListener(this);
		mBtnQuitChallange.setOnClickListener(this);
		mImgVwNotes.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_simple_challange_scrn_back_imgVw:
		finish();
		
			break;

		case R.id.play_simple_challange_scrn__rhs_ImgVw:
		    // Pauses the clock and marks it for restart in onResume before the details screen
		    // opens, so time does not pass while the user reads the description.
		    StopClockRequired();
            Intent livIntent=new Intent(this,ExcerciseActivity.class);
			customDataHelper.open();
			String desp= customDataHelper.getWorkoutsDetails(mWorkoutID);
			customDataHelper.close();
			livIntent.putExtra("workoutName", mWorkoutName);
			livIntent.putExtra("workoutid",mWorkoutID);
			livIntent.putExtra("workoutdescription", desp);
            startActivity(livIntent);
		
			break;
		case R.id.play_simple_challange_scrn_start_chlng_btn:
			// Once running, the start button submits. The clock is stopped while the prompt is
			// open, and a cancel in onActionCancel restarts it if time is left.
			if(isChallangeStarted){
				stopClock();
				CustomDialog dialogObj = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_submit_challange), null,CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_SUBMIT_CHALLANGE);
				dialogObj.setCancellable(false);
				dialogObj.show();	
				
			}else{
				CustomDialog dialogObj = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_start_challange), null,CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_START_CHALLANGE);
				dialogObj.setCancellable(false);
				dialogObj.show();
			}
			break;
		case R.id.play_simple_challange_scrn_quit_chlng_btn:
			// Both branches use REQ_QUIT_CHALLANGE; onActionOk checks isChallangeStarted again to
			// choose between a server quit and simply closing. Before the start no clock is
			// running, so none is stopped.
			if(isChallangeStarted){
				stopClock();
				CustomDialog dialogObj = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_quit_challange), null,CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_QUIT_CHALLANGE);
				dialogObj.setCancellable(false);
				dialogObj.show();
			}else{
				CustomDialog dialogObj = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_quit_challange_before_start), null,CustomDialog.DIALOG_TYPE.OK_CANCEL, -1,getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_QUIT_CHALLANGE);
				dialogObj.setCancellable(false);
				dialogObj.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Start Challange Funcionalities.
	 */
	
	private void callStartChallangeAsync() {
		// The StartChallangeParser result comes back through onComplete, which stores the new
		// challenge ID and starts the clock.
		if(Utility.isNetworkAvailable(this))
		new ServerIntractorAsync(this, getString(R.string.please_wait_lbl),true, APIUtils.getBaseURL("ft-submit-challange"),getStartChallangeParams(), APIUtils.REQUEST_TYPE.POST, this,new StartChallangeParser()).execute();
		else Utility.showNetworkNotAvailToast(this);
		
	}

	/**
	 * For a self challenge the user's own ID is sent as the one challenged. challangeTime is
	 * mTime, which is still the full time because the clock has not started. Returns null if
	 * building the JSON fails.
	 */
	private JSONObject getStartChallangeParams() {
		try {
			JSONObject object = new JSONObject();
			object.put("challangeBy", mUserID);
			object.put("challangedTo", mOpponentID.equalsIgnoreCase("") ? mUserID: mOpponentID);
			object.put("workoutId", mWorkoutID);
			object.put("challangeTime", mTime);
			object.put("main_category_id", mCatID);
			object.put("language", Utility.getDrfaultLanguage());
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			
			if (mStringChallangeID==null) {
			Utility.showToastMessage(this,((com.ta.tfg.modle.Error) object).getError());
			} else {
			Utility.showActivityFinishDilaog(this, ((com.ta.tfg.modle.Error) object).getError());

			}

		} else if (object != null && object instanceof StartChallange) {
			
			mStringChallangeID = ((StartChallange) object).getChallangeID();
			startChallange();

		} else if (object != null && object instanceof ResponseMsgInfo) {
			
			startChallange();

		}
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message,boolean status) {
	}

	/**
	 * The order matters: the flag and the adapter are updated and the button relabelled before the
	 * clock begins ticking.
	 */
	private void startChallange() {
		isChallangeStarted = true;
		if (challangeExcrsAdapter != null)
			challangeExcrsAdapter.updateChallangeStatus(isChallangeStarted);
		mBtnStartChallange.setText(getString(R.string.lbl_submit_chlng));
		startClock();
	}

	
	// //////////////////// Clock Functionalties //////////////////////////\

	/**
	 * Start Clock.
	 */
	private void startClock() {
		// Each call makes a new Timer, and stopClock only cancels the newest one, so any running
		// clock is stopped here before a new one starts.
		stopClock();
		// The first tick runs at once (delay 0) and then every 1000 ms, so a clock started at 1800
		// shows 1799 right away.
		timer = new Timer();
		tt = new TimerTask() {
			@Override
			public void run() {
				// The timer thread only posts to the UI thread, so the counters and views are
				// touched only there. The inner runOnUiThread, called from the UI thread, runs
				// updateClock straight after the decrement.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

							if(lastOneMinuteTime){
								lastTime--;
							}else{
								mTime--;				
							}
						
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
	 * Stop Clock.
	 */
	public void stopClock() {
		// Cancels both the Timer and its task and nulls them, so calling this again or before any
		// start does nothing.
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

	/**
	 * Used after a failed quit or submit reply to continue the countdown, but only if the
	 * challenge is running with time left or the extra minute has time left.
	 */
	private void resumeClockIfTimeLeft() {
		if ((isChallangeStarted && mTime > 0) || (lastOneMinuteTime && lastTime > 0)) {
			startClock();
		}
	}

	/**
	 * Created on the UI thread, so the reply runnables of the quit and submit threads run there
	 * and may touch views.
	 */
	private Handler handler=new Handler();
	

	@Override
	public void onActionOk(int requestCode) {
		if(requestCode == REQ_START_CHALLANGE){
			// An ID from the intent means the challenge already exists on the server, so it starts
			// locally; otherwise the server creates it first.
			if(mStringChallangeID!=null){
				startChallange();
			}else{
				callStartChallangeAsync();
			}
			
		}else if(requestCode == REQ_SUBMIT_CHALLANGE){
				validateSubmitChallange();
		}else if(requestCode == REQ_QUIT_CHALLANGE){
			
			// Quitting a running challenge must be reported to the server. Before the start the
			// screen just closes, together with Utility.closeChallange.
			if(isChallangeStarted){
				callQuitAsync();

			}else{

				finish();
				Utility.closeChallange();
			}
		}
		else if(requestCode == REQ_FIRST_TIME_LAUNCH_DIOALOG){
			Utility.setAppLevelPrefBooleanData(this, "first_time_app_launch_challanges", true);
		}
		else if(requestCode == REQ_CHALLANGE_END){
			// Grants the extra minute; lastOneMinuteTime makes the ticks decrement lastTime and
			// updateClock show it, and mTime stays at 0.
			lastOneMinuteTime=true;
			lastTime=60;
			startClock();
		}
		else if(requestCode == REQ_CHALLANGE_LOSE){
			// Reached after a lost challenge with an opponent has been submitted and completed; it
			// opens the result screen for this challenge ID and closes the challenge.
			Intent resultIntent = new Intent(this, ResultScreenActivity.class);			
			resultIntent.putExtra("challangeID", mStringChallangeID);
			startActivity(resultIntent);
			finish();
			Utility.closeChallange();
		}
		else if(requestCode == REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE){
			// challenge was converted to a self challenge,
			// so reset the opponentID to self
			mOpponentID="";
			// With the opponent ID cleared, the new submission adds "isSelf" = "1".
			validateSubmitChallange();
		}
	}

	private void callOppnentStartChallengeAsync() {
		try {
			if(Utility.isNetworkAvailable(this)){
			JSONObject json = new JSONObject();
			json.put("userId", mUserID);
			json.put("challengeId", mStringChallangeID);
			json.put("language", Utility.getDrfaultLanguage());
			new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-start-challenge"), json, APIUtils.REQUEST_TYPE.POST, this, new MessageParser()).execute();
			}else Utility.showNetworkNotAvailToast(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void callQuitAsync() {
		if(Utility.isNetworkAvailable(this)){
			// The request runs on a plain thread, and the reply is read back on the UI thread
			// through handler.
			final CustomProgressDialog dialog = new CustomProgressDialog(this, ""); 
			dialog.setCancelable(false);
			new Thread(new Runnable() {
		
				String response = "";
				
				@Override
				public void run() {

					JSONObject JsonObj = new JSONObject();
					try {
						JsonObj.put("userId", mUserID);
						JsonObj.put("challengeId",mStringChallangeID);
						JsonObj.put("language",Utility.getDrfaultLanguage());

					} catch (Exception e) {

					}

					// The quit request body carries the user ID, the challenge ID and the device
					// language.
					Log.e("params for first", JsonObj.toString());
					response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-quit-challenge"), JsonObj.toString());

					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismissDialog();

							if (response != null && response.length() > 0) {
								try {
									Log.e("msg", "is:" + response);
									JSONObject JsonObject = new JSONObject(response);
									// A "Success" reply closes the challenge. Any other reply
									// shows the server message and lets the clock continue, as
									// does a reply that is not valid JSON.
									if (JsonObject.optBoolean("Success")) {

										finish();
										Utility.closeChallange();
									

									} else {

										Utility.showMsgDialog(PlaySimpleChallangeActivity.this, JsonObject.optString("Message"));
										resumeClockIfTimeLeft();
									}

								} catch (JSONException e) {
									dialog.dismissDialog();
									e.printStackTrace();
									resumeClockIfTimeLeft();
								}
							}
						}
					});
				}
			}).start();
		}else{
			Utility.showNetworkNotAvailToast(this);
		}
	}

	// Submits the challenge; the network check is done in callSubmitChallange.
	private void validateSubmitChallange() {
	
		// Also reached without a prompt when the extra minute runs out, with mMakeTheUserLose
		// already set.
		callSubmitChallange();
	}

	private void callSubmitChallange() {
	if(Utility.isNetworkAvailable(this)){
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "");
		dialog.setCancelable(false);
		new Thread(new Runnable() {
			String response = "";

			@Override
			public void run() {

				JSONObject json = new JSONObject();

				try {

					json.put("userId", mUserID);
					json.put("challenge_id", mStringChallangeID);
					// During or after the extra minute mTime is 0, so the full mTotalTime is sent.
					json.put("challenge_completed_time", String.valueOf(mTotalTime - mTime)); // challenge completion time = total time - left time
					json.put("is_quit_challenge", "0");
					// A loss sends a score of "0". Otherwise category "3" is scored with
					// getTotalPointsForFullBody and every other category with
					// getTotalPointsForStrength, which throw if the stored weight is not a number
					// and so reach the catch below.
					if(mMakeTheUserLose){
						json.put("score", "0");
						}else{
						if(mCatID.equalsIgnoreCase("3"))
							json.put("score",getTotalPointsForFullBody());
						else		
							json.put("score", getTotalPointsForStrength());		
					}
					json.put("main_category_id", mCatID);
					json.put("language", Utility.getDrfaultLanguage());
					if (mOpponentID.equalsIgnoreCase("")) {

						json.put("isSelf", "1");

					}
					JSONArray dataArray = new JSONArray();

					// Each body-weight exercise adds one entry whose value is its reps-or-seconds
					// field. Each other exercise adds one entry per saved set, or, when no sets
					// were saved, ROUNDS entries with value "0".
					for (int i = 0; i < workoutExerciseArrayList.size(); i++) {

						if (workoutExerciseArrayList.get(i).get(Constants.IS_BODY_WEIGHT).equalsIgnoreCase("1")) {

							JSONObject dataOb = new JSONObject();

							dataOb.put("userId", mUserID);
							dataOb.put("challengeId",mStringChallangeID);
							dataOb.put("exerciseid", workoutExerciseArrayList.get(i).get(Constants.EXID));
							dataOb.put("setName", workoutExerciseArrayList.get(i).get(Constants.EXNAME));
							dataOb.put("is_body_weight", "1");
							dataOb.put("value", workoutExerciseArrayList.get(i).get(Constants.REP_OR_SEC));
							dataArray.put(dataOb);

						} else {

							if (mSetsValues.containsKey(i)) { // already set data filled.

								ArrayList<String> setData = mSetsValues.get(i);

								for (int j = 0; j < setData.size(); j++) {

									JSONObject dataOb = new JSONObject();

									dataOb.put("userId", mUserID);
									dataOb.put("challengeId",mStringChallangeID);
									dataOb.put("exerciseid",workoutExerciseArrayList.get(i).get(Constants.EXID));
									dataOb.put("setName",workoutExerciseArrayList.get(i).get(Constants.EXNAME));
									dataOb.put("is_body_weight", "0");
									// Imperial input is converted to kilograms before sending:
									// "100" becomes 45.3592. Blank sets stay "", and text that is
									// not a number throws into the catch below.
									dataOb.put("value",isMetricSystem?setData.get(j):(setData.get(j).trim().length() > 0 ? String.valueOf(Double.parseDouble(setData.get(j)) * 0.453592): ""));
									dataArray.put(dataOb);

								}

							} else {
								// In case sets were not filled in

								int size = Integer.parseInt(workoutExerciseArrayList.get(i).get(Constants.ROUNDS));

								for (int j = 0; j < size; j++) {

									JSONObject dataOb = new JSONObject();
									dataOb.put("userId", mUserID);
									dataOb.put("challengeId", mStringChallangeID);
									dataOb.put("exerciseid", workoutExerciseArrayList.get(i).get(Constants.EXID));
									dataOb.put("setName", workoutExerciseArrayList.get(i).get(Constants.EXNAME));
									dataOb.put("value", "0");
									dataOb.put("is_body_weight", "0");
									dataArray.put(dataOb);

								}
							}
						}
					}
					json.put("setData", dataArray);

				} catch (Exception e) {
					// A failure while building, such as a set value that is not a number or a null
					// category, is logged. The request is then not sent, and the clock resumes
					// if time is left.
					Log.e("Exception", e.toString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismissDialog();
							Utility.showMsgDialog(PlaySimpleChallangeActivity.this, "Please check the entered values.");
							resumeClockIfTimeLeft();
						}
					});
					return;
				}

				Log.e("params for first", json.toString());
				response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-save-challenge-data"), json.toString());

				handler.post(new Runnable() {

					@Override
					public void run() {
						// The progress dialog and any open sets dialog are closed before the reply
						// is acted on.
						dialog.dismissDialog();

						if (setDialog != null) { // closing set dialog
							if (setDialog.isShowing())
								setDialog.dismiss();
							setDialog = null;
						}
						if (response != null && response.length() > 0) {
							try {
								Log.e("msg", "is:" + response);
								JSONObject JsonObject = new JSONObject(response);
								if (JsonObject.optBoolean("Success")) { // json response successful
									// "challengeCompleted" = 1 leads to the result screen, or
									// first to the loser dialog when the extra minute ran out in a
									// challenge with an opponent. Any other value goes back to
									// HomeActivity with "fromChallange" and, after a loss,
									// "mMakeTheUserLose".
									if (JsonObject.getJSONObject("Result").optInt("challengeCompleted") == 1) { // challenge completion
										if (mMakeTheUserLose&& !mOpponentID.equalsIgnoreCase("")) {
											CustomDialog dialogObj = CustomDialog.getInstance(PlaySimpleChallangeActivity.this,PlaySimpleChallangeActivity.this,getResources().getString(R.string.msg_for_first_challanger_loser),null,CustomDialog.DIALOG_TYPE.OK_ONLY,-1, getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_CHALLANGE_LOSE);
											dialogObj.setCancellable(false);
											dialogObj.show();
										} else {
											Intent resultIntent = new Intent(PlaySimpleChallangeActivity.this,ResultScreenActivity.class); // open result screen
											resultIntent.putExtra("challangeID",mStringChallangeID);
											startActivity(resultIntent);
											finish();
											Utility.closeChallange();
										}
									} else {
										Intent resultIntent = new Intent(PlaySimpleChallangeActivity.this,HomeActivity.class);
										resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										resultIntent.putExtra("fromChallange",true);
										if(mMakeTheUserLose)
											resultIntent.putExtra("mMakeTheUserLose", true);
										startActivity(resultIntent);
									}

								} else {
									// the server may have converted the challenge to a self challenge
									
									if(JsonObject.optJSONObject("Result") != null && JsonObject.getJSONObject("Result").optBoolean("convertedToSelf")){
										CustomDialog dialogObj = CustomDialog.getInstance(PlaySimpleChallangeActivity.this,PlaySimpleChallangeActivity.this,getResources().getString(R.string.msg_converting_toself_challenge),null,CustomDialog.DIALOG_TYPE.OK_ONLY,-1, getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_no),REQ_CHALLANGE_CONVERTED_TO_SELF_CHALLENGE);
										dialogObj.setCancellable(false);
										dialogObj.show();
									}else {
										Utility.showMsgDialog(PlaySimpleChallangeActivity.this, JsonObject.optString("Message")); // something went wrong
										resumeClockIfTimeLeft();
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
		}else{
			Utility.showNetworkNotAvailToast(this);
		}
	}



	@Override
	public void onActionCancel(int requestCode) {
		// Both prompts stopped the clock when they opened, so a cancel restarts it if time is left
		// in the main period or the extra minute.
		if(requestCode == REQ_SUBMIT_CHALLANGE ){
				if ((isChallangeStarted && mTime > 0) || (lastOneMinuteTime && lastTime > 0)) {
					
					startClock();
				}
		}
		else if(requestCode == REQ_QUIT_CHALLANGE){
			if ((isChallangeStarted && mTime > 0) || (lastOneMinuteTime && lastTime > 0)) {
				startClock();
				
		}
			
		}
		
	}

	@Override
	public void onActionNeutral(int requestCode) {		
	}




	/**
	 * Left empty so the back key does nothing; the screen is left only through the quit and submit
	 * paths.
	 */
	@Override
	public void onBackPressed() {
		
	}

   

	/**
	 * Returns 500 divided by a fifth-degree polynomial in x, with one coefficient set when the
	 * stored gender is "M" and another otherwise. For x = 80 with "M" the polynomial is about
	 * 732.39, which gives about 0.6827.
	 */
	public double getWilksCoefficient(double x) {
	    
	    double coeff;
	    
	    String gender=Utility.getSharedPrefStringData(this, Constants.USER_GENDER);
	    
	    if (gender.equalsIgnoreCase("M"))
	    {
	        double a=-216.0475144;
	        double b=16.2606339;
	        double c=-0.002388645;
	        double d=-0.00113732;
	        double e=7.01863e-06;
	        double f=-1.291e-08;
	        
	        coeff=500/(a+ b*x  + c*Math.pow(x,2) +  d*Math.pow(x,3) +  e*Math.pow(x,4) + f*Math.pow(x,5));
	    }
	    else
	    {
	        double a=594.31747775582;
	        double b=-27.23842536447;
	        double c=0.82112226871;
	        double d=-0.00930733913;
	        double e=4.731582e-05;
	        double f=-9.054e-08; 
	        
	        coeff=500/(a+ b*x  + c*Math.pow(x,2) +  d*Math.pow(x,3) +  e*Math.pow(x,4) + f*Math.pow(x,5));
	    }

	    return coeff;

	}
	
	/**
	 * Adds up every saved set weight, converts the sum from pounds to kilograms when the user is
	 * not metric, multiplies it by the coefficient for the stored body weight, and adds a
	 * body-weight bonus per body-weight exercise. The bonus is 15 percent (20 when not "M") of the
	 * weight in pounds. For example, "M", 80 and metric sets of 50 and 50 give 100 × 0.6827 ≈
	 * 68.27.
	 */
	public String getTotalPointsForStrength() {
		
		double totalPoint;
		double myWeight = Double.parseDouble(Utility.getSharedPrefStringData(PlaySimpleChallangeActivity.this, Constants.USER_WEIGHT));
		
		
		 String gender=Utility.getSharedPrefStringData(this, Constants.USER_GENDER);
		 double  percent; 
				 
				 if(gender.equalsIgnoreCase("M")){
				 percent=15;
				 }else{
					percent=20;
				 }
		 double  totalWeightLifted=0 , pointByBodyWeight =0;
			
			for (int i = 0; i < workoutExerciseArrayList.size(); i++) {

				if (workoutExerciseArrayList.get(i).get(Constants.IS_BODY_WEIGHT).equalsIgnoreCase("1")) {
					// The stored weight is multiplied by 2.20462 (kilograms to pounds) before the
					// percentage, so 80 with "M" adds about 26.46.
					pointByBodyWeight+=((myWeight*2.20462)*percent)/100;
				
				} else {

					if (mSetsValues.containsKey(i)) { // already set data filled.

						ArrayList<String> setData = mSetsValues.get(i);
						double weightValue;
						for (int j = 0; j < setData.size(); j++) {
					    weightValue=setData.get(j).toString().length() > 0 ? Double.parseDouble(setData.get(j)) : 0;
					    totalWeightLifted +=weightValue;
							}
						
					}
				}
			}
			
			if(!isMetricSystem){
				totalWeightLifted *= 0.453592;
			}
		   
		    totalPoint = getWilksCoefficient(myWeight)*totalWeightLifted+ pointByBodyWeight;	
		    return String.valueOf(totalPoint);
		
	}
	
	/**
	 * Scores in pounds: each body-weight exercise adds 15 percent (20 when not "M") of the stored
	 * weight times 2.20462, and each saved set adds a tenth of its weight in pounds. A metric 50
	 * adds 2.20462 × 50 × 0.1 ≈ 11.02. Exercises without saved sets add nothing.
	 */
	public String getTotalPointsForFullBody() {
		

		  double totalPoint = 0,  myWeight = Double.parseDouble(Utility.getSharedPrefStringData(PlaySimpleChallangeActivity.this, Constants.USER_WEIGHT));
		  myWeight*=2.20462;
		  double percent;
		 String gender=Utility.getSharedPrefStringData(this, Constants.USER_GENDER);
		 if(gender.equalsIgnoreCase("M")){
		 percent=15;
		 }else{
			percent=20;
		 }
				
		for (int i = 0; i < workoutExerciseArrayList.size(); i++) {

			if (workoutExerciseArrayList.get(i).get(Constants.IS_BODY_WEIGHT).equalsIgnoreCase("1")) {
					totalPoint+=(myWeight*percent)/100;
			} else {

				if (mSetsValues.containsKey(i)) { // already set data filled.
					ArrayList<String> setData = mSetsValues.get(i);
					double tempweight;
					for (int j = 0; j <setData.size(); j++) {
					    tempweight=setData.get(j).toString().length() > 0 ? Double.parseDouble(setData.get(j)) : 0;	
						if(isMetricSystem){
							totalPoint+=((2.20462 * tempweight)*0.1);
						}else{
							totalPoint+=(tempweight)*0.1;
						}
					}
					
				}
			}
		}
		return String.valueOf(totalPoint);
	}
	
	/**
	 * The exercise's ROUNDS value sets how many set fields are built. Values saved earlier for
	 * this position are put back by index, and Save replaces them in mSetsValues, which scoring
	 * and submission read.
	 */
	public void showSetsDialog(final int pos){

		ArrayList<String> previosData = null;
		if (mSetsValues.containsKey(pos)){
			previosData = mSetsValues.get(pos);
	}
			
		final int noItems = Integer.parseInt(workoutExerciseArrayList.get(pos).get(Constants.ROUNDS));
			
		// Only one sets dialog is kept; any dialog still open is closed before a new one is built.
		if (setDialog != null) {
			if (setDialog.isShowing())
				setDialog.dismiss();
				setDialog = null;
			}

			setDialog = new Dialog(this);
			setDialog.setCancelable(false);
			setDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			setDialog.setContentView(R.layout.popup_sets);

			ImageView mImgVwCross = (ImageView) setDialog.findViewById(R.id.popup_sets_cross_image_view);
			Button mBtnSave = (Button) setDialog.findViewById(R.id.popup_sets_save_btn);

			final ScrollView mscrollView = (ScrollView) setDialog.findViewById(R.id.popup_sets_scrollview);
			// From three sets up, the scroll area is fixed at 400 pixels high and the secondary
			// text is shown.
			if (noItems >= 3){
				mscrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
				((TextView) setDialog.findViewById(R.id.popup_sets_secondary_txtVw)).setVisibility(View.VISIBLE);
		}

		LinearLayout mLnrLyt = (LinearLayout) setDialog.findViewById(R.id.popup_sets_lnrLyt);
		mEdtTxtfields = new EditText[noItems];
		int excerciseID = Integer.parseInt(workoutExerciseArrayList.get(pos).get(Constants.EXID));
		((TextView) setDialog.findViewById(R.id.popup_sets_main_txtVw)).setText(workoutExerciseArrayList.get(pos).get(Constants.EXNAME));

		for (int i = 0; i < noItems; i++) {

			View PopupEditTxt = inflater.inflate(R.layout.popup_sets_row, null);

			((TextView) PopupEditTxt.findViewById(R.id.popup_sets_lbl_textVw)).setText(getString(R.string.lbl_sets) + (i + 1));
			mEdtTxtfields[i] = (EditText) PopupEditTxt.findViewById(R.id.popup_sets_row_weight_edtTxt);

			if (isMetricSystem) {
				// These exercise IDs get the body-weight variant of the hint, in kilograms or
				// pounds after the user's metric setting.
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
			// The fields accept signed decimal numbers of at most four characters; the text is
			// still parsed later, where a value that is not a number fails.
			mEdtTxtfields[i].setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
			mEdtTxtfields[i].setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, 0, 0, 20);
			mEdtTxtfields[i].setLayoutParams(llp);
			// previous data saved
			if (previosData != null) {
				mEdtTxtfields[i].setText(previosData.get(i));
			}
			FontUtils.setFontRegular(this, mEdtTxtfields[i]);
			mLnrLyt.addView(PopupEditTxt);
			if (i + 1 == noItems) // the last EdtTxt field gets ime_options DONE
				mEdtTxtfields[i].setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		if (mEdtTxtfields[0] != null){
			mEdtTxtfields[0].requestFocus();
		}
		FontUtils.setFontRegular(this, (TextView) setDialog.findViewById(R.id.popup_sets_main_txtVw),(TextView) setDialog.findViewById(R.id.popup_sets_secondary_txtVw));

		mImgVwCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing with the cross keeps whatever was saved before for this exercise.
				setDialog.dismiss();
			}
		});

		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Stores one trimmed string per field, so a blank field is saved as an empty
				// string and scored as 0.
				ArrayList<String> setdata = new ArrayList<String>();
				for (int i = 0; i < mEdtTxtfields.length; i++) {
					setdata.add(mEdtTxtfields[i].getText().toString().trim());
				}
				mSetsValues.put(pos, setdata);
				setDialog.dismiss();
			}
		});

		// Scrolls back to the top 300 ms after building, so the first set field is in view.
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
		 * Stops the clock and clears startClockRequired so onResume does not restart it while the
		 * alert waits. The OK answer hides the opponent, clears the opponent ID so a later
		 * submission marks it as a self challenge, and continues the clock if time is left.
		 */
		public void onQuitChallegneByOpponent(String message) {
			
			startClockRequired=false;
			
			stopClock();

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlaySimpleChallangeActivity.this);

			alertDialogBuilder.setTitle(getString(R.string.app_name));
			alertDialogBuilder.setIcon(R.drawable.appicon);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setMessage(message);

			alertDialogBuilder.setPositiveButton(getString(R.string.lbl_ok),
			
			new DialogInterface.OnClickListener() {
				
						public void onClick(DialogInterface dialog, int id) {

                             mLnrLytVS.setVisibility(View.GONE);
				             mLnrLytSecondPlayer.setVisibility(View.GONE);
							 mOpponentID="";
							 // continue the clock if the challenge is still running
							 if((isChallangeStarted && mTime > 0) || (lastOneMinuteTime && lastTime > 0)) {
							 startClock();
							 }
							dialog.dismiss();
						}

					});

               alertDialogBuilder.create().show();

	  }
      }
