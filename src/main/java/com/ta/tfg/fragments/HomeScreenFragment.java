/*
 * Drives the home screen shown inside HomeActivity: it inflates a grid of workout categories and
 * shortcuts, routes every tap through one onClick switch, and either opens an activity, swaps the
 * host's content fragment, or shows one of three pop-up dialogs whose options feed back into the
 * same switch. Each time the screen resumes, two background threads post JSON requests to the
 * server and hand the parsed counts to the main thread through a shared Handler, which shows or
 * hides the challenge and profile badges. Camera images are uploaded as a multipart post whose
 * result comes back through the IAsyncCaller callbacks as a toast. onCreateView must run first,
 * since it binds the views and creates the Handler that onResume's threads post to.
 */
package com.ta.tfg.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.main.CardioSelectExcerciseActivity;
import com.ta.tfg.main.ChlngAccptRejetActivity;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.MyCamera;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.TutorialScreenActivity;
import com.ta.tfg.main.WorkoutActivity;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the main grid and all three dialogs, and as the IAsyncCaller
 * for the image upload; it must be hosted by HomeActivity, since several methods cast
 * getActivity() to it.
 */
public class HomeScreenFragment extends Fragment implements View.OnClickListener , IAsyncCaller{
	/**
	 * Tiles on the main layout, the four options of the challenge pop-up, and the two rows that
	 * open the profile and the new challenges.
	 */
	private LinearLayout mHomeStrengthLinearLayout, mHomeCardiovascularLinearLayout,
	mHomeFullBodyLinearLayout, mHomeCrossTrainningLinearLayout, mHomeGymSelfieLinearLayout,
	mHomeChallengeNowLinearLayout, mHomePostVideoLinearLayout,mHomePopUpStrengthLinearLayout,
	mHomePopUpCardiovascularLinearLayout, mHomePopUpFullBodyLinearLayout, mHomePopUpCrossTrainningLinearLayout, 
	mLnrLytHMyProfile,mLnrLytHmNwChallg;
	/**
	 * Text links and badge counters; the two badge views are shown only when the server reports a
	 * count above zero.
	 */
	private TextView mHomeMyProfileTextView, mHomeWorkoutTrackerTextView, mHomeHotestVideoTextView,mHomeMyFeedTextView,
	mTxtVwBatchIcon, mTxtVwProfileBatchIcon;
	private TextView mStrengthOlympicsTextView, mStrengthSplitRoutineTextView;
	private ImageView mPopUpCrossIconImageView, mCrossStrengthPopImageView;
	/**
	 * One reference per pop-up: helpBuilder is the challenge category dialog, the others hold the
	 * strength and cardio choices; each is replaced when its pop-up is reopened and checked for
	 * null before dismissing.
	 */
	private Dialog helpBuilder, mStrengthPopUpDialog, mCardioPopupDialog;
	/**
	 * Created in onCreateView on the main thread, so runnables posted from the badge threads
	 * update views on that thread.
	 */
	protected Handler handler;
	/**
	 * Read once when the view is created and sent with the new-challenge request.
	 */
	private String mUserID;
	/*Cardio Vascular Pop up View*/
	private LinearLayout mHomePopUpRunningOutDoorLinearLayout, mHomePopUpRunningLinearLayout,
	mHomePopUpBikingOutDoorLinearLayout, mHomePopUpBikingLinearLayout,
	mHomePopUpSwimmingLinearLayout, mHomePopUpRowingLinearLayout;
	private TextView mHomePopUpEllipticalLinearLayout;
	private ImageView mPopUpCardioImageView;
	/**
	 * Request code for the camera intent; onActivityResult matches it as the literal case 1.
	 */
	int CAMERA_PIC_REQUEST = 1;
	/**
	 * Path of the captured image, set from the result URI in onActivityResult and read by
	 * upLoadPic as the file to send.
	 */
	String mImagePathGymSelfie = "";

