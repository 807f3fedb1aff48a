/*
 * Runs a screen that collects a custom exercise and sends it to the server. The user enters a
 * name, bodyweight or non-bodyweight, reps or seconds, sets, a description and a photo and/or
 * video. The camera helpers call back into setProfileImage and setVideoPreview to store file
 * paths, and onActivityResult routes capture results to those helpers. Saving goes from onClick
 * through postExercise to postSelectedExercise, which starts a multipart upload whose parsed
 * result reaches onComplete. On success, onComplete writes the exercise row and its workout
 * mapping row to the local database and closes the screen.
 */
package com.ta.tfg.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.SetImageFromCamera;
import com.ta.tfg.customDialog.SetVideoFromCamera;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.modle.CustomCrtWkBean;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.parsers.CustomCreateWorkoutParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the upload's async caller, so every button and the server
 * response come back into this one object.
 */
@SuppressLint("NewApi")
public class CreateCustomExcercsActivity extends BaseActivity implements
		android.view.View.OnClickListener, IAsyncCaller {
	private TextView mBodyPartTextView, mTxtVwHeader;
	private LinearLayout mLnrLytAdLayout,mRadioGrpLinearLayout;
	private ImageView mImgVwBackBtn;
	/**
	 * Holds the most recently created screen. It is null until onCreate runs and after that screen
	 * is destroyed.
	 */
	public static CreateCustomExcercsActivity instance;
	private EditText mEdtTxtExcerciseName, mEdtTxtRepsSecs, mEdtTxtNoOfSets,
			mEdtTxtExcrciseDesc;
	private LinearLayout mLnrLytTakePhoto,mLnrLytTakeVideo;
	private TextView mTxtVwPhotoLbl, mTxtVwVideoLbl, mTxtVwRepsSecsLbl;
	private RadioGroup mRadioGp;
	private RadioButton mRadioBtnReps, mRadioBtnSeconds;
	private Button mBtnSaveExcercise;
	private LinearLayout mLnrLytMainPhotoVideo;
	private FrameLayout mFrmLytPhotoVideoPreview;
	private ImageView mImgVwPhotoVideo;
	private ImageView mImgVwVideoOverLay;
	private ImageView mImageCancelPreview;
	/**
	 * The two paths are "" until a capture callback sets them and null after clearData; whichever
	 * is non-empty is uploaded, and its last path segment is stored in the database.
	 */
	private String mVideoPath = "";
	private String mimagePath = "";
	private SetImageFromCamera mImgFromCamera;
	private SetVideoFromCamera mVidFromCamera;
	/**
	 * mType holds "rep" or "second" to match the checked radio button; it stays "" when the radio
	 * group is never set up.
	 */
	String mWorkoutId = "",mType="";
	/**
	 * These are captured from the form at save time and read again in onComplete, so the database
	 * rows match what was posted; mBodyString ends up as "1" or "0".
	 */
	String mNoOfSets = "", mRepsOrSecons = "", mDescription = "", mBodyString = "";
	/**
	 * These are the two options in the body popup; postSelectedExercise compares the chosen text
	 * against "Bodyweight".
	 */
	ArrayList<String> mBodyStringArray = new ArrayList<String>();
	
	CustomDataHelper customDataHelper = null;
	private String mMainCatId,mIsRepWkt;

	public static CreateCustomExcercsActivity getInstance() {
		return instance;

	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer screen created
		// before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = CreateCustomExcercsActivity.this;

		setContentView(R.layout.create_custom_excercs_scrn);
		customDataHelper = new CustomDataHelper(CreateCustomExcercsActivity.this);
		// initViews calls equalsIgnoreCase on main_cat_id, and on is_rep_workout when the category
		// is "4", so the launching intent must supply those extras.
		if(getIntent().getExtras() != null) {
			mWorkoutId = getIntent().getExtras().getString("workout_id");
			mMainCatId= getIntent().getExtras().getString("main_cat_id");
			mIsRepWkt = getIntent().getExtras().getString("is_rep_workout");
		}
		
		mBodyStringArray.add("Bodyweight");
		mBodyStringArray.add("Non Bodyweight");
		initViews();

	}

	private void initViews() {
		mRadioGrpLinearLayout =(LinearLayout)findViewById(R.id.radio_grp_lnrlyt);
		mBodyPartTextView = (TextView) findViewById(R.id.select_excercise_screen_select_bodyparts_txtvw);
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(CreateCustomExcercsActivity.this, mLnrLytAdLayout);
		
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.create_custom_excercise));
		
		mEdtTxtExcerciseName = (EditText) findViewById(R.id.create_custom_excercs_screen_excrse_name_editTxt);
		mEdtTxtRepsSecs = (EditText) findViewById(R.id.create_custom_excercs_screen_reps_secs_editTxt);
		mEdtTxtNoOfSets = (EditText) findViewById(R.id.create_custom_excercs_screen_no_of_sets_edtTxt);
		mEdtTxtExcrciseDesc = (EditText) findViewById(R.id.create_custom_excercs_screen_excercise_desc_edtTxt);
		
		mLnrLytTakePhoto = (LinearLayout) findViewById(R.id.create_custom_excercs_screen_take_photo_lnrLyt);
		mLnrLytTakeVideo = (LinearLayout) findViewById(R.id.create_custom_excercs_screen_take_video_lnrLyt);
		mTxtVwPhotoLbl = (TextView) findViewById(R.id.create_custom_excercs_screen_take_photo_txt_lbl);
		mTxtVwVideoLbl = (TextView) findViewById(R.id.create_custom_excercs_screen_take_video_txt_lbl);
		mBtnSaveExcercise = (Button) findViewById(R.id.create_custom_excercs_screen_save_excercise_scrn_btn);

		mLnrLytMainPhotoVideo = (LinearLayout) findViewById(R.id.create_custom_excercs_screen_photo_video_main_lnrLyt);
		mFrmLytPhotoVideoPreview = (FrameLayout) findViewById(R.id.create_custom_excercs_photo_video_preview_frmLyt);
		mImgVwPhotoVideo = (ImageView) findViewById(R.id.create_custom_excercs_photo_video_prview_pic_imgVw);
		mImgVwVideoOverLay = (ImageView) findViewById(R.id.create_custom_excercs_photo_video_prview_video_overlay_imgVw);
		mImageCancelPreview = (ImageView) findViewById(R.id.create_custom_excercs_photo_video_cancel_preview_imgVw);

		FontUtils.setFontLight(CreateCustomExcercsActivity.this,
				mEdtTxtExcerciseName, mEdtTxtRepsSecs,
				mEdtTxtNoOfSets, mEdtTxtExcrciseDesc, mTxtVwPhotoLbl,
				mTxtVwVideoLbl);
		FontUtils.setFontRegular(CreateCustomExcercsActivity.this,
				mBtnSaveExcercise);
		FontUtils.setFontRegular(CreateCustomExcercsActivity.this,
				mTxtVwHeader);
		mBodyPartTextView.setOnClickListener(this);
		mTxtVwPhotoLbl.setOnClickListener(this);
		mTxtVwVideoLbl.setOnClickListener(this);
		mBtnSaveExcercise.setOnClickListener(this);
		mImageCancelPreview.setOnClickListener(this);
		mImgVwBackBtn.setOnClickListener(this);
		
		// Category "4" hides the reps/seconds choice and picks the hint from is_rep_workout ("1"
		// means reps, anything else means timed).
		if(mMainCatId.equalsIgnoreCase("4")) {
			
			mRadioGrpLinearLayout.setVisibility(View.GONE);
			if(mIsRepWkt.equalsIgnoreCase("1")) {
				mEdtTxtRepsSecs.setHint(getResources().getString(R.string.lbl_cross_rep_txt));
				
			}else {
				mEdtTxtRepsSecs.setHint(getResources().getString(R.string.lbl_cross_timed_workout));
			}
			
		// Allows free text in this field for category "4" instead of only a count.
		mEdtTxtRepsSecs.setInputType(InputType.TYPE_CLASS_TEXT);
			
		}else {
			mEdtTxtRepsSecs.setHint(getResources().getString(R.string.lbl_no_of_reps));
			mRadioGrpLinearLayout.setVisibility(View.VISIBLE);
		
		// These lookups and the listener sit inside the else branch, so for category "4" the radio
		// views stay null and mType stays "".
		mTxtVwRepsSecsLbl = (TextView) findViewById(R.id.create_custom_excercs_screen_raps_secs_txtvw_lbl);
		mRadioGp = (RadioGroup) findViewById(R.id.create_custom_excercs_screen_raps_secs_radioGp);
		mRadioBtnReps = (RadioButton) findViewById(R.id.create_custom_excercs_screen_raps_radiobtn);
		mRadioBtnSeconds = (RadioButton) findViewById(R.id.create_custom_excercs_screen_seconds_radiobtn);

		FontUtils.setFontRegular(this, mRadioBtnSeconds,
				mRadioBtnReps, mTxtVwRepsSecsLbl);

		// default select condition
		int id = mRadioGp.getCheckedRadioButtonId();

		if (id == R.id.create_custom_excercs_screen_raps_radiobtn) {
			mType = "rep";
		} else if (id == R.id.create_custom_excercs_screen_seconds_radiobtn) {
			mType = "second";
		}
		

		// Keeps mType and the field hint in step with the user's choice, for example choosing
		// seconds sets "second" and the seconds hint.
		mRadioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int id = mRadioGp.getCheckedRadioButtonId();

						if (id == R.id.create_custom_excercs_screen_raps_radiobtn) {
							mType = "rep";
							mEdtTxtRepsSecs.setHint(getResources().getString(
									R.string.lbl_no_of_reps));
						} else if (id == R.id.create_custom_excercs_screen_seconds_radiobtn) {
							mType = "second";
							mEdtTxtRepsSecs.setHint(getResources().getString(
									R.string.lbl_no_of_secondss));
						}

					}
				});
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_excercise_screen_select_bodyparts_txtvw:
			Utility.getStringArrayPopUp(CreateCustomExcercsActivity.this,
					mBodyStringArray, mBodyPartTextView);
			break;
		case R.id.create_custom_excercs_screen_take_photo_txt_lbl:
			// The helper is created once and reused, so onActivityResult can hand the capture
			// result to the same instance that started it.
			if (mImgFromCamera == null) {
				mImgFromCamera = new SetImageFromCamera(CreateCustomExcercsActivity.this);
			}

			mImgFromCamera.showCameraDialog();

			break;
		case R.id.create_custom_excercs_screen_take_video_txt_lbl:
			if (mVidFromCamera == null) {
				mVidFromCamera = new SetVideoFromCamera(CreateCustomExcercsActivity.this,
						null);
			}

			mVidFromCamera.showVideoDialog();
			break;
		case R.id.create_custom_excercs_photo_video_cancel_preview_imgVw:
			clearData();
			break;
		case R.id.create_custom_excercs_screen_save_excercise_scrn_btn:
			// Network availability is checked here and again in postSelectedExercise just before
			// the upload.
			if (Utility.isNetworkAvailable(CreateCustomExcercsActivity.this) == true) {

			// Only the first empty field, in on-screen order, gets a toast; nothing is posted
			// until all five fields have text.
			if (mEdtTxtExcerciseName.getText().toString().trim().length() == 0) {
				Utility.showToastMessage(CreateCustomExcercsActivity.this,
						getResources().getString(R.string.select_excersie));
			
			} else if (mBodyPartTextView.getText().toString().trim().length() == 0) {
				Utility.showToastMessage(CreateCustomExcercsActivity.this,
						getResources().getString(R.string.select_body_wt_non_bdywight));
			
			} else if (mEdtTxtRepsSecs.getText().toString().trim().length() == 0) {
				Utility.showToastMessage(CreateCustomExcercsActivity.this,
						getResources().getString(R.string.select_no_reps));
				
			} else if (mEdtTxtNoOfSets.getText().toString().trim().length() == 0) {
				Utility.showToastMessage(CreateCustomExcercsActivity.this,
						getResources().getString(R.string.select_no_sets));
			
			} else if (mEdtTxtExcrciseDesc.getText().toString().trim().length() == 0) {
				Utility.showToastMessage(CreateCustomExcercsActivity.this,
						getResources().getString(R.string.enter_desc));
			
			}else {

				// Values are stored trimmed, so "  12 " is sent as "12".
				if (mEdtTxtRepsSecs.getText().toString().trim().length() > 0)
					mRepsOrSecons = mEdtTxtRepsSecs.getText().toString().trim();
				else
					mRepsOrSecons = "";

				if (mEdtTxtNoOfSets.getText().toString().trim().length() > 0)
				mNoOfSets = mEdtTxtNoOfSets.getText().toString().trim();
				else
					mNoOfSets = "";

				if (mEdtTxtExcrciseDesc.getText().toString().trim().length() > 0)
					mDescription = mEdtTxtExcrciseDesc.getText().toString().trim();
				else
					mDescription = "";

			postExercise();
				
		
		} } else {
			Utility.showNetworkNotAvailToast(CreateCustomExcercsActivity.this);
		}
			break;
		case R.id.header_withback_back_imgVw:
			finish();
			break;

		default:
			break;
		}
	}

	
	/**
	 * A missing (null or empty) image path and video path together stop the post. Both paths start
	 * as "" and become null only in clearData.
	 */
	private void postExercise() {
		// Posting needs at least one media file; for example, image "/sd/a.jpg" with video ""
		// passes and uploads only the image.
		if (((mVideoPath == null || mVideoPath.length() == 0) && (mimagePath == null || mimagePath.length() == 0)))
			Utility.showToastMessage(CreateCustomExcercsActivity.this , getString(R.string.please_selct_photo_video));
		else {
			postSelectedExercise();
		}
	}

	private void postSelectedExercise() {
		// Any text other than "Bodyweight" (case ignored) is sent as "0", including "Non
		// Bodyweight".
		mBodyString = mBodyPartTextView.getText().toString().trim();
		if (mBodyString.equalsIgnoreCase("Bodyweight")) {
			mBodyString = "1";
		} else {
			mBodyString = "0";
		}

		if (Utility.isNetworkAvailable(CreateCustomExcercsActivity.this)) {


			try {
				JSONObject json = new JSONObject();
				json.put("exerciseDescription",
						mDescription);
				json.put("language", Utility.getDrfaultLanguage());
				json.put("exerciseName", mEdtTxtExcerciseName.getText().toString().trim());
				// bodyPart is always sent empty; the bodyweight choice travels in is_body_weight
				// instead.
				json.put("bodyPart", "");
				json.put("is_body_weight", mBodyString);
				Log.e("bodyPart",mBodyString);
				json.put("repsOrSeconds", mRepsOrSecons);
				json.put("numberOfSets", mNoOfSets);
				json.put("workoutId", mWorkoutId);
				json.put("type", mType);

				// The map gets a key for each non-empty path ("image", "video", or both), and the
				// multipart request attaches each one as a file part.
				HashMap<String,File> fileMap = new HashMap<String,File>();
				if(mimagePath != null && mVideoPath != null && mimagePath.length() > 0 && mVideoPath.length() > 0){
					fileMap.put("image", new File(mimagePath));
					fileMap.put("video", new File(mVideoPath));

				} else if(mVideoPath != null && mVideoPath.length() > 0){
					fileMap.put("video", new File(mVideoPath));
				} else if(mimagePath != null && mimagePath.length() > 0){
					fileMap.put("image", new File(mimagePath));
				}

				
					// Passes this screen as the caller and a CustomCreateWorkoutParser, so the
					// parsed response arrives in onComplete(IModel, ...).
					new ServerIntractorAsync(CreateCustomExcercsActivity.this,
							getString(R.string.please_wait_lbl), true,
							APIUtils.getBaseURL("ft-save-custome-exercise"),
							json, fileMap, APIUtils.REQUEST_TYPE.MULTIPART_POST,
							this, new CustomCreateWorkoutParser()).execute();
					
				
				
			} catch (JSONException e) {
				// A JSON error is only logged, so no request is sent and the user sees no message.
				e.printStackTrace();
			}
		} else {
			Utility.showNetworkNotAvailToast(CreateCustomExcercsActivity.this);
		}

	}
	 
	/**
	 * Saves the bitmap under the file name taken from the path's last segment (for example
	 * "/sdcard/DCIM/a.jpg" gives "a.jpg") and records the full path for upload.
	 */
	public void setProfileImage(String mImagePath, Bitmap image) {
		
		Utility.saveOutput(image,mImagePath.split("/")[mImagePath.split("/").length -1], CreateCustomExcercsActivity.this);
		
		this.mimagePath = mImagePath;
		try {
			// If setting the background fails, the error is logged and the label is still cleared
			// below.
			mTxtVwPhotoLbl.setBackground(new BitmapDrawable(image));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes the label's icons and text so the photo thumbnail is the only thing shown.
		mTxtVwPhotoLbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		mTxtVwPhotoLbl.setText("");

	}

	/**
	 * Copies the video into TFG_APP_DATA on external storage under its own file name; a failed
	 * copy is logged, but the original path is still recorded and uploaded.
	 */
	public void setVideoPreview(String mVideoPath, Bitmap image) {
		
		try {
			Utility.copyFile(new File(mVideoPath),new File(Environment.getExternalStorageDirectory()+"/TFG_APP_DATA/",mVideoPath.split("/")[mVideoPath.split("/").length -1]));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.mVideoPath = mVideoPath;

		// Shows the supplied thumbnail bitmap as the video label's background in place of its icon
		// and text.
		mTxtVwVideoLbl.setBackground(new BitmapDrawable(image));
		
		mTxtVwVideoLbl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mTxtVwVideoLbl.setText("");

	}

	/**
	 * Nulls both paths, so postExercise refuses to post until a new photo or video is captured,
	 * and switches from the preview frame back to the capture row.
	 */
	private void clearData() {
		mFrmLytPhotoVideoPreview.setVisibility(View.GONE);
		mVideoPath = null;
		mimagePath = null;
		mLnrLytMainPhotoVideo.setVisibility(View.VISIBLE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 0 and 1 go to the image helper and 3 and 4 to the video helper, each only
		// if that helper was created; any other code is ignored.
		if (mImgFromCamera != null
				&& ((requestCode == 1) || (requestCode == 0))) {
			mImgFromCamera.onImgTknFrmCamOrGalleryResult(requestCode,
					resultCode, data);
		} else if (mVidFromCamera != null
				&& ((requestCode == 4) || (requestCode == 3))) {
			mVidFromCamera.onVideoTakenResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// An Error model only shows its message, and the form stays open for another try.
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(
					CreateCustomExcercsActivity.this,
					((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && object instanceof CustomCrtWkBean) {

			// A success result shows the server message, then stores the exercise locally under
			// the exercise id the server returned.
			Utility.showToastMessage(
					CreateCustomExcercsActivity.this,
					((CustomCrtWkBean) object)
							.getMessage());
			// insert exercise into db
			
			customDataHelper.open();
			// Only file names are stored, for example "/sdcard/DCIM/v.mp4" gives "v.mp4"; a medium
			// that was not chosen is stored as "".
			String saveImg = "" ,saveVid = "";
			
			if (mimagePath.length() > 0)
				saveImg = mimagePath.split("/")[mimagePath.split("/").length -1];
			
			if (mVideoPath.length() > 0)
				saveVid = mVideoPath.split("/")[mVideoPath.split("/").length -1];
			
			// Each insert is wrapped in its own open/close pair on the helper.
			customDataHelper.insertExercise(((CustomCrtWkBean) object)
					.getmExerciseId(), 
					mEdtTxtExcerciseName.getText().toString().trim(), mDescription, saveImg, saveVid, mBodyString, "0");
			customDataHelper.close();

			// insert into map workout table for retrive exercise list of
			// each workout according to workout id
			customDataHelper.open();

			// Links the new exercise id to mWorkoutId, with the sets and reps or seconds that were
			// posted.
			customDataHelper.insertInMappingWorkoutTable(mWorkoutId, ((CustomCrtWkBean) object)
					.getmExerciseId(), mNoOfSets, mRepsOrSecons);
			customDataHelper.close();
			
			// Resets the media state before the screen finishes.
			clearData();
			finish();

	}
	}
	
	/**
	 * This screen starts only single-model requests, so the list callback does nothing.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status) {
		
		
	}
}
