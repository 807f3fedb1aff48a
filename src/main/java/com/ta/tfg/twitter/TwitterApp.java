package com.ta.tfg.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The Twitter account of this device on twitter4j. The consumer key/secret and the service URLs
 * come from twitter4j's own configuration (twitter4j.properties on the class path or twitter4j.*
 * system properties); the app holds none, so without them every sign-in fails. The access token is
 * kept in the "twitter_prefs" preferences. The network calls block: use them off the UI thread.
 */
public class TwitterApp {
	/** Where the service sends the user back after authorising, with the oauth_verifier. */
	static final String CALLBACK_URL = "tfg-twitter://callback";
	private static final String PREFS = "twitter_prefs";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_TOKEN_SECRET = "access_token_secret";

	private final SharedPreferences mPrefs;
	private final Twitter mTwitter;

	public TwitterApp(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory().getInstance();
		if (hasAccessToken()) {
			mTwitter.setOAuthAccessToken(new AccessToken(mPrefs.getString(KEY_TOKEN, null),
					mPrefs.getString(KEY_TOKEN_SECRET, null)));
		}
	}

	public boolean hasAccessToken() {
		return mPrefs.getString(KEY_TOKEN, null) != null && mPrefs.getString(KEY_TOKEN_SECRET, null) != null;
	}

	/**
	 * OAuth sign-in: request token, the user's authorisation, then the access token, which is stored.
	 */
	public void authorize() throws TwitterException, IOException {
		RequestToken requestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
		String verifier = getVerifier(requestToken.getAuthorizationURL());
		AccessToken accessToken = mTwitter.getOAuthAccessToken(requestToken, verifier);
		mPrefs.edit().putString(KEY_TOKEN, accessToken.getToken())
				.putString(KEY_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
	}

	/**
	 * Opens the authorisation page; once access is granted the service sends the user on to
	 * CALLBACK_URL with the oauth_verifier, which is taken from there.
	 */
	private String getVerifier(String authorizationURL) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(authorizationURL).openConnection();
		connection.setInstanceFollowRedirects(false);
		try {
			int code = connection.getResponseCode();
			String location = connection.getHeaderField("Location");
			String verifier = location != null && location.startsWith(CALLBACK_URL)
					? Uri.parse(location).getQueryParameter("oauth_verifier") : null;
			if (verifier == null) {
				throw new IOException("Twitter access not granted (HTTP " + code + ")");
			}
			return verifier;
		} finally {
			connection.disconnect();
		}
	}

	public Status sendTweet(StatusUpdate update) throws TwitterException {
		return mTwitter.updateStatus(update);
	}
}
