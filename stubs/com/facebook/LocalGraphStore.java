/*
 * Part of the Facebook SDK 3 stand-in (no SDK class: the sign-in service is not rebuilt). The local
 * store the stand-in answers from: the account signed in on this device, its friends, and every
 * publish request (me/feed, me/photos) recorded with its parameters.
 * Defaults are built from the device on the first sign-in: an id kept in the app's preferences, the
 * e-mail of the first device account (AccountManager) and the names of the device's contacts as
 * friends. Tests may replace the account (null: sign-in fails) and the friends, and read getPublished().
 */
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class LocalGraphStore {

	/** A user of the store: the signed-in account or a friend. */
	public static class Person {
		public final String id;
		public final String name;
		public final String email;
		public final String gender;

		/** email and gender may be null. */
		public Person(String id, String name, String email, String gender) {
			this.id = id;
			this.name = name;
			this.email = email;
			this.gender = gender;
		}

		/** The graph object of this person, with only the fields asked for when fields is not null. */
		JSONObject toJson(String fields) throws JSONException {
			JSONObject json = new JSONObject();
			json.put("id", id);
			if (name != null) {
				int space = name.lastIndexOf(' ');
				json.put("name", name);
				json.put("first_name", space > 0 ? name.substring(0, space) : name);
				json.put("last_name", space > 0 ? name.substring(space + 1) : "");
			}
			json.putOpt("email", email);
			json.putOpt("gender", gender);
			if (fields != null) {
				List<String> wanted = new ArrayList<String>();
				for (String field : fields.split(",")) {
					wanted.add(field.trim());
				}
				List<String> names = new ArrayList<String>();
				for (java.util.Iterator<String> keys = json.keys(); keys.hasNext();) {
					names.add(keys.next());
				}
				for (String key : names) {
					if (!key.equals("id") && !wanted.contains(key)) {
						json.remove(key);
					}
				}
			}
			return json;
		}
	}

	/** One publish request as it reached the store. */
	public static class Publish {
		public final String graphPath;
		public final Bundle params;
		public final String userId;
		public final String postId;

		Publish(String graphPath, Bundle params, String userId, String postId) {
			this.graphPath = graphPath;
			this.params = params;
			this.userId = userId;
			this.postId = postId;
		}
	}

	private static final String PREFS = "local_graph_store";
	private static boolean defaultsBuilt;
	private static Person account;
	private static List<Person> friends = new ArrayList<Person>();
	private static final List<Publish> published = new ArrayList<Publish>();
	private static long lastPostId;

	private LocalGraphStore() {
	}

	/** Signs in account (null: nobody is signed in, so sessions fail to open); the device defaults are not used. */
	public static synchronized void setAccount(Person person) {
		account = person;
		defaultsBuilt = true;
	}

	public static synchronized Person getAccount() {
		return account;
	}

	/** Replaces the friends of the signed-in account. */
	public static synchronized void setFriends(List<Person> people) {
		friends = new ArrayList<Person>(people);
		defaultsBuilt = true;
	}

	public static synchronized List<Person> getFriends() {
		return Collections.unmodifiableList(new ArrayList<Person>(friends));
	}

	public static synchronized List<Publish> getPublished() {
		return Collections.unmodifiableList(new ArrayList<Publish>(published));
	}

	/**
	 * Forgets account, friends and publishes, and drops the active session; the device defaults are
	 * built again at the next sign-in.
	 */
	public static synchronized void reset() {
		Session.setActiveSession(null);
		account = null;
		friends = new ArrayList<Person>();
		published.clear();
		defaultsBuilt = false;
	}

	static synchronized Person signedInAccount(Context context) {
		if (!defaultsBuilt) {
			buildDefaults(context);
			defaultsBuilt = true;
		}
		return account;
	}

	static synchronized String publish(String graphPath, Bundle params, String userId) {
		lastPostId = Math.max(lastPostId + 1, System.currentTimeMillis());
		String postId = userId + "_" + lastPostId;
		published.add(new Publish(graphPath, params, userId, postId));
		return postId;
	}

	private static void buildDefaults(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("account_id", null);
		if (id == null) {
			id = Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000000L));
			prefs.edit().putString("account_id", id).commit();
		}
		String email = null;
		try {
			for (Account deviceAccount : AccountManager.get(context).getAccounts()) {
				if (deviceAccount.name.contains("@")) {
					email = deviceAccount.name;
					break;
				}
			}
		} catch (SecurityException e) {
			// no permission to list the device accounts: no e-mail
		}
		String local = email != null ? email.substring(0, email.indexOf('@')) : System.getProperty("user.name", "user");
		if (local == null || local.length() == 0) {
			local = "user";
		}
		account = new Person(id, local.substring(0, 1).toUpperCase(Locale.US) + local.substring(1), email, null);
		friends = new ArrayList<Person>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				friends.add(new Person(id + cursor.getLong(0), cursor.getString(1), null, null));
			}
		} catch (RuntimeException e) {
			// no contacts provider or no permission to read it: no friends
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
