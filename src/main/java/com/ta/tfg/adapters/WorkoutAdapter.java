/*
 * Lists workouts, one row per map of string fields, and routes taps on a row. Rows alternate
 * background colours and show a lock icon for workouts marked "blocked" or a challenge button
 * otherwise. Every tappable view carries its row position as its tag and shares one click handler.
 * A blocked row opens the purchase screen with a message, SKU and JSON payload chosen by the
 * workout's lock level, and an open row starts either the exercise list or the challenge screen.
 * As an OK/Cancel dialog listener, OK switches the HomeActivity to the workout store and finishes
 * the activity.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.fragments.WorkoutStoreFragment;
import com.ta.tfg.main.ExcerciseActivity;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.main.WorkoutChallangeActivity;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.InAppProducts;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

// Work out screen 

/**
 * Adapter for listing all workouts on WorkOut screen 
 *
 */
public class WorkoutAdapter extends BaseAdapter implements View.OnClickListener,IActionOKCancel{

	private ArrayList<HashMap<String, String>> workoutArrayList;
	private Activity act;
	/**
	 * Row backgrounds: even positions use white and odd positions use greyColor.
	 */
	private int whiteColor;
	private int greyColor;
	LayoutInflater mInflater;
	private String mCateID;
	private String mPrice;
	/**
	 * Sent to the purchase screen as text, "true" for a lock-level purchase and "false" for a
	 * single-workout purchase.
	 */
	String mAppversion="false";
	String msg="";
	/**
	 * WorkoutAdapter constructor used for listing of workouts.
	 * @param act
	 * @param workoutArrayList
	 * @param mMainCatId
	 */
	public WorkoutAdapter(Activity act,
			ArrayList<HashMap<String, String>> workoutArrayList,
			String mMainCatId) {
		this.mCateID = mMainCatId;
		this.workoutArrayList = workoutArrayList;
		this.act = act;
		mInflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		whiteColor = act.getResources().getColor(R.color.white);
		greyColor = act.getResources().getColor(R.color.color_fafafa);
	}

