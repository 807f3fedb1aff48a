/*
 * Shows the workout tracker detail for one day, chosen by the "date" extra, with a challengeId
 * extra also read from the intent. The header shows that date reformatted from day-month-year
 * digits into a full month name, day and year. The list adapter is built from the same date
 * string, and the back image finishes the activity.
 */
package com.ta.tfg.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.WorkoutTracrDetailAdapter;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * WorkoutTrackerDetailActivity
 */
public class WorkoutTrackerDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/** The m txt vw header. */
	private TextView mTxtVwHeader;
	/** The m img vw back btn. */
	private ImageView mImgVwBackBtn;
	/** The m list vw. */
	private ListView mListVw;

	/** The m adapter. */
	private WorkoutTracrDetailAdapter mAdapter;
	/**
	 * Expected in dd-MM-yyyy form, since the header parses it with sdf.
	 */
	private String date;
	private String mChallengeId = "";

	/** The m lnr lyt ad layout. */
	private LinearLayout mLnrLytAdLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_trackr_detail_scrn);
		if (getIntent().getExtras() != null) {
			date = (String) getIntent().getExtras().get("date");
			mChallengeId = (String) getIntent().getExtras()
					.get("challengeId");
			Log.e("mChallengeId", mChallengeId);
		}

		initViews();
		// Runs after initViews, which assigns mListVw.
		setAdapter(date);

	}

	/**
	 * Sets the adapter.
	 */
	private void setAdapter(String date) {
		// The adapter is created only once; later calls reattach the existing one.
		if (mAdapter == null) {
			mAdapter = new WorkoutTracrDetailAdapter(this, date);
		}
		mListVw.setAdapter(mAdapter);
	}

	/**
	 * Its pattern ends with a space, so the header text carries a trailing space.
	 */
	DateFormat format = new SimpleDateFormat("MMMM dd, yyyy ");
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Inits the views.
	 */
	private void initViews() {
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);

		mImgVwBackBtn = (ImageView) findViewById(R.id.header_withback_back_imgVw);

		mTxtVwHeader = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);

		// If the date is missing or does not parse, the exception is caught and the header keeps
		// its layout text.
		try {
			mTxtVwHeader.setText(format.format(sdf.parse(date)) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		FontUtils.setFontLight(this, mTxtVwHeader);

		mListVw = (ListView) findViewById(R.id.workout_trackr_detail_scrn_listVw);

		mImgVwBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;

		default:
			break;
		}

	}
}
