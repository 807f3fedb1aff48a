package com.ta.tfg.twitter;

/**
 * Result of TwitterLoginClass.initTwitter, called on the UI thread.
 */
public interface Tw_CallBack {
	public void onLoginSuccess(TwitterApp mTwitter);
	public void onLoginFailed();
}
