/*
 * Binds a list of received challenges and handles the taps on each row's buttons. getView fills
 * recycled rows through a holder, tags every button with its row position, and routes all clicks
 * to one onClick that switches on the view id. Accept and view taps go through storeWorkout, which
 * opens a live-challenge screen, a purchase screen, an exercise screen or a play screen, or first
 * downloads the workout. A download finishes in onComplete, which stores the workout locally and
 * then resumes using the fields mTypeVw, possi and selectedCatId. Those fields are set before the
 * download starts, so each download continues whichever tap most recently set them. Reject and
 * partner-request taps are passed to the hosting ChlngAccptRejetActivity.
 */
package com.ta.tfg.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.main.ChlngAccptRejetActivity;
import com.ta.tfg.main.ExcerciseActivity;
import com.ta.tfg.main.LiveChlgDetailActivity;
import com.ta.tfg.main.PlayCrossTrainingChallange;
import com.ta.tfg.main.PlayLiveChallangeActivity;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.modle.ChallangeAcceptRejectModle;
import com.ta.tfg.modle.CustomWKtDataBean;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.parsers.CustomWktParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.InAppProducts;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the IAsyncCaller for the workout-detail request, so all
 * row clicks and server results arrive on this single instance.
 */
public class ChlngAccptRejectAdapter extends BaseAdapter implements View.OnClickListener, IAsyncCaller {

    /**
     * Resolved once in the constructor and applied to odd rows, alternating with whiteColor.
     */
    private int greyColor;

    private int whiteColor;

    /**
     * Set in storeWorkout before the local lookup, and read in onComplete so a downloaded workout
     * is inserted under the category of the row that was tapped.
     */
    String selectedCatId = "";

    Context mContext;

    private ImageLoader imageLoader;

    private LayoutInflater inflater;

    /**
     * Held by reference rather than copied; every read casts the element to
     * ChallangeAcceptRejectModle, so any other IModel in the list throws ClassCastException.
     */
    ArrayList<IModel> mList;

    CustomDataHelper customDataHelper;

    /**
     * Either "challenge" or "view", set in onClick; onComplete reads it after the download to
     * choose between the exercise screen and getNextActivity.
     */
    private String mTypeVw = "";

    /**
     * Button text for the level 1 and level 2 premium prompts, sent as the "fromAceeptReject"
     * extra.
     */
    private String mPrice = "";
    /**
     * Rows returned by the local workout query; storeWorkout reads only the first row.
     */
    ArrayList<HashMap<String, String>> workoutArrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Row position saved on accept or view, so onComplete can call getNextActivity for that row
     * after the download.
     */
    private int possi;
    CustomWKtDataBean customWKtDataBean;
    private String mInAppMsg;
    /**
     * "true" when the purchase is a level unlock (locked level 1 or 2), "false" for a
     * single-workout purchase; sent as the "appversion" extra.
     */
    private String mAppversion = "false";

    /**
     * The inflater, image loader, row colours and database helper are all created here once and
     * reused for every row.
     */
    public ChlngAccptRejectAdapter(Context mContext, ArrayList<IModel> getmHottestPhOrVdArrayList) {
	this.mContext = mContext;
	mList = getmHottestPhOrVdArrayList;
	inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	imageLoader = Utility.getImageLoader(mContext);
	whiteColor = mContext.getResources().getColor(R.color.white);
	greyColor = mContext.getResources().getColor(R.color.color_fafafa);
	customDataHelper = new CustomDataHelper(mContext);
    }

    @Override
    public int getCount() {
	return mList.size();
    }

