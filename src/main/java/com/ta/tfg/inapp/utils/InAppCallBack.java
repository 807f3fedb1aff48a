package com.ta.tfg.inapp.utils;

public interface InAppCallBack {
	
	//Listener use for query purchases that already having in user
	void onQueryInventoryFinished(IabResult result, Inventory inv);
	
	//Listener use for Buy items code request
	void onIabPurchaseFinished(IabResult result, Purchase info);
	
	//Listener use for Consume purchase info
	void onConsumeFinished(Purchase purchase, IabResult result);

}
