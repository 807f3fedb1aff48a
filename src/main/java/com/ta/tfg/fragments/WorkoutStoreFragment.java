/*
 * Shows the workout store: a free row, three paid tier rows and an individual-workouts row, marked
 * and made tappable according to the tier code saved in shared preferences under
 * Constants.USER_APP_VERSION. onCreateView binds the rows through initViews, and then onResume
 * reads that code. It gives owned tiers the selected background and removes their click listeners,
 * and it wires the host HomeActivity's restore button to this fragment. Tapping a locked tier
 * records its SKU, tier code and message, then getInAppProcess passes them to MainInAppClass.
 * Tapping restore fetches past transactions on a worker thread and writes them to the local
 * database through CustomDataHelper.
 */
package com.ta.tfg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.LockedWorkoutListActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class Display workouts
 * 
 */
public class WorkoutStoreFragment extends Fragment implements View.OnClickListener {
	private TextView mTxtVwFreeWorkout;
	private TextView mTxtVwOneLevelWorkout;
	private TextView mTxtVwTwoWorkout;
	private TextView mTxtVwThreeLevelWorkout;;
	private TextView mTxtVwIndividualWorkout;
	CustomDataHelper customDataHelper;
	private String workoutLevel;
	CustomProgressDialog progress;
	/**
	 * Holds a tier code ("1", "2" or "3") rather than an amount; these are the same values
	 * onResume compares workoutLevel against, and the code is sent as "app_version".
	 */
	private String mPrice = "";
	/**
	 * Purchase prompt text for the tapped tier, passed to MainInAppClass as the "msg" extra.
	 */
	private	String mInAppMsg = "";

	@Override
	public View onCreateView(LayoutInflater theInflater,
			ViewGroup theContainer, Bundle theSavedInstanceState) {
		View aLoginView = theInflater.inflate(R.layout.workout_store_screen,
				theContainer, false);
		initViews(aLoginView);
		return aLoginView;
	}

	boolean mSubscribedToInfiniteGas = false;
	/**
	 * Created when the fragment is constructed, so it posts to that thread's Looper; the restore
	 * callback touches views and shows toasts, so it relies on this being the main thread.
	 */
	private Handler mRstrWktHandler = new Handler();

	@Override
	public void onResume() {
		super.onResume();
		((HomeActivity) getActivity()).mTextViewAppHeader
				.setText(getActivity().getString(R.string.lbl_workout_store));
		((HomeActivity) getActivity()).mSearchIconImageView
				.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mNotificationIconImageView
				.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mAddNewFriendsImageView
				.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mRestoreButton
				.setVisibility(View.VISIBLE);
		((HomeActivity) getActivity()).mTextViewBadge.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mRestoreButton.setOnClickListener(this);
		FontUtils.setFontLight(getActivity(),
				((HomeActivity) getActivity()).mTextViewAppHeader);
		// A fresh helper is built on each resume; the restore callback opens and closes it once
		// per restored row.
		customDataHelper = new CustomDataHelper(getActivity());
		workoutLevel = Utility.getSharedPrefStringData(getActivity(),
				Constants.USER_APP_VERSION);

		// The free row is marked as owned whatever the stored level is, and it never gets a click
		// listener.
		mTxtVwFreeWorkout.setBackgroundResource(R.drawable.workout_one_row_selected);
		// Example: a stored "2" marks the level-one and level-two rows, detaches both, and leaves
		// only level three clickable. A stored "3" marks and detaches all three tiers. Each higher
		// tier implies the lower ones.
		if (workoutLevel.equalsIgnoreCase("1")
				|| workoutLevel.equalsIgnoreCase("2")
				|| workoutLevel.equalsIgnoreCase("3")) {
			mTxtVwOneLevelWorkout
					.setBackgroundResource(R.drawable.workout_two_row_selected);
			mTxtVwOneLevelWorkout.setOnClickListener(null);
			if (workoutLevel.equalsIgnoreCase("3")) {
				mTxtVwThreeLevelWorkout
						.setBackgroundResource(R.drawable.workout_three_row_selected);
				mTxtVwTwoWorkout
						.setBackgroundResource(R.drawable.workout_three_row_selected);
				mTxtVwThreeLevelWorkout.setOnClickListener(null);
				mTxtVwTwoWorkout.setOnClickListener(null);
			} else if (workoutLevel.equalsIgnoreCase("2")) {
				mTxtVwTwoWorkout
						.setBackgroundResource(R.drawable.workout_three_row_selected);
				mTxtVwTwoWorkout.setOnClickListener(null);
				mTxtVwThreeLevelWorkout.setOnClickListener(this);

			} else {
				mTxtVwTwoWorkout.setOnClickListener(this);
				mTxtVwThreeLevelWorkout.setOnClickListener(this);
			}
		} else {
			// Any value other than "1" to "3" means no paid tier is owned, so all three tiers stay
			// purchasable.
			mTxtVwTwoWorkout.setOnClickListener(this);
			mTxtVwOneLevelWorkout.setOnClickListener(this);
			mTxtVwThreeLevelWorkout.setOnClickListener(this);
		}
		// Individual workouts are always reachable, whatever the level.
		mTxtVwIndividualWorkout.setOnClickListener(this);

	}

