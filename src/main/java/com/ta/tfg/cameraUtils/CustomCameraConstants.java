/*
 * Constants for the photo folder path, the app's shared-preference names and integer values named
 * per screen density.
 */
package com.ta.tfg.cameraUtils;

public class CustomCameraConstants {

	public static final String CAMERA_FOLDER = "/CustomCameraTag/";
	
	public static final String SHARED_PREF_APP_DATA = "custom_camera_app_data";
	public static final String SHARED_PREF_REFRESH_CAMERA_PREF = "camera_pref_refresh";
	
	public static int DEVICE_XHDPI = 100, DEVICE_HDPI = 80, DEVICE__MDPI = 60;
}
