/*
 * Lists workouts, where each workout is a HashMap of strings keyed by Constants fields. Each row
 * shows the workout's name and level, and its background marks the lock status. update swaps in a
 * new list and redraws.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LockedWorkoutAdapter extends BaseAdapter {

	private Activity act;
	LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> workoutExerciseArrayList;
	private Drawable whiteColor;
	private Drawable greenColor;

	public LockedWorkoutAdapter(Activity act, ArrayList<HashMap<String, String>> arrayList) {
		this.workoutExerciseArrayList = arrayList;
		this.act = act;
		this.mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.whiteColor = act.getResources().getDrawable(R.drawable.workout_four_row);
		this.greenColor = act.getResources().getDrawable(R.drawable.workout_four_row_selected);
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

	/**
	 * The holder and font are set only when a row is inflated; the background and both texts are
	 * set on every call, because a recycled row keeps the previous workout's values.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {

			view = mInflater.inflate(R.layout.locked_workout_row, null, false);
			holder = new ViewHolder();

			holder.mTxtVwExcerciseName = (TextView) view.findViewById(R.id.locked_workout_row_txtVW);
			holder.mTxtVwLevel = (TextView) view.findViewById(R.id.locked_workout_row_lvl_txtVW);
			holder.mLinearLayout = (LinearLayout) view.findViewById(R.id.wkt_row_lnrlyt);

			FontUtils.setFontRegular(act, holder.mTxtVwExcerciseName, holder.mTxtVwLevel);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A status equal to "blocked" in any case gets the plain row background; every other
		// status gets the selected one.
		if (workoutExerciseArrayList.get(position).get(Constants.WOKOUTLOCKSTATUS).equalsIgnoreCase("blocked")) {
			holder.mLinearLayout.setBackgroundResource(R.drawable.workout_four_row);
		} else {
			holder.mLinearLayout.setBackgroundResource(R.drawable.workout_four_row_selected);
		}

		holder.mTxtVwExcerciseName.setText(workoutExerciseArrayList.get(position).get(Constants.WORKOUT_NAME));

		holder.mTxtVwLevel.setText(workoutExerciseArrayList.get(position).get(Constants.WORKOUT_LEVEL));

		return view;
	}

	private static class ViewHolder {
		TextView mTxtVwExcerciseName, mTxtVwLevel;
		LinearLayout mLinearLayout;
	}

	/**
	 * Stores the given list reference and redraws, so getCount and getView read from this list
	 * from now on.
	 */
	public void update(ArrayList<HashMap<String, String>> workoutArrayList) {
		this.workoutExerciseArrayList = workoutArrayList;
		notifyDataSetChanged();

	}

}
