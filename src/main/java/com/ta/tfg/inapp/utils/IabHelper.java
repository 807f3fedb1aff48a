/*
 * Reports billing results through listeners: each call queries the billing service at once on the
 * caller's thread, then posts only the listener call through mHandler. A purchase is the one flow
 * with shared state: launchPurchaseFlow stores the request code and listener, then posts the
 * service's reply to handleActivityResult, which matches it against them and clears the listener
 * before reporting. A second result for the same launch, or one arriving after dispose, is not
 * handled and returns false.
 */
package com.ta.tfg.inapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import stubbilling.BillingService;

/**
 * In-app billing through the store's billing service (the stand-in stubbilling.BillingService):
 * set-up, the inventory of owned items and the purchase flow, whose screen answers through
 * handleActivityResult. Listeners are called on the main thread.
 */
public class IabHelper {
	/**
	 * 0 is the service's success code, and IabResult.isSuccess tests for it; the negative codes
	 * are produced here for failures the service itself did not report.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Context mContext;
	/**
	 * Tied to the main looper rather than the caller's, so posting works from any thread; even a
	 * call made on the main thread reaches its listener only after the current task returns.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Together with mPurchaseListener, the state of the single pending purchase; a new launch
	 * overwrites both, so only the latest launch is answered.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * The billing service signs nothing, so base64PublicKey has no signature to check.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		// Falls back to ctx itself when no application context is given.
		mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The support check is made synchronously here; only its report is posted.
		final int response = BillingService.isBillingSupported(mContext.getPackageName());
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Setup successful." : "Billing not supported."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		IabResult result;
		try {
			// Two purchases with the same SKU leave the later one in the inventory; one unparsable
			// entry stops the loop, so the listener gets IABHELPER_BAD_RESPONSE with only the
			// purchases parsed before it.
			for (String purchaseData : BillingService.getPurchases(mContext.getPackageName())) {
				inventory.addPurchase(new Purchase(purchaseData));
			}
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		} catch (JSONException e) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase data: " + e.getMessage());
		}
		final IabResult queryResult = result;
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(queryResult, inventory);
			}
		});
	}

	/**
	 * Opens the store's purchase screen for sku; its result comes back through handleActivityResult
	 * with requestCode, and then listener is told.
	 */
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws JSONException {
		// Stored before the reply is posted, because handleActivityResult checks the request code
		// and needs the listener.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		final Intent data = BillingService.buy(mContext.getPackageName(), sku, extraData);
		mHandler.post(new Runnable() {
			public void run() {
				// The buy Intent carries its own "resultCode" extra; if it has none,
				// RESULT_CANCELED is used and the purchase is reported as
				// IABHELPER_USER_CANCELLED.
				handleActivityResult(requestCode, data.getIntExtra("resultCode", Activity.RESULT_CANCELED), data);
			}
		});
	}

	/** True when the result was the purchase screen's, which then goes to the purchase listener. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with nothing pending, are left to the caller.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any listener call, so each launch is answered at most once.
		mPurchaseListener = null;
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as 0, so success depends on RESULT_OK and the presence of
		// purchase data.
		int response = data.getIntExtra(BillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra(BillingService.INAPP_PURCHASE_DATA);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	public void dispose() {
		// Only the pending listener is dropped; a purchase reply posted earlier then finds nothing
		// pending and is ignored.
		mPurchaseListener = null;
	}
}
