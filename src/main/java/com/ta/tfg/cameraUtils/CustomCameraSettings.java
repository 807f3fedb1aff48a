/*
 * Holds the shared-preference key names and option indexes for the camera settings, plus one
 * shared instance. That instance reads and writes the self-timer and flash preferences through the
 * controller of the camera it was created for. getCameraSettingInsatnce creates the instance on
 * the first call and returns the same one afterwards. destroyCameraSettingInsatnce clears it, so
 * the next call builds a new one.
 */
package com.ta.tfg.cameraUtils;

import android.content.Context;
import android.hardware.Camera;

public class CustomCameraSettings {

	/**
	 * Inner non-static class, so each bean needs an enclosing CustomCameraSettings instance; it
	 * holds one option's label and checked flag.
	 */
	public class subListOptionBean {

		String fieldName = "";
		boolean checked = false;

		public String getFieldName() {
			return fieldName;
		}

		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

	}

	static final String CUSTOM_CAMERA_SHARED_PREF_NAME = "camera_setting_shared_pref";

	/**
	 * Keys come in pairs: a VALUE key holds the chosen setting as text, and a POS key holds its
	 * index in the matching supported list.
	 */
	static final String RESOLUTION_PREF_VALUE = "resolution_value";
	public static final String RESOLUTION_PREF_POS = "resolution_pos";

	static final String RESOLUTION_FRONT_PREF_VALUE = "resolution_front_value";
	public static final String RESOLUTION_FRONT_PREF_POS = "resolution_front_pos";

	public static final String ISO_PREF_VALUE = "ISO_value";
	static final String ISO_PREF_POS = "ISO_pos";

	public static final String WHITE_BAL_PREF_VALUE = "white_bal_value";
	static final String WHITE_BAL_PREF_POS = "white_bal_pos";

	public static final String ANTIBANDING_PREF_VALUE = "antibanding_value";
	static final String ANTIBANDING_PREF_POS = "antibanding_pos";

	public static final String SCENE_MODE_PREF_VALUE = "scene_mode_value";
	static final String SCENE_MODE_PREF_POS = "scene_mode_pos";

	static final String EXPOSURE_PREF_VALUE = "exposure_value";
	static final String EXPOSURE_PREF_POS = "exposure_pos";

	public static final String FOCUS_MODE_PREF_VALUE = "focus_mode_value";
	static final String FOCUS_MODE_PREF_POS = "focus_mode_pos";

	static final String REVIEW_DURATION_PREF_VALUE = "review_duration_value";
	static final String REVIEW_DURATION_PREF_POS = "review_duration_pos";

	public static final String ZOOM_PREF_VALUE = "zoom_effect_value";
	static final String ZOOM_PREF_POS = "zoom_effect_pos";

	public static final String COLOR_EFFECT_PREF_VALUE = "color_effect_value";
	static final String COLOR_EFFECT_PREF_POS = "color_effect_pos";

	public static final String GEO_TAG_PREF_VALUE = "geo_tag_value";
	static final String GEO_TAG_PREF_POS = "geo_tag_pos";

	static final String SELF_TIMER_PREF_VALUE = "self_timer_value";
	static final String SELF_TIMER_PREF_POS = "self_timer_pos";

	/**
	 * Indexes for the settings options, numbered 0 to 10.
	 */
	static final int SELF_TIMER = 0, ISO = 1, ANTIBANDING = 2, EXPOSURE_COMPONSATION = 3, FOCUS_MODE = 4, SCENE_MODE = 5, WHITE_BALANCE = 6,
			RESOLUTION = 7, REVIEW_DURATION = 8, GEO_TAG_PHOTOS = 9, RESET_TO_DEFAULT = 10;
	CameraInterface camera;
	Context act;
	CameraController cameraController;

	static final String FLASH_VALUE = "flash_value";
	static final String FLASH_POS = "flash_pos";

	static CustomCameraSettings instance;

	long getSelfTimerValue() {
		return CustomCameraUtility.getSharedPrefLongData(act, CustomCameraSettings.SELF_TIMER_PREF_VALUE);
	}

	/**
	 * Saves pos and the flash mode found at that index in the controller's list. A pos outside the
	 * list throws IndexOutOfBoundsException, and nothing is saved when the controller found no
	 * flash modes.
	 */
	void setFlashValue(int pos, String value) {
		if (cameraController.supprotedFlashModes != null) {
			CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.FLASH_POS, pos);
			CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.FLASH_VALUE, cameraController.supprotedFlashModes.get(pos));
		}

	}

	/**
	 * Saves the position and value of the auto flash mode if the controller lists one; if none
	 * matches, nothing is written.
	 */
	void setFlashDefaultAuto() {
		if (cameraController.supprotedFlashModes != null) {
			for (int i = 0; i < cameraController.supprotedFlashModes.size(); i++) {
				if (cameraController.supprotedFlashModes.get(i).equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
					CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.FLASH_POS, i);
					CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.FLASH_VALUE, cameraController.supprotedFlashModes.get(i));
				}
			}

		}
	}

	public void destroyCameraSettingInsatnce() {
		instance = null;
	}

	/**
	 * A later call with a different camera still returns the first instance and its controller
	 * until destroyCameraSettingInsatnce runs.
	 */
	public static CustomCameraSettings getCameraSettingInsatnce(CameraInterface camera) {

		if (instance != null) {
			return instance;
		} else {
			instance = new CustomCameraSettings(camera);
			return instance;
		}
	}

	/**
	 * Reads the context and the controller once, so the camera interface must already return its
	 * controller at this point.
	 */
	private CustomCameraSettings(CameraInterface camera) {
		this.camera = camera;
		act = camera.getContext();
		cameraController = camera.getCameraController();

	}

}
