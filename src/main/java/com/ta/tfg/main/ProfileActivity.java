/*
 * Shows one user's profile, fetched from the server for the userID passed in the launching intent,
 * and lets the viewer follow or report that user, or edit the profile when it is their own.
 * onCreate builds the views and onResume refetches the profile on every return to the screen; the
 * parsed result reaches onComplete, which hands it to updateProfileData to fill the header, the
 * stats rows and the photo/video and win/loss lists. Both lists are cleared in onResume and
 * appended to in updateProfileData, and the adapters keep references to these same lists. The
 * follow request runs on a plain thread and posts its result back through the handler, while the
 * report goes through a confirmation dialog answered in onActionOk.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.adapters.ProfilePhotoVideoAdapter;
import com.ta.tfg.adapters.ProfileWinLossAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.fragments.MyPartnerAndSuggestionFragment;
import com.ta.tfg.modle.HottestPhotoAndVideoDataBean;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PostImgVid;
import com.ta.tfg.modle.ProfileModle;
import com.ta.tfg.modle.ProfileWinLoss;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.parsers.ProfileDataParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements View.OnClickListener,IAsyncCaller, IActionOKCancel{

	private ImageView mImgVwBackBtn,mImgVwBgImg,mImgVwProfileImage,mImgVwReportUser;
	private TextView mTxtVwHeaderTxt,mTxtVwProfileName,mTxtVwPoints,mTxtVwLevel,mTxtVwAge,mTxtVwWeight,mTxtVwHeight,mTxtVwWorkoutSong,mTxtVwPhylosophy,mTxtVwPhotoVideo,mTxtVwWinLoss,mTxtVwNoDataFound,mTxtVwFollow;
	private ListView mListVwWinLoss;
	private GridView mGridVwPhotoVids;
	private LinearLayout mLnrLytAge,mLnrLytHeight,mLnrLytWeight,mLnrLytFavSong,mLnrLytWorkoutPhlosophy,mLnrMainAgeWeightHeightLyt,mLnrLytAdLayout;
	
	private ProfileWinLossAdapter mWinLossAdapter;
	private ProfilePhotoVideoAdapter mPhotoVidAdapter;
	/**
	 * Created once and mutated in place: cleared in onResume, refilled by addAll in
	 * updateProfileData, and shared by reference with the adapters, so notifyDataSetChanged is
	 * enough to show new contents.
	 */
	private ArrayList<ProfileWinLoss> mWinLossArrayList = new ArrayList<ProfileWinLoss>();
	private ArrayList<PostImgVid> mPostImGVidList = new ArrayList<PostImgVid>();
	private ProfileModle mProfileData;
	/**
	 * Compared case-insensitively with the stored logged-in user id to decide whether this is the
	 * viewer's own profile.
	 */
	private String userID = "";
	/**
	 * Set to true in updateProfileData when userID matches the logged-in id; it loosens the
	 * visibility rules for the stats rows.
	 */
	private boolean isMyProfile = false;
	static boolean flag = true;
	private ImageLoader mImageLoader;
	private boolean mEdirProfile = false;
	ImageView mImgVwEditProfile;
	/**
	 * Built as a field initializer when the activity is created, so runnables posted to it from
	 * the follow thread run on the thread that created the activity.
	 */
	Handler handler = new Handler();
	/**
	 * Request codes are passed to CustomDialog and come back in onActionOk, which tells the report
	 * dialog apart from the first-time tutorial dialog.
	 */
	private int REQ_REPORT_USER=  1252;
	/**
	 * When true, a successful follow request also flags the suggestion fragment's pending state.
	 */
	private boolean mCallfromSuggestion;
	private int REQ_CODE_FIRST_TIME_DIALOG = 54;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ProfileActivity.this.setContentView(R.layout.profile_view);
		if(flag)
		{
			Log.d("ONCREATE", "flag is true");
		}
		// getExtras() must be non-null here, so this activity has to be started with an intent
		// that carries extras.
		userID = getIntent().getExtras().getString("userID");
		
		mCallfromSuggestion = getIntent().getExtras().getBoolean("callFromSuggestion");
		
		initViews();
	  
		// The pref is written only in onActionOk for REQ_CODE_FIRST_TIME_DIALOG, so this tutorial
		// dialog comes back on each onCreate until OK is pressed.
		if(!Utility.getAppLevelPrefBooleanData(this, "first_time_share_post")){
			  CustomDialog cd = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_share_message_tutorial_for_profile), null, CustomDialog.DIALOG_TYPE.OK_ONLY, -1, getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel),REQ_CODE_FIRST_TIME_DIALOG);
			  cd.setCancellable(false);
		      cd.show();
		   		}

		
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Clearing is required before the refetch because updateProfileData appends with addAll;
		// without it every return to the screen, for example from UpdateProfileActivity, would
		// duplicate all entries.
		if (mWinLossArrayList !=null) {
			mWinLossArrayList.clear();
		}
		
		if (mPostImGVidList !=null) {
			mPostImGVidList.clear();
		}
		
		getProfileDataAsync();
		
	}
	
	/**
	 * Sends the request to ft-get-user-profile with ProfileDataParser, and the result arrives in
	 * onComplete(IModel, ...). Without a network only a toast is shown and the views keep whatever
	 * they already display.
	 */
	private void getProfileDataAsync() {
		
		if(Utility.isNetworkAvailable(this)){
			//Do call async
			new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true,APIUtils.getBaseURL("ft-get-user-profile"), getProfileJson(), APIUtils.REQUEST_TYPE.POST, this,new ProfileDataParser()).execute();
		}else{

			Utility.showNetworkNotAvailToast(this);
		}
		
	}
	
	/**
	 * userID is the profile being viewed and userIDViewedBy is the logged-in user; the server
	 * answers with friendStatus relative to that viewer. On JSONException null is returned.
	 */
	private JSONObject getProfileJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("language", Utility.getDrfaultLanguage());
			json.put("userID", userID);
			json.put("userIDViewedBy", Utility.getSharedPrefStringData(this, Constants.USER_ID));
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}

		return json;
	}

	/**
	 * Binds the views, loads the footer ad and sets fonts. The own-profile check here picks the
	 * header icon: the edit icon for the viewer's own profile, otherwise the report icon, which
	 * gets a click listener only in that case. The follow text view is not given a listener here;
	 * updateProfileData attaches one only when the status allows a request.
	 */
	private void initViews() {
		
		mTxtVwFollow = (TextView) findViewById(R.id.profile_view_follow_follwing_txtVw);
		mLnrLytAdLayout = (LinearLayout) this.findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
		
		
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeaderTxt = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		 mImgVwEditProfile = (ImageView) findViewById(R.id.header_withback_rhs_ImgVw);
		mImgVwReportUser=(ImageView)findViewById(R.id.header_withback_rhs_delete_ImgVw);
		
		mTxtVwHeaderTxt.setText(getString(R.string.profile_lbl));
		if(userID.equalsIgnoreCase(Utility.getSharedPrefStringData(this, Constants.USER_ID))){
			mImgVwEditProfile.setVisibility(View.VISIBLE);	
		}else{
			mImgVwReportUser.setImageResource(R.drawable.report_icon);
			mImgVwReportUser.setVisibility(View.VISIBLE);
			mImgVwReportUser.setOnClickListener(this);
		}
		
		
		
		mImgVwBgImg = (ImageView) findViewById(R.id.profile_view_main_bg_imgVW);
		mImgVwProfileImage = (ImageView) findViewById(R.id.profile_view_main_profile_image_imgVW);
		mTxtVwProfileName = (TextView) findViewById(R.id.profile_view_profile_name_txtVw);
		mTxtVwPoints = (TextView) findViewById(R.id.profile_view_points_txtVw);
		mTxtVwLevel = (TextView) findViewById(R.id.profile_view_level_txtVw);
		mTxtVwAge = (TextView) findViewById(R.id.profile_view_age_txtVw);
		mTxtVwWeight = (TextView) findViewById(R.id.profile_view_weight_txtVw);
		mTxtVwHeight = (TextView) findViewById(R.id.profile_view_height_txtVw);
		mTxtVwWorkoutSong = (TextView) findViewById(R.id.profile_view_favourite_workout_song_txtVw);
		mTxtVwPhylosophy = (TextView) findViewById(R.id.profile_view_workout_pholosophy_txtVw);
		mTxtVwPhotoVideo = (TextView) findViewById(R.id.profile_view_photo_video_tab_txtVw);
		mTxtVwWinLoss = (TextView) findViewById(R.id.profile_view_win_loss_tab_txtVw);
		mListVwWinLoss = (ListView) findViewById(R.id.profile_view_win_loss_listVw);
		mGridVwPhotoVids = (GridView) findViewById(R.id.profile_view_photo_vids_gridVw);
		
		
		mLnrLytAge = (LinearLayout) findViewById(R.id.profile_view_age_view_lnrLyt);
		mLnrLytHeight = (LinearLayout) findViewById(R.id.profile_view_height_lnrLyt);
		mLnrLytWeight = (LinearLayout) findViewById(R.id.profile_view_weight_view_lnrLyt);
		mLnrMainAgeWeightHeightLyt = (LinearLayout) findViewById(R.id.profile_view_main_age_weight_height_lnrlyt);
		mLnrLytFavSong = (LinearLayout) findViewById(R.id.profile_view_fav_song_lnrLyt);
		mLnrLytWorkoutPhlosophy = (LinearLayout) findViewById(R.id.profile_view_workout_pholosophy_lnrLyt);
		
		mTxtVwNoDataFound=(TextView)findViewById(R.id.profile_view_noData_found);
		
		FontUtils.setFontSemiBold(this, mTxtVwProfileName);
		FontUtils.setFontRegular(this, mTxtVwHeaderTxt,mTxtVwPhotoVideo,mTxtVwWinLoss,mTxtVwNoDataFound,mTxtVwFollow);
		FontUtils.setFontBold(this, mTxtVwPoints,mTxtVwLevel,mTxtVwAge,mTxtVwHeight,mTxtVwWeight,mTxtVwPhylosophy,mTxtVwWorkoutSong);
		
		

		mImgVwBackBtn.setOnClickListener(this);
		mImgVwEditProfile.setOnClickListener(this);
		mTxtVwPhotoVideo.setOnClickListener(this);
		mTxtVwWinLoss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// onClick parses the tab views' tags as integers, so both tab views must carry a numeric
		// tag before they can be clicked.
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;
			
		case R.id.header_withback_rhs_delete_ImgVw:
			// The answer is delivered to onActionOk with REQ_REPORT_USER; cancelling does nothing.
			CustomDialog cd = CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_report_user), null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1, getResources().getString(R.string.lbl_yes),getResources().getString(R.string.lbl_no),REQ_REPORT_USER);
				cd.setCancellable(false);
		        cd.show();
			break;
	        
		case R.id.header_withback_rhs_ImgVw:
			// Edit opens only after the profile has loaded because the loaded model is passed as
			// the "dataOB" extra; onResume reloads the profile when the user comes back.
			if (mProfileData!=null) {
				
				mEdirProfile = true;
				Intent editProfileScreen = new Intent(this, UpdateProfileActivity.class);
				editProfileScreen.putExtra("dataOB", mProfileData);
				startActivity(editProfileScreen);
			}
			
			break;
			
		case R.id.profile_view_follow_follwing_txtVw:
			
			if(Utility.isNetworkAvailable(this))
			     	 getFollowingService();
			    	else
			      	Utility.showNetworkNotAvailToast(this);
			
			break;

		case R.id.profile_view_photo_video_tab_txtVw:
			// Tag 1 marks the active tab and 0 the inactive one. Tapping the tab that is already
			// active does nothing; switching flips both tags, swaps the backgrounds, icons and
			// text colours, then rebinds the list for the chosen tab.
			int photoVideostate = Integer.parseInt(v.getTag().toString());
			if (photoVideostate==0) {
				v.setTag(1);
				mTxtVwWinLoss.setTag(0);
				mTxtVwPhotoVideo.setBackgroundResource(R.drawable.tab_active);
				mTxtVwWinLoss.setBackgroundResource(R.drawable.tab);
				mTxtVwPhotoVideo.setCompoundDrawablesWithIntrinsicBounds(null, null, ProfileActivity.this.getResources().getDrawable(R.drawable.camera_iconnormal_profile_01), null);
				mTxtVwWinLoss.setCompoundDrawablesWithIntrinsicBounds(null, null, ProfileActivity.this.getResources().getDrawable(R.drawable.winning_cupactive_profile), null);
				
				mTxtVwPhotoVideo.setTextColor(getResources().getColor(R.color.light_blue_color));
				mTxtVwWinLoss.setTextColor(getResources().getColor(R.color.color_2c2c2c));
				setPhotoVideAdapter();
			}
			break;
			
		case R.id.profile_view_win_loss_tab_txtVw:
			int winLossState = Integer.parseInt(v.getTag().toString());
			if (winLossState==0) {
				v.setTag(1);
				mTxtVwPhotoVideo.setTag(0);
				mTxtVwWinLoss.setBackgroundResource(R.drawable.tab_active);
				mTxtVwPhotoVideo.setBackgroundResource(R.drawable.tab);
				mTxtVwPhotoVideo.setCompoundDrawablesWithIntrinsicBounds(null, null, ProfileActivity.this.getResources().getDrawable(R.drawable.camera_iconnormal_profile), null);
				mTxtVwWinLoss.setCompoundDrawablesWithIntrinsicBounds(null, null, ProfileActivity.this.getResources().getDrawable(R.drawable.winning_cupactive_profile_01), null);
				
				mTxtVwPhotoVideo.setTextColor(getResources().getColor(R.color.color_2c2c2c));
				mTxtVwWinLoss.setTextColor(getResources().getColor(R.color.light_blue_color));
				setWinLossAdapter();		
			}
			break;
			
		default:
			break;
		} 
	}

	/**
	 * Network I/O cannot run on the main thread, so the POST to ft-send-friend-request runs on a
	 * new Thread and its result is handled in a runnable posted to handler, where views may be
	 * touched. An empty or null response only dismisses the dialog.
	 */
	private void getFollowingService() {
		final CustomProgressDialog dialog = new CustomProgressDialog(ProfileActivity.this,"");
		dialog.setCancelable(false);
		Thread t = new Thread(new Runnable() {
		String response = "";
		@Override
		public void run() {
			JSONObject jsonObj = new JSONObject();
	 		try{
	 		    jsonObj.put("friendId", userID);
	 		    jsonObj.put("userName", Utility.getSharedPrefStringData(ProfileActivity.this, Constants.USER_NAME));
	 		   jsonObj.put("userId", Utility.getSharedPrefStringData(ProfileActivity.this, Constants.USER_ID));
	 		   // The language is fixed to "en" here, unlike the profile request, which uses
	 		   // Utility.getDrfaultLanguage().
	 		   jsonObj.put("language", "en");
	 		}catch(Exception e1){
	 		}
	 		Log.e("params for first",jsonObj.toString());
	 		response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-send-friend-request"), jsonObj.toString());
		    handler.post(new Runnable() {
			    public void run() {
				  dialog.dismissDialog();
				  if(response != null && response.length() >0){
				      try {
					   	Log.e("msg", "is:"+response);
						JSONObject JsonObject = new JSONObject(response);
						if (JsonObject.optBoolean("Success")) {
							
							// Lets the suggestion list show this user as pending once it is
							// visible again; it is skipped when this screen was not opened from
							// suggestions or the fragment has no instance.
							if (mCallfromSuggestion &&MyPartnerAndSuggestionFragment.getInstance()!=null) {
								MyPartnerAndSuggestionFragment.getInstance().suggestionstausPending  = true;
							}
							mTxtVwFollow.setText(getString(R.string.lbl_pending));
							// Removing the listener stops a second request from being sent while
							// the first is pending.
							mTxtVwFollow.setOnClickListener(null);
							
						}else{
							Utility.showMsgDialog(ProfileActivity.this, JsonObject.optString("Message"));
						}
					 }catch(JSONException exception){
						dialog.dismissDialog();
						exception.printStackTrace();
					}
				   }
				  }
				});
		
				    }
		});
		t.start();	
		
	}

	/**
	 * Creates the adapter on the first call with data and only notifies it afterwards, since it
	 * already holds mPostImGVidList. An empty list hides both lists and shows the no-photo/video
	 * message instead.
	 */
	public void setPhotoVideAdapter(){
		
		if (mPostImGVidList!=null
				&& mPostImGVidList.size()>0) {
			
			mGridVwPhotoVids.setVisibility(View.VISIBLE);
			mListVwWinLoss.setVisibility(View.GONE);
			mTxtVwNoDataFound.setVisibility(View.GONE);
			if (mPhotoVidAdapter == null) {
				mPhotoVidAdapter = new ProfilePhotoVideoAdapter(this, mPostImGVidList);	
				mGridVwPhotoVids.setAdapter(mPhotoVidAdapter);
			} else {
				mPhotoVidAdapter.notifyDataSetChanged();
			}
		}else
		{
			mGridVwPhotoVids.setVisibility(View.GONE);
			mListVwWinLoss.setVisibility(View.GONE);
			mTxtVwNoDataFound.setVisibility(View.VISIBLE);
			mTxtVwNoDataFound.setText(getString(R.string.no_photo_vid_found));
		}

		
	}
	
	/**
	 * Same pattern as setPhotoVideAdapter, for mWinLossArrayList and the list view, with the
	 * no-quiz message when empty.
	 */
	public void setWinLossAdapter(){
		
		if (mWinLossArrayList!=null
				&& mWinLossArrayList.size()>0) {
			
			mGridVwPhotoVids.setVisibility(View.GONE);
			mListVwWinLoss.setVisibility(View.VISIBLE);
			mTxtVwNoDataFound.setVisibility(View.GONE);
			
			if (mWinLossAdapter == null) {
				mWinLossAdapter = new ProfileWinLossAdapter(this, mWinLossArrayList);	
				mListVwWinLoss.setAdapter(mWinLossAdapter);;
			} else {
				mWinLossAdapter.notifyDataSetChanged();
			}
		}else
		{
			
			mGridVwPhotoVids.setVisibility(View.GONE);
			mListVwWinLoss.setVisibility(View.GONE);
			mTxtVwNoDataFound.setVisibility(View.VISIBLE);
			
			mTxtVwNoDataFound.setText(getString(R.string.no_quiz_found));
		}

		
	}
	/**
	 * Dispatches on the parsed model type: Error shows its text, ProfileModle is stored and
	 * rendered, and ResponseMsgInfo, the report result parsed by MessageParser, shows its message.
	 * Any other result is ignored.
	 */
	@Override
	public void onComplete(IModel object, String message, boolean status) {
		
		if(object != null && object instanceof com.ta.tfg.modle.Error){
			Utility.showToastMessage(ProfileActivity.this, ((com.ta.tfg.modle.Error)object).getError());
		}else if(object != null && object instanceof ProfileModle){
			mProfileData = (ProfileModle)object;
			updateProfileData();
		}
		else if(object instanceof ResponseMsgInfo){
			Utility.showToastMessage(ProfileActivity.this, ((ResponseMsgInfo)object).getMessage());
		}
	}

	/**
	 * Must run only after mProfileData is set. For the viewer's own profile it also stores the
	 * thumbnail URL in shared prefs under USER_IMG.
	 */
	private void updateProfileData() {
		
		
		if(userID.equalsIgnoreCase(Utility.getSharedPrefStringData(this, Constants.USER_ID))){
			isMyProfile = true;
			Utility.setSharedPrefStringData(this, Constants.USER_IMG, mProfileData.getProfileThumbImage());
		}
			
		mImageLoader = Utility.getImageLoader(this);
		mImageLoader.displayImage(mProfileData.getProfileThumbImage(), mImgVwBgImg, Utility.getSimpleDisplayOption());
		mImageLoader.displayImage(mProfileData.getProfileThumbImage(), mImgVwProfileImage, Utility.getSimpleDisplayOption());
		
		if(isMyProfile){
			
			mTxtVwFollow.setVisibility(View.GONE);
		}else{
			
			mTxtVwFollow.setVisibility(View.VISIBLE);
			
			 // Friend status codes: "0" or "3" show pending, "1" following, and "2" shows follow
			 // and is the only case that makes the label clickable. Any other value leaves the
			 // label text unchanged.
			 if(mProfileData.getFriendStatus().equalsIgnoreCase("0") || mProfileData.getFriendStatus().equalsIgnoreCase("3")){
				mTxtVwFollow.setText(getString(R.string.lbl_pending));

			}else if(mProfileData.getFriendStatus().equalsIgnoreCase("1")){
				
				mTxtVwFollow.setText(getString(R.string.lbl_following));
				
				
			}else if(mProfileData.getFriendStatus().equalsIgnoreCase("2")){
				mTxtVwFollow.setText(getString(R.string.lbl_follow));
				mTxtVwFollow.setOnClickListener(this);
			}
		}
		
		
		mTxtVwProfileName.setText(mProfileData.getUsername());
		mTxtVwPoints.setText(mProfileData.getPoints());
		mTxtVwLevel.setText(mProfileData.getLevel());
			
		// The whole age/weight/height block is hidden only for another user's profile with all
		// three visibility flags off; the viewer's own profile always shows it.
		if (!isMyProfile && !mProfileData.isHeightVisible() && !mProfileData.isAgeVisble() && !mProfileData.isWeightVisible()) {
			mLnrMainAgeWeightHeightLyt.setVisibility(View.GONE);
		} else {
			mLnrMainAgeWeightHeightLyt.setVisibility(View.VISIBLE);

			// Each row follows the same rule: on the own profile it shows whenever the value is
			// non-empty, and for others only when it is non-empty and its visibility flag is set.
			// Weight has no emptiness check, so an empty weight still shows a row holding just the
			// unit label.
			if (isMyProfile && !mProfileData.getDOB().equalsIgnoreCase("")) {
				mLnrLytAge.setVisibility(View.VISIBLE);
				mTxtVwAge.setText(getAge(mProfileData.getDOB()));
			} else {
				if (!mProfileData.getDOB().equalsIgnoreCase("")	&& mProfileData.isAgeVisble()) {
					mLnrLytAge.setVisibility(View.VISIBLE);
					mTxtVwAge.setText(getAge(mProfileData.getDOB()));
				} else {
					mLnrLytAge.setVisibility(View.GONE);
				}
			}

			if (isMyProfile) {
				mLnrLytWeight.setVisibility(View.VISIBLE);
				setWeight();
			} else {
				if (mProfileData.isWeightVisible()) {
					mLnrLytWeight.setVisibility(View.VISIBLE);
					setWeight();
				} else {
					mLnrLytWeight.setVisibility(View.GONE);
				}
			}

			if (isMyProfile && !mProfileData.getHeight().equalsIgnoreCase("")) {
				mLnrLytHeight.setVisibility(View.VISIBLE);
				setHeight();
			} else {
				if (!mProfileData.getHeight().equalsIgnoreCase("")
						&& mProfileData.isHeightVisible()) {
					mLnrLytHeight.setVisibility(View.VISIBLE);
					setHeight();
				} else {
					mLnrLytHeight.setVisibility(View.GONE);
				}
			}

			if (isMyProfile&& !mProfileData.getFavWorkoutSong().equalsIgnoreCase("")) {
				mLnrLytFavSong.setVisibility(View.VISIBLE);
				mTxtVwWorkoutSong.setText(mProfileData.getFavWorkoutSong());
			}else {
				if (!mProfileData.getFavWorkoutSong().equalsIgnoreCase("")&& mProfileData.isFavSongVisble()) {
					mLnrLytFavSong.setVisibility(View.VISIBLE);
					mTxtVwWorkoutSong.setText(mProfileData.getFavWorkoutSong());
				} else {
					mLnrLytFavSong.setVisibility(View.GONE);
				}
			}

			if (isMyProfile
					&& !mProfileData.getWorkoutPhylosphy().equalsIgnoreCase("")) {
				mLnrLytWorkoutPhlosophy.setVisibility(View.VISIBLE);
				mTxtVwPhylosophy.setText(mProfileData.getWorkoutPhylosphy());

			} else {
				if (!mProfileData.getWorkoutPhylosphy().equalsIgnoreCase("")
						&& mProfileData.isPhylosophyVisble()) {
					mLnrLytWorkoutPhlosophy.setVisibility(View.VISIBLE);
					mTxtVwPhylosophy.setText(mProfileData.getWorkoutPhylosphy());

				} else {
					mLnrLytWorkoutPhlosophy.setVisibility(View.GONE);
				}
			}

		}

		// Appends to the lists cleared in onResume; the adapters see the new items through the
		// notify calls below.
		mWinLossArrayList.addAll(mProfileData.getProfileWinLossList());
		mPostImGVidList.addAll(mProfileData.getPostImgVidList());

		
		// The win/loss tab's tag decides which list is rebuilt, so the tab chosen before a reload
		// stays selected.
		if(mTxtVwWinLoss.getTag().toString().equalsIgnoreCase("1")){
			
			setWinLossAdapter();
			
		}else{
			setPhotoVideAdapter();
		}
			
	}
	
	private void setHeight() {
	
		// Metric mode rounds the stored centimetres, for example "175.6" gives 176 followed by the
		// cm label. The Object cast makes both ternary branches the same type, and an empty height
		// gives only the label.
		if(Utility.getSharedPrefBooleanData(this, Constants.USER_METRIC_SYSTEM)){
			mTxtVwHeight.setText((mProfileData.getHeight().length()>0?(Object)Math.round(Double.parseDouble(mProfileData.getHeight())):"")+getString(R.string.cm_lbl));
		}else{
			mTxtVwHeight.setText(getFormattedHeight(mProfileData.getHeight())+getString(R.string.feet_lbl));
		}
	}

	private void setWeight() {
		
		// An empty weight becomes 0, and a zero weight prints only the unit label. A non-numeric
		// value throws NumberFormatException, which is not caught here.
		double mWeight = mProfileData.getWeight().toString().trim().length()>0?Double.parseDouble(mProfileData.getWeight().toString().trim()):0;

		if(Utility.getSharedPrefBooleanData(this, Constants.USER_METRIC_SYSTEM)){
			mTxtVwWeight.setText((mWeight>0?Math.round(mWeight)+"":"")+getString(R.string.KG_lbl));
		}else{
			// kilograms to pounds
			mTxtVwWeight.setText((mWeight>0?Math.round(2.20462 * mWeight)+"":"")+getString(R.string.lbs_lbl));
		}
		
	}

	/**
	 * Converts centimetres to a feet'inches" string. Example: 180 cm gives 70.87 inches; (int)
	 * applies before the division, so feet = 70 / 12 = 5 and the remainder 10.87 rounds to 11,
	 * giving 5'11". An unparseable value returns "". The argument must be non-null.
	 */
	private String getFormattedHeight(String string) {
		String mValue= "";
		try {
			if (!string .equals("") && string .length()>0) {
				// centimetres to inches
				double inches = Double.parseDouble(string)*0.393701;
				double remain2 = inches % 12;
				double mfeet =(int) inches / 12;
				// Carries a remainder that rounds up to 12 into the feet: 182 cm gives 71.65
				// inches, remainder 11.65, which would print 5'12" and becomes 6'0" instead.
				if(Math.round(remain2)==12){
					remain2=0;
					mfeet+=1; 
				}
				mValue = Math.round(mfeet) + "'" + Math.round(remain2) +"\"";
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return mValue;
	}



	/**
	 * Only the single-model callback is used by this screen.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,boolean status) {}
	
	/**
	 * Parses a dd-MM-yyyy date and returns the elapsed whole days divided by 365, ignoring leap
	 * days. A parse failure leaves d null, so setTime throws and the outer catch returns "".
	 */
	public  String getAge(String  strThatDay) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date d = null;
			try {
				d = formatter.parse(strThatDay);
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			
			Calendar thatDay = Calendar.getInstance();
			thatDay.setTime(d); 

			Calendar currentDate = Calendar.getInstance();

			long diff = currentDate.getTimeInMillis() - thatDay.getTimeInMillis(); 
			long day = diff / (24 * 60 * 60 * 1000);

			long delta = day;
			
			// delta / 365 is long division, so the value is already whole before Math.ceil; for
			// example 10,000 days gives 27.
			int year = (int) Math.ceil(delta / (365));
		
			return year+"";
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return "";
	}
	
	
	/**
	 * pos indexes mPostImGVidList, and mProfileData must already be loaded because the poster's
	 * details come from the profile. The comments count is fixed at "0", and the message type is
	 * "0" when the post has no video URL and "1" otherwise.
	 */
	public void onPhotoVideoClicked(int pos){
		
		HottestPhotoAndVideoDataBean myData = new HottestPhotoAndVideoDataBean();
		
		PostImgVid imgVid = mPostImGVidList.get(pos);
		
		myData.setmPostId(imgVid.getID());
		myData.setmPostImage(imgVid.getPostImage());
		myData.setmPostTitle(imgVid.getPostTitle());
		myData.setmVideoThumb(imgVid.getVideoThumb());
		myData.setmVideoUrl(imgVid.getPostVideo());
		myData.setmImageThumb(imgVid.getImagethumb());
		myData.setmPostLikesCount(imgVid.getLikeCount());
		myData.setmUserLike(imgVid.getUserLikeOrNot());
		myData.setProfileImageThumb(mProfileData.getProfileThumbImage());
		myData.setmPostUserName(mProfileData.getUsername());
		myData.setmPostCommentsCount("0");
		myData.setmUserProfileImageUrl(mProfileData.getProfileImage());
		myData.setmMessageType(imgVid.getPostVideo().equalsIgnoreCase("")?"0":"1");
		myData.setmUserIDPostedBy(mProfileData.getID());
		
		Intent myFeedCommentIntent = new Intent(this,MyFeedCommentActivity.class);
		myFeedCommentIntent.putExtra("feedObj", myData);
		myFeedCommentIntent.putExtra("position", pos+"");
		myFeedCommentIntent.putExtra("fromPhotoVideo", "true");		
		Log.e("on video clicked", "from my proflile");
		startActivity(myFeedCommentIntent);
	}


	@Override
	public void onActionOk(int requestCode) {
		// The report uses the loaded profile's id, so it is ignored until the profile has loaded.
		// Network availability is checked again inside callReportAsync.
		if(requestCode == REQ_REPORT_USER){
			if(mProfileData == null){
				// Ignored until the profile has loaded, because the report uses its id.
			}else if(Utility.isNetworkAvailable(this)){
				callReportAsync();
			}else{
				Utility.showNetworkNotAvailToast(ProfileActivity.this);
			}
		}else if(requestCode == REQ_CODE_FIRST_TIME_DIALOG){
			Utility.setAppLevelPrefBooleanData(this, "first_time_share_post",true);
		}
	}


	@Override
	public void onActionCancel(int requestCode) {
		
	}
	/**
	 * Posts to ft-report-user with MessageParser; the response comes back through onComplete,
	 * which shows its message.
	 */
	protected void callReportAsync() {
		if(Utility.isNetworkAvailable(this)){
			new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true,APIUtils.getBaseURL("ft-report-user"), getReportJsonParam(), APIUtils.REQUEST_TYPE.POST,this, new MessageParser()).execute();
		}else{
			Utility.showNetworkNotAvailToast(this);
		}
		
	}
	/**
	 * The reported id is taken from the loaded profile's getID rather than from userID. The
	 * description is sent empty and the language is fixed to "en". On JSONException null is
	 * returned.
	 */
	private JSONObject getReportJsonParam() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("language", "en");
			json.put("userID", mProfileData.getID());
			json.put("userIDReportedBy", Utility.getSharedPrefStringData(this, Constants.USER_ID));
			json.put("description", "");
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}

		return json;
	}


	@Override
	public void onActionNeutral(int requestCode) {
		
	}

}
