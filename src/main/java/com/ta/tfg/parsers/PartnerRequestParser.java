/*
 * Turns a raw JSON response string into a list of partner request models in the server's order, or
 * into a one-element list holding an error model built from "Message" when "Success" is false or
 * "Result" is empty. Missing fields in an entry become empty strings through optString, while a
 * missing "Success", or a missing "Result" array on success, throws JSONException.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PartnrReqModle;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerRequestParser implements Parser<IModel> {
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
		final ArrayList<IModel> friendList = new ArrayList<IModel>();
		final JSONObject obj = new JSONObject(response);
		final JSONArray arr;
		boolean sucess = obj.getBoolean("Success");
		if (sucess
				&& obj.getJSONArray("Result").length() > 0) {
			arr = obj.getJSONArray("Result");
			for (int i = 0; i < arr.length(); i++) {
				final JSONObject friendResponse = arr.getJSONObject(i);
				PartnrReqModle friend = new PartnrReqModle();
				// The ID falls back to "UserID" when "friendId" is absent or empty, so
				// {"UserID":"7"} gives friend ID "7".
				friend.setFriendID(friendResponse.optString("friendId").equalsIgnoreCase("") ? friendResponse.optString("UserID") :friendResponse.optString("friendId"));
				friend.setFriendName(friendResponse.optString("friendName"));
				friend.setRequestID(friendResponse.optString("requestId"));
				friend.setRequestedDate(friendResponse
						.optString("requestSentOn"));
				friend.setUSerImage(friendResponse
						.optString("userImage"));
				friend.setLevel(friendResponse.optString("level"));
				friend.setPoints(friendResponse.optString("points"));
				friend.setBlockStatus(friendResponse.optString("blockedStatus"));
				friend.setProfileThumbImage(friendResponse.optString("profile_image_thumb"));
				friendList.add(friend);
			}
			return friendList;
		} else {
			// The fully qualified name keeps this from resolving to java.lang.Error.
			final com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
			error.setError(obj.getString("Message"));
			friendList.add(error);
			return friendList;
		}
	}
}
