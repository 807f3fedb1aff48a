/*
 * Lists the workouts of the category named by the "catId" extra and offers creating a workout or
 * starting a random one. onResume reloads the list from CustomDataHelper for the stored user id
 * and app version, so the list is fresh after returning from other screens. The create button
 * opens CreateWorkoutActivity, or, when the stored app version is "0", starts the MainInAppClass
 * purchase screen with a message, price and JSON payload. The random button picks an unlocked
 * workout and opens WorkoutChallangeActivity with its id, name and category, plus either its rep
 * type or its time.
 */
package com.ta.tfg.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.WorkoutAdapter;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class WorkoutActivity extends BaseActivity implements View.OnClickListener, IActionOKCancel {

	private ImageView mImgVwBackBtn, mCrossPhotoImageView;
	private TextView mTxtVwHeader;
	private Button mBtnCreateWorkout, mBtnRandomWorkout;
	private LinearLayout mLnrLytAdLayout;
	private ListView mListVwWorkout;
	private WorkoutAdapter mAdapter;
	/**
	 * The category id stays empty when the activity starts without extras. It selects which
	 * workouts are loaded and is forwarded to the adapter and the next screens.
	 */
	private String mMainCatId = "", mSubCatId = "";
	private String url = "";
	private Dialog mDialogShow;
	private TextView mDialogSubmit;
	private EditText mWorkoutNameEditText;
	/**
	 * The adapter is built on this list, and the list is filled in place so each reload reaches
	 * the same object.
	 */
	ArrayList<HashMap<String, String>> workoutArrayList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set in onCreate and cleared in onDestroy, so it refers to the most recently created instance
	 * while it is alive.
	 */
	public static WorkoutActivity instance;
	CustomDataHelper customDataHelper;
	Handler mCrtWkHandler = new Handler();
	private String mPrice = "";
	private String mInAppMsg = "";

	public static WorkoutActivity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		// The check stops an older instance that is destroyed late from clearing a newer one that
		// has already replaced it.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.workout_screen);
		customDataHelper = new CustomDataHelper(this);
		if (getIntent().getExtras() != null) {
			mMainCatId = getIntent().getExtras().getString("catId");
			Log.e("mMainCatId", "is:" + mMainCatId);
		}
		initViews();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume, not only in onCreate, picks up workouts added in
		// CreateWorkoutActivity once the user comes back.
		getDataFromDb(); //TO GET DATA FROM DATABASE
		super.onResume();
	}

	private void getDataFromDb() {
		// The helper is opened only for this query and closed right after, before the list is
		// touched.
		customDataHelper.open();
		ArrayList<HashMap<String, String>> mtempList = customDataHelper.getWorkouts(mMainCatId,Utility.getSharedPrefStringData(this,Constants.USER_ID),Utility.getSharedPrefStringData(this,Constants.USER_APP_VERSION));
		customDataHelper.close();
		// Clearing and refilling the same list object, rather than assigning a new one, keeps the
		// reference that was handed to the adapter on the first call.
		workoutArrayList.clear();
		workoutArrayList.addAll(mtempList);
		setAdapter(workoutArrayList);
	}
	
	private void setAdapter(ArrayList<HashMap<String, String>> workoutArrayList) {
		// The adapter is created once, on the first load after initViews has found the list view.
		// Later loads only call notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new WorkoutAdapter(this, workoutArrayList, mMainCatId);
			mListVwWorkout.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_workout));
		FontUtils.setFontLight(this,mTxtVwHeader);
		mListVwWorkout = (ListView) findViewById(R.id.workout_screen_workout_listVW);
		mBtnCreateWorkout = (Button) findViewById(R.id.workout_screen_create_own_workout_btn);
		mBtnRandomWorkout = (Button) findViewById(R.id.workout_screen_random_workout_btn);
		FontUtils.setFontRegular(this,mBtnCreateWorkout);
		FontUtils.setFontRegular(this,mBtnRandomWorkout);
		mBtnCreateWorkout.setOnClickListener(this);
		mBtnRandomWorkout.setOnClickListener(this);
		mImgVwBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;
		case R.id.workout_screen_create_own_workout_btn:
			// A stored app version of "0" routes to the purchase flow, and any other value opens
			// the create screen directly.
			if(Utility.getSharedPrefStringData(this,Constants.USER_APP_VERSION).equalsIgnoreCase("0")){
				// The SKU is placed on a static field of SplashScreenActivity before the purchase
				// screen is started.
				SplashScreenActivity.mSkuString = "workoutlevel1_0.99";
				mPrice = "1";
				mInAppMsg = "Upgrade to our Premium Version for $0.99 (one time only) to unlock this feature. With this upgrade you will also gain access to 24 workouts and unlock all our premium features including competing with friends in real time and the Cardio category";
				getInAppProcess();
			} else {
				showCreateWorkoutPopup();
			}
			break;
		case R.id.workout_screen_random_workout_btn:
			RandomWorkout();
			break;
		default:
			break;
		}
	}
	private void getInAppProcess() {
		JSONObject jsonObj = new JSONObject();
		// A failing put is swallowed, so the purchase screen may receive a JSON object missing
		// later keys. app_version carries the same price string as the "price" extra.
		try {
			jsonObj.put("language", Utility.getDrfaultLanguage());
			jsonObj.put("userId", Utility.getSharedPrefStringData(this,Constants.USER_ID));
            jsonObj.put("app_version", mPrice);
		} catch (Exception ex) {

		}
		Intent inAppIntent = new Intent(this, MainInAppClass.class);
		inAppIntent.putExtra("appversion", "true");
		inAppIntent.putExtra("msg", mInAppMsg);
		inAppIntent.putExtra("jsonobj", jsonObj.toString());
		inAppIntent.putExtra("price", mPrice);
		startActivity(inAppIntent);
	}

	private void RandomWorkout() {
			// Entries whose lock status is not "blocked" are counted. The random index runs from 0
			// to that count minus 1 and is applied to the full list, which getWorkouts orders with
			// the unlocked entries first. For example, 3 unlocked entries give 0, 1 or 2.
			int unLockedWorkout = 0;
			for(int i = 0; i < workoutArrayList.size(); i++)
			{
				if(!workoutArrayList.get(i).get(Constants.WOKOUTLOCKSTATUS).equalsIgnoreCase("blocked")){
					unLockedWorkout++;
				}
			}
			if(unLockedWorkout > 0){
				int last = new Random().nextInt(unLockedWorkout);
				Intent challange = new Intent(this, WorkoutChallangeActivity.class);
				challange.putExtra("workoutid",workoutArrayList.get(last).get(Constants.WORKOUT_ID));
				challange.putExtra("workoutName",workoutArrayList.get(last).get(Constants.WORKOUT_NAME));
				challange.putExtra("catID",mMainCatId);
				// Category "4" sends the rep type and the cross-training context. Every other
				// category sends the workout time as a long and the strength/full-body context,
				// which WorkoutChallangeActivity uses to choose the play screen for a self
				// challenge.
				if(mMainCatId.equalsIgnoreCase("4")){
					challange.putExtra("repType",workoutArrayList.get(last).get(Constants.WORKOUT_ISREP_WRK));
					challange.putExtra("contextFrom",Constants.CONTEXT_FROM_CROSSTRAINING);
				}else{
					challange.putExtra("time", Long.parseLong(workoutArrayList.get(last).get(Constants.WORKOUT_TIME)));
					challange.putExtra("contextFrom",Constants.CONTEXT_FROM_STRENGTH_FULLBODY);
				}				
				startActivity(challange);		
			} else {
				// A list with no unlocked entries shows an OK-only notice. Its request code 2345
				// reaches the empty callbacks below, so dismissing it does nothing further.
				CustomDialog dialog = CustomDialog.getInstance(this, this,getResources().getString(R.string.lbl_no_workout_found),null, CustomDialog.DIALOG_TYPE.OK_ONLY,-1,  getResources().getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), 2345);
				dialog.setCancellable(true);
				dialog.show();
			}
	}

	private void showCreateWorkoutPopup() {
		Intent createWorkoutIntent = new Intent(this,CreateWorkoutActivity.class);
		createWorkoutIntent.putExtra("catId", mMainCatId);
		startActivity(createWorkoutIntent);
	}

	@Override
	public void onActionOk(int requestCode) {
		
	}

	@Override
	public void onActionCancel(int requestCode) {
		
	}
	
	@Override
	public void onActionNeutral(int requestCode) {
	}
}
