/*
 * Provides push handling for screens built on the support FragmentActivity. onResume clears the
 * shared Constants.PUSH_NOTIF_STATUS flag and registers a receiver for
 * GcmIntentService.ACTION_PUSH, and onPause sets the flag and unregisters the receiver. While the
 * activity is resumed, showDialog turns each broadcast's pushType into an alert, a call on the
 * live challenge screen, or nothing. A rejected invite is sent to the server by passing a
 * parameter map to RestService. Type 13 takes no action in this class.
 */
package com.ta.tfg.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ta.tfg.R;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.util.HashMap;

/**
 * Base FragmentActivity. Used to handle push notifications in one place.
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * The receiver is replaced on every onResume and must be unregistered in onPause before the
	 * next registration, since each resume creates a new instance.
	 */
	private BroadcastReceiver mReceiver;
	/**
	 * Keeps the last alert shown; a later push overwrites the reference.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared flag is false while this screen is resumed and true after it pauses.
		Constants.PUSH_NOTIF_STATUS = false;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GcmIntentService.ACTION_PUSH);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				showDialog(intent);
			}
		};
		this.registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Routes one push by its pushType, compared ignoring case. Example: type 6 while the live
	 * challenge screen is in front calls startchallangeViaPush, and type 3 with no play screen in
	 * front shows an OK-only alert. Without a pushType extra nothing happens.
	 */
	private void showDialog(final Intent intent) {
		final String pushTypeCallBack = intent.getExtras().getString(
				"pushType");
		if (pushTypeCallBack != null) {
			if (pushTypeCallBack.equalsIgnoreCase("5")) {
				// An invite is ignored if any of the three play screens exists and is in front.
				if ((PlayLiveChallangeActivity.getInstance() != null && PlayLiveChallangeActivity
						.getInstance().isFront)
						|| (PlaySimpleChallangeActivity.getInstance() != null && PlaySimpleChallangeActivity
								.getInstance().isFront)
						|| (PlayCrossTrainingChallange.getInstance() != null && PlayCrossTrainingChallange
								.getInstance().isFront)) {
					// App already playing some challenge.
				} else {
					AlertDialog.Builder friendAlertDialog = new AlertDialog.Builder(
							BaseFragmentActivity.this);
					friendAlertDialog.setTitle(getString(R.string.app_name));
					friendAlertDialog.setIcon(R.drawable.appicon);
					friendAlertDialog.setMessage(intent
							.getStringExtra("message"));
					// Not cancelable, so back or an outside touch cannot dismiss the invite
					// without a choice.
					friendAlertDialog.setCancelable(false);
					friendAlertDialog.setPositiveButton(
							getString(R.string.lbl_accept_now),
							new DialogInterface.OnClickListener() {
								private Intent pushIntent;

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									// Accepting opens the live challenge screen with the pushed
									// challenge id, and CLEAR_TOP keeps a single instance on the
									// stack.
									pushIntent = new Intent(
											BaseFragmentActivity.this,
											PlayLiveChallangeActivity.class);
									pushIntent.putExtra(
											"notifChallangeID",
											intent.getStringExtra("challengeId"));
									pushIntent
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(pushIntent);
								}
							});
					friendAlertDialog.setNeutralButton(
							getString(R.string.lbl_accept_latar),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					friendAlertDialog.setNegativeButton(
							getString(R.string.lbl_reject),
							new DialogInterface.OnClickListener() {
								private Intent pushIntent;

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									// Rejecting forwards the challenge id to callRejectWebservice,
									// which starts RestService.
									callRejectWebservice(intent
											.getStringExtra("challengeId"));
								}
							});
					dialog = friendAlertDialog.show();
				}
			} else if (pushTypeCallBack.equalsIgnoreCase("6")) {
				// Opponent has accept Challange.
				if (PlayLiveChallangeActivity.getInstance() != null
						&& PlayLiveChallangeActivity.getInstance().isFront) {
					// The accept notice is delivered only when the live screen exists and is in
					// front.
					PlayLiveChallangeActivity.getInstance()
							.startchallangeViaPush();
				}
			} else if (pushTypeCallBack.equalsIgnoreCase("13")) {
				// Opponent has quit Challange.
			} else if (pushTypeCallBack
					.equalsIgnoreCase("7")) {
				// Opponent has reject Challange.
				if (PlayLiveChallangeActivity.getInstance() != null
						&& PlayLiveChallangeActivity.getInstance().isFront) {
					// A rejection notice is delivered under the same condition, to
					// onChallangeRejectedByFirstUser.
					PlayLiveChallangeActivity.getInstance()
							.onChallangeRejectedByFirstUser();
				}
			}

			else {
				// App already playing some challenge.(Live)
				if ((PlayLiveChallangeActivity.getInstance() != null && PlayLiveChallangeActivity
						.getInstance().isFront)
						|| (PlaySimpleChallangeActivity.getInstance() != null && PlaySimpleChallangeActivity
								.getInstance().isFront)
						|| (PlayCrossTrainingChallange.getInstance() != null && PlayCrossTrainingChallange
								.getInstance().isFront)) {

				} else if (pushTypeCallBack.equalsIgnoreCase("3")
						|| pushTypeCallBack.equalsIgnoreCase("8")
						|| pushTypeCallBack.equalsIgnoreCase("12")) {

					// Reached only when no play screen is in front; types 3, 8 and 12 get a plain
					// alert that the OK button closes.
					AlertDialog.Builder friendAlertDialog = new AlertDialog.Builder(
							BaseFragmentActivity.this);
					friendAlertDialog.setTitle(getString(R.string.app_name));
					friendAlertDialog.setIcon(R.drawable.appicon);
					friendAlertDialog.setMessage(intent
							.getStringExtra("message"));
					friendAlertDialog.setCancelable(false);
					friendAlertDialog.setPositiveButton(
							getString(R.string.lbl_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					dialog = friendAlertDialog.show();
				} else {
					// All remaining types get a view now or later alert.
					AlertDialog.Builder friendAlertDialog = new AlertDialog.Builder(
							BaseFragmentActivity.this);
					friendAlertDialog.setTitle(getString(R.string.app_name));
					friendAlertDialog.setIcon(R.drawable.appicon);
					friendAlertDialog.setMessage(intent
							.getStringExtra("message"));
					friendAlertDialog.setCancelable(false);
					friendAlertDialog.setPositiveButton(
							getString(R.string.lbl_vw_now),
							new DialogInterface.OnClickListener() {
								private Intent pushIntent;

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									// View now opens the friend request screen for type 1,
									// HomeActivity with the workout_partner fragment for type 2,
									// and ChlngAccptRejetActivity for type 4; any other type just
									// closes the alert.
									if (pushTypeCallBack.equalsIgnoreCase("1")) {
										pushIntent = new Intent(
												BaseFragmentActivity.this,
												WorkoutPatnrFrndRequestActivity.class);
										pushIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(pushIntent);
									} else if (pushTypeCallBack
											.equalsIgnoreCase("2")) {
										pushIntent = new Intent(
												BaseFragmentActivity.this,
												HomeActivity.class);
										pushIntent.putExtra("fragment",
												"workout_partner");
										pushIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(pushIntent);
									} else if (pushTypeCallBack
											.equalsIgnoreCase("4")) {
										pushIntent = new Intent(
												BaseFragmentActivity.this,
												ChlngAccptRejetActivity.class);
										pushIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(pushIntent);
									} else if (pushTypeCallBack
											.equalsIgnoreCase("9")) {
									} else if (pushTypeCallBack
											.equalsIgnoreCase("10")) {
									}
								}
							});
					friendAlertDialog.setNegativeButton(
							getString(R.string.lbl_vw_later),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					dialog = friendAlertDialog.show();
				}
			}
		}
	}

	/**
	 * This method will call RestService to reject challenge.
	 */
	protected void callRejectWebservice(String ID) {
		// The endpoint name goes under url and the parameters under data, and RestService performs
		// the request.
		Intent challangeServIntent = new Intent(this, RestService.class);
		challangeServIntent.putExtra("url", "ft-reject-challenge");
		challangeServIntent.putExtra("data", getMyFeedParams(ID));
		startService(challangeServIntent);
	}

	/**
	 * This method set HashMap for webservice call.
	 */
	private HashMap<String, Object> getMyFeedParams(String Id) {
		// The map holds the saved user id, the challenge id and the default language. Example:
		// rejecting challenge 7 sends challengeId 7 with the stored USER_ID.
		HashMap<String, Object> linkedHashMap = new HashMap<String, Object>();
		linkedHashMap.put("userId",
				Utility.getSharedPrefStringData(this, Constants.USER_ID));
		linkedHashMap.put("challengeId", Id);
		linkedHashMap.put("language", Utility.getDrfaultLanguage());
		return linkedHashMap;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constants.PUSH_NOTIF_STATUS = true;
		// After this call, pushes are no longer routed to this screen until it resumes.
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
