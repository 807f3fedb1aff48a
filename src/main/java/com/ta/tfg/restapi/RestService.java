package com.ta.tfg.restapi;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ta.tfg.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fire-and-forget server call: started with the endpoint name in extra "url" and the request
 * fields in extra "data" (a HashMap), it POSTs them as a JSON object to that endpoint on its own
 * worker thread and ignores the reply. Requests are sent one after another, in start order.
 */
public class RestService extends IntentService {

	public RestService() {
		super("RestService");
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onHandleIntent(Intent intent) {
		if (intent == null || intent.getStringExtra("url") == null) {
			return;
		}
		String url = APIUtils.getBaseURL(intent.getStringExtra("url"));
		Map<String, Object> data = (Map<String, Object>) intent.getSerializableExtra("data");
		JSONObject json = data != null ? new JSONObject(data) : new JSONObject();
		String response = Utility.httpPostRequestToServer(url, json.toString());
		Log.d("RestService", url + " -> " + response);
	}
}
