package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.utils.FontUtils;

/**
 * Shows a static information screen: it titles the shared back-button header, wires its back image
 * to finish the activity, and applies bold, regular and light fonts to the screen's text views.
 */
public class InformationActivity extends BaseActivity {

	private ImageView mFirstImageView, mSecondImageView, mBackButtonImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);

		// initViews runs first to set the header title; setFontFamily then only changes the
		// typefaces of views from the inflated layout.
		initViews();
		setFontFamily();
	}

	/**
	 * Description : This method will set font to the view
	 */
	private void setFontFamily() {

		TextView mFirstNameText = (TextView) findViewById(R.id.info_screen_fist_name_txtvw);
		TextView mSecondNameText = (TextView) findViewById(R.id.info_screen_second_name_txtvw);
		// The two name labels are bold, the top text and the descriptions are regular, and the
		// header is light.
		FontUtils.setFontBold(this, mFirstNameText, mSecondNameText);

		TextView mInfoScreenTopText = (TextView) findViewById(R.id.info_screen_top_txt);
		TextView mFirstDescText = (TextView) findViewById(R.id.info_screen_fist_desc_txtvw);
		TextView mSecondDescText = (TextView) findViewById(R.id.info_screen_second_desc_txtvw);
		FontUtils.setFontRegular(this, mInfoScreenTopText, mFirstDescText,
				mSecondDescText);

		FontUtils.setFontLight(this,
				(TextView) findViewById(R.id.header_withback_btn_header_txtVw));

	}

	/**
	 * Description : This method will initialize all views in activity
	 */
	private void initViews() {

		((TextView) findViewById(R.id.header_withback_btn_header_txtVw))
				.setText(getResources().getString(R.string.lbl_info));

		mBackButtonImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mBackButtonImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen opened this one.
				finish();

			}
		});

	}

}
