/*
 * Lists the challenge reports finished on one day. The constructor filters the static
 * Constants.mChallengeReportList by matching each report's parsed finish date against the given
 * date string. For each match it copies the notification, finish time and challenge id into a new
 * bean. It stores the result in beanOB, which getCount, getItem and getView all read. Each row
 * shows the notification and the finish time converted by Utility from UTC, and tapping a row
 * opens ResultScreenActivity for that challenge.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.main.ResultScreenActivity;
import com.ta.tfg.modle.ChallengeReportBean;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WorkoutTracrDetailAdapter extends BaseAdapter {

	/**
	 * The same day-precision pattern parses both the argument and each report's finish date, so
	 * equal Date values mean the same calendar day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	Date mDate;
	/**
	 * Holds the filtered list built by the constructor; every other method reads rows from it.
	 */
	ChallengeReportBean beanOB = new ChallengeReportBean();
	Date mBeanDate ;
	ArrayList<ChallengeReportBean> challRptList = new ArrayList<ChallengeReportBean>();

	/**
	 * Constructor; keeps only the challenge reports finished on the given date.
	 */
	public WorkoutTracrDetailAdapter(Activity act, String s) {
		this.act = act;
		this.mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		whiteColor = act.getResources().getColor(R.color.white);
		greyColor = act.getResources().getColor(R.color.color_fafafa);
		try {
			// A ParseException from s leaves the list empty; a report whose date fails to parse
			// is skipped.
			mDate = sdf.parse(s);


			for(int i = 0 ; i < Constants.mChallengeReportList.size(); i++){
				try {
					// A single field is reused for each report's parsed date across iterations.
					mBeanDate = sdf.parse(Constants.mChallengeReportList.get(i).getmDateFinish());
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				}
				// compareTo returns 0 only for identical instants; with day-only parsing, both
				// sides fall at midnight of their day.
				if(mDate.compareTo(mBeanDate) == 0){
					// Only notification, finish time and challenge id are copied, so the new beans
					// carry no other fields of the source report.
					ChallengeReportBean ChaRptDataBean = new ChallengeReportBean();
					ChaRptDataBean.setmNotification(Constants.mChallengeReportList.get(i).getmNotification());
					ChaRptDataBean.setmDateFinishtime(Constants.mChallengeReportList.get(i).getmDateFinishtime());
					ChaRptDataBean.setmChallegeId(Constants.mChallengeReportList.get(i).getmChallegeId());
					challRptList.add(ChaRptDataBean);
				}
		
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// This runs even after a parse failure, so the adapter then has an empty list and getCount
		// returns 0.
		beanOB.setChallengeReportList(challRptList);
	}

	private Activity act;
	private int whiteColor;
	private int greyColor;

	private static class ViewHolder {
		TextView mTxtVwChlngName;
		TextView mTxtVwChlngTime;
		LinearLayout mLnrLytBG;
	}

	LayoutInflater mInflater;

	@Override
	public int getCount() {
		return beanOB.getChallengeReportList().size();
	}

	@Override
	public Object getItem(int position) {
		return beanOB.getChallengeReportList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; positions stay fixed because the list is built once.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.workout_tracker_detail_row, null, false);
			holder = new ViewHolder();
			holder.mTxtVwChlngName = (TextView) convertView.findViewById(R.id.workout_tracker_challange_name_txtVw);
			holder.mTxtVwChlngTime = (TextView) convertView.findViewById(R.id.workout_tracker_challange_time_txtVw);
			holder.mLnrLytBG = (LinearLayout) convertView.findViewById(R.id.workout_tracker_main_lnrLyt);

			FontUtils.setFontRegular(act, holder.mTxtVwChlngName,holder.mTxtVwChlngTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is reset on every bind so recycled rows alternate correctly: even rows
		// white, odd rows grey.
		if (position % 2 == 0) {
			holder.mLnrLytBG.setBackgroundColor(whiteColor);
		} else {
			holder.mLnrLytBG.setBackgroundColor(greyColor);
		}
		holder.mTxtVwChlngName.setText(beanOB.getChallengeReportList().get(position).getmNotification());
		// The stored finish time is converted from UTC to the device's local date-time text by
		// Utility.
		holder.mTxtVwChlngTime.setText(Utility.getSystemDataTimeFromUTC(beanOB.getChallengeReportList().get(position).getmDateFinishtime()));
		// The position is re-tagged on each bind, and the click handler reads the tag at click
		// time, so a recycled row opens the challenge it currently shows.
		holder.mLnrLytBG.setTag(position);
		holder.mLnrLytBG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(act,ResultScreenActivity.class);
				// ResultScreenActivity receives the id under the extra key "challangeID".
				i.putExtra("challangeID",beanOB.getChallengeReportList().get((Integer)v.getTag()).getmChallegeId());
				// The id is also logged at error level under the tag "chid".
				Log.e("chid", beanOB.getChallengeReportList().get((Integer)v.getTag()).getmChallegeId());
				act.startActivity(i);
			}
		});
		return convertView;
	}
}
