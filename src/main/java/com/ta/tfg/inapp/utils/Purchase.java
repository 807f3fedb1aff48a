package com.ta.tfg.inapp.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the purchase data (JSON) the billing service gives.
 */
public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String purchaseData) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		mSku = json.getString("productId");
		mDeveloperPayload = json.optString("developerPayload");
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
