/*
 * Reads the IDs of a newly started challenge and its ghost challenge from a response's "Result"
 * object, or builds an error model from "Message" when "Success" is false or absent.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.StartChallange;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartChallangeParser implements Parser<IModel> {
	@Override
	public IModel parse(JSONObject json) throws JSONException {
		IModel model;
		final boolean success = json.optBoolean("Success");
		if (success) {
			StartChallange challange = new StartChallange();
			model = challange;
			// "Result" must be an object when "Success" is true, or getJSONObject throws
			// JSONException; each missing ID becomes an empty string.
			challange.setChallangeID(json.getJSONObject("Result")
					.optString("challangeId"));
			challange.setGhostChallengeID(json.getJSONObject(
					"Result").optString("ghostChallengeId"));
		} else {
			final com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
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
