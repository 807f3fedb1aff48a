/*
 * Shows a list of exercise maps, keyed by Constants, as rows of the exercise name followed by its
 * REP_OR_SEC value in parentheses. Rows whose IS_BODY_WEIGHT value is "1" get a baby-blue
 * background and all others grey. update swaps in a new list reference and redraws.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.util.Log;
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

public class ExcerciseAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> workoutExerciseArrayList;
	private Activity act;
	LayoutInflater mInflater;
	private int babyBlueColor,greyColor;
	
	/**
	 * Both background colors are resolved once here instead of on every getView call.
	 */
	public ExcerciseAdapter(Activity ac , ArrayList<HashMap<String, String>> ex ) {
		this.workoutExerciseArrayList = ex;
		this.act = ac;
		mInflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);		
		babyBlueColor=act.getResources().getColor(R.color.color_baby_blue);
		greyColor=act.getResources().getColor(R.color.color_fafafa);
	}
	
	@Override
	public int getCount() {
		return workoutExerciseArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the exercise map itself, unlike getItemId, which returns the position.
		return workoutExerciseArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view=convertView ;

		ViewHolder holder ;
		
		// Inflates only when no recycled view is passed in; the arrow icon is made visible once,
		// at inflation.
		if(view==null){

			view= mInflater.inflate(R.layout.single_row_with_arrow, null, false);
			holder = new ViewHolder();
			holder.mTxtVwExcerciseName=(TextView) view.findViewById(R.id.single_row_with_arrow_txtVW);
			holder.mLnrLytBG=(LinearLayout) view.findViewById(R.id.single_row_with_arrow_lnrLyt);
			holder.mImgVwWorkoutSold=(ImageView) view.findViewById(R.id.single_row_with_arrow_imgVw);

			FontUtils.setFontRegular(act,holder.mTxtVwExcerciseName);
			holder.mImgVwWorkoutSold.setVisibility(View.VISIBLE);
			view.setTag(holder);

		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		
		// Each map must hold IS_BODY_WEIGHT: a missing key yields null and throws here, because
		// this check sits outside the try.
		if(workoutExerciseArrayList.get(position).get(Constants.IS_BODY_WEIGHT).equalsIgnoreCase("1")){
			holder.mLnrLytBG.setBackgroundColor(babyBlueColor);
		}else{
			holder.mLnrLytBG.setBackgroundColor(greyColor);
		}
		Log.e("is check",""+"45 hell".contains("H"));
		// A missing REP_OR_SEC value makes contains throw, and the catch then shows only the name;
		// e.g. EXNAME "Squat" with "30s" gives "Squat  (30s)".
		try{
			String rep_s;
		if(workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("s") || workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("m")||
				workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("S") || workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("M")){

			 rep_s=workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC);
		}else{
			rep_s=workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC);
		}
		holder.mTxtVwExcerciseName.setText(workoutExerciseArrayList.get(position).get(Constants.EXNAME)+"  "+"("+rep_s+")");

		}catch (Exception e){
			holder.mTxtVwExcerciseName.setText(workoutExerciseArrayList.get(position).get(Constants.EXNAME));
		}

		return view;
	}



	/**
	 * Keeps the passed list by reference, so the caller's later changes to it show after the next
	 * redraw.
	 */
	public void update(ArrayList<HashMap<String, String>> mlist) {
		this.workoutExerciseArrayList = mlist;
		notifyDataSetChanged();
	}
	/**
	 * Static so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView mTxtVwExcerciseName;
		LinearLayout mLnrLytBG;
		ImageView mImgVwWorkoutSold;
	}
}
