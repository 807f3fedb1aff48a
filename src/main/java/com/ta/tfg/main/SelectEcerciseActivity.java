/*
 * Lets the user pick a body part and then an exercise from the local database, enter reps or
 * seconds and a number of sets, and map that exercise to the workout given in the launch extras.
 * Body parts are loaded once when the screen is built; picking a body part enables and resets the
 * exercise picker, and picking an exercise fills its description and may swap the form's
 * photo/video area for a pager of its media stored on external storage. Saving validates the
 * fields in order, posts them as JSON to the server, and on a success reply stores the same
 * mapping in the local database and closes the screen.
 */
package com.ta.tfg.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.ViewPagerAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.customDialog.SetImageFromCamera;
import com.ta.tfg.customDialog.SetVideoFromCamera;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.modle.WorkoutExerciseDataBean;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the callback for the server request and as the OK/Cancel
 * callback for the missing-media dialog.
 */
public class SelectEcerciseActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller, IActionOKCancel {

	private TextView mTxtVwHeader, mTxtVwSelectBodyParts, mTxtVwSelectExcercise, mEdtTxtExcrciseDesc, mTxtVwRepsSecsLbl,
			mTxtVwPhotoLbl, mTxtVwVideoLbl;
	private EditText mEdtTxtRepsSecs, mEdtTxtNoOfSets;
	private Button mBtnSaveExcercise;
	private LinearLayout mLnrLytMainPhotoVideo, mLnrLytPhvd, mLnrLytTakePhoto, mLnrLytTakeVideo, mLnrLytAdLayout;
	private ImageView mImgVwBackBtn, mImageCancelPreview, mImgVwVideoOverLay;
	private FrameLayout mFrmLytPhotoVideoPreview;
	/**
	 * Display names of the body parts, kept in the same order as mBodyPartArrayList so a dialog
	 * index picks the matching row in both lists.
	 */
	private ArrayList<String> mBodPartStringArray = new ArrayList<String>();
	private String mimagePath, mVideoPath;
	private ArrayList<HashMap<String, String>> mBodyPartArrayList = new ArrayList<HashMap<String, String>>();
	private SetImageFromCamera mImgFromCamera;
	private SetVideoFromCamera mVidFromCamera;
	/**
	 * mType is "rep", "second" or left empty when the radio group is hidden; mBodyString holds the
	 * chosen body part's id, not its name; mExId is the chosen exercise's id.
	 */
	String mMainCatId = "", mWorkoutId = "", mType = "", mIsRepWkt = "", mNoOfSets = "", mRepsOrSecons = "",
			mDescription = "", mBodyString = "", mExId = "";
	private RadioGroup mRadioGp;
	private RadioButton mRadioBtnReps, mRadioBtnSeconds;
	private String mBodyType = "";
	private CustomProgressDialog mDialog;
	private Handler selectExHandler = new Handler();
	private ViewPagerAdapter mVwpgrrAdpPhVd;
	private ViewPager mVwpgrPhVd;
	private LinearLayout mRadioGrpLinearLayout;
	/**
	 * Holds at most one bean, the selected exercise, read again on each exercise pick and reused
	 * by onActionOk.
	 */
	private ArrayList<WorkoutExerciseDataBean> workoutExerciseList;
	private ImageView mImgVwone, mImgVwTwo, mImgVwThree, mImgVwFour;
	private TextView mTxtVwDwndPhVd;
	CustomDataHelper customDataHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_excercise_screen);
		customDataHelper = new CustomDataHelper(this);

		// Without extras the ids and flags keep their empty-string defaults, so initViews takes
		// the branch that shows the radio group.
		if (getIntent().getExtras() != null) {
			mWorkoutId = getIntent().getExtras().getString("workout_id");
			mMainCatId = getIntent().getExtras().getString("main_cat_id");
			mIsRepWkt = getIntent().getExtras().getString("is_rep_workout");
		}
		initViews();
	}

	/**
	 * setDataFromServer creates a progress dialog and a thread that would
	 * dismiss it; the thread is never started and this method is not called.
	 * Body parts and exercises are read from the local database instead.
	 */
	private void setDataFromServer() {
		mDialog = new CustomProgressDialog(SelectEcerciseActivity.this, "");
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				selectExHandler.post(new Runnable() {

					@Override
					public void run() {
						mDialog.dismissDialog();

					}
				});
			}

		});

	}

	/**
	 * initViews mehthod is used to intialize all the view present on the screen
	 */
	private void initViews() {
		mImgVwone = (ImageView) findViewById(R.id.select_excercise_pager_img_one);
		mImgVwTwo = (ImageView) findViewById(R.id.select_excercise_pager_img_two);
		mImgVwThree = (ImageView) findViewById(R.id.select_excercise_pager_img_three);
		mImgVwFour = (ImageView) findViewById(R.id.select_excercise_pager_img_four);
		mRadioGrpLinearLayout = (LinearLayout) findViewById(R.id.radio_grp_lnrlyt);
		mLnrLytPhvd = (LinearLayout) findViewById(R.id.select_excercise_screen_photo_video_main_lnrLyt);
		mLnrLytPhvd.setVisibility(View.VISIBLE);
		mVwpgrPhVd = (ViewPager) findViewById(R.id.slt_ex_vdPh_dwnd_viewPager);
		mVwpgrPhVd.setVisibility(View.GONE);
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		// The ad footer is loaded before the rest of the views are bound.
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);

		mTxtVwHeader.setText(getString(R.string.select_excercise));
		mTxtVwSelectBodyParts = (TextView) findViewById(R.id.select_excercise_screen_select_bodyparts_txtvw);
		mTxtVwSelectExcercise = (TextView) findViewById(R.id.select_excercise_screen_select_excercise_txtvw);

		mTxtVwRepsSecsLbl = (TextView) findViewById(R.id.select_excercise_screen_raps_secs_txtvw_lbl);

		// mMainCatId equal to 4 means it is cross fittness so i change the hint
		// for cross main category
		mEdtTxtRepsSecs = (EditText) findViewById(R.id.select_excercise_screen_reps_secs_editTxt);

		mEdtTxtNoOfSets = (EditText) findViewById(R.id.select_excercise_screen_no_of_sets_edtTxt);
		mEdtTxtExcrciseDesc = (TextView) findViewById(R.id.select_excercise_screen_excercise_desc_edtTxt);
		mBtnSaveExcercise = (Button) findViewById(R.id.select_excercise_screen_save_excercise_scrn_btn);

		mFrmLytPhotoVideoPreview = (FrameLayout) findViewById(R.id.select_excercise_photo_video_preview_frmLyt);
		mImgVwVideoOverLay = (ImageView) findViewById(R.id.select_excercise_photo_video_prview_video_overlay_imgVw);
		FontUtils.setFontRegular(this, mTxtVwSelectBodyParts, mTxtVwSelectExcercise, mEdtTxtRepsSecs, mEdtTxtNoOfSets,
				mEdtTxtExcrciseDesc);
		FontUtils.setFontRegular(this, mBtnSaveExcercise);
		FontUtils.setFontLight(this, mTxtVwHeader);
		mBtnSaveExcercise.setOnClickListener(this);
		mImgVwBackBtn.setOnClickListener(this);
		mTxtVwSelectBodyParts.setOnClickListener(this);

		// The database is opened only for this query and closed straight after; the list is copied
		// into display names by index so the two lists stay aligned.
		customDataHelper.open();
		mBodyPartArrayList = customDataHelper.getBodyPart();
		customDataHelper.close();
		for (int i = 0; mBodyPartArrayList.size() > i; i++) {
			mBodPartStringArray.add(mBodyPartArrayList.get(i).get(Constants.BODY_PART));
		}

		// this line compares the is mmain id onlt for cross fitness
		if (mMainCatId.equalsIgnoreCase("4")) {
			// no reps/seconds choice here, so the radio buttons are hidden
			if (mIsRepWkt.equalsIgnoreCase("1")) {
				mEdtTxtRepsSecs.setHint(getResources().getString(R.string.lbl_cross_rep_txt));

			} else {
				mEdtTxtRepsSecs.setHint(getResources().getString(R.string.lbl_cross_timed_workout));
			}
			mRadioGrpLinearLayout.setVisibility(View.GONE);
			// Free text is allowed here, while the other branch accepts only signed numbers.
			mEdtTxtRepsSecs.setInputType(InputType.TYPE_CLASS_TEXT);

		} else {
			mEdtTxtRepsSecs.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			mRadioGrpLinearLayout.setVisibility(View.VISIBLE);
			mRadioGp = (RadioGroup) findViewById(R.id.select_excercise_screen_raps_secs_radioGp);
			mRadioBtnReps = (RadioButton) findViewById(R.id.select_excercise_screen_raps_radiobtn);
			mRadioBtnSeconds = (RadioButton) findViewById(R.id.select_excercise_screen_seconds_radiobtn);

			FontUtils.setFontRegular(this, mRadioBtnSeconds, mRadioBtnReps, mTxtVwRepsSecsLbl);
			// Reads whichever button the layout checks at start, so mType is set even if the user
			// never touches the group.
			int id = mRadioGp.getCheckedRadioButtonId();

			if (id == R.id.select_excercise_screen_raps_radiobtn) {
				mType = "rep";

			} else if (id == R.id.select_excercise_screen_seconds_radiobtn) {
				mType = "second";

			}

			// Keeps mType and the input hint in step with the chosen button each time the
			// selection changes.
			mRadioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					int id = mRadioGp.getCheckedRadioButtonId();

					if (id == R.id.select_excercise_screen_raps_radiobtn) {
						mType = "rep";
						mEdtTxtRepsSecs.setHint(getResources().getString(R.string.lbl_no_of_reps));

					} else if (id == R.id.select_excercise_screen_seconds_radiobtn) {
						mType = "second";
						mEdtTxtRepsSecs.setHint(getResources().getString(R.string.lbl_no_of_secondss));
					}

				}
			});
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.select_excercise_screen_select_bodyparts_txtvw:
			// The dialog returns at once; the exercise text is cleared and its listener attached
			// before a body part is picked, so the exercise picker only becomes clickable after
			// the body part field has been tapped once.
			getBodyPartArrayPopUp(SelectEcerciseActivity.this, mBodPartStringArray);
			// remove the text from the select excersie text vie
			mTxtVwSelectExcercise.setText("");
			mTxtVwSelectExcercise.setOnClickListener(this);
			break;

		case R.id.header_withback_back_imgVw:
			finish();
			break;

		case R.id.select_excercise_screen_select_excercise_txtvw:

			// Loads the exercises for the last picked body part id and builds the name list in the
			// same order, so getExercisePopUp can map a dialog index back to its row.
			customDataHelper.open();
			ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
			workoutExerciseArrayList = customDataHelper.getWorkoutsAllExerciseBybodyPart(mBodyString);

			ArrayList<String> list = new ArrayList<>();

			for (int i = 0; workoutExerciseArrayList.size() > i; i++) {
				list.add(workoutExerciseArrayList.get(i).get("exercise_name"));

			}

			getExercisePopUp(list, workoutExerciseArrayList);
			customDataHelper.close();

			break;

		case R.id.select_excercise_screen_save_excercise_scrn_btn:

			// Checks run in a fixed order and stop at the first failure with one toast: network,
			// body part, exercise, reps or seconds, then sets.
			if (Utility.isNetworkAvailable(SelectEcerciseActivity.this)) {

				if (mTxtVwSelectBodyParts.getText().toString().trim().length() == 0) {
					Utility.showToastMessage(SelectEcerciseActivity.this,
							getResources().getString(R.string.select_body_parts));
					break;

				} else if (mTxtVwSelectExcercise.getText().toString().trim().length() == 0) {
					Utility.showToastMessage(SelectEcerciseActivity.this,
							getResources().getString(R.string.select_excersie));
					break;

				} else if (mEdtTxtRepsSecs.getText().toString().trim().length() == 0) {

					// isShown is used because the radio buttons are bound only when the group is
					// visible; when it is hidden the message depends on the rep-workout flag
					// instead.
					if (mRadioGrpLinearLayout.isShown()) {

						// if reps selected
						if (mRadioBtnReps.isChecked()) {
							Utility.showToastMessage(SelectEcerciseActivity.this,
									getResources().getString(R.string.select_no_reps));

						} else {
							Utility.showToastMessage(SelectEcerciseActivity.this,
									getResources().getString(R.string.select_no_reps_secs));

						}
					} else {
						// the radio group is hidden here, so the message
						// depends on whether it is a rep workout
						if (mIsRepWkt.equalsIgnoreCase("1")) {
							Utility.showToastMessage(SelectEcerciseActivity.this,
									getResources().getString(R.string.enter_no_time_total_reps));
						} else {
							Utility.showToastMessage(SelectEcerciseActivity.this,
									getResources().getString(R.string.select_no_reps_secs));
						}
					}
				} else if (mEdtTxtNoOfSets.getText().toString().trim().length() == 0) {

					Utility.showToastMessage(SelectEcerciseActivity.this,
							getResources().getString(R.string.select_no_sets));
				} else {
					// Reps and sets are already known to be non-empty here; an empty description
					// leaves mDescription at its previous value.
					if (mEdtTxtNoOfSets.getText().length() > 0) {
						mNoOfSets = mEdtTxtNoOfSets.getText().toString().trim();
					}
					if (mEdtTxtRepsSecs.getText().length() > 0) {
						mRepsOrSecons = mEdtTxtRepsSecs.getText().toString().trim();
					}
					if (mEdtTxtExcrciseDesc.getText().length() > 0) {
						mDescription = mEdtTxtExcrciseDesc.getText().toString().trim();
					}
					// validate only forwards to postSelectedExercise, which checks the network
					// again before sending.
					validate();
				}

			} else {
				Utility.showToastMessage(SelectEcerciseActivity.this,
						getResources().getString(R.string.network_not_avail));
			}

			break;

		default:
			break;
		}

	}

	private void getVideosAndPhotos() {
	}

	/**
	 * downloadPhVd shows the photos and videos of the selected exercise stored
	 * on the sdcard; if neither exists, a dialog is shown instead
	 */
	private void downloadPhVd() {

		// Fetches the one exercise row by mExId and hides the form's photo/video area in favour of
		// the pager before any file is checked.
		customDataHelper.open();
		workoutExerciseList = new ArrayList<WorkoutExerciseDataBean>();
		workoutExerciseList.add(customDataHelper.getWorkoutExercise(mExId));
		customDataHelper.close();
		mLnrLytPhvd.setVisibility(View.GONE);
		mVwpgrPhVd.setVisibility(View.VISIBLE);

		try {
			// Only the first comma-separated image name is checked, while the whole video string
			// is used as one file name; both are resolved under the TFG_APP_DATA folder of
			// external storage.
			File image = new File(Environment.getExternalStorageDirectory() + "/TFG_APP_DATA/"
					+ workoutExerciseList.get(0).getExerciseImage().split(",")[0]);
			File video = new File(Environment.getExternalStorageDirectory() + "/TFG_APP_DATA/"
					+ workoutExerciseList.get(0).getExerciseVideo());

			// With neither file present a dialog with request code 100 is shown and the pager is
			// left without an adapter until onActionOk or onActionCancel runs.
			if (!image.exists() && !video.exists()) {
				new CustomDialog();
				CustomDialog
						.getInstance(SelectEcerciseActivity.this, this, getResources().getString(R.string.lbl_wkt_msg),
								getResources().getString(R.string.app_name), CustomDialog.DIALOG_TYPE.OK_CANCEL, 100)
						.show();
			} else {
				mVwpgrrAdpPhVd = new ViewPagerAdapter(this, workoutExerciseList.get(0));
				mVwpgrPhVd.setAdapter(mVwpgrrAdpPhVd);
				// Counts pages as video names plus image names, each split on commas, skipping a
				// null or literal "null" field; for example one video and images "a.jpg,b.jpg"
				// give 1 + 2 = 3, so three dots are shown.
				int mCount = 0;

				if (workoutExerciseList.get(0).getExerciseVideo() != null
						&& !workoutExerciseList.get(0).getExerciseVideo().equalsIgnoreCase("null")) {
					mCount = workoutExerciseList.get(0).getExerciseVideo().split(",").length;
				}
				if (workoutExerciseList.get(0).getExerciseImage() != null
						&& !workoutExerciseList.get(0).getExerciseImage().equalsIgnoreCase("null")) {
					mCount += workoutExerciseList.get(0).getExerciseImage().split(",").length;
				}
				if (mCount > 1) {
					setDotsVisibility(mCount);
				}

				// Asks the parent not to intercept touches so horizontal swipes reach the pager;
				// returning false lets the pager still handle the event itself.
				mVwpgrPhVd.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});

				mVwpgrPhVd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Keeps the dot row in step with the page the user lands on.
						updateDots(position);

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// Repeats the intercept request while scrolling so a scrolling parent does
						// not take over mid-swipe.
						mVwpgrPhVd.getParent().requestDisallowInterceptTouchEvent(true);
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the current page with dot_two and the rest with dot_one; only positions 0 to 3 change
	 * the images, any other position leaves them as they are.
	 */
	protected void updateDots(int pos) {

		if (pos == 0) {
			mImgVwone.setImageResource(R.drawable.dot_two);
			mImgVwTwo.setImageResource(R.drawable.dot_one);
			mImgVwThree.setImageResource(R.drawable.dot_one);
			mImgVwFour.setImageResource(R.drawable.dot_one);
		} else if (pos == 1) {
			mImgVwone.setImageResource(R.drawable.dot_one);
			mImgVwTwo.setImageResource(R.drawable.dot_two);
			mImgVwThree.setImageResource(R.drawable.dot_one);
			mImgVwFour.setImageResource(R.drawable.dot_one);
		} else if (pos == 2) {
			mImgVwone.setImageResource(R.drawable.dot_one);
			mImgVwTwo.setImageResource(R.drawable.dot_one);
			mImgVwThree.setImageResource(R.drawable.dot_two);
			mImgVwFour.setImageResource(R.drawable.dot_one);
		} else if (pos == 3) {
			mImgVwone.setImageResource(R.drawable.dot_one);
			mImgVwTwo.setImageResource(R.drawable.dot_one);
			mImgVwThree.setImageResource(R.drawable.dot_one);
			mImgVwFour.setImageResource(R.drawable.dot_two);
		}
	}

	/**
	 * Only makes dots visible for counts 2, 3 or 4; it hides none, so dots shown for an earlier
	 * exercise with more pages stay visible, and counts above 4 show no dots.
	 */
	private void setDotsVisibility(int count) {
		if (count == 2) {

			mImgVwone.setVisibility(View.VISIBLE);
			mImgVwTwo.setVisibility(View.VISIBLE);
		} else if (count == 3) {

			mImgVwone.setVisibility(View.VISIBLE);
			mImgVwTwo.setVisibility(View.VISIBLE);
			mImgVwThree.setVisibility(View.VISIBLE);
		} else if (count == 4) {

			mImgVwone.setVisibility(View.VISIBLE);
			mImgVwTwo.setVisibility(View.VISIBLE);
			mImgVwThree.setVisibility(View.VISIBLE);
			mImgVwFour.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows the given names in a list dialog; the chosen index is used on both arr and
	 * mBodyPartArrayList, so arr must have the same order as that list, as mBodPartStringArray
	 * does.
	 */
	public void getBodyPartArrayPopUp(Context context, final ArrayList<String> arr) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, arr);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle("Select Option");

		// use the adapter in the builder
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Log.e("poss", "is:" + which);

				mTxtVwSelectBodyParts.setText(arr.get(which));
				// Stores the body part's id, which the exercise query in onClick uses to filter
				// exercises.
				mBodyString = String.valueOf(mBodyPartArrayList.get(which).get(Constants.BODY_PART_ID));
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * arr holds the names shown and arr1 the matching database rows in the same order, so the
	 * tapped index selects the name, id and description of one exercise.
	 */
	private void getExercisePopUp(final ArrayList<String> arr, final ArrayList<HashMap<String, String>> arr1) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, arr);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("Select Option");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Log.e("poss", "is:" + which);

				mTxtVwSelectExcercise.setText(arr.get(which));
				// this excercise id is used at the time of posting this id to
				// server
				mExId = arr1.get(which).get("exercise_Id");
				mEdtTxtExcrciseDesc.setText(arr1.get(which).get(Constants.EXERCISE_DESCRIPTION));

				// show the photos and videos of the selected exercise
				if (!mExId.equalsIgnoreCase("250")) {
					downloadPhVd();
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void validate() {
		postSelectedExercise();

	}

	/**
	 * Sends reps or time, type, exercise id, workout id, language and sets as a POST; the reply is
	 * parsed by MessageParser and delivered to onComplete.
	 */
	private void postSelectedExercise() {
		if (Utility.isNetworkAvailable(this)) {
			try {
				final JSONObject json = new JSONObject();
				json.put("reps_or_time", mRepsOrSecons);
				json.put("type", mType);
				json.put("exerciseid", mExId);
				json.put("workoutid", mWorkoutId);
				json.put("language", Utility.getDrfaultLanguage());
				json.put("sets", mNoOfSets);
				new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true,
						APIUtils.getBaseURL("ft-map-exercise-workout"), json, APIUtils.REQUEST_TYPE.POST, this,
						new MessageParser()).execute();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Utility.showNetworkNotAvailToast(this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 and 1 go to the image helper and 3 and 4 to the video helper, each only
		// when that helper has been created; other codes are ignored.
		if (mImgFromCamera != null && (requestCode == 1 || requestCode == 0)) {
			mImgFromCamera.onImgTknFrmCamOrGalleryResult(requestCode, resultCode, data);

		} else if (mVidFromCamera != null && (requestCode == 4 || requestCode == 3)) {
			mVidFromCamera.onVideoTakenResult(requestCode, resultCode, data);

		}
	}

	/**
	 * An Error reply only shows its text; a ResponseMsgInfo reply shows its message, writes the
	 * same workout/exercise mapping locally and closes the screen. Any other or null reply does
	 * nothing.
	 */
	@Override
	public void onComplete(IModel object, String message, boolean status) {

		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(SelectEcerciseActivity.this, ((com.ta.tfg.modle.Error) object).getError());

		} else if (object != null && object instanceof ResponseMsgInfo) {

			Utility.showToastMessage(SelectEcerciseActivity.this, ((ResponseMsgInfo) object).getMessage());

			// The local mapping is written only after the server confirms, so the two stores get
			// the same row.
			customDataHelper.open();
			customDataHelper.insertInMappingWorkoutTable(mWorkoutId, mExId, mNoOfSets, mRepsOrSecons);
			customDataHelper.close();

			finish();
		}

	}

	/**
	 * List replies are not expected from the single-object request this screen sends, so nothing
	 * is done here.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status) {

	}

	/**
	 * Runs when OK is chosen in the missing-media dialog and builds the same pager, page count,
	 * dots and listeners as downloadPhVd's else branch, even though neither file exists.
	 */
	@Override
	public void onActionOk(int requestCode) {

		mVwpgrrAdpPhVd = new ViewPagerAdapter(this, workoutExerciseList.get(0));
		mVwpgrPhVd.setAdapter(mVwpgrrAdpPhVd);
		int mCount = 0;

		if (workoutExerciseList.get(0).getExerciseVideo() != null
				&& !workoutExerciseList.get(0).getExerciseVideo().equalsIgnoreCase("null")) {
			mCount = workoutExerciseList.get(0).getExerciseVideo().split(",").length;
		}
		if (workoutExerciseList.get(0).getExerciseImage() != null
				&& !workoutExerciseList.get(0).getExerciseImage().equalsIgnoreCase("null")) {
			mCount += workoutExerciseList.get(0).getExerciseImage().split(",").length;
		}
		if (mCount > 1) {
			setDotsVisibility(mCount);
		}

		mVwpgrPhVd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		mVwpgrPhVd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updateDots(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mVwpgrPhVd.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onActionNeutral(int requestCode) {

	}

	/**
	 * Cancel undoes downloadPhVd's swap, showing the photo/video area again and hiding the pager.
	 */
	@Override
	public void onActionCancel(int requestCode) {
		mLnrLytPhvd.setVisibility(View.VISIBLE);
		mVwpgrPhVd.setVisibility(View.GONE);

	}

}
