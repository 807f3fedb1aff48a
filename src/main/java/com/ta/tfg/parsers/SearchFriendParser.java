/*
 * Parses a response whose "Result" array carries a friend record into one friend model, or into an
 * error model when "Success" is false.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriend;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendParser implements Parser<IModel> {
	@Override
	public IModel parse(final JSONObject json) throws JSONException {
		IModel model;
		// optBoolean yields false when "Success" is absent, so such a response becomes an error
		// model rather than throwing.
		final boolean success = json.optBoolean("Success");
		if (success) {
			final JSONArray array = json.getJSONArray("Result");
			// Only the first element is read; any further entries are ignored, and an empty array
			// makes getJSONObject(0) throw JSONException.
			final JSONObject mainjson = array.getJSONObject(0);
			final SearchFriend friend = new SearchFriend();
			model = friend;

			friend.setBlockStatus(mainjson.optString("blockedStatus"));
			friend.setFriendID(mainjson.optString("friendId"));
			friend.setFriendName(mainjson.optString("friendName"));
			friend.setLevel(mainjson.optString("level"));
			friend.setPoints(mainjson.optString("points"));
			friend.setRequestedOn(mainjson.optString("requestSentOn"));
			friend.setRequestID(mainjson.optString("requestId"));
			friend.setUserImg(mainjson.optString("userImage"));
			friend.setProfileThumbImage(mainjson.optString("profile_image_thumb"));
		} else {
			final com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
			// optString gives an empty message when "Message" is absent.
			error.setError(json.optString("Message"));
			model = error;
		}
		return model;
	}

	@Override
	public Collection<IModel> parse(JSONArray array) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<IModel> parse(String resp) throws JSONException {
		return null;
	}
}
