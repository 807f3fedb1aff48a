/*
 * Stand-in for com.facebook.model.GraphObject of the Facebook Android SDK 3 (not served by any
 * registry): a JSON object answered by a stand-in Request. Json is the one implementation, which
 * also serves as GraphUser.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();

	Object getProperty(String propertyName);

	final class Json implements GraphUser {
		private final JSONObject json;

		public Json(JSONObject json) {
			this.json = json;
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}

		@Override
		public Object getProperty(String propertyName) {
			return json.opt(propertyName);
		}

		@Override
		public String getId() {
			return json.optString("id", null);
		}

		@Override
		public String getName() {
			return json.optString("name", null);
		}

		@Override
		public String getFirstName() {
			return json.optString("first_name", null);
		}

		@Override
		public String getLastName() {
			return json.optString("last_name", null);
		}

		@Override
		public String getUsername() {
			return json.optString("username", null);
		}

		@Override
		public String toString() {
			return json.toString();
		}
	}
}
