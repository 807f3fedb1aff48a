/*
 * Stand-in for the store's in-app billing service (the store app behind inapp.utils.IabHelper is
 * not rebuilt). It answers UNPAID: nothing is owned and every purchase flow ends unpaid, the user
 * having cancelled. Only a test may call markOwned(sku); then the SKU is owned and a purchase of it
 * goes through. Nothing in the app, its settings or its start calls markOwned.
 */
package stubbilling;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	/** Extras of the purchase screen's result intent. */
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private static final Set<String> ownedSkus = new LinkedHashSet<String>();

	private BillingService() {
	}

	/** For tests only: the signed-in user now owns sku. */
	public static synchronized void markOwned(String sku) {
		ownedSkus.add(sku);
	}

	/** For tests only: nothing is owned any more. */
	public static synchronized void reset() {
		ownedSkus.clear();
	}

	public static int isBillingSupported(String packageName) {
		return RESULT_OK;
	}

	/** Purchase data (JSON) of every SKU the user owns. */
	public static synchronized List<String> getPurchases(String packageName) throws JSONException {
		List<String> purchases = new ArrayList<String>();
		for (String sku : ownedSkus) {
			purchases.add(purchaseData(packageName, sku, ""));
		}
		return purchases;
	}

	/**
	 * The purchase screen for sku, answered at once: the result intent it ends with (resultCode in
	 * the "resultCode" extra). The user pays nothing here, so only an owned SKU comes back purchased.
	 */
	public static synchronized Intent buy(String packageName, String sku, String developerPayload) throws JSONException {
		Intent result = new Intent();
		if (ownedSkus.contains(sku)) {
			result.putExtra("resultCode", Activity.RESULT_OK);
			result.putExtra(RESPONSE_CODE, RESULT_OK);
			result.putExtra(INAPP_PURCHASE_DATA, purchaseData(packageName, sku, developerPayload));
		} else {
			result.putExtra("resultCode", Activity.RESULT_CANCELED);
			result.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
		}
		return result;
	}

	private static String purchaseData(String packageName, String sku, String developerPayload) throws JSONException {
		JSONObject purchase = new JSONObject();
		purchase.put("packageName", packageName);
		purchase.put("productId", sku);
		purchase.put("purchaseState", 0);
		purchase.put("developerPayload", developerPayload != null ? developerPayload : "");
		purchase.put("purchaseToken", packageName + ":" + sku);
		return purchase.toString();
	}
}
