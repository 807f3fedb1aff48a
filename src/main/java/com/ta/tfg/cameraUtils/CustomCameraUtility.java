/*
 * Static helpers that each open the camera settings' private SharedPreferences file anew through
 * getPrefs and read or write one typed value under the caller's key; no state is kept between
 * calls.
 */
package com.ta.tfg.cameraUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the custom camera's settings in their own SharedPreferences file
 * (CustomCameraSettings.CUSTOM_CAMERA_SHARED_PREF_NAME). Missing strings read as "", missing
 * numbers as 0 and missing flags as false.
 */
public class CustomCameraUtility {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(CustomCameraSettings.CUSTOM_CAMERA_SHARED_PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedPrefStringData(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void setSharedPreStringData(Context context, String key, String value) {
		// commit writes to disk before returning, so a read right after it sees the new value.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static int getSharedPrefIntData(Context context, String key) {
		return getPrefs(context).getInt(key, 0);
	}

	public static void setSharedPrefIntData(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * getLong throws ClassCastException when the key holds another type, such as an int stored by
	 * setSharedPrefIntData.
	 */
	public static long getSharedPrefLongData(Context context, String key) {
		return getPrefs(context).getLong(key, 0);
	}

	public static boolean getSharedPrefBooleanData(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void setSharedPrefBooleanData(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}
}
