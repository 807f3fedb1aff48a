/*
 * Shows the exercises of one workout in a list, reading them from the local database through
 * CustomDataHelper each time the screen resumes. The workout name, workout id, main category id
 * and rep-workout flag come from the intent extras; the name becomes the header and the other
 * three are passed unchanged to the exercise selection and custom exercise screens. Because the
 * list is reloaded in onResume, exercises added on those screens appear on return. Tapping a row
 * opens ExerciseDetailActivity for that exercise, and the back button asks for confirmation
 * through an OK/Cancel dialog whose OK callback finishes the activity.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.WorkoutDetailAdapter;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WorkoutDetailActivity
 */
public class WorkoutDetailActivity extends BaseActivity implements View.OnClickListener,
		IActionOKCancel {
	/** The m txt vw header. */
	private TextView mTxtVwHeader, mTxtVwChallangeBtn;
	/** The m img vw back btn. */
	private Button mImgVwBackBtn;
	/**
	 * Buttons that open the exercise selection screen and the custom exercise screen.
	 */
	private Button mBtnSelectExcercise, mBtnCustomExcercise;
	/** The m list vw excercise. */
	private ListView mListVwExcercise;

	/** The m adapter. */
	private WorkoutDetailAdapter mAdapter;

	/** The m back image view. */
	private ImageView mBackImageView;

	/** The m lnr lyt ad layout. */
	private LinearLayout mLnrLytAdLayout;

	/** The m workout name. */
	private String mWorkoutName = "";
	/**
	 * If the intent carries no extras, these keep their empty-string defaults and are still
	 * forwarded as extras.
	 */
	private String mworkoutId = "", mMainCatId = "", mIsRepWkt = "";

	/**
	 * Opened and closed around each read in onResume rather than kept open for the life of the
	 * screen.
	 */
	CustomDataHelper customDataHelper;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_detail_screen);
		customDataHelper = new CustomDataHelper(this);
		// Extras are read before initViews because initViews sets the header text from
		// mWorkoutName.
		if (getIntent().getExtras() != null) {
			mWorkoutName = getIntent().getExtras().getString("workout_name");
			mworkoutId = getIntent().getExtras().getString("workout_id");
			mMainCatId = getIntent().getExtras().getString("main_cat_id");
			mIsRepWkt = getIntent().getExtras().getString("is_rep_workout");
		}
		initViews();
	}

	// Back is ignored; leaving goes through the confirmation dialog of the back button.
	@Override
	public void onBackPressed() {

	}

	/**
	 * Shared by onResume and the row click listener, which indexes it by list position, so it must
	 * be the same list the adapter was built with.
	 */
	ArrayList<HashMap<String, String>> workoutExerciseArrayList;

	@Override
	protected void onResume() {
		workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
		// The helper is closed straight after the query, so the database is not held open while
		// another screen is in front.
		customDataHelper.open();
		workoutExerciseArrayList = customDataHelper
				.getWorkoutsExercise(mworkoutId);
		customDataHelper.close();
		// Each resume builds a new adapter over the fresh list, so rows added on the launched
		// screens show up.
		setAdapter(workoutExerciseArrayList);
		super.onResume();
	}

	/**
	 * Sets the adapter.
	 */
	private void setAdapter(ArrayList<HashMap<String, String>> workoutExerciseArrayList) {

		// A new adapter replaces the old one on every call instead of notifying the existing
		// adapter.
		mAdapter = new WorkoutDetailAdapter(this, workoutExerciseArrayList);
		mListVwExcercise.setAdapter(mAdapter);
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		mBackImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		// The header's back image is hidden; back navigation goes through the back_button_btn
		// button wired below.
		mBackImageView.setVisibility(View.GONE);

		mImgVwBackBtn = (Button) findViewById(R.id.back_button_btn);

		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(mWorkoutName);
		FontUtils.setFontLight(this, mTxtVwHeader);

		mTxtVwChallangeBtn = (TextView) findViewById(R.id.header_withback_rhs_TxtVw);
		// The right-hand header text is hidden, though its font is still set.
		mTxtVwChallangeBtn.setVisibility(View.GONE);

		FontUtils.setFontRegular(this, mTxtVwChallangeBtn);

		mListVwExcercise = (ListView) findViewById(R.id.workout_detail_screen_exrcse_listVW);
		mBtnSelectExcercise = (Button) findViewById(R.id.workout_detail_screen_select_exrcse_btn);
		mBtnCustomExcercise = (Button) findViewById(R.id.workout_detail_screen_custom_exrcse_btn);

		FontUtils.setFontRegular(this, mBtnSelectExcercise, mImgVwBackBtn);
		FontUtils.setFontRegular(this, mBtnCustomExcercise);

		mBtnCustomExcercise.setOnClickListener(this);
		mBtnSelectExcercise.setOnClickListener(this);
		mImgVwBackBtn.setOnClickListener(this);

		// The clicked position maps directly to an entry of workoutExerciseArrayList, whose EXID
		// value is sent as the exercise id.
		mListVwExcercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent exerciseDetailIntent = new Intent(
						WorkoutDetailActivity.this,
						ExerciseDetailActivity.class);
				exerciseDetailIntent.putExtra("exercise_id",
						workoutExerciseArrayList.get(position).get(Constants.EXID));

				startActivity(exerciseDetailIntent);
			}
		});
	}

	@Override
	public void onClick(final View v) {
		// Routes clicks from the three buttons registered in initViews by view id.
		switch (v.getId()) {
		case R.id.workout_detail_screen_select_exrcse_btn:

			Intent selectExerciseIntent = new Intent(WorkoutDetailActivity.this,
					SelectEcerciseActivity.class);
			selectExerciseIntent.putExtra("workout_id", mworkoutId);
			selectExerciseIntent.putExtra("main_cat_id", mMainCatId);
			selectExerciseIntent.putExtra("is_rep_workout", mIsRepWkt);
			startActivity(selectExerciseIntent);

			break;
		case R.id.workout_detail_screen_custom_exrcse_btn:

			Intent customExerciseIntent = new Intent(WorkoutDetailActivity.this,
					CreateCustomExcercsActivity.class);
			customExerciseIntent.putExtra("workout_id", mworkoutId);
			customExerciseIntent.putExtra("main_cat_id", mMainCatId);
			customExerciseIntent.putExtra("is_rep_workout", mIsRepWkt);
			startActivity(customExerciseIntent);
			break;
		case R.id.back_button_btn:
			new CustomDialog();
			// Request code 100 is passed, and this activity receives the result as the
			// IActionOKCancel listener.
			CustomDialog.getInstance(
					WorkoutDetailActivity.this,
					this,
					getResources().getString(R.string.alt_submit_workout),
					getResources().getString(R.string.alt_submit_workout_title),
					CustomDialog.DIALOG_TYPE.OK_CANCEL, 100).show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActionOk(final int requestCode) {
		// The request code is not checked, so OK from any dialog shown with this listener closes
		// the screen.
		finish();
	}

	/**
	 * Cancel does nothing, leaving the workout screen open.
	 */
	@Override
	public void onActionCancel(final int requestCode) {

	}

	@Override
	public void onActionNeutral(final int requestCode) {

	}

}
