/*
 * Stand-in for com.facebook.SessionState of the Facebook Android SDK 3 (not served by any registry;
 * the sign-in service is not rebuilt). The states the stand-in Session goes through.
 */
package com.facebook;

public enum SessionState {
	CREATED(false, false),
	OPENING(false, false),
	OPENED(true, false),
	OPENED_TOKEN_UPDATED(true, false),
	CLOSED_LOGIN_FAILED(false, true),
	CLOSED(false, true);

	private final boolean opened;
	private final boolean closed;

	SessionState(boolean opened, boolean closed) {
		this.opened = opened;
		this.closed = closed;
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isClosed() {
		return closed;
	}
}
