/*
 * Shows a static about-us screen. onCreate inflates the layout and then calls initViews,
 * setFontFamily and setData in that order. initViews looks up the views and wires the back arrow,
 * setFontFamily applies bold, regular and light faces, and setData fills the three description
 * texts from string resources. The order matters because the later two methods use the fields that
 * initViews assigns, and those fields are still null before it runs.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.utils.FontUtils;

/**
 * This class will show about us app static content.
 * 
 */

public class AboutUsActivity extends BaseActivity {

	/**
	 * These description fields are assigned in initViews and then styled in setFontFamily and
	 * filled in setData.
	 */
	private TextView mMainDescriptionTextView, mFirstDescriptionTextView,
			msecontDescriptionTextView;
	private ImageView mFirstImageView, mSecondImageView, mBackButtonImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initViews();
		setFontFamily();
		setData();
	}

	/**
	 * This method set different fonts to views.
	 */
	private void setFontFamily() {
		// The two name labels are only needed for styling, so they are looked up locally instead
		// of being kept as fields.
		TextView mFirstNameTextView = (TextView) findViewById(R.id.abt_us_fist_name_txtvw);
		TextView mSecondNameTextView = (TextView) findViewById(R.id.abt_us_second_name_txtvw);
		FontUtils.setFontBold(this, mFirstNameTextView, mSecondNameTextView);
		FontUtils.setFontRegular(this, mMainDescriptionTextView,
				mFirstDescriptionTextView, msecontDescriptionTextView);
		// The header title is looked up again here: initViews already set its text, and this step
		// only changes its typeface.
		TextView mHeaderText = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		FontUtils.setFontLight(this, mHeaderText);
	}

	/**
	 * This method set data to views.
	 */
	private void setData() {
		mMainDescriptionTextView
				.setText(getResources().getString(R.string.lbl_main_desp));
		mFirstDescriptionTextView.setText(getResources().getString(
				R.string.lbl_arya_desp));
		msecontDescriptionTextView.setText(getResources().getString(
				R.string.lbl_joseph_desp));
	}

	/**
	 * This method use for initialize View component.
	 */
	private void initViews() {
		TextView mHeaderText = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mHeaderText.setText(getResources().getString(R.string.lbl_about));
		mMainDescriptionTextView = (TextView) findViewById(R.id.main_description_txtvw);
		mFirstImageView = (ImageView) findViewById(R.id.abt_us_first_imgvw);
		mSecondImageView = (ImageView) findViewById(R.id.abt_us_second_imgvw);
		mFirstDescriptionTextView = (TextView) findViewById(R.id.abt_us_fist_desc_txtvw);
		msecontDescriptionTextView = (TextView) findViewById(R.id.abt_us_second_desc_txtvw);
		mBackButtonImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		// Tapping the header back arrow only finishes this activity, which returns to whichever
		// screen launched it.
		mBackButtonImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
