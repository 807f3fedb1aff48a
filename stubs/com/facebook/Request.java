/*
 * Stand-in for com.facebook.Request of the Facebook Android SDK 3 (not served by any registry; the
 * Graph service is not rebuilt). Requests are answered from LocalGraphStore: "me" and "me/friends"
 * from the signed-in account and its friends (only the "fields" asked for), "me/feed" and
 * "me/photos" POSTs are recorded there. Callbacks arrive on the main thread.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Execute() serves each request in process after checking that the open session's user id matches
 * the store's account; unlike the SDK, which leaves token and publish_actions checks to the Graph
 * server, this stub makes them itself and answers other paths with error 803.
 */
public class Request {
	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private Bundle parameters;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
	}

	/**
	 * Unlike the SDK's executeAsync, which returns a RequestAsyncTask, this returns nothing.
	 */
	public void executeAsync() {
		Session.postToMainThread(new Runnable() {
			@Override
			public void run() {
				Response response = execute();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		}).executeAsync();
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getGraphObject() != null) {
					users = new ArrayList<GraphUser>();
					JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++) {
						users.add(new GraphObject.Json(data.optJSONObject(i)));
					}
				}
				callback.onCompleted(users, response);
			}
		});
	}

	private Response execute() {
		String userId = session != null && session.isOpened() ? session.getUserId() : null;
		LocalGraphStore.Person account = LocalGraphStore.getAccount();
		if (userId == null || account == null || !account.id.equals(userId)) {
			return error(190, "An active access token must be used to query information about the current user.");
		}
		String fields = parameters.getString("fields");
		try {
			if (httpMethod == HttpMethod.GET && graphPath.equals("me")) {
				return new Response(new GraphObject.Json(account.toJson(fields)), null);
			}
			if (httpMethod == HttpMethod.GET && graphPath.equals("me/friends")) {
				JSONArray data = new JSONArray();
				for (LocalGraphStore.Person friend : LocalGraphStore.getFriends()) {
					data.put(friend.toJson(fields));
				}
				return new Response(new GraphObject.Json(new JSONObject().put("data", data)), null);
			}
			if (httpMethod == HttpMethod.POST && (graphPath.equals("me/feed") || graphPath.equals("me/photos"))) {
				if (!session.getPermissions().contains("publish_actions")) {
					return error(200, "(#200) The user hasn't authorized the application to perform this action");
				}
				if (graphPath.equals("me/photos") && parameters.getByteArray("photo") == null
						&& parameters.getByteArray("source") == null && parameters.getString("url") == null) {
					return error(324, "(#324) Requires upload file");
				}
				String postId = LocalGraphStore.publish(graphPath, new Bundle(parameters), userId);
				JSONObject answer = new JSONObject();
				if (graphPath.equals("me/photos")) {
					answer.put("id", postId.substring(postId.indexOf('_') + 1));
					answer.put("post_id", postId);
				} else {
					answer.put("id", postId);
				}
				return new Response(new GraphObject.Json(answer), null);
			}
		} catch (JSONException e) {
			return error(1, e.getMessage());
		}
		return error(803, "Unsupported request: " + httpMethod + " " + graphPath);
	}

	private static Response error(int code, String message) {
		return new Response(null, new FacebookRequestError(code, message));
	}
}
