/*
 * Steps the user through a tap-driven tutorial over the main layout, one panel at a time. No
 * counter is kept: onClick finds the current step from which panels are shown and moves to the
 * next, changing the caption and sometimes its position. The order is strength, cardio, full body,
 * cross training, then an end screen with the scroll-down image. The next tap after that closes
 * the screen.
 */
package com.ta.tfg.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.utils.Utility;

/**
 * This class shows the initial tutorials screens.
 * 
 */
public class TutorialScreenActivity extends Activity implements View.OnClickListener {

	private TextView mTxtVwTutorialTxt;
	private LinearLayout mLnrLytFullBody, mLnrLytCardio, mLnrLytCrossTraining,
			mLnrLytStrength;
	private FrameLayout mMainLyt;
	private ImageView mImgVwScrollDownImg;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_screen);
		initViews();
	}

	/**
	 * Left empty so the back key does nothing; the tutorial is left by tapping past the end
	 * screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Initialize the views which are used in this class.
	 */
	private void initViews() {
		// Marks the tutorial as seen in the app-level preferences as soon as it opens, before the
		// user reaches the end.
		Utility.setAppLevelPrefBooleanData(this,
				"first_time_app_launch_tutorials", true);
		mTxtVwTutorialTxt = (TextView) findViewById(R.id.tutorial_screen_txtVw);
		mLnrLytFullBody = (LinearLayout) findViewById(R.id.tutorial_screen_full_body_lnrLyt);
		mLnrLytCardio = (LinearLayout) findViewById(R.id.tutorial_screen_cardio_lnrLyt);
		mLnrLytCrossTraining = (LinearLayout) findViewById(R.id.tutorial_screen_crosstraining_lnrLyt);
		mLnrLytStrength = (LinearLayout) findViewById(R.id.tutorial_screen_strength_lnrLyt);
		mMainLyt = (FrameLayout) findViewById(R.id.tutorial_screen_main_lyt);
		mImgVwScrollDownImg = (ImageView) findViewById(R.id.tutorial_screen_scrolldown_imgVw);
		mMainLyt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// If nothing is shown yet, including the scroll-down image, this is the first tap. The
		// image check keeps the end screen from restarting the sequence.
		if (!mLnrLytFullBody.isShown() && !mLnrLytCardio.isShown()
				&& !mLnrLytCrossTraining.isShown()
				&& !mLnrLytStrength.isShown()
				&& !mImgVwScrollDownImg.isShown()) {
			mLnrLytStrength.setVisibility(View.VISIBLE);
			mTxtVwTutorialTxt.setText(getString(R.string.tutorial_strength_txt));
		} else if (mLnrLytStrength.isShown()) {
			mLnrLytCardio.setVisibility(View.VISIBLE);
			mLnrLytStrength.setVisibility(View.INVISIBLE);
			mTxtVwTutorialTxt.setText(getString(R.string.tutorial_cardio_txt));
		} else if (mLnrLytCardio.isShown()) {
			mLnrLytFullBody.setVisibility(View.VISIBLE);
			mLnrLytCardio.setVisibility(View.INVISIBLE);
			mTxtVwTutorialTxt.setText(getString(R.string.tutorial_full_body_txt));
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.TOP;
			// Moves the caption to the top for the full body step; the end step puts it back in
			// the centre.
			mTxtVwTutorialTxt.setLayoutParams(layoutParams);
		} else if (mLnrLytFullBody.isShown()) {
			mLnrLytFullBody.setVisibility(View.INVISIBLE);
			mLnrLytCrossTraining.setVisibility(View.VISIBLE);
			mTxtVwTutorialTxt
					.setText(getString(R.string.tutorial_cross_training_txt));
		} else if (mLnrLytCrossTraining.isShown()) {
			// Once this panel is hidden and the image is shown, none of the branches above match
			// on the next tap, so that tap reaches finish.
			mLnrLytCrossTraining.setVisibility(View.GONE);
			mImgVwScrollDownImg.setVisibility(View.VISIBLE);
			mTxtVwTutorialTxt
					.setText(getString(R.string.tutorial_screen_end_text));
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			mTxtVwTutorialTxt.setLayoutParams(layoutParams);
		} else {
			finish();
		}
	}
}
