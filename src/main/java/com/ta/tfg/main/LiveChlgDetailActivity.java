/*
 * Shows the details of a cardio challenge from the launching Intent's extras: the workout name,
 * its description, and either a distance or a completion time. A cardioType of "2" selects the
 * distance form, and any other value selects the time form. With no extras, only the header set in
 * initViews is filled in.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

public class LiveChlgDetailActivity extends BaseActivity {

	private ImageView mImgVwBackBtn;

	private TextView mTxtVwHeader, mTxtVwDisTime, mTxtVwWorkoutName,
			mTxtVwWorkoutDesc, mTxtVwdisTimeLbl;

	private Bundle mBundle;
	CustomDataHelper customDataHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_chlg_detail);

		initViews();
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mTxtVwWorkoutName.setText(mBundle.getString("workoutNAme"));
			mTxtVwWorkoutDesc.setText(mBundle.getString("description"));

			if (mBundle.getString("cardioType").equalsIgnoreCase("2")) {
				mTxtVwdisTimeLbl.setText(getString(R.string.lbl_distance));
				// The distance is read as meters. It is shown as is when distanceInMeter is set,
				// divided by 1000 for kilometers when metricSystem is set, and otherwise
				// multiplied by 0.000621371 for miles. For example, 5000 gives 5 Km, or about 3.11
				// Mile, before Utility.getFormatedNumber formats it.
				if (mBundle.getBoolean("distanceInMeter"))
					mTxtVwDisTime
							.setText(mBundle.getString("distance") + " Meter");
				else if (mBundle.getBoolean("metricSystem"))
					mTxtVwDisTime
							.setText(Utility.getFormatedNumber((Double
									.parseDouble(mBundle.getString("distance")) / 1000))
									+ " Km");
				else
					mTxtVwDisTime
							.setText(Utility.getFormatedNumber((Double
									.parseDouble(mBundle.getString("distance")) * 0.000621371))
									+ " Mile");
			} else
			{
				mTxtVwdisTimeLbl.setText(getString(R.string.lbl_time));

					long mTime1 =  mBundle.getLong("time");

					// The time is split as seconds: 3725 gives 1 hour with a remainder of 125,
					// then 2 mins and 5 secs, shown as Complete in 1 hours 2 mins 5 secs. Zero
					// leading units are dropped, so 125 shows only 2 mins 5 secs.
					int hours = (int) mTime1 / 3600;
					int remainder = (int) mTime1 - hours * 3600;
					int mins = remainder / 60;
					remainder = remainder - mins * 60;
					int secs = remainder;
					mTxtVwDisTime.setText("Complete in "
							+ (hours > 0 ? (hours + " hours " + mins + " mins " + secs + " secs")
									: mins > 0 ? (mins + " mins " + secs + " secs")
											: (secs + " secs")));
			}

		}
	}

	/**
	 * Looks up the views that onCreate fills, so it must run before the extras are read; it also
	 * sets the header title and wires the back button to finish the activity.
	 */
	private void initViews() {

		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);

		mTxtVwHeader.setText(getString(R.string.lbl_cardioVascular));
		mTxtVwWorkoutName = (TextView) findViewById(R.id.live_chlng_detail_workout_name);
		mTxtVwWorkoutDesc = (TextView) findViewById(R.id.live_chlng_detail_workout_desc);
		mTxtVwdisTimeLbl = (TextView) findViewById(R.id.live_chlng_detail_time_distance_lbl_txtVw);
		mTxtVwDisTime = (TextView) findViewById(R.id.live_chlng_detail_time_distance_txtVw);

		FontUtils.setFontRegular(this, mTxtVwHeader, mTxtVwWorkoutName,
				mTxtVwdisTimeLbl);
		TextView mDescriptionLbl = (TextView) findViewById(R.id.live_chlng_detail_workout_desc_lbl);
		FontUtils.setFontLight(this, mTxtVwWorkoutDesc, mTxtVwDisTime,
				mTxtVwdisTimeLbl, mDescriptionLbl);

		mImgVwBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