	/**
	 * Guard for the new-challenge thread: a thread that finds it false skips its request entirely.
	 */
	protected boolean isResult = true;
	private String workoutLevel = "";
	/**
	 * Price and message forwarded to the in-app purchase activity by getInAppProcess.
	 */
	private String mPrice = "";
	private String mInAppMsg = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null root, so layout params from the container are not applied; initView
		// must run before the font and listener setup, which read the fields it assigns.
		final View vw = inflater.inflate(R.layout.home, null);
		initView(vw);
		setTextViewFont(vw);
		clickListener();
		// The Handler must exist before onResume starts the badge threads, which post to it.
		handler =new Handler();
		
		mUserID = Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID);
		return vw;
	}

	/**
	 * Binds the main layout's views and hides the host's search, notification, add-friend, restore
	 * and badge views on this screen; each cast throws ClassCastException if the host isn't
	 * HomeActivity.
	 */
	private void initView(final View vw) {
		mTxtVwBatchIcon = (TextView) vw.findViewById(R.id.home_new_challenge_batch_textVw);
		mTxtVwProfileBatchIcon = (TextView) vw.findViewById(R.id.home_my_profile_badge_txtVw);
		mHomeStrengthLinearLayout = (LinearLayout) vw.findViewById(R.id.home_strength_linear_layout);
		mHomeCardiovascularLinearLayout = (LinearLayout) vw.findViewById(R.id.home_cardioVascular_linear_layout);
		mHomeFullBodyLinearLayout = (LinearLayout) vw.findViewById(R.id.home_full_body_linear_layout);
		mHomeCrossTrainningLinearLayout = (LinearLayout) vw.findViewById(R.id.home_cross_training_linear_layout);
		mHomeGymSelfieLinearLayout = (LinearLayout) vw.findViewById(R.id.home_gym_sefle_linear_layout);
		mHomeChallengeNowLinearLayout = (LinearLayout) vw.findViewById(R.id.home_challenge_linear_layout);
		mHomePostVideoLinearLayout = (LinearLayout) vw.findViewById(R.id.home_post_video_linear_layout);
		mLnrLytHmNwChallg = (LinearLayout) vw.findViewById(R.id.nw_chlg_lnr_lyt);
		mLnrLytHMyProfile = (LinearLayout) vw.findViewById(R.id.myProfile_lnr_lyt);
		mHomeMyProfileTextView = (TextView) vw.findViewById(R.id.home_my_profile_textview);
		mHomeWorkoutTrackerTextView = (TextView) vw.findViewById(R.id.home_workout_tracker_textview);
		mHomeHotestVideoTextView = (TextView) vw.findViewById(R.id.home_hottest_video_textview);
		mHomeMyFeedTextView = (TextView) vw.findViewById(R.id.home_my_feed_textview);
		((HomeActivity) getActivity()).mSearchIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mNotificationIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mAddNewFriendsImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mRestoreButton.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mTextViewBadge.setVisibility(View.GONE);
		
	}

	/**
	 * Fetches both badge counts again every time this fragment resumes, and opens the tutorial
	 * while the app-level flag reads false; this method only reads that flag, it never sets it.
	 */
	@Override
	public void onResume() {
		((HomeActivity) getActivity()).mTextViewAppHeader.setText(getActivity().getString(R.string.lbl_home));
		super.onResume();
		getNewChallangesCount();
		getMyProfileCount();
		if(!Utility.getAppLevelPrefBooleanData(getActivity(), "first_time_app_launch_tutorials")){
			startActivity(new Intent(getActivity(),TutorialScreenActivity.class));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Posts the user ID and language to the list-challenges endpoint on a new thread, then on the
	 * main thread shows the number of entries in Result on the challenge badge; for example, a
	 * Result array of 3 items shows "3", while an empty array or Success false hides the badge.
	 */
	private void getNewChallangesCount() {
		/*-------------------list challanges----------------- */
		new Thread() {
			String response = "";
			@Override
			public void run() {
				if (isResult) {
					// Cleared while the request runs so a call that starts meanwhile does nothing;
					// it is set back to true right after the result is posted, before the posted
					// runnable has run.
					isResult = false;
					// write task to be done in the background thread here
					try {
						JSONObject jsonOB = new JSONObject();
						jsonOB.put("userId", mUserID);
						jsonOB.put("language", Utility.getDrfaultLanguage());
						// If building the JSON throws, response stays empty, the parse below
						// fails, the exception is printed and the badge keeps its previous state.
						response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-list-challanges"), jsonOB.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Notifying the main-thread
					handler.post(new Runnable() {
						public void run() {
							// write code of post execute
							try {
								// Any parse error or missing key lands in the catch below and
								// leaves the badge unchanged.
								JSONObject obj = new JSONObject(response);
								if (obj.getBoolean("Success")) {
									int size = obj.getJSONArray("Result").length();
									if(size >0){
										mTxtVwBatchIcon.setVisibility(View.VISIBLE);
										mTxtVwBatchIcon.setText(size+"");
									}else{
										mTxtVwBatchIcon.setVisibility(View.GONE);
									}

								} else {
									mTxtVwBatchIcon.setVisibility(View.GONE);
								}
							}catch (Exception e) {
								e.printStackTrace();

							}
						}
					});
					isResult = true;
				}
			}
		}.start();
	}
	/**
	 * Same guard as isResult but for the profile badge thread, so the two requests don't block
	 * each other.
	 */
	private boolean isResult2 = true;
	/**
	 * Asks the badge-count endpoint for this user and reads cnt from the first object in Result;
	 * for example, {"Success":true,"Result":[{"cnt":5}]} shows "5" on the profile badge, while a
	 * cnt of 0 or Success false hides it.
	 */
	private void getMyProfileCount() {
		/*-------------------profile badge count----------------- */
		new Thread() {
			String response = "";

			@Override
			public void run() {
				if (isResult2) {
					isResult2 = false;
					// write task to be done in the background thread here
					try {
						JSONObject jsonOB = new JSONObject();
						// Unlike the challenge request, this one reads the user ID from shared
						// preferences again and sends it under the key userID.
						jsonOB.put("userID", Utility.getSharedPrefStringData(getActivity(),Constants.USER_ID));
						jsonOB.put("language", Utility.getDrfaultLanguage());
						response = Utility
								.httpPostRequestToServer(
										APIUtils.getBaseURL("ft-get-badge-count"),
										jsonOB.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Notifying the main-thread
					handler.post(new Runnable() {
						public void run() {
							// write code of post execute
							try {
								JSONObject obj = new JSONObject(response);
								Log.e("like count", obj.toString());
								if (obj.getBoolean("Success")) {
									// An empty Result array throws here and is caught below,
									// leaving the badge as it was.
									int size = obj.getJSONArray("Result").getJSONObject(0).getInt("cnt");
									if(size >0){
										mTxtVwProfileBatchIcon.setVisibility(View.VISIBLE);
										mTxtVwProfileBatchIcon.setText(size+"");
									}else{
										mTxtVwProfileBatchIcon.setVisibility(View.GONE);
									}

								} else {
									mTxtVwProfileBatchIcon.setVisibility(View.GONE);
								}
							}catch (Exception e) {
								e.printStackTrace();

							}
						}
					});
					isResult2 = true;
				}
			}
		}.start();
	}

	/**
	 * Routes every tap on the main layout to onClick; the pop-up views get their listeners when
	 * each dialog is built.
	 */
	private void clickListener() {
		mHomeStrengthLinearLayout.setOnClickListener(this);
		mHomeCardiovascularLinearLayout.setOnClickListener(this);
		mHomeFullBodyLinearLayout.setOnClickListener(this);
		mHomeCrossTrainningLinearLayout.setOnClickListener(this);
		mHomeGymSelfieLinearLayout.setOnClickListener(this);
		mHomeChallengeNowLinearLayout.setOnClickListener(this);
		mHomePostVideoLinearLayout.setOnClickListener(this);
		mLnrLytHmNwChallg.setOnClickListener(this);
		mHomeWorkoutTrackerTextView.setOnClickListener(this);
		mHomeHotestVideoTextView.setOnClickListener(this);
		mHomeMyFeedTextView.setOnClickListener(this);
		mLnrLytHMyProfile.setOnClickListener(this);
	}

	/**
	 * Applies the regular font to the tile labels looked up by ID and to the four text links bound
	 * in initView.
	 */
	private void setTextViewFont(final View vw) {
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_cross_training));
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_full_body));
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_cardio));
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_strength));
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_gym_selfie));
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_challange_now));
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_post_video));
		FontUtils.setFontRegular(getActivity(), (TextView) vw.findViewById(R.id.home_new_challenge_textview));
		FontUtils.setFontRegular(getActivity(), mHomeMyProfileTextView);
		FontUtils.setFontRegular(getActivity(), mHomeWorkoutTrackerTextView);
		FontUtils.setFontRegular(getActivity(), mHomeHotestVideoTextView);
		FontUtils.setFontRegular(getActivity(), mHomeMyFeedTextView);
		
	}

	/**
	 * Single dispatcher for the main layout and all three dialogs, keyed by view ID: tiles start
	 * an activity, swap the host's content fragment or open a dialog, and each dialog option first
	 * dismisses its own dialog if it is showing, then carries on as the matching tile would.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_strength_linear_layout:
			selectStrengthCategory();
			break;
		case R.id.home_cardioVascular_linear_layout:
			getCardioVascularChoice();
			break;
		case R.id.home_full_body_linear_layout:
			// Full body and cross training go straight to WorkoutActivity with the category ID as
			// a string extra, the same values the challenge pop-up sends for these two options.
			Intent workoutIntent = new Intent(getActivity(), WorkoutActivity.class);
			workoutIntent.putExtra("catId", "3");
			startActivity(workoutIntent);
			break;
		case R.id.home_cross_training_linear_layout:
			Intent crossTrainingIntent = new Intent(getActivity(), WorkoutActivity.class);
			crossTrainingIntent.putExtra("catId", "4");
			startActivity(crossTrainingIntent);
			break;
		case R.id.home_gym_sefle_linear_layout:
			startActivity(new Intent(getActivity(), MyCamera.class));
			break;
		case R.id.home_challenge_linear_layout:
			getChallangeNowPopUp();
			break;
		// Replaces the host's content with a new fragment instance on each tap, so nothing is
		// carried over from an earlier visit.
		case R.id.home_post_video_linear_layout:
			((HomeActivity) getActivity()).switchContent(new PostPicVidsFragment());
			break;
		case R.id.home_my_feed_textview:
			((HomeActivity) getActivity()).switchContent(new MyfeedFragment());
			break;
		case R.id.myProfile_lnr_lyt:
			Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
			profileIntent.putExtra("userID", Utility.getSharedPrefStringData(getActivity(),Constants.USER_ID));
			startActivity(profileIntent);
			break;
		case R.id.nw_chlg_lnr_lyt:
			startActivity(new Intent(getActivity(), ChlngAccptRejetActivity.class));
			break;
		case R.id.home_hottest_video_textview:
			((HomeActivity) getActivity()).switchContent(new HottestVideoAPicsFragment());
			break;
		case R.id.home_workout_tracker_textview:
			((HomeActivity) getActivity()).switchContent(new WorkoutTrackerFragment());
			break;
		// Close icon of the challenge pop-up: it only dismisses the dialog.
		case R.id.home_pop_up_cross_image_view:
			if (helpBuilder != null) {
				if(helpBuilder.isShowing())
					helpBuilder.dismiss();
			}
			break;
		// Choosing strength from the challenge pop-up closes it and then opens the strength
		// dialog, so the challenge pop-up is gone before the strength pop-up appears.
		case R.id.home_pop_up_strength_linear_layout:
			if (helpBuilder != null) {
				if(helpBuilder.isShowing())
					helpBuilder.dismiss();
			}
			selectStrengthCategory();
			break;
		case R.id.home_pop_up_cardioVascular_linear_layout:
			if (helpBuilder != null) {
				if(helpBuilder.isShowing())
					helpBuilder.dismiss();
			}
			getCardioVascularChoice();
			break;
		case R.id.home_pop_up_full_body_linear_layout:
			if (helpBuilder != null) {
				if(helpBuilder.isShowing())
					helpBuilder.dismiss();
			}
			Intent workoutPopUpIntent = new Intent(getActivity(), WorkoutActivity.class);
			workoutPopUpIntent.putExtra("catId", "3");
			startActivity(workoutPopUpIntent);
			break;
		case R.id.home_pop_up_cross_training_linear_layout:
			if (helpBuilder != null) {
				if(helpBuilder.isShowing())
					helpBuilder.dismiss();
			}
			Intent crossTrainingPopUpIntent = new Intent(getActivity(), WorkoutActivity.class);
			crossTrainingPopUpIntent.putExtra("catId", "4");
			startActivity(crossTrainingPopUpIntent);
			break;
		case R.id.home_pop_up_cardio_cross_image_view:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			break;
		// Each cardio option sends CardioSelectExcerciseActivity its category ID and the localized
		// label from string resources as workoutName.
		case R.id.home_pop_up_running_outdoor_linear_layout:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			Intent runningOutIntent = new Intent(getActivity(), CardioSelectExcerciseActivity.class);
			runningOutIntent.putExtra("catId", "11");
			runningOutIntent.putExtra("workoutName", getString(R.string.lbl_running_outdoor));
			startActivity(runningOutIntent);
			break;
		case R.id.home_pop_up_running_linear_layout:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			Intent runningIntent = new Intent(getActivity(), CardioSelectExcerciseActivity.class);
			runningIntent.putExtra("catId", "7");
			runningIntent.putExtra("workoutName", getString(R.string.lbl_runing));
			startActivity(runningIntent);
			break;
		case R.id.home_pop_up_biking_outdoor_linear_layout:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			Intent bkOurDoorIntent = new Intent(getActivity(), CardioSelectExcerciseActivity.class);
			bkOurDoorIntent.putExtra("catId", "12");
			bkOurDoorIntent.putExtra("workoutName", getString(R.string.lbl_biking_outdoor));
			startActivity(bkOurDoorIntent);
			break;
		case R.id.home_pop_up_biking_linear_layout:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			Intent bikingIntent = new Intent(getActivity(), CardioSelectExcerciseActivity.class);
			bikingIntent.putExtra("catId", "8");
			bikingIntent.putExtra("workoutName", getString(R.string.lbl_biking));
			startActivity(bikingIntent);
			break;
		case R.id.home_pop_up_swimming_linear_layout:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			Intent swiningIntent = new Intent(getActivity(), CardioSelectExcerciseActivity.class);
			swiningIntent.putExtra("catId", "9");
			swiningIntent.putExtra("workoutName", getString(R.string.lbl_swimming));
			startActivity(swiningIntent);
			break;
		case R.id.home_pop_up_rowing_linear_layout:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			Intent rowingIntent = new Intent(getActivity(), CardioSelectExcerciseActivity.class);
			rowingIntent.putExtra("catId", "13");
			rowingIntent.putExtra("workoutName", getString(R.string.lbl_rowing));
			startActivity(rowingIntent);
			break;
		case R.id.home_pop_up_eliptical_textview:
			if (mCardioPopupDialog != null) {
				if(mCardioPopupDialog.isShowing())
					mCardioPopupDialog.dismiss();
			}
			Intent ellipticalIntent = new Intent(getActivity(), CardioSelectExcerciseActivity.class);
			ellipticalIntent.putExtra("catId", "10");
			ellipticalIntent.putExtra("workoutName", getString(R.string.lbl_elliptical));
			startActivity(ellipticalIntent);
			break;
		case R.id.strength_pop_up_cross_image_view:
			if (mStrengthPopUpDialog != null) {
				if(mStrengthPopUpDialog.isShowing())
					mStrengthPopUpDialog.dismiss();
			}
			break;
		// Strength options open WorkoutActivity with their own category IDs, in the same way as
		// the full body and cross training tiles.
		case R.id.home_strength_olympic:
			if (mStrengthPopUpDialog != null) {
				if(mStrengthPopUpDialog.isShowing())
					mStrengthPopUpDialog.dismiss();
			}
			Intent strengthOlympicIntent = new Intent(getActivity(), WorkoutActivity.class);
			strengthOlympicIntent.putExtra("catId", "5");
			startActivity(strengthOlympicIntent);
			break;
		case R.id.home_strength_splitroutine:
			if (mStrengthPopUpDialog != null) {
				if(mStrengthPopUpDialog.isShowing())
					mStrengthPopUpDialog.dismiss();
			}
			Intent spilitRoutineIntent = new Intent(getActivity(), WorkoutActivity.class);
			spilitRoutineIntent.putExtra("catId", "6");
			startActivity(spilitRoutineIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts the system image-capture intent, adding a camera-facing extra of 1 when Utility
	 * reports a front camera; both branches use CAMERA_PIC_REQUEST, so the result arrives in
	 * onActivityResult case 1.
	 */
	private void getFronCamera() {
		Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if(Utility.isFrontCameraAvailable()) {
			Log.e("fron camera","yes");
			camera_intent.putExtra("android.intent.extras.CAMERA_FACING", 1); 
			startActivityForResult(camera_intent, CAMERA_PIC_REQUEST);
		} else {
			Log.e("fron camera","no");
			startActivityForResult(camera_intent, CAMERA_PIC_REQUEST);
		}
	}
	// Takes the picked camera image and uploads it
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled capture is ignored.
		if(resultCode!=0){
			switch(requestCode) {
			case 1:
				// Resolves the returned content URI to a file path through the media store before
				// uploading; with no network a toast is shown and the path is kept in the field.
				mImagePathGymSelfie = getAbsolutePath(data.getData());
				if(Utility.isNetworkAvailable(getActivity())){
					upLoadPic();
				}else{
					Utility.showToastMessage(getActivity(), getResources().getString(R.string.network_not_avail));
				}

				Log.e("mImagePathGymSelfie", "is"+ mImagePathGymSelfie);


			}
		}
	}
	
	/**
	 * Sends the user ID, language, device type and an empty description and token as form fields,
	 * with the image file under the key image, through ServerIntractorAsync as a multipart post;
	 * MessageParser turns the response into a model that reaches onComplete.
	 */
	private void upLoadPic() {
		if(Utility.isNetworkAvailable(getActivity())){
			JSONObject json;
			try {
				json = new JSONObject();
				json.put("userID", Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
				json.put("description", "");
				json.put("device_type", "android");
				json.put("device_token", "");
				json.put("language", Utility.getDrfaultLanguage());
				HashMap<String, File> fileMap = new HashMap<String, File>();
				// A null path skips the image entry, leaving the file map empty.
				if (mImagePathGymSelfie != null) {
					fileMap.put("image", new File(mImagePathGymSelfie));
				}
				new ServerIntractorAsync(getActivity(), getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-user-post"), json, fileMap, APIUtils.REQUEST_TYPE.MULTIPART_POST, this, new MessageParser()).execute();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Utility.showNetworkNotAvailToast(getActivity());
		}

	}

	/**
	 * Looks up the media store DATA column for the URI and returns its value from the first row,
	 * or null when the query gives no cursor; managedQuery leaves the cursor's lifecycle to the
	 * activity.
	 */
	public String getAbsolutePath(Uri uri) {
		String s = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			s = cursor.getString(column_index);
		}
		return s;
	}

	
	/**
	 * Builds the language, user ID and price as JSON and passes it, with the message and price, as
	 * extras to MainInAppClass; any exception while filling the object is ignored, and whatever
	 * keys were added are still sent.
	 */
	private void getInAppProcess() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("language", Utility.getDrfaultLanguage());
			jsonObj.put("userId",  Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
			// The price is sent under the key app_version.
			jsonObj.put("app_version",  mPrice);
		} catch (Exception e) {
		}
		Intent inAppIntent = new Intent(getActivity(), MainInAppClass.class);
		inAppIntent.putExtra("appversion", "true");
		inAppIntent.putExtra("msg", mInAppMsg);
		inAppIntent.putExtra("jsonobj", jsonObj.toString());
		inAppIntent.putExtra("price", mPrice);
		getActivity().startActivity(inAppIntent);

	}
	/**
	 * Rebuilds the strength dialog on every call, dismissing and dropping any earlier one first;
	 * setCancelable(false) stops back presses and outside taps from closing it, so the close icon
	 * or an option is the way out.
	 */
	private void selectStrengthCategory() {
		if (mStrengthPopUpDialog != null) {
			if(mStrengthPopUpDialog.isShowing())
				mStrengthPopUpDialog.dismiss();
			mStrengthPopUpDialog = null;
		}
		mStrengthPopUpDialog = new Dialog(getActivity());
		View PopupLayout = getActivity().getLayoutInflater().inflate(R.layout.strength_selection_pop_up, null);
		mStrengthPopUpDialog.setCancelable(false);
		mStrengthPopUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
		// shows.
		mStrengthPopUpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mStrengthPopUpDialog.setContentView(PopupLayout);
		mStrengthOlympicsTextView = (TextView) mStrengthPopUpDialog.findViewById(R.id.home_strength_olympic);
		mStrengthSplitRoutineTextView = (TextView) mStrengthPopUpDialog.findViewById(R.id.home_strength_splitroutine);
		mCrossStrengthPopImageView = (ImageView) mStrengthPopUpDialog.findViewById(R.id.strength_pop_up_cross_image_view);
		FontUtils.setFontRegular(getActivity(), mStrengthOlympicsTextView,mStrengthSplitRoutineTextView, (TextView) mStrengthPopUpDialog.findViewById(R.id.strength_pop_select_category_textvw));
		mStrengthOlympicsTextView.setOnClickListener(this);
		mStrengthSplitRoutineTextView.setOnClickListener(this);
		mCrossStrengthPopImageView.setOnClickListener(this);
		mStrengthPopUpDialog.show();
	}

	/**
	 * Builds the cardio dialog in the same way as the strength one, with seven options and a close
	 * icon, each wired to onClick.
	 */
	private void getCardioVascularChoice() {
		if (mCardioPopupDialog != null) {
			if(mCardioPopupDialog.isShowing())
				mCardioPopupDialog.dismiss();
			mCardioPopupDialog = null;
		}
		mCardioPopupDialog = new Dialog(getActivity());
		View PopupLayout = getActivity().getLayoutInflater().inflate(R.layout.pop_up_cardiovascular, null);
		mCardioPopupDialog.setCancelable(false);
		mCardioPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCardioPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mCardioPopupDialog.setContentView(PopupLayout);
		mHomePopUpRunningOutDoorLinearLayout = (LinearLayout) mCardioPopupDialog.findViewById(R.id.home_pop_up_running_outdoor_linear_layout);
		mHomePopUpRunningLinearLayout = (LinearLayout) mCardioPopupDialog.findViewById(R.id.home_pop_up_running_linear_layout);
		mHomePopUpBikingOutDoorLinearLayout = (LinearLayout) mCardioPopupDialog.findViewById(R.id.home_pop_up_biking_outdoor_linear_layout);
		mHomePopUpBikingLinearLayout = (LinearLayout) mCardioPopupDialog.findViewById(R.id.home_pop_up_biking_linear_layout);
		mHomePopUpSwimmingLinearLayout = (LinearLayout) mCardioPopupDialog.findViewById(R.id.home_pop_up_swimming_linear_layout);
		mHomePopUpRowingLinearLayout = (LinearLayout) mCardioPopupDialog.findViewById(R.id.home_pop_up_rowing_linear_layout);
		mHomePopUpEllipticalLinearLayout = (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_eliptical_textview);
		mPopUpCardioImageView = (ImageView) mCardioPopupDialog.findViewById(R.id.home_pop_up_cardio_cross_image_view);
		FontUtils.setFontSemiBold(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_select_category_textvw));
		FontUtils.setFontRegular(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_running));
		FontUtils.setFontRegular(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_running_outdoor));
		FontUtils.setFontRegular(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_biking_outdoor));
		FontUtils.setFontRegular(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_biking));
		FontUtils.setFontRegular(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_swimming));
		FontUtils.setFontRegular(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_rowing));
		FontUtils.setFontRegular(getActivity(), (TextView) mCardioPopupDialog.findViewById(R.id.home_pop_up_eliptical_textview));
		mHomePopUpRunningOutDoorLinearLayout.setOnClickListener(this);
		mHomePopUpRunningLinearLayout.setOnClickListener(this);
		mHomePopUpBikingOutDoorLinearLayout.setOnClickListener(this);
		mHomePopUpBikingLinearLayout.setOnClickListener(this);
		mHomePopUpEllipticalLinearLayout.setOnClickListener(this);
		mHomePopUpRowingLinearLayout.setOnClickListener(this);
		mPopUpCardioImageView.setOnClickListener(this);
		mHomePopUpSwimmingLinearLayout.setOnClickListener(this);
		mCardioPopupDialog.show();
	}
	/**
	 * Builds the challenge category dialog with four category options and a close icon; each
	 * option closes it before continuing, as handled in onClick.
	 */
	private void getChallangeNowPopUp() {
		if (helpBuilder != null) {
			if(helpBuilder.isShowing())
				helpBuilder.dismiss();
			helpBuilder = null;
		}
		helpBuilder = new Dialog(getActivity());
		View PopupLayout = getActivity().getLayoutInflater().inflate(R.layout.home_select_category_pop_up, null);
		helpBuilder.setCancelable(false);
		helpBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		helpBuilder.setContentView(PopupLayout);

		mHomePopUpStrengthLinearLayout = (LinearLayout) helpBuilder.findViewById(R.id.home_pop_up_strength_linear_layout);
		mHomePopUpCardiovascularLinearLayout = (LinearLayout) helpBuilder.findViewById(R.id.home_pop_up_cardioVascular_linear_layout);
		mHomePopUpFullBodyLinearLayout = (LinearLayout) helpBuilder.findViewById(R.id.home_pop_up_full_body_linear_layout);
		mHomePopUpCrossTrainningLinearLayout = (LinearLayout) helpBuilder.findViewById(R.id.home_pop_up_cross_training_linear_layout);
		mPopUpCrossIconImageView = (ImageView) helpBuilder.findViewById(R.id.home_pop_up_cross_image_view);

		FontUtils.setFontSemiBold(getActivity(), (TextView) helpBuilder.findViewById(R.id.home_select_category_textvw));
		FontUtils.setFontRegular(getActivity(), (TextView) helpBuilder.findViewById(R.id.home_strength));
		FontUtils.setFontRegular(getActivity(), (TextView) helpBuilder.findViewById(R.id.home_cardio));
		FontUtils.setFontRegular(getActivity(), (TextView) helpBuilder.findViewById(R.id.home_full_body));
		FontUtils.setFontRegular(getActivity(), (TextView) helpBuilder.findViewById(R.id.home_cross_training));
		mHomePopUpStrengthLinearLayout.setOnClickListener(this);
		mHomePopUpCardiovascularLinearLayout.setOnClickListener(this);
		mHomePopUpFullBodyLinearLayout.setOnClickListener(this);
		mHomePopUpCrossTrainningLinearLayout.setOnClickListener(this);
		mPopUpCrossIconImageView.setOnClickListener(this);
		helpBuilder.show();
	}

	/**
	 * Upload callback: an Error model shows its error text and a ResponseMsgInfo shows its message
	 * as a toast; null or any other model shows nothing.
	 */
	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(getActivity(), ((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && object instanceof ResponseMsgInfo) {
			Utility.showToastMessage(getActivity(), ((ResponseMsgInfo) object).getMessage());
		}
	}

	/**
	 * List results take no action on this screen.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

	}
}
