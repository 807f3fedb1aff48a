/*
 * Shows details for one or more exercises whose ids arrive as a comma-separated "exercise_id"
 * extra, with one inflated row per exercise holding a title, a description and either a swipeable
 * image/video pager or a placeholder. onCreate must bind the header and row container in
 * initiViewRefrence before getDataFromLocalDb runs, because rows are appended to that container.
 * getDataFromLocalDb loads every exercise from CustomDataHelper, then builds the rows. The dot
 * image fields are shared by all rows, so each pager's page-change listener rebinds them to its
 * own row's dots before updateDots repaints them.
 */
package com.ta.tfg.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.ViewPagerAdapter;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.modle.WorkoutExerciseDataBean;
import com.ta.tfg.utils.FontUtils;

import java.util.ArrayList;

public class ExerciseDetailActivity extends BaseActivity{

	/**
	 * Raw id list as received, kept only long enough to be split.
	 */
	private String mWorkoutId="";
	/**
	 * Ids in the order they were passed; each yields one row, duplicates included.
	 */
	private String[] workoutIdArray;
	/**
	 * The four dot fields point at the dots of whichever row was inflated last, or were rebound by
	 * the most recent page change.
	 */
	private ImageView mImgVwone,mImgVwTwo,mImgVwThree,mImgVwFour,mImgVwBackBtn;
	private TextView mTxtVwHeader,mTitle,mDescription,mDummyImgVw;
	ViewPager mImageVideoPager;
	LayoutInflater mLayoutOutLayoutInflater;
	ArrayList<WorkoutExerciseDataBean> workoutExerciseList;
	CustomDataHelper customDataHelper;
	private LinearLayout mExerciseDetailLinearLayout;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Total pager items for the current row, counted from the comma-separated video and image
	 * strings.
	 */
	private int mCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.execise_detail);
		customDataHelper = new CustomDataHelper(this);
		if(getIntent().getExtras()!=null){
			mWorkoutId = getIntent().getExtras().getString("exercise_id");
			// For example "12,15" gives ["12","15"], which later becomes two rows.
			workoutIdArray= mWorkoutId.split(",");
			Log.e("id", mWorkoutId);
		}
		// Must run first so mExerciseDetailLinearLayout exists before rows are added to it.
		initiViewRefrence();
		getDataFromLocalDb();
	}

	private void getDataFromLocalDb() {
		// With no ids, workoutExerciseList stays null and the row loop below builds nothing.
		if(workoutIdArray!=null&& (workoutIdArray.length>0)){
			customDataHelper.open();
			workoutExerciseList= new ArrayList<WorkoutExerciseDataBean>();
			for(int i=0;i<workoutIdArray.length;i++){
				// One lookup per id, so the list index matches the id position.
				workoutExerciseList.add(customDataHelper.getWorkoutExercise(workoutIdArray[i]));
			}
			customDataHelper.close();
		}

		mLayoutOutLayoutInflater = (LayoutInflater) getSystemService(Context.
				LAYOUT_INFLATER_SERVICE);

		for(int i=0;workoutExerciseList!=null&&i<workoutExerciseList.size();i++){
			// Inflated without a parent; the row is attached only at the end of the loop body.
			View view = mLayoutOutLayoutInflater.inflate(R.layout.exercise_detail_row, null);

			mImageVideoPager = (ViewPager) view.findViewById(R.id.viewPager);
			mImgVwone=(ImageView)view.findViewById(R.id.pager_img_one);
			mImgVwTwo=(ImageView)view.findViewById(R.id.pager_img_two);
			mImgVwThree=(ImageView)view.findViewById(R.id.pager_img_three);
			mImgVwFour=(ImageView)view.findViewById(R.id.pager_img_four);
			mDummyImgVw=(TextView)view.findViewById(R.id.dummy_imgvw);

			// The pager is used when the video string is present, not the text "null", and not
			// blank, or when the image string meets the same test; otherwise the placeholder is
			// shown.
			if(((workoutExerciseList.get(i).getExerciseVideo()!=null)&&!workoutExerciseList.get(i).getExerciseVideo().equalsIgnoreCase("null")&&(workoutExerciseList.get(i).getExerciseVideo().trim().length()>0))||(workoutExerciseList.get(i).getExerciseImage()!=null)&&!workoutExerciseList.get(i).getExerciseImage().equalsIgnoreCase("null")&&(workoutExerciseList.get(i).getExerciseImage().length()>0)){

				mDummyImgVw.setVisibility(View.GONE);
				mImageVideoPager.setVisibility(View.VISIBLE);
				pagerAdapter = new ViewPagerAdapter(this,workoutExerciseList.get(i));
				mImageVideoPager.setAdapter(pagerAdapter);
				// Reset for each row so counts from earlier rows do not carry over.
				mCount=0;

				if((workoutExerciseList.get(i).getExerciseVideo()!=null)&&!(workoutExerciseList.get(i).getExerciseVideo().equalsIgnoreCase("null"))){
					// For example "a.mp4,b.mp4" counts 2; an image string "x.jpg" then adds 1,
					// giving 3 and three visible dots.
					mCount=workoutExerciseList.get(i).getExerciseVideo().split(",").length;
				}

				if((workoutExerciseList.get(i).getExerciseImage()!=null)&&!workoutExerciseList.get(i).getExerciseImage().equalsIgnoreCase("null")){

					mCount = mCount+workoutExerciseList.get(i).getExerciseImage().split(",").length;
				}
				// A single item shows no dots.
				if(mCount>1){
					setDotsVisibility(mCount);
				}

				mImageVideoPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Stops the parent from taking the gesture so horizontal swipes reach the
						// pager; returning false lets the pager still handle the event itself.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});

				// Captures this row's dots, since the fields will be overwritten when later rows
				// are inflated.
				final ImageView rowOne=mImgVwone, rowTwo=mImgVwTwo, rowThree=mImgVwThree, rowFour=mImgVwFour;
				mImageVideoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Points the shared fields back at this row so updateDots repaints the
						// right dots.
						mImgVwone=rowOne;
						mImgVwTwo=rowTwo;
						mImgVwThree=rowThree;
						mImgVwFour=rowFour;
						updateDots(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

						mImageVideoPager.getParent().requestDisallowInterceptTouchEvent(true);

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

			}else{

				mDummyImgVw.setVisibility(View.VISIBLE);
				mImageVideoPager.setVisibility(View.GONE);
				// Default artwork stands in when an exercise has no usable image or video.
				mDummyImgVw.setBackgroundResource(R.drawable.default_photo_videoimage);
			}

			mTitle=(TextView)view.findViewById(R.id.exercise_title_txtvw);
			mDescription=(TextView)view.findViewById(R.id.exercise_description_txtvw);

			FontUtils.setFontBold(this, mTitle);
			FontUtils.setFontRegular(this, mDescription);
			
			mTitle.setText(workoutExerciseList.get(i).getExerciseName());
			mDescription.setText(workoutExerciseList.get(i).getExerciseDescription());
			
			// Rows are appended in list order, which follows the id order.
			mExerciseDetailLinearLayout.addView(view);

		}

	}

	//this function make the dot of image to be focus on which image is displayed in viewPager
	protected void updateDots(int pos) {
		// dot_two marks the selected page and dot_one the rest; positions above 3 leave the dots
		// unchanged.
		if(pos==0){
			mImgVwone.setImageResource(R.drawable.dot_two);
			mImgVwTwo.setImageResource(R.drawable.dot_one);
			mImgVwThree.setImageResource(R.drawable.dot_one);
			mImgVwFour.setImageResource(R.drawable.dot_one);
		}else if(pos==1){
			mImgVwone.setImageResource(R.drawable.dot_one);
			mImgVwTwo.setImageResource(R.drawable.dot_two);
			mImgVwThree.setImageResource(R.drawable.dot_one);
			mImgVwFour.setImageResource(R.drawable.dot_one);
		}else if(pos==2){
			mImgVwone.setImageResource(R.drawable.dot_one);
			mImgVwTwo.setImageResource(R.drawable.dot_one);
			mImgVwThree.setImageResource(R.drawable.dot_two);
			mImgVwFour.setImageResource(R.drawable.dot_one);
		}else if(pos==3){
			mImgVwone.setImageResource(R.drawable.dot_one);
			mImgVwTwo.setImageResource(R.drawable.dot_one);
			mImgVwThree.setImageResource(R.drawable.dot_one);
			mImgVwFour.setImageResource(R.drawable.dot_two);
		}

	}

	private void setDotsVisibility(int count) {

		// Only makes dots visible; counts below 2 or above 4 change nothing here, so those dots
		// keep the layout's visibility.
		if(count==2){
			mImgVwone.setVisibility(View.VISIBLE);
			mImgVwTwo.setVisibility(View.VISIBLE);
		}else if((count==3)){
			mImgVwone.setVisibility(View.VISIBLE);
			mImgVwTwo.setVisibility(View.VISIBLE);
			mImgVwThree.setVisibility(View.VISIBLE);
		}else if((count==4)){

			mImgVwone.setVisibility(View.VISIBLE);
			mImgVwTwo.setVisibility(View.VISIBLE);
			mImgVwThree.setVisibility(View.VISIBLE);
			mImgVwFour.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds the header, the back button and the row container that getDataFromLocalDb fills.
	 */
	private void initiViewRefrence(){

		mImgVwBackBtn=(ImageView)findViewById(R.id.header_withback_back_imgVw);
		mTxtVwHeader=(TextView)findViewById(R.id.header_withback_btn_header_txtVw);
		mTxtVwHeader.setText(getString(R.string.lbl_exercises_detail));
		FontUtils.setFontLight(this, mTxtVwHeader);

		mExerciseDetailLinearLayout = (LinearLayout) findViewById(R.id.row_container_lnrlyt);

		mImgVwBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the screen returns to the previous activity.
				finish();

			}
		});

	}

}