	@Override
	public int getCount() {
		return workoutArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return workoutArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {

		ViewHolder holder = null;
		// Recycled rows reuse the holder stored as the view's tag; every field below is reset on
		// each bind because a recycled row may still show another workout.
		if (view == null) {
			view = mInflater.inflate(R.layout.play_chlng_excrs_row, null,
					false);
			holder = new ViewHolder();

			holder.mTxtVwExcerciseName = (TextView) view
					.findViewById(R.id.play_chlng_excrs_row_excrcse_txtVW);
			holder.mTxtVwLevel = (TextView) view
					.findViewById(R.id.play_chlng_excrs_row_excrcse_lvl_txtVW);
			holder.mLnrLytBG = (LinearLayout) view
					.findViewById(R.id.play_chlng_excrs_row_lnrLyt);
			holder.mImgVwWorkoutLocked = (ImageView) view
					.findViewById(R.id.right_arrow_icon);
			holder.mImgVwWorkoutLocked.setVisibility(View.VISIBLE);
			holder.mBtnUnlocked = (Button) view
					.findViewById(R.id.play_chlng_excrs_row_sets_btn);
			holder.mImgVwWorkoutLocked.setVisibility(View.VISIBLE);
			FontUtils.setFontRegular(act, holder.mTxtVwExcerciseName,
					holder.mBtnUnlocked, holder.mTxtVwLevel);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Row 3 gets grey and row 4 white, giving a striped list.
		if (pos % 2 == 0) {
			holder.mLnrLytBG.setBackgroundColor(whiteColor);
		} else {
			holder.mLnrLytBG.setBackgroundColor(greyColor);
		}
		holder.mTxtVwExcerciseName.setText(workoutArrayList.get(pos).get(
				Constants.WORKOUT_NAME));

		// The status is compared case-insensitively, so "Blocked" also locks the row; a missing
		// status key throws a NullPointerException.
		if (workoutArrayList.get(pos).get(Constants.WOKOUTLOCKSTATUS)
				.equalsIgnoreCase("blocked")) {
			holder.mImgVwWorkoutLocked
					.setVisibility(View.VISIBLE);
			holder.mBtnUnlocked.setVisibility(View.GONE);
			holder.mImgVwWorkoutLocked
					.setImageResource(R.drawable.lock_icon_workout);
		} else {
			holder.mImgVwWorkoutLocked.setVisibility(View.GONE);
			holder.mBtnUnlocked.setVisibility(View.VISIBLE);
			holder.mBtnUnlocked.setText(act.getString(R.string.lbl_challange));
		}
		holder.mTxtVwLevel.setText(workoutArrayList.get(pos).get(
				Constants.WORKOUT_LEVEL));
		// Positions are re-tagged on every bind so that onClick reads the row currently shown, not
		// the one the view was first built for.
		holder.mImgVwWorkoutLocked.setTag(pos);
		holder.mTxtVwExcerciseName.setTag(pos);
		holder.mTxtVwLevel.setTag(pos);
		holder.mBtnUnlocked.setTag(pos);
		holder.mImgVwWorkoutLocked.setOnClickListener(this);
		holder.mTxtVwExcerciseName.setOnClickListener(this);
		holder.mTxtVwLevel.setOnClickListener(this);
		holder.mBtnUnlocked.setOnClickListener(this);
		return view;
	}

	public void update(ArrayList<HashMap<String, String>> workoutArrayList) {
		this.workoutArrayList = workoutArrayList;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The tag is always an Integer set in getView.
		int poss = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.play_chlng_excrs_row_sets_btn:
		case R.id.play_chlng_excrs_row_excrcse_txtVW:
		case R.id.play_chlng_excrs_row_excrcse_lvl_txtVW:
		case R.id.right_arrow_icon:
			// Any of the four views on a blocked row leads to the purchase flow, whichever one was
			// tapped.
			if (workoutArrayList.get(poss).get(Constants.WOKOUTLOCKSTATUS)
					.equalsIgnoreCase("blocked")) {
				String workoutName=workoutArrayList.get(poss).get(Constants.WORKOUT_NAME);
				getInAppProcess(workoutName,workoutArrayList.get(poss).get(Constants.WORKOUT_ID),workoutArrayList.get(poss)
						.get(Constants.LOCKED_LEVEL),workoutArrayList.get(poss)
						.get(Constants.WORKOUT_DESCRIPTION));
			} else {

				// On an open row, the name and level texts open the exercise list, while the
				// button and arrow open the challenge screen.
				switch (v.getId()) {
				case R.id.play_chlng_excrs_row_excrcse_txtVW:
				case R.id.play_chlng_excrs_row_excrcse_lvl_txtVW:
					Intent exerciseIntent = new Intent(act,
							ExcerciseActivity.class);
					exerciseIntent.putExtra("workoutid", workoutArrayList.get(poss)
							.get(Constants.WORKOUT_ID));
					exerciseIntent.putExtra("isdelete", workoutArrayList
							.get(poss).get(Constants.USERID));
					exerciseIntent
							.putExtra("workoutName",
									workoutArrayList.get(poss).get(
											Constants.WORKOUT_NAME));
					exerciseIntent
					.putExtra("workoutdescription",
							workoutArrayList.get(poss).get(
									Constants.WORKOUT_DESCRIPTION));
					act.startActivity(exerciseIntent);
					break;
				case R.id.play_chlng_excrs_row_sets_btn:
				case R.id.right_arrow_icon:
					Intent challange = new Intent(act,
							WorkoutChallangeActivity.class);
					challange.putExtra("workoutid",
							workoutArrayList.get(poss).get(Constants.WORKOUT_ID));
					challange
							.putExtra("workoutName",
									workoutArrayList.get(poss).get(
											Constants.WORKOUT_NAME));
					challange.putExtra("catID", mCateID);
					// Category "4" passes the rep-type flag; any other category passes the workout
					// time, which Long.parseLong rejects with NumberFormatException if it is not a
					// whole number.
					if (mCateID.equalsIgnoreCase("4")) {
						challange.putExtra("repType", workoutArrayList
								.get(poss).get(Constants.WORKOUT_ISREP_WRK));
						challange.putExtra("contextFrom",
								Constants.CONTEXT_FROM_CROSSTRAINING);
					} else {
						challange.putExtra("time", Long
								.parseLong(workoutArrayList.get(poss).get(
										Constants.WORKOUT_TIME)));
						challange.putExtra("contextFrom",
								Constants.CONTEXT_FROM_STRENGTH_FULLBODY);
					}
					act.startActivity(challange);
					break;
				}

			}
			break;
		default:
			break;
		}
	}

	/*
	 * Starts the in-app purchase screen for a locked workout.
	 * workoutname - name of the workout, workoutId - id of the workout,
	 * unlock_level_value - lock level of the workout, desc - workout description
	 */
	private void getInAppProcess(String workoutname, String workoutId,
			String unlock_level_value, String desc) {

		// Payload sent to the purchase screen; "language" and "userId" are always set first, then
		// either "app_version" or "workoutId" plus "amount".
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("language", Utility.getDrfaultLanguage());
			jsonObj.put("userId", Utility.getSharedPrefStringData(act, Constants.USER_ID));
			// Levels "1" and "2" select a version upgrade with its own static SKU, message and
			// price label; any other level is a single-workout purchase. A null level throws here
			// and is swallowed by the catch below.
			if (( unlock_level_value.equalsIgnoreCase("1"))
					|| (unlock_level_value.equalsIgnoreCase("2"))) {

				if (unlock_level_value.equalsIgnoreCase("1")) {
					SplashScreenActivity.mSkuString = "workoutlevel1_0.99";
					msg = "Upgrade for just $0.99 (one time only) to our Premium Version to gain access to this workout and many more. Details of our Premium Version can be found in \"The Workout Store\" located on the apps menu screen.";
					unlock_level_value="1";
					mPrice="Upgrade ($0.99)";
				} else if (unlock_level_value.equalsIgnoreCase("2")) {
					SplashScreenActivity.mSkuString = "workoutlevel2_1.99";
					msg = "Upgrade for just $1.99 (one time only) to our Gold Version to gain access to this workout and many more. Details of our Gold version can be found in \"The Workout Store\" located on the apps menu screen. ";
					unlock_level_value="2";
					mPrice="Upgrade ($1.99)";
				}
				mAppversion="true";
				jsonObj.put("app_version", unlock_level_value);
			} else {
				// Leaves mPrice untouched, so after a level purchase has run once, later
				// single-workout purchases still send that level's price label.
				msg =act.getResources().getString( R.string.alt_purchase_99);
				InAppProducts.getSkuId(workoutname);
				jsonObj.put("workoutId", workoutId);
				jsonObj.put("amount", ".99");
				mAppversion="false";

			}

		} catch (Exception e) {
		}
		// Any exception while filling the JSON is swallowed, and the screen still starts with the
		// partly filled payload and whatever msg and mAppversion the previous call left.
		Intent in = new Intent(act, MainInAppClass.class);
		in.putExtra("msg", msg);
		in.putExtra("appversion", mAppversion);
		in.putExtra("jsonobj", jsonObj.toString());
		// The "price" extra is always ".99", whatever the lock level.
		in.putExtra("price", ".99");
		if (mPrice != null) {
			in.putExtra("fromAceeptReject", mPrice);
		}
		act.startActivity(in);
	}

	private static class ViewHolder {

		TextView mTxtVwExcerciseName;
		TextView mTxtVwLevel;
		LinearLayout mLnrLytBG;
		ImageView mImgVwWorkoutLocked;
		Button mBtnUnlocked;

	}

	/**
	 * Casts act to HomeActivity, so it throws ClassCastException for any other activity; the
	 * content switches before finish runs.
	 */
	@Override
	public void onActionOk(int requestCode) {
		((HomeActivity) act).switchContent(new WorkoutStoreFragment());
		act.finish();
	}

	/**
	 * Cancel and neutral take no action.
	 */
	@Override
	public void onActionCancel(int requestCode) {

	}

	@Override
	public void onActionNeutral(int requestCode) {
		
	}

}
