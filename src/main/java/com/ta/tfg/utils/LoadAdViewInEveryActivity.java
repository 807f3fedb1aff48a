package com.ta.tfg.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad banner: the ad service is not part of this build, so the footer ad layout
 * gets a plain grey "Ad" placeholder of banner height instead of a served ad.
 */
public class LoadAdViewInEveryActivity {

	private static final int BANNER_HEIGHT_DP = 50;

	public static void loadAdds(Activity activity, LinearLayout adLayout) {
		if (adLayout == null) {
			return;
		}
		adLayout.removeAllViews();
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setTextColor(Color.DKGRAY);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setGravity(Gravity.CENTER);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_HEIGHT_DP,
				activity.getResources().getDisplayMetrics());
		adLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}
}
