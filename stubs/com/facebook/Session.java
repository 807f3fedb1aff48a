/*
 * Stand-in for com.facebook.Session of the Facebook Android SDK 3 (not served by any registry; the
 * Facebook sign-in service is not rebuilt). A session opens at once for the account signed in on
 * this device in LocalGraphStore and grants the permissions asked for; there is no login screen, so
 * onActivityResult has nothing to finish. Status callbacks arrive on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {
	/** How long a token the stand-in hands out stays valid. */
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private static Session activeSession;

	private final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private Date expirationDate;
	private String userId;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static class OpenRequest {
		private StatusCallback callback;
		private List<String> permissions = Collections.emptyList();

		/**
		 * The activity is ignored here. The SDK's OpenRequest keeps it so it can start its login
		 * screen from it.
		 */
		public OpenRequest(Activity activity) {
		}

		/**
		 * The login behaviour is ignored, so this returns the request unchanged. The SDK's
		 * OpenRequest stores the behaviour to choose between single sign-on and a web login.
		 */
		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	Session(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	public synchronized SessionState getState() {
		return state;
	}

	public synchronized boolean isOpened() {
		return state.isOpened();
	}

	public synchronized List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public synchronized Date getExpirationDate() {
		return expirationDate;
	}

	public synchronized String getAccessToken() {
		return accessToken;
	}

	/** Id of the account the session is open for, or null. */
	synchronized String getUserId() {
		return userId;
	}

	public void openForRead(OpenRequest openRequest) {
		open(openRequest);
	}

	public void openForPublish(OpenRequest openRequest) {
		open(openRequest);
	}

	private synchronized void open(OpenRequest openRequest) {
		if (state != SessionState.CREATED) {
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not new.");
		}
		if (openRequest.callback != null) {
			callbacks.add(openRequest.callback);
		}
		setState(SessionState.OPENING, null);
		LocalGraphStore.Person account = LocalGraphStore.signedInAccount(context);
		if (account == null) {
			setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt aborted: no account signed in on this device."));
			return;
		}
		userId = account.id;
		permissions.addAll(openRequest.permissions);
		newToken();
		setState(SessionState.OPENED, null);
	}

	public synchronized void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		if (!state.isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open.");
		}
		for (String permission : newPermissionsRequest.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		newToken();
		setState(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public synchronized void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = null;
		userId = null;
		permissions.clear();
		setState(SessionState.CLOSED, null);
	}

	/** The stand-in starts no login activity, so no result is ever its own. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void newToken() {
		accessToken = UUID.randomUUID().toString().replace("-", "");
		expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
	}

	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	static void postToMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
