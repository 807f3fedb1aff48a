/*
 * Feeds a list view with one row per exercise, showing each map's value under Constants.EXNAME
 * beside an arrow icon, on alternating white and light-grey backgrounds. The constructor resolves
 * both colors once. getView recycles rows through a ViewHolder kept in the row's tag. update swaps
 * in a new list and asks the attached view to redraw.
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
import com.ta.tfg.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkoutDetailAdapter extends BaseAdapter {

	/**
	 * Constructor
	 */
	public WorkoutDetailAdapter(Activity act, ArrayList<HashMap<String, String>> workoutPlan) {
		// Only the reference is stored, so later edits to the caller's list show up once
		// notifyDataSetChanged is called.
		this.workoutExerciseArrayList = workoutPlan;
		this.act = act;
		this.mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both colors are looked up here once, so getView does not hit resources for every row.
		whiteColor = act.getResources().getColor(R.color.white);
		greyColor = act.getResources().getColor(R.color.color_fafafa);
	}

	private Activity act;
	private ArrayList<HashMap<String, String>> workoutExerciseArrayList;
	private int whiteColor;
	private int greyColor;

	/**
	 * Caches a row's child views so a recycled row skips the findViewById calls.
	 */
	private static class ViewHolder {
		TextView mTxtVwExcerciseName;
		ImageView mImgVwWorkoutSold;
		LinearLayout mLnrLytBG;
	}

	LayoutInflater mInflater;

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
		// The id is just the position, so ids shift when update replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Fonts and arrow visibility are set only on fresh inflation, because a recycled row keeps
		// them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.single_row_with_arrow, null, false);
			holder = new ViewHolder();
			holder.mTxtVwExcerciseName = (TextView) convertView.findViewById(R.id.single_row_with_arrow_txtVW);
			holder.mLnrLytBG=(LinearLayout) convertView.findViewById(R.id.single_row_with_arrow_lnrLyt);
			holder.mImgVwWorkoutSold = (ImageView) convertView.findViewById(R.id.single_row_with_arrow_imgVw);
			FontUtils.setFontRegular(act, holder.mTxtVwExcerciseName);
			holder.mImgVwWorkoutSold.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is reset on every bind because a recycled row may still carry the other
		// color; for example, position 4 is white and position 5 is grey.
		if (position % 2 == 0) {
			holder.mLnrLytBG.setBackgroundColor(whiteColor);
		} else {
			holder.mLnrLytBG.setBackgroundColor(greyColor);
		}
		holder.mTxtVwExcerciseName.setText(workoutExerciseArrayList.get(position).get(Constants.EXNAME));
		return convertView;
	}

	/**
	 * This method updates list.
	 * @param updatedWorkoutPlanArrayList
	 */
	public void update(ArrayList<HashMap<String, String>> updatedWorkoutPlanArrayList) {
		// notifyDataSetChanged makes the list re-query getCount and getView against the new data.
		workoutExerciseArrayList = updatedWorkoutPlanArrayList;
		notifyDataSetChanged();
	}
}
