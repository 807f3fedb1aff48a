package com.ta.tfg.twitter;

import android.app.Activity;
import android.util.Log;

/**
 * Signs in to Twitter for a share: a stored access token is used as it is, otherwise the OAuth
 * sign-in of TwitterApp runs on a worker thread. The result reaches the callback on the UI thread.
 */
public class TwitterLoginClass {
	private final Activity mActivity;
	private final Tw_CallBack mCallBack;

	public TwitterLoginClass(Activity activity, Tw_CallBack callBack) {
		mActivity = activity;
		mCallBack = callBack;
	}

	public void initTwitter() {
		new Thread() {
			public void run() {
				try {
					final TwitterApp twitterApp = new TwitterApp(mActivity);
					if (!twitterApp.hasAccessToken()) {
						twitterApp.authorize();
					}
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mCallBack.onLoginSuccess(twitterApp);
						}
					});
				} catch (Exception e) {
					Log.e("Twitter", "login failed", e);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mCallBack.onLoginFailed();
						}
					});
				}
			}
		}.start();
	}
}
