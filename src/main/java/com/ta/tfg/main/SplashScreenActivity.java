package com.ta.tfg.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ta.tfg.R;
import com.ta.tfg.utils.Utility;

/**
 * Launcher screen: shows the splash image, then opens Home for a user who
 * asked to stay logged in, else the login screen.
 */
public class SplashScreenActivity extends Activity {

	/** SKU of the workout or level about to be bought (read by MainInAppClass). */
	public static String mSkuString = "";

	private static final long SPLASH_TIME = 2000;
	private Handler mHandler = new Handler();
	private Runnable mRouteRunnable = new Runnable() {
		@Override
		public void run() {
			Class<?> next = Utility.getSharedPrefBooleanData(
					SplashScreenActivity.this, "login_status") ? HomeActivity.class
					: LoginSignUpActivity.class;
			startActivity(new Intent(SplashScreenActivity.this, next));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slpach_screen_layout);
		// screens such as ActivityFullImage use the image loader's instance without setting it up
		Utility.getImageLoader(this);
		mHandler.postDelayed(mRouteRunnable, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mRouteRunnable);
		super.onDestroy();
	}
}
