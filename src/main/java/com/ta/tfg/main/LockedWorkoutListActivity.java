/*
 * Shows the workout store list for the current user and level, both read from shared preferences,
 * and opens a purchase screen when a locked workout is tapped. Each onResume reloads rows from the
 * local database into one shared list, and setAdapter either builds the adapter on that list or
 * tells it the data changed. A tap on a row marked "blocked" stores that workout's id and a
 * message in fields, and getInAppProcess then reads those fields to build the purchase intent.
 */
package com.ta.tfg.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.LockedWorkoutAdapter;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.inapp.utils.IabHelper;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.InAppProducts;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LockedWorkoutListActivity extends BaseActivity implements View.OnClickListener {

	static final int RC_REQUEST = 10001;
	static final String TAG = "sampleBilling";

	CustomDataHelper customDataHelper;
	IabHelper mHelper;
	private LockedWorkoutAdapter 	mAdapter;
	private ListView 				mListVw;
	private ImageView 				mImgVwBackBtn;
	private LinearLayout 			mLnrLytAdLayout;
	private TextView 				mTxtVwHeader;
	private ProgressDialog 			progressDialog;
	/**
	 * Read once in onCreate from the USER_APP_VERSION preference and passed to the store query as
	 * the level filter on every reload.
	 */
	private String 					workoutLevel;
	
	/**
	 * Set by the item click just before getInAppProcess runs, which copies it into the purchase
	 * payload.
	 */
	String mWorkoutId="";

	/**
	 * This same instance is handed to the adapter on the first setAdapter call, so reloads must
	 * change it in place with clear and addAll; assigning a new list would leave the adapter
	 * showing the old rows.
	 */
	ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
	boolean mSubscribedToInfiniteGas = false;
	protected Handler mPurchaseRenewalUpdateHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_trackr_detail_scrn);
		
		customDataHelper = new CustomDataHelper(LockedWorkoutListActivity.this);
		initViews();
		
		workoutLevel= Utility.getSharedPrefStringData(LockedWorkoutListActivity.this, Constants.USER_APP_VERSION);
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the purchase screen, so the rows reflect
		// whatever is in the database at that time.
		getExerciseData();
	}
	 private void getExerciseData() {
         workoutExerciseArrayList.clear();
         // The helper is opened only for this query and closed right after, before the adapter is
         // touched.
         customDataHelper.open();            
         workoutExerciseArrayList.addAll(customDataHelper.getWorkoutsForStore(Utility.getSharedPrefStringData(LockedWorkoutListActivity.this, Constants.USER_ID),workoutLevel));
         customDataHelper.close(); 
         setAdapter(workoutExerciseArrayList);
  
}
private void setAdapter(
		final ArrayList<HashMap<String, String>> workoutExerciseArrayList) {

	// Only the first call creates the adapter; later calls just notify it, which works because the
	// adapter already holds the refilled list.
	if (mAdapter == null) {
		mAdapter = new LockedWorkoutAdapter(
				LockedWorkoutListActivity.this, workoutExerciseArrayList);
		mListVw.setAdapter(mAdapter);
	} else {
		mAdapter.notifyDataSetChanged();
	}
}
private void initViews() {
      mLnrLytAdLayout = (LinearLayout)findViewById(R.id.footer_ad_lyt_lnr_lyt);
      LoadAdViewInEveryActivity.loadAdds(LockedWorkoutListActivity.this, mLnrLytAdLayout);
      mImgVwBackBtn = (ImageView)findViewById(R.id.header_withback_back_imgVw);
      mTxtVwHeader =(TextView)findViewById(R.id.header_withback_btn_header_txtVw);
	  mTxtVwHeader.setText(getString(R.string.lbl_workout_store));
      mListVw = (ListView)findViewById(R.id.workout_trackr_detail_scrn_listVw);
      mListVw.setDivider(null);
      mImgVwBackBtn.setOnClickListener(this);
      FontUtils.setFontLight(LockedWorkoutListActivity.this,mTxtVwHeader);
      mListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	     
    	  @Override
    	  public void onItemClick(AdapterView<?> parent, View view,
    	                    final int position, long id) 
    	                {
    	            		 // Only rows whose lock status equals "blocked", ignoring case, react
    	            		 // to a tap; any other row does nothing.
    	            		 if(workoutExerciseArrayList.get(position).get(Constants.WOKOUTLOCKSTATUS).equalsIgnoreCase("blocked")){
    	            			 String name=workoutExerciseArrayList.get(position).get(Constants.WORKOUT_NAME);
    	            			 mWorkoutId=workoutExerciseArrayList.get(position).get(Constants.WORKOUT_ID);
    	    				InAppProducts.getSkuId(name);
    	    					// Must be set before getInAppProcess, which reads mInAppMsg into
    	    					// the intent.
    	    					mInAppMsg=getString(R.string.alt_purchase_99);
    		    				getInAppProcess();
    	            		  }
    	            		
    	                  }
    	  });

}
private String mInAppMsg="";
private void getInAppProcess() {
    
    // Payload of language, user id, the tapped workout id and a fixed ".99" amount; if a put
    // throws, the intent is still sent with the keys added so far.
    JSONObject jsonObj = new JSONObject();
	try {
		jsonObj.put("language", Utility.getDrfaultLanguage());
		jsonObj.put("Userid", Utility.getSharedPrefStringData(LockedWorkoutListActivity.this, Constants.USER_ID));
		jsonObj.put("workoutId",mWorkoutId);
		jsonObj.put("amount", ".99");
		} catch (Exception e) {
		
		}
	// Starts MainInAppClass with the message, "appversion" set to "false", the payload as a JSON
	// string and the price ".99".
	Intent mInAppInt=new Intent(LockedWorkoutListActivity.this,MainInAppClass.class);
	mInAppInt.putExtra("msg", mInAppMsg);
	mInAppInt.putExtra("appversion", "false");
	mInAppInt.putExtra("jsonobj", jsonObj.toString());
	mInAppInt.putExtra("price", ".99");
	startActivity(mInAppInt);
}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
		default:
			break;
		}
	}
}
