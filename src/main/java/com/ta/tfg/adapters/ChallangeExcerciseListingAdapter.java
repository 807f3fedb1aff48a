/*
 * Binds a list of exercise rows, each a map of string fields, to a challenge screen's list and
 * sends row taps back to the hosting activity. getView inflates or reuses a row and shows the
 * exercise name with its REP_OR_SEC value. It gives body-weight rows the baby-blue background and
 * other rows the other colour, and decides whether the sets button is shown and whether it reads
 * sets or reps. Tapping the name asks a PlaySimpleChallangeActivity or PlayCrossTrainingChallange
 * host to stop its clock, then opens exercise details. Tapping the button opens that host's sets
 * dialog only once the challenge is marked started. The host changes the started flag and rep mode
 * through setters and swaps data through update.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.main.ExerciseDetailActivity;
import com.ta.tfg.main.PlayCrossTrainingChallange;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ChallangeExcerciseListingAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * False until setIsRepType is called, so non-body-weight rows read sets and body-weight rows
	 * hide the button.
	 */
	private boolean isRepType;
	private Activity act;
	private ArrayList<HashMap<String, String>> workoutExerciseArrayList;
	private int greyColor;
	private int babyBlueColor;
	private boolean isChallangeStarted;
	LayoutInflater mInflater;

	private static class ViewHolder {
		TextView mTxtVwExcerciseName;
		TextView mTxtVwLevel;
		Button mBtnSets;
		LinearLayout mLnrLytBG;

	}

	/**
	 * The list is stored as given, so later changes by the caller appear once notifyDataSetChanged
	 * runs.
	 */
	public ChallangeExcerciseListingAdapter(Activity act,
			ArrayList<HashMap<String, String>> someThing,
			boolean isChallangeStarted) {

		workoutExerciseArrayList = someThing;
		this.act = act;
		this.isChallangeStarted = isChallangeStarted;
		mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		babyBlueColor = act.getResources().getColor(R.color.color_baby_blue);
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

		View vi = convertView;
		if (vi == null) {
			convertView = mInflater.inflate(R.layout.play_chlng_excrs_row,
					null, false);
			ViewHolder holder = new ViewHolder();
			holder.mTxtVwExcerciseName=(TextView)convertView.findViewById(R.id.play_chlng_excrs_row_excrcse_txtVW);
			holder.mTxtVwLevel=(TextView)convertView.findViewById(R.id.play_chlng_excrs_row_excrcse_lvl_txtVW);
			holder.mLnrLytBG= (LinearLayout)convertView.findViewById(R.id.play_chlng_excrs_row_lnrLyt);
			holder.mBtnSets= (Button)convertView.findViewById(R.id.play_chlng_excrs_row_sets_btn);
			// The level text is never used in this list, so it is hidden once, when the row is
			// built.
			holder.mTxtVwLevel.setVisibility(View.GONE);
			holder.mTxtVwExcerciseName.setPadding(10, 20, 10, 20);
			FontUtils.setFontRegular(act, holder.mTxtVwExcerciseName);
			convertView.setTag(holder);
		}
		
		// Recycled rows already carry the holder from their first inflation, so only the bound
		// values below change per position.
		final ViewHolder mHolder = (ViewHolder) convertView.getTag();

		Log.e("is check", "" + "45 hell".contains("H"));
		// If REP_OR_SEC is missing, contains throws on null and the label falls back to the name
		// alone, for example "Squat (12)" becomes "Squat".
		try {
			String rep_sec="";
			if(!workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("s")&&			
			  !workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("m")&&			
			  !workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("S")&&			
			  !workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC).contains("M")) {
				rep_sec=workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC);
			}else{
				rep_sec=workoutExerciseArrayList.get(position).get(Constants.REP_OR_SEC);
			}
			mHolder.mTxtVwExcerciseName
			.setText(workoutExerciseArrayList.get(position).get(
					Constants.EXNAME)
					+ "  "
			           +"("+rep_sec+")" + "");
		} catch (Exception e) {
			mHolder.mTxtVwExcerciseName
			.setText(workoutExerciseArrayList.get(position).get(Constants.EXNAME));
		}


		if (workoutExerciseArrayList.get(position).get(Constants.IS_BODY_WEIGHT)
				.equalsIgnoreCase("1")) {
			// Body-weight rows show the button only in rep mode, and then it is labelled reps.
			if(isRepType){
				mHolder.mBtnSets.setVisibility(View.VISIBLE);
				mHolder.mBtnSets.setText(act.getString(R.string.lbl_raps));	
			}else{
				mHolder.mBtnSets.setVisibility(View.GONE);
			}
			
			mHolder.mLnrLytBG.setBackgroundColor(babyBlueColor);
		} else {
			mHolder.mBtnSets.setVisibility(View.VISIBLE);
			mHolder.mBtnSets.setText(act.getString(R.string.lbl_sets));
			mHolder.mLnrLytBG.setBackgroundColor(greyColor);
			// Rep mode overrides the sets label set just above.
			if(isRepType){
				mHolder.mBtnSets.setText(act.getString(R.string.lbl_raps));
				
			}
		}

		// Positions are stored on the views on every bind because recycled views move between
		// positions, and onClick reads them back to find the row.
		mHolder.mTxtVwExcerciseName.setTag(position);
		mHolder.mBtnSets.setTag(position);
		mHolder.mTxtVwExcerciseName.setOnClickListener(this);
		mHolder.mBtnSets.setOnClickListener(this);
		

		return convertView;

	}

	public void update(ArrayList<HashMap<String, String>> someThing) {
		workoutExerciseArrayList = someThing;

		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();

		switch (v.getId()) {
		case R.id.play_chlng_excrs_row_excrcse_txtVW:

		
			// The clock is stopped before the detail screen opens; hosts of any other type open it
			// without that step.
			if (act!=null&&act instanceof PlaySimpleChallangeActivity) {
				((PlaySimpleChallangeActivity) act).StopClockRequired();
			}
			else if (act!=null&&act instanceof PlayCrossTrainingChallange) {
				((PlayCrossTrainingChallange) act).StopClockRequired();
			}
			
			Intent exerciseDetailIntent = new Intent(act,
					ExerciseDetailActivity.class);

			exerciseDetailIntent.putExtra("exercise_id",
					workoutExerciseArrayList.get(pos).get(Constants.EXID));

			act.startActivity(exerciseDetailIntent);
			break;

		case R.id.play_chlng_excrs_row_sets_btn:
			// The flag comes from the constructor or updateChallangeStatus, and until it is true a
			// toast tells the user to start first.
			if(isChallangeStarted){
				
				if (act!=null&&act instanceof PlaySimpleChallangeActivity) {
					((PlaySimpleChallangeActivity) act).showSetsDialog(pos);
				}
				else if (act!=null&&act instanceof PlayCrossTrainingChallange) {
					((PlayCrossTrainingChallange) act).showSetsDialog(pos);
				}
			}
			else{
				Utility.showToastMessage(act, act.getString(R.string.lbl_start_challange_first));
			}
			break;
		}
	}

	public void updateChallangeStatus(boolean status) {
		isChallangeStarted=status;
		
	}

	/**
	 * No redraw is triggered here, so the new mode shows only as rows are next bound.
	 */
	public void setIsRepType(boolean isRepType) {
		this.isRepType=isRepType;
		
	}

}
