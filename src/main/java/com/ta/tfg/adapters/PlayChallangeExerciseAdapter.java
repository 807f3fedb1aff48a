/*
 * Shows a workout's exercises as striped rows with an arrow image, each item a map read through
 * Constants keys. getView reuses rows through a ViewHolder and prefixes the exercise name
 * according to its SPID value. update swaps in a new list and redraws.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayChallangeExerciseAdapter extends BaseAdapter{

	/**
	 * Each map must hold SPID and EXNAME entries; getView reads both for every row.
	 */
	private ArrayList<HashMap<String, String>> workoutExerciseArrayList;
	private Activity act;
	LayoutInflater mInflater;
	private int whiteColor, greyColor;

	public PlayChallangeExerciseAdapter(Activity activity,ArrayList<HashMap<String, String>> workoutExerciseArrayList) {

		this.workoutExerciseArrayList = workoutExerciseArrayList;
		act = activity;
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		whiteColor = act.getResources().getColor(R.color.white);
		greyColor = act.getResources().getColor(R.color.color_fafafa);
	}

	@Override
	public int getCount() {

		return workoutExerciseArrayList.size();

	}

	@Override
	public Object getItem(int position) {

		return workoutExerciseArrayList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.single_row_with_arrow, null, false);
			holder = new ViewHolder();
			holder.mTxtVwExcerciseName =  (TextView) view.findViewById(R.id.single_row_with_arrow_txtVW);
			holder.mLnrLytBG = (LinearLayout)view.findViewById(R.id.single_row_with_arrow_lnrLyt);
			holder.mImgVwWorkoutSold = (ImageView)view.findViewById(R.id.single_row_with_arrow_imgVw);
			// The arrow image is made visible once, at inflation, and stays visible on reused
			// rows.
			holder.mImgVwWorkoutSold.setVisibility(View.VISIBLE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Even rows are white and odd rows grey, set on every bind so reused rows match their new
		// position.
		if (position % 2 == 0) {
			holder.mLnrLytBG.setBackgroundColor(whiteColor);
		} else {
			holder.mLnrLytBG.setBackgroundColor(greyColor);
		}

		// SPID "0" shows the bare name, "1" and "2" add SuperSet1: or SuperSet2:, and any other
		// value gets SuperSet3:. For example, SPID "2" with EXNAME "Squat" shows
		// "SuperSet2:Squat". A missing SPID throws here.
		if (workoutExerciseArrayList.get(position).get(Constants.SPID).equalsIgnoreCase("0")) {
			holder.mTxtVwExcerciseName.setText(workoutExerciseArrayList.get(position).get(Constants.EXNAME));
		}
		else {
			if (workoutExerciseArrayList.get(position).get(Constants.SPID).equalsIgnoreCase("1")) {
				holder.mTxtVwExcerciseName.setText("SuperSet1:" + workoutExerciseArrayList.get(position).get(Constants.EXNAME));
			}
			else if (workoutExerciseArrayList.get(position).get(Constants.SPID).equalsIgnoreCase("2")) {
				holder.mTxtVwExcerciseName.setText("SuperSet2:" + workoutExerciseArrayList.get(position).get(Constants.EXNAME));
			}
			else {
				holder.mTxtVwExcerciseName.setText("SuperSet3:" + workoutExerciseArrayList.get(position).get(Constants.EXNAME));
			}
		}
		return view;
	}

	private static class ViewHolder{
		TextView mTxtVwExcerciseName;
		LinearLayout mLnrLytBG;
		ImageView mImgVwWorkoutSold;
	}

	/**
	 * Keeps the given list by reference and redraws the rows.
	 */
	public void update(ArrayList<HashMap<String, String>> workoutArraylist) {
		workoutExerciseArrayList = workoutArraylist;
		notifyDataSetChanged();
	}
}
