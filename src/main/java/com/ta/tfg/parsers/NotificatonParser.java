/*
 * Turns a raw JSON response string into a list of notification models, or into a one-element list
 * holding an error model built from "Message" when "Success" is false or "Result" is empty.
 * Callers tell the two outcomes apart by the element type in the returned list.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.Notification;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificatonParser implements Parser<IModel> {
	@Override
	public IModel parse(JSONObject json) throws JSONException {
		return null;
	}

	@Override
	public Collection<IModel> parse(JSONArray array) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<IModel> parse(String response) throws JSONException {
		final ArrayList<IModel> notificationListng = new ArrayList<IModel>();
		final JSONObject obj = new JSONObject(response);
		final JSONArray arr;
		// getBoolean throws JSONException when "Success" is absent, and on success a missing
		// "Result" array throws as well.
		boolean sucess = obj.getBoolean("Success");
		if (sucess
				&& obj.getJSONArray("Result").length() > 0) {
			arr = obj.getJSONArray("Result");
			// Walks the array backwards, so Result [a, b, c] yields the list [c, b, a].
			for (int i = arr.length()-1; i >= 0; i--) {
				final JSONObject friendResponse = arr.getJSONObject(i);
				Notification notif = new Notification();
				notif.setNotificationID(friendResponse.optString("id"));
				notif.setUserID(friendResponse.optString("user_id"));
				notif.setUserIDCreatedBy(friendResponse.optString("userid_created_by"));
				notif.setMessage(friendResponse.optString("message"));
				notif.setCreatedDate(friendResponse.optString("created_on"));
				notif.setUserImg(friendResponse.optString("image"));
				notificationListng.add(notif);
			}
			return notificationListng;
		} else {
			final com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
			error.setError(obj.getString("Message"));
			notificationListng.add(error);
			return notificationListng;
		}
	}
}