    @Override
    public Object getItem(int position) {
	return null;
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	// Standard view-holder reuse: views are looked up only when a row is inflated, and later binds
	// read them back from the row's tag.
	viewHolder viewHolder = null;
	View v = convertView;
	final ChallangeAcceptRejectModle dataBean = (ChallangeAcceptRejectModle) mList.get(position);
	if (v == null) {
	    v = inflater.inflate(R.layout.workout_partner_row, null);
	    viewHolder = new viewHolder();
	    viewHolder.mTxtVwProfileChlngd = (TextView) v.findViewById(R.id.workout_partner_row_prfile_challange_profile_name_txtVw);
	    viewHolder.mTxtVwWorktName = (TextView) v.findViewById(R.id.workout_partner_row_workout_number_txtVw);
	    viewHolder.mTxtVwTime = (TextView) v.findViewById(R.id.workout_partner_row_compltion_time_txtVw);
	    viewHolder.mLnrLytBG = (LinearLayout) v.findViewById(R.id.workout_partnr_row_mainBg_LnrLyt);
	    viewHolder.mImgVwProfileImg = (ImageView) v.findViewById(R.id.workout_partner_row_profile_imgVw);
	    viewHolder.mImgVwProfileHolder = (ImageView) v.findViewById(R.id.workout_partner_row_profile_placeholder_imgVw);
	    viewHolder.mImgVwAcceptChlng = (ImageView) v.findViewById(R.id.workout_partner_row_accept_chanllange_imgVw);
	    viewHolder.mImgVwRejectChlng = (ImageView) v.findViewById(R.id.workout_partner_row_reject_chanllange_imgVw);
	    viewHolder.mImgVwViewWorkut = (ImageView) v.findViewById(R.id.workout_partner_row_view_chanllange_imgVw);
	    viewHolder.mImgVwAddFriendReq = (ImageView) v.findViewById(R.id.workout_partner_row_send_partner_req_imgVw);
	    viewHolder.mTxtVwLevel = (TextView) v.findViewById(R.id.workout_partner_row_prfile_challange_level_txtVw);
	    // Forced visible on every newly inflated row, since every row shows a level.
	    viewHolder.mTxtVwLevel.setVisibility(View.VISIBLE);
	    FontUtils.setFontRegular(mContext, viewHolder.mTxtVwProfileChlngd);
	    FontUtils.setFontLight(mContext, viewHolder.mTxtVwWorktName, viewHolder.mTxtVwTime);
	    v.setTag(viewHolder);
	} else {
	    viewHolder = (viewHolder) v.getTag();
	}
	viewHolder.mTxtVwProfileChlngd.setText(dataBean.getChallengeByName());
	viewHolder.mTxtVwLevel.setText("Level " + dataBean.getLevel());
	// Throws NumberFormatException if the category id is empty or not numeric.
	int cateogyID = Integer.parseInt(dataBean.getCategoryID());
	// Categories 3 to 6 carry their own workout name; any other id is turned into a name by
	// Utility.getWorkoutName.
	if (cateogyID == 3 || cateogyID == 4 || cateogyID == 5 || cateogyID == 6) {
	    viewHolder.mTxtVwWorktName.setText(dataBean.getWorkoutName());
	} else {
	    viewHolder.mTxtVwWorktName.setText(Utility.getWorkoutName(cateogyID, mContext));
	}
	String mCompTime = dataBean.getChallegedTime();
	// The stored time is in seconds and is shown as whole minutes with integer division; for
	// example "150" gives 2, and an empty string gives 0.
	long mSecondcompTime = !mCompTime.equalsIgnoreCase("") ? Long.parseLong(mCompTime) / 60 : 0;
	viewHolder.mTxtVwTime.setText("Complete in " + mSecondcompTime + " minutes");
	imageLoader.displayImage(dataBean.getProfileThumbImage(), viewHolder.mImgVwProfileImg, Utility.getSimpleDisplayOption(),
		null);
	// Even rows are white and odd rows grey, with a placeholder image that matches each
	// background.
	if (position % 2 == 0) {
	    viewHolder.mLnrLytBG.setBackgroundColor(whiteColor);
	    viewHolder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder);
	} else {
	    viewHolder.mLnrLytBG.setBackgroundColor(greyColor);
	    viewHolder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder_grey);
	}

	// An isFriend value of "0" shows the request-sent icon and "2" shows the add-friend button;
	// any other value hides it. onClick acts only on "2".
	if (dataBean.getIsFriend().equalsIgnoreCase("0")) {
	    viewHolder.mImgVwAddFriendReq.setVisibility(View.VISIBLE);
	    viewHolder.mImgVwAddFriendReq.setImageResource(R.drawable.icon_request_sent);
	} else if (dataBean.getIsFriend().equalsIgnoreCase("2")) {
	    viewHolder.mImgVwAddFriendReq.setVisibility(View.VISIBLE);
	    viewHolder.mImgVwAddFriendReq.setImageResource(R.drawable.btn_add_friend);
	} else {
	    viewHolder.mImgVwAddFriendReq.setVisibility(View.GONE);
	}

	// Tags are rewritten on every bind, because a recycled row still carries the position of the
	// row it last showed.
	viewHolder.mImgVwProfileImg.setTag(position);
	viewHolder.mImgVwAcceptChlng.setTag(position);
	viewHolder.mImgVwRejectChlng.setTag(position);
	viewHolder.mImgVwViewWorkut.setTag(position);
	viewHolder.mImgVwAddFriendReq.setTag(position);
	viewHolder.mImgVwProfileImg.setOnClickListener(this);
	viewHolder.mImgVwAcceptChlng.setOnClickListener(this);
	viewHolder.mImgVwRejectChlng.setOnClickListener(this);
	viewHolder.mImgVwViewWorkut.setOnClickListener(this);
	viewHolder.mImgVwAddFriendReq.setOnClickListener(this);
	return v;
    }

    @Override
    public void onClick(final View v) {
	// Every clickable view was tagged with an Integer position in getView, so this unboxing relies
	// on that tag being present.
	final int pos = (Integer) v.getTag();
	switch (v.getId()) {
	case R.id.workout_partner_row_profile_imgVw:
	    // Any exception while building or starting the profile screen is reported only as a short
	    // toast.
	    try {
		Intent intent = new Intent(mContext, ProfileActivity.class);
		intent.putExtra("userID", ((ChallangeAcceptRejectModle) mList.get(pos)).getChallengeById());
		mContext.startActivity(intent);
	    } catch (Exception e) {
		Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT).show();
	    }
	    break;
	case R.id.workout_partner_row_accept_chanllange_imgVw:
	    // The type and position are stored in fields before storeWorkout, because the download
	    // path reads them again in onComplete.
	    mTypeVw = "challenge";
	    possi = pos;
	    storeWorkout(pos, mTypeVw);
	    break;
	case R.id.workout_partner_row_reject_chanllange_imgVw:
	    // This branch casts mContext to ChlngAccptRejetActivity without checking, unlike the
	    // partner-request branch below, which tests instanceof first.
	    if (Utility.isNetworkAvailable(mContext))
		((ChlngAccptRejetActivity) mContext).callQuitAsync(pos);
	    else
		Utility.showNetworkNotAvailToast(mContext);
	    break;
	case R.id.workout_partner_row_view_chanllange_imgVw:
	    mTypeVw = "view";
	    possi = pos;
	    storeWorkout(pos, mTypeVw);
	    break;
	case R.id.workout_partner_row_send_partner_req_imgVw:
	    // A request is sent only when the host is ChlngAccptRejetActivity and the row's isFriend
	    // is "2", the state that shows the add-friend button.
	    if (mContext != null && mContext instanceof ChlngAccptRejetActivity
		    && ((ChallangeAcceptRejectModle) mList.get(pos)).getIsFriend().equalsIgnoreCase("2")) {
		if (Utility.isNetworkAvailable(mContext))
		    ((ChlngAccptRejetActivity) mContext).sendPartnerRequest(pos);
		else
		    Utility.showNetworkNotAvailToast(mContext);
	    }
	    break;
	}
    }

    /**
     * Checks the network, then picks the play screen by category: 3, 5 and 6 open the simple
     * challenge, 4 opens cross training, and any other id opens the live challenge. Each screen
     * gets its own set of extras.
     */
    private void getNextActivity(final int pos) {
    	if (Utility.isNetworkAvailable(mContext)) {
	    ChallangeAcceptRejectModle dataBean = (ChallangeAcceptRejectModle) mList.get(pos);
	    String categoryID = dataBean.getCategoryID();
	    if (categoryID.equalsIgnoreCase("3") || categoryID.equalsIgnoreCase("6") || categoryID.equalsIgnoreCase("5")) {
		Intent challangeIntent = new Intent(mContext, PlaySimpleChallangeActivity.class);
		challangeIntent.putExtra("workoutid", dataBean.getWorkoutId());
		challangeIntent.putExtra("catID", dataBean.getCategoryID());
		// An empty challenge time is sent as 0 rather than parsed, which would throw.
		long mTime = !dataBean.getChallegedTime().equalsIgnoreCase("") ? Long.parseLong(dataBean.getChallegedTime()) : 0;
		challangeIntent.putExtra("time", mTime);
		challangeIntent.putExtra("workoutName", dataBean.getWorkoutName());
		challangeIntent.putExtra("opponentID", dataBean.getChallengeById());
		challangeIntent.putExtra("opponentName", dataBean.getChallengeByName());
		challangeIntent.putExtra("opponentImage", dataBean.getChallengerImage());
		challangeIntent.putExtra("challangeID", dataBean.getChallengeId());
		mContext.startActivity(challangeIntent);
	    } else if (dataBean.getCategoryID().equalsIgnoreCase("4")) {
		Intent challangeIntent = new Intent(mContext, PlayCrossTrainingChallange.class);
		challangeIntent.putExtra("workoutid", dataBean.getWorkoutId());
		challangeIntent.putExtra("catID", dataBean.getCategoryID());
		challangeIntent.putExtra("workoutName", dataBean.getWorkoutName());
	    challangeIntent.putExtra("repType", dataBean.getRep_type());
		challangeIntent.putExtra("opponentID", dataBean.getChallengeById());
		challangeIntent.putExtra("opponentName", dataBean.getChallengeByName());
		challangeIntent.putExtra("opponentImage", dataBean.getChallengerImage());
		challangeIntent.putExtra("challangeID", dataBean.getChallengeId());
		mContext.startActivity(challangeIntent);
	    } else {
		Intent intent = new Intent(mContext, PlayLiveChallangeActivity.class);
		intent.putExtra("catID", dataBean.getCategoryID());
		// Both an empty string and "0" give 0; anything else must parse as a long, or a
		// NumberFormatException is thrown.
		long mTime = !dataBean.getChallegedTime().equalsIgnoreCase("")
			&& !dataBean.getChallegedTime().equalsIgnoreCase("0") ? Long.parseLong(dataBean.getChallegedTime()) : 0;
		intent.putExtra("time", mTime);
		int cateogyID = Integer.parseInt(dataBean.getCategoryID());
		if (cateogyID == 3 || cateogyID == 4 || cateogyID == 5 || cateogyID == 6) {
		    intent.putExtra("workoutName", dataBean.getWorkoutName());
		} else {
		    intent.putExtra("workoutName", Utility.getWorkoutName(cateogyID, mContext));
		}
		intent.putExtra("workoutDesc", dataBean.getDescription());
		intent.putExtra("distance", dataBean.getDistance());
		// isLive is true only for the exact value "1", ignoring case.
		intent.putExtra("isLive", dataBean.getIs_live().equalsIgnoreCase("1") ? true : false);
		intent.putExtra("cardioType", dataBean.getCardioType());
		intent.putExtra("opponentID", dataBean.getChallengeById());
		intent.putExtra("opponentName", dataBean.getChallengeByName());
		intent.putExtra("opponentImage", dataBean.getChallengerImage());
		intent.putExtra("challangeID", dataBean.getChallengeId());
		mContext.startActivity(intent);
	    }
	} else
	    Utility.showNetworkNotAvailToast(mContext);
    }

    /**
     * Picks the next screen for an accept or view tap. Categories other than 3 to 6 skip the local
     * database: a view opens the live-challenge detail and an accept goes straight to
     * getNextActivity. Categories 3 to 6 must first exist locally.
     */
    private void storeWorkout(final int pos, final String mTypeVw) {
    	String categoryID = ((ChallangeAcceptRejectModle) mList.get(pos)).getCategoryID();
	if (!categoryID.equalsIgnoreCase("3") && !categoryID.equalsIgnoreCase("6") && !categoryID.equalsIgnoreCase("5")
		&& !categoryID.equalsIgnoreCase("4") && mTypeVw.equalsIgnoreCase("view")) {
	    Intent livIntent = new Intent(mContext, LiveChlgDetailActivity.class);
	    int cateogyID = Integer.parseInt(((ChallangeAcceptRejectModle) mList.get(pos)).getCategoryID());
	    livIntent.putExtra("workoutNAme", Utility.getWorkoutName(cateogyID, mContext));
	    livIntent.putExtra("description", ((ChallangeAcceptRejectModle) mList.get(pos)).getDescription());
	    livIntent.putExtra("cardioType", ((ChallangeAcceptRejectModle) mList.get(pos)).getCardioType());
	    try {
		// If the time is empty or not numeric, the exception is caught and the "time" extra is
		// left out instead of the screen failing to open.
		livIntent.putExtra("time", Long.parseLong(((ChallangeAcceptRejectModle) mList.get(pos)).getChallegedTime()));
	    } catch (Exception e1) {
		e1.printStackTrace();
	    }
	    livIntent.putExtra("distance", ((ChallangeAcceptRejectModle) mList.get(pos)).getDistance());
	    // Only categories 9 and 13 mark the distance as measured in metres.
	    if (cateogyID == 9 || cateogyID == 13)
		livIntent.putExtra("distanceInMeter", true);
	    else
		livIntent.putExtra("distanceInMeter", false);
	    livIntent.putExtra("metricSystem", Utility.getSharedPrefBooleanData(mContext, Constants.USER_METRIC_SYSTEM));
	    mContext.startActivity(livIntent);

	} else if (!categoryID.equalsIgnoreCase("3") && !categoryID.equalsIgnoreCase("6") && !categoryID.equalsIgnoreCase("5")
		&& !categoryID.equalsIgnoreCase("4") && mTypeVw.equalsIgnoreCase("challenge")) {
	    getNextActivity(pos);
	} else {
	    // Custom categories 3 to 6: the workout's exercises must be in the local database before
	    // it can be viewed or played.
	    customDataHelper.open();
	    selectedCatId = ((ChallangeAcceptRejectModle) mList.get(pos)).getCategoryID();
	    if (customDataHelper.checkWorkoutId(((ChallangeAcceptRejectModle) mList.get(pos)).getWorkoutId())) {
		// Live challenges skip the lock check and go straight to the play screen.
		if (((ChallangeAcceptRejectModle) mList.get(pos)).getIs_live().equalsIgnoreCase("1")) {
		    getNextActivity(pos);
		} else {
		    workoutArrayList = customDataHelper.viewWorkoutsAcceptDetail(((ChallangeAcceptRejectModle) mList.get(pos))
			    .getWorkoutId(), selectedCatId, Utility.getSharedPrefStringData(mContext, Constants.USER_APP_VERSION));
		    // Reads only the first row, so the query must return at least one row for a workout id
		    // that checkWorkoutId accepted; an empty list throws IndexOutOfBoundsException.
		    String desp = workoutArrayList.get(0).get(Constants.WORKOUT_DESCRIPTION);
		    customDataHelper.close();
		    String workoutName = workoutArrayList.get(0).get(Constants.WORKOUT_NAME);
		    // A lock status of "blocked" sends the user to the purchase flow instead of the
		    // workout.
		    if (workoutArrayList.get(0).get(Constants.WOKOUTLOCKSTATUS).equalsIgnoreCase("blocked")) {
			getInAppProcess(workoutName, ((ChallangeAcceptRejectModle) mList.get(pos)).getWorkoutId(),
				workoutArrayList.get(0).get(Constants.LOCKED_LEVEL),
				((ChallangeAcceptRejectModle) mList.get(pos)).getChallengeByName());
		    } else if (mTypeVw.equalsIgnoreCase("view")) {
			Intent exerciseIntent = new Intent(mContext, ExcerciseActivity.class);
			exerciseIntent.putExtra("workoutid", ((ChallangeAcceptRejectModle) mList.get(pos)).getWorkoutId());
			exerciseIntent.putExtra("workoutdescription", desp);
			exerciseIntent.putExtra("workoutName", ((ChallangeAcceptRejectModle) mList.get(pos)).getWorkoutName());
			mContext.startActivity(exerciseIntent);
		    } else {
			getNextActivity(pos);
		    }
		}
	    } else if (Utility.isNetworkAvailable(mContext))
		getWktDetail(mContext, ((ChallangeAcceptRejectModle) mList.get(pos)).getWorkoutId());
	    else
		Utility.showToastMessage(mContext, mContext.getResources().getString(R.string.network_not_avail));
	}
    }

    /**
     * Builds the purchase request JSON and prompt, then opens MainInAppClass. Locked levels "1"
     * and "2" are level unlocks with their own SKU and message; any other level is a
     * single-workout purchase. A JSON error is swallowed, and the intent is still sent with
     * whatever was already put.
     */
    private void getInAppProcess(String workoutName, String mWorkoutId, String lockedLvl, String name) {
	JSONObject jsonObj = new JSONObject();

	try {
	    jsonObj.put("language", Utility.getDrfaultLanguage());
	    jsonObj.put("Userid", Utility.getSharedPrefStringData(mContext, Constants.USER_ID));
	    if (lockedLvl.equalsIgnoreCase("1") || lockedLvl.equalsIgnoreCase("2")) {
		if (lockedLvl.equalsIgnoreCase("1")) {
		    // Written to a static field on SplashScreenActivity rather than to the intent, so the
		    // chosen SKU outlives this adapter.
		    SplashScreenActivity.mSkuString = "workoutlevel1_0.99";
		    mInAppMsg = name + " has challeged you to a Premium Workout. Accept challenge?";
		    mPrice = "Lets do it!(99 cents)";
		} else {
		    SplashScreenActivity.mSkuString = "workoutlevel2_1.99";
		    mInAppMsg = name + " has challeged you to a Gold Workout. Accept challenge?";
		    mPrice = "Lets do it!(1.99 cents)";
		}
		mAppversion = "true";
		// For level unlocks the locked level itself goes into the payload as "app_version"; no
		// workoutId or amount is added.
		jsonObj.put("app_version", lockedLvl);
	    } else {
		mInAppMsg = mContext.getResources().getString(R.string.alt_purchase_99);
		// The return value of getSkuId is not used here.
		InAppProducts.getSkuId(workoutName);
		jsonObj.put("workoutId", mWorkoutId);
		jsonObj.put("amount", ".99");
		mAppversion = "false";
	    }

	} catch (Exception e) {
	}
	Intent inAppIntent = new Intent(mContext, MainInAppClass.class);
	inAppIntent.putExtra("msg", mInAppMsg);
	inAppIntent.putExtra("appversion", mAppversion);
	inAppIntent.putExtra("jsonobj", jsonObj.toString());
	// The "price" extra is ".99" for every case; the level-specific text goes in
	// "fromAceeptReject" instead.
	inAppIntent.putExtra("price", ".99");
	inAppIntent.putExtra("fromAceeptReject", mPrice);
	mContext.startActivity(inAppIntent);
    }

    /**
     * Starts a POST with a progress message; the parsed CustomWKtDataBean, or an Error model,
     * comes back through onComplete(IModel, ...).
     */
    private void getWktDetail(Context mContext, String wkId) {
	new ServerIntractorAsync(mContext, mContext.getString(R.string.please_wait_lbl), true,
		APIUtils.getBaseURL("ft-get-custom-workout-details"), getPartnersParams(wkId), APIUtils.REQUEST_TYPE.POST,
		ChlngAccptRejectAdapter.this, new CustomWktParser()).execute();
    }

    /*
     * returns the params for getting the custom workout details
     */
    private JSONObject getPartnersParams(String wkId) {
	// Returns null if any put fails, so the request is then built without a body.
	JSONObject object = null;
	try {
	    object = new JSONObject();
	    object.put("userId", Utility.getSharedPrefStringData(mContext, Constants.USER_ID));
	    object.put("language", Utility.getDrfaultLanguage());
	    object.put("workouId", wkId);
	} catch (JSONException e) {
	    e.printStackTrace();
	    object = null;
	}
	return object;
    }

    /**
     * Holds a row's child views so getView can rebind a recycled row without calling findViewById
     * again.
     */
    private class viewHolder {
	TextView mTxtVwProfileChlngd;

	TextView mTxtVwWorktName;

	TextView mTxtVwTime;

	LinearLayout mLnrLytBG;

	ImageView mImgVwProfileImg;

	ImageView mImgVwProfileHolder;

	ImageView mImgVwAcceptChlng;

	ImageView mImgVwRejectChlng;

	ImageView mImgVwViewWorkut;

	ImageView mImgVwAddFriendReq;

	TextView mTxtVwLevel;
    }

    /**
     * List results are not handled; the workout-detail request is answered through the
     * single-model overload below.
     */
    @Override
    public void onComplete(ArrayList<IModel> object, String message, boolean status) {

    }

    /**
     * Shows server errors in a dialog. Otherwise it saves the downloaded workout, its exercises
     * and their mapping rows, then continues as the original tap asked. A null result does
     * nothing.
     */
    @Override
    public void onComplete(IModel object, String message, boolean status) {

	if (object != null && object instanceof com.ta.tfg.modle.Error) {
	    Utility.showMsgDialog(mContext, ((com.ta.tfg.modle.Error) object).getError());
	} else {
	    // Any result that is neither Error nor CustomWKtDataBean would throw ClassCastException
	    // here.
	    customWKtDataBean = (CustomWKtDataBean) object;
	    if (customWKtDataBean != null) {

		customDataHelper.open();
		// Stored under selectedCatId and the current user, so storeWorkout's next checkWorkoutId
		// for this id finds it locally.
		customDataHelper.insertWorkout(customWKtDataBean.getWorkoutName(), selectedCatId, customWKtDataBean.getWorkoutId(),
			Utility.getSharedPrefStringData(mContext, Constants.USER_ID), customWKtDataBean.getWorkoutDescription(),
			customWKtDataBean.getWtime(), customWKtDataBean.getIs_rep_workout());
		customDataHelper.close();

		// For each exercise, the exercise row is inserted only if its id is not already stored,
		// while a workout-to-exercise mapping row with rounds and reps is inserted every time.
		for (int i = 0; customWKtDataBean.getExerciseList().size() > i; i++) {
		    customDataHelper.open();
		    Boolean check = customDataHelper.checkExerciseId(customWKtDataBean.getExerciseList().get(i).getExid());
		    if (check) {
			// An exercise that is already stored only closes the helper; the mapping insert below
			// reopens it.
			customDataHelper.close();
		    } else {
			customDataHelper.insertExercise(customWKtDataBean.getExerciseList().get(i).getExid(),
				customWKtDataBean.getExerciseList().get(i).getExname(),
				customWKtDataBean.getExerciseList().get(i).getDescription(),
				customWKtDataBean.getExerciseList().get(i).getImage(),
				customWKtDataBean.getExerciseList().get(i).getVideo(),
				customWKtDataBean.getExerciseList().get(i).getIs_body_weight(),
				customWKtDataBean.getExerciseList().get(i).getBody_part());
		    }
		    customDataHelper.open();
		    customDataHelper.insertInMappingWorkoutTable(customWKtDataBean.getWorkoutId(),
			    customWKtDataBean.getExerciseList().get(i).getExid(),
			    customWKtDataBean.getExerciseList().get(i).getRounds(),
			    customWKtDataBean.getExerciseList().get(i).getRep_or_sec());
		    customDataHelper.close();
		}
		// A view opens the exercise list directly from the downloaded data; otherwise the
		// challenge starts for the row saved in possi when the download began.
		if (mTypeVw.equalsIgnoreCase("view")) {
		    Intent exerciseIntent = new Intent(mContext, ExcerciseActivity.class);
		    exerciseIntent.putExtra("workoutid", customWKtDataBean.getWorkoutId());
		    exerciseIntent.putExtra("workoutdescription", customWKtDataBean.getWorkoutDescription());
		    mContext.startActivity(exerciseIntent);
		} else
		    getNextActivity(possi);
	    }
	}
    }
}
