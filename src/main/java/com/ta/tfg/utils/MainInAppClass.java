/*
 * Shows a centred dialog with a message from the launching intent and, on acceptance, runs Google
 * Play in-app billing for the product id in SplashScreenActivity.mSkuString. Control runs from
 * onCreate through init to callInApp, then to the setup callback and the inventory query, and then
 * either to the existing purchase or to a new purchase flow, both ending in saveData. saveData
 * posts the intent's JSON object to one of two server endpoints on a worker thread. It then stores
 * the result in shared preferences or the local database on the main thread and closes the
 * activity.
 */
package com.ta.tfg.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.inapp.utils.IabHelper;
import com.ta.tfg.inapp.utils.IabResult;
import com.ta.tfg.inapp.utils.Inventory;
import com.ta.tfg.inapp.utils.Purchase;
import com.ta.tfg.main.SplashScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainInAppClass extends Activity {

	// The helper object
	CustomDataHelper customDataHelper;
	IabHelper mHelper;

	/**
	 * Set true once the product is found owned in the inventory or a purchase for it completes.
	 */
	boolean mSubscribedToInfiniteGas = false;
	/**
	 * Created when the activity is constructed, so it runs the runnables posted from saveData's
	 * worker thread on the main thread.
	 */
	protected Handler mPurchaseRenewalUpdateHandler = new Handler();
	Activity mContext;
	private String mPrice = "";
	/**
	 * Compared case-insensitively with "true" in saveData to choose between the app-version update
	 * and the workout transaction request.
	 */
	private String mAppVersion = "";
	JSONObject jsonObj;
	String from;
	private AlertDialog dialog;
	private String mInappMsg = "";
	private String fromAcceptRejectString;

	public MainInAppClass() {
		super();
	}

	/**
	 * Only stores the activity; when the system creates this activity, onCreate overwrites
	 * mContext with the activity itself.
	 */
	public MainInAppClass(Activity actvity) {
		mContext = actvity;
	}

	/******************************************** ON CREATE **********************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.nag_screen);
		mContext = MainInAppClass.this;
		customDataHelper = new CustomDataHelper(mContext);

		// get data from last activity
		if (getIntent().getExtras() != null) {
			try {
				// saveData later sends this object and reads fields from it. A parse failure only
				// prints the trace, leaving jsonObj null and skipping the remaining extras.
				jsonObj = new JSONObject(getIntent().getExtras().getString("jsonobj"));
				mInappMsg = getIntent().getExtras().getString("msg");
				mPrice = getIntent().getExtras().getString("price");
				mAppVersion = getIntent().getExtras().getString("appversion");
				// The key is used as spelled here; when present and not blank, its value replaces
				// the default label of the positive button.
				fromAcceptRejectString = getIntent().getExtras().getString("fromAceeptReject");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		init();
	}

	private void init() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(MainInAppClass.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setMessage(mInappMsg);

		// decline the purchase and close
		builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				Log.d("In-App", "On Cancel.");
				finish();
			}
		});

		// start the in-app purchase
		builder.setPositiveButton(fromAcceptRejectString != null && fromAcceptRejectString.trim().length() > 0?fromAcceptRejectString:"Upgrade", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				Log.d("In-App", "On Buy.");
				callInApp();
			}
		});

		dialog = builder.show();
		// The message view exists only after show, which is why its gravity is set here rather
		// than on the builder.
		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				// Back closes the dialog and the activity; because onKey returns true, every other
				// key is consumed and does nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}

				return true;
			}
		});
		dialog.show();
	}

	/***************************************** Call InApp ********************************************/
	public void callInApp() {
		// A new helper is made on each tap. Setup is asynchronous, so the inventory query can
		// start only from the setup callback.
		mHelper = new IabHelper(mContext, Constants.base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d("In-App", "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d("In-App", "Problem setting up In-app Billing: " + result);
				} else {
					// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d("In-App", "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("In-App", "Query inventory finished.");

			// A failed query shows nothing and leaves the activity open.
			if (!result.isFailure()) {
				Log.d("In-App", "Query inventory was successful.");

				// does the user already own the current sku?
				Purchase gasPurchase = inventory.getPurchase(SplashScreenActivity.mSkuString);
				// verifyDeveloperPayload returns true for every purchase, so owning the product
				// alone decides this.
				mSubscribedToInfiniteGas = (gasPurchase != null && verifyDeveloperPayload(gasPurchase));

				if (mSubscribedToInfiniteGas) {
					Log.d("In-App", "We have gas. Consuming it.");
					// The server call runs on its own thread, so finishing here closes the
					// activity without waiting for the reply.
					saveData();
					Utility.showToastMessage(mContext, getString(R.string.already_upgraded_for_this_account));
					finish();
					return;
				}

				Log.d("In-App", "We have no gas. Purchase it.");
				try {
					// 10001 is the request code the purchase screen returns with through
					// onActivityResult; an empty payload is passed.
					mHelper.launchPurchaseFlow(mContext, SplashScreenActivity.mSkuString, 10001, mPurchaseFinishedListener,
							"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Log.d("In-App", "Error purchasing: " + result);
				Utility.showToastMessage(MainInAppClass.this, "Error Occoured while purchasing");
				finish();
				return;
			} else if (purchase.getSku().equals(SplashScreenActivity.mSkuString)) {
				mSubscribedToInfiniteGas = true;
				saveData();
			}
		}
	};

/*************************************** VERIFY DEVELOPER PAYLOAD *****************************/

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		// Every purchase is accepted, whatever its payload holds.
		return true;
	}

	/**************************************** SAVE DATA ******************************************/

	private void saveData() {
		new Thread(new Runnable() {
			String response = "";

			public void run() {
				// parsing workout details and sending to server
				Log.e("params for first", jsonObj.toString());
				String url;
				// "true" in any letter case selects the app-version endpoint; any other value,
				// including empty, selects the workout transaction endpoint.
				if(mAppVersion.equalsIgnoreCase("true")) {
					url = "http://api.workout-server.example/index.php/ft-update-app-version";
				} else {
					url = "http://api.workout-server.example/index.php/ft-save-workout-transaction";
				}
				Log.e("login url", url);
				// The network call runs on the worker thread, and the reply is handed to the main
				// thread through the handler.
				response = Utility.httpPostRequestToServer(url, jsonObj.toString());
					mPurchaseRenewalUpdateHandler.post(new Runnable() {
					public void run() {
						// A null or empty reply skips storage but still finishes the activity.
						if (response != null && response.length() > 0) {
							Log.e("response", response.toString());
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Only a reply whose Success field is "true" leads to local
								// storage; otherwise the activity closes with no message.
								if (jsonObject.optString("Success").equalsIgnoreCase("true")) {
									// save data in local data base

									if (mAppVersion.equalsIgnoreCase("true")) {
										// getString throws JSONException if the key is absent; the
										// catch below then skips the toast.
										Utility.setSharedPrefStringData(mContext, Constants.USER_APP_VERSION, jsonObj.getString("app_version"));
										Utility.showToastMessage(mContext, jsonObject.optString("Message"));
									} else {
										customDataHelper.open();
										// The JSON must hold workoutId and amount. The user id
										// comes from shared preferences, and the third argument is
										// passed empty.
										customDataHelper.insertUserTransaction(jsonObj.getString("workoutId"), Utility.getSharedPrefStringData(mContext, Constants.USER_ID), "", jsonObj.getString("amount"));
										customDataHelper.close();

										Utility.showToastMessage(mContext, jsonObject.optString("Message"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						finish();
					}
				});
			}
		}).start();
	}

	/**
	 * With no helper the result is dropped; otherwise only results the helper does not claim reach
	 * the default handling.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		super.onDestroy();

		if (mHelper != null)
			mHelper.dispose();
		// Clearing the field makes any later onActivityResult skip the helper.
		mHelper = null;
	}

	
}