	/**
	 * {@link WorkoutStoreFragment#initViews(View)} Initiate the views
	 * 
	 */
	private void initViews(View theView) {
		mTxtVwFreeWorkout = (TextView) theView
				.findViewById(R.id.workout_store_level_zero_txtvw);

		mTxtVwOneLevelWorkout = (TextView) theView
				.findViewById(R.id.workout_store_level_one_txtvw);
		mTxtVwTwoWorkout = (TextView) theView
				.findViewById(R.id.workout_store_level_two_txtvw);
		mTxtVwThreeLevelWorkout = (TextView) theView
				.findViewById(R.id.workout_store_level_three_txtvw);
		mTxtVwIndividualWorkout = (TextView) theView
				.findViewById(R.id.workout_store_individual_levls_txtvw);
		// The restore button belongs to the host activity, so this cast throws ClassCastException
		// if the fragment sits in any activity other than HomeActivity.
		FontUtils.setFontRegular(getActivity(), mTxtVwFreeWorkout,
				mTxtVwIndividualWorkout, mTxtVwOneLevelWorkout,
				mTxtVwTwoWorkout, mTxtVwThreeLevelWorkout,
				((HomeActivity) getActivity()).mRestoreButton);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.workout_store_level_one_txtvw:
			// The SKU goes into a static field on SplashScreenActivity, and it is written before
			// getInAppProcess starts the purchase screen, so any reader sees the tier that was
			// just tapped.
			SplashScreenActivity.mSkuString = "workoutlevel1_0.99";
			mPrice = "1";
			mInAppMsg = "Unlock Premium Version for $0.99 (one time only)";
			getInAppProcess();

			break;
		case R.id.workout_store_level_two_txtvw:
			SplashScreenActivity.mSkuString = "workoutlevel2_1.99";
			mPrice = "2";
			mInAppMsg = "Unlock Gold Version for $1.99 (one time only)";
			getInAppProcess();
			
			break;
		case R.id.workout_store_level_three_txtvw:
			SplashScreenActivity.mSkuString = "workoutlevel3_9.99";
			mPrice = "3";
			mInAppMsg = "Unlock Platinum Version for $9.99 (one time only)";
			getInAppProcess();
			break;
		case R.id.workout_store_individual_levls_txtvw:
			getActivity().startActivity(
					new Intent(getActivity(), LockedWorkoutListActivity.class));
			break;
		// This click comes from the host's restore button, which onResume registered with this
		// fragment.
		case R.id.restore_btn:
			if (Utility.isNetworkAvailable(getActivity())) {

				restoreWorkkoutLst();
			} else {
				Utility.showToastMessage(
						getActivity(),
						getActivity().getResources().getString(
								R.string.network_not_avail));
			}
			break;
		default:
			break;
		}

	}

	private void restoreWorkkoutLst() {
		// Not cancelable; the posted result handler dismisses it before it looks at the response.
		progress = new CustomProgressDialog(getActivity(), "Processing");
		progress.setCancelable(false);
		new Thread(new Runnable() {
			// Kept as a field of the worker Runnable so that the Runnable posted to the main
			// thread can read the result after the request returns.
			String response = "";

			public void run() {

				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("language", Utility.getDrfaultLanguage());
					jsonObj.put("userId", Utility.getSharedPrefStringData(
							getActivity(), Constants.USER_ID));
				} catch (Exception e1) {
				}
				Log.e("params for first", jsonObj.toString());
				String url = APIUtils.getBaseURL("ft-list-workout-transaction");

				Log.e("login url", url);
				// Blocking HTTP POST, which is why this whole block runs on the worker thread.
				response = Utility.httpPostRequestToServer(url,
						jsonObj.toString());

				mRstrWktHandler.post(new Runnable() {

					public void run() {
						progress.dismissDialog();
						// A null or empty response only dismisses the dialog; no toast is shown.
						if (response != null && response.length() > 0) {
							Log.e("response", response.toString());
							try {
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject.optString("Success")
										.equalsIgnoreCase("true")) {
									JSONArray array = jsonObject
											.getJSONArray("Result");
									// Every entry in "Result" becomes one local transaction row
									// for the current user, storing its workoutId, purchaseDate
									// and amount.
									for (int i = 0; array.length() > i; i++) {
										JSONObject object = array
												.getJSONObject(i);
										customDataHelper.open();
										customDataHelper
												.insertUserTransaction(
														object.getString("workoutId"),
														Utility.getSharedPrefStringData(
																getActivity(),
																Constants.USER_ID),
														object.getString("purchaseDate"),
														object.getString("amount"));
										customDataHelper.close();

									}
									// An empty but successful Result still reaches the else branch
									// and shows "0 workouts have been restored".
									if (array.length() == 1) {
										Utility.showToastMessage(
												getActivity(),
												"1 workout has been restored");
									} else {
										Utility.showToastMessage(getActivity(),
												array.length()
														+ " workouts have been restored");
									}
								} else {
									// On a non-"true" Success the server's Message is shown;
									// optString yields "" if the key is absent, so the toast can
									// be blank.
									Utility.showToastMessage(getActivity(),
											""
													+ jsonObject
															.optString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});
			}
		}).start();

	}
	
	/**
	 * Reads mPrice and mInAppMsg, which onClick sets just before calling this. The JSON request
	 * body is passed to MainInAppClass as the string extra "jsonobj", together with the message,
	 * the tier code and the "appversion" flag.
	 */
	private void getInAppProcess() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("language", Utility.getDrfaultLanguage());
			jsonObj.put("userId",	Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
			jsonObj.put("app_version",	mPrice);
		} catch (Exception e1) {
		}
		Intent inAppIntent = new Intent(getActivity(), MainInAppClass.class);
		inAppIntent.putExtra("appversion", "true");
		inAppIntent.putExtra("msg", mInAppMsg);
		inAppIntent.putExtra("jsonobj",	jsonObj.toString());
		inAppIntent.putExtra("price", mPrice);
		getActivity().startActivity(inAppIntent);
	}

}// END OF CLASS
