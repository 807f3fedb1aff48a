/*
 * Wraps an open android.hardware.Camera. The constructor queries each capability once, keeps the
 * supported lists and ranges in fields, and writes a first default for each setting into shared
 * preferences when no value is stored. The setters apply a chosen value by reading the current
 * Camera.Parameters, changing one field and writing them back, and some of them stop and restart
 * the preview around that write. Some setters check the lists gathered at construction, and
 * CustomCameraSettings reads the flash list directly, so construction must come first.
 */
package com.ta.tfg.cameraUtils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ta.tfg.main.MyCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraController
{

	private Context						act;
	public List<String>					supportedColorEffects;
	CameraInterface						cameraInterface;
	private Camera						camera;
	public boolean						isZoomSupported				= false;
	/**
	 * getZoomSupport sets this only when zoom is supported; otherwise it holds the int default 0,
	 * and updateZoomValue then accepts only 0.
	 */
	int									maxZoomValue;
	int									currentZoomValue;
	List<Integer>						zoomRatios;
	public List<String>					supportedISO_Values;
	public boolean						isISOSupported				= false;
	List<String>						supprotedFlashModes;
	public boolean						isFlashSupproted			= false;
	/**
	 * Key of the ISO camera parameter; getISOSupport reads the supported list from this key with
	 * "-values" appended.
	 */
	private final String				ISO_FIELD_KEY				= "iso";
	public List<String>					supportedAntibanding;
	public List<String>					supportedWhitebalance;
	public List<String>					supportedSceneModes;
	public List<String>					supportedFocusMode;
	int									minExposureCompensation, maxExposureCompensation, exposureCompositionValue;
	List<String>						exposureCompositionList;
	/**
	 * Picture sizes of at most 4,000,000 pixels, as "W x H" text in camera order;
	 * supportedPictureSizes keeps the full unfiltered list.
	 */
	public List<String>					supportedPictureSizeString;
	public List<Camera.Size>			supportedPictureSizes;
	/**
	 * Holds the last controller built by getCameraControllerInstance, and
	 * destroyCameraControllerInstance clears it.
	 */
	private static CameraController		cameraController				= null;
	DisplayMetrics						metrics;

	/**
	 * The context must be an Activity, because it is cast to read the display metrics. Each query
	 * below does nothing when there is no camera, and its list then stays null.
	 */
	private CameraController(CameraInterface camera)
	{
		this.cameraInterface = camera;
		act = camera.getContext();
		this.camera = camera.getCamera();

		metrics = new DisplayMetrics();
		((Activity) act).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		getZoomSupport();
		getISOSupport();
		getSupprotedPictureSize();
		getSupprotedAntibanding();
		getSupprotedWhitebalance();
		getSupprotedSceneModes();
		getSupprotedFocusMode();
		getExposureDetails();
		getColorEffects();
		
		getFlashSupport();

		

	}

	/**
	 * Builds a new controller on every call and stores it in the static field, replacing any
	 * earlier one.
	 */
	public static CameraController getCameraControllerInstance(CameraInterface camera) {
		return cameraController = new CameraController(camera);
	}

	public void destroyCameraControllerInstance() {
		cameraController = null;
	}

	/** if camera support zoom or not **/
	boolean getZoomSupport() {
		if (camera != null) {
			isZoomSupported = camera.getParameters().isZoomSupported();
			if (isZoomSupported) {
				zoomRatios = camera.getParameters().getZoomRatios();
				maxZoomValue = camera.getParameters().getMaxZoom();
				currentZoomValue = camera.getParameters().getZoom();

			}
		}
		return isZoomSupported;
	}

	/**
	 * Loads the flash mode list once, and later calls return true without asking the camera again.
	 * Returns false when there is no camera or the camera lists no flash modes.
	 */
	boolean getFlashSupport() {

		if (supprotedFlashModes == null) {
			if (camera != null) {
				supprotedFlashModes = camera.getParameters().getSupportedFlashModes();
				if (supprotedFlashModes != null) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return true;
		}

	}

	/**
	 * Applies the mode only when getFlashSupport found flash modes, but when a camera exists the
	 * preview is stopped and restarted either way.
	 */
	boolean setFlashMode(String flashMode) {
		boolean isSet = false;
		if (camera != null) {
			camera.stopPreview();
			if (supprotedFlashModes != null) {
				Camera.Parameters param = camera.getParameters();
				param.setFlashMode(flashMode);
				camera.setParameters(param);
				isSet = true;
			}
			camera.startPreview();
		}
		return isSet;

	}

	/**
	 * Accepts a zoom index from 0 to maxZoomValue inclusive, and only while the camera state is
	 * IDLE or LOADING. With a maximum of 30, a value of 30 is applied and 31 is refused. The value
	 * is saved to preferences before it is sent to the camera.
	 */
	public boolean updateZoomValue(int value) {
		boolean setZoom = false;
		if (value >= 0 && value <= maxZoomValue
				&& (cameraInterface.getCameraState() == MyCamera.CAMERA_STATE.IDLE || cameraInterface.getCameraState() == MyCamera.CAMERA_STATE.LOADING)) {
			currentZoomValue = value;
			CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.ZOOM_PREF_VALUE, currentZoomValue);
			Camera.Parameters param = camera.getParameters();
			param.setZoom(value);
			camera.setParameters(param);
			setZoom = true;
		}

		return setZoom;
	}

	/** check if Camera supports ISO or not **/
	public boolean getISOSupport() {

		if (camera != null) {
			// The camera reports a comma-separated list here; for example "auto,100,200" gives
			// three entries, and "auto" becomes the stored default below. If the key is absent,
			// ISO stays unsupported.
			String supportedValues = camera.getParameters().get(ISO_FIELD_KEY + "-values");
			if (supportedValues != null) {
				supportedISO_Values = new ArrayList<String>();
				String supportedValuesSplitted[] = supportedValues.split(",");
				supportedISO_Values = Arrays.asList(supportedValuesSplitted);
				isISOSupported = true;
				// Stores the first supported value and position 0, but only when no ISO value is
				// stored yet.
				if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.ISO_PREF_VALUE).trim().length() <= 0) {
					CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.ISO_PREF_VALUE, supportedISO_Values.get(0));
					CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.ISO_PREF_POS, 0);
				}
			}
		}

		return isISOSupported;

	}

	/** Used To set Specific ISO **/
	public boolean setISOValue(String value) {
		boolean setISO = false;

		if (camera != null)
			try {

				if (supportedISO_Values != null) {
					camera.stopPreview();
					Camera.Parameters param = camera.getParameters();
					param.set(ISO_FIELD_KEY, value);
					camera.setParameters(param);
					camera.startPreview();
					setISO = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		return setISO;

	}

	/** Used to Check which Picture Sizes Camera Supports **/
	public void getSupprotedPictureSize() {
		if (camera != null) {
			supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
			if (supportedPictureSizes != null) {
				supportedPictureSizeString = new ArrayList<String>();

				for (int i = 0; i < supportedPictureSizes.size(); i++) {

					Camera.Size psize = supportedPictureSizes.get(i);
					// Keeps sizes of at most 4,000,000 pixels: 2048 x 1536 (3,145,728) is listed,
					// while 2592 x 1944 (5,038,848) is skipped.
					if (psize.width * psize.height <= 4000000) { // Limiting
																	// Upto
																	// 4MP
						String newSizeInString = psize.width + " x " + psize.height;
						supportedPictureSizeString.add(newSizeInString);
						// When no resolution is stored yet, a listed size becomes the default if
						// its width is strictly between 900 and 2000 for the front camera, or
						// between 1000 and 2000 for the back camera. The stored position is i, the
						// index into supportedPictureSizes, so it also counts sizes that the
						// filter above skipped.
						if (cameraInterface.isFrontCamera()) {
							if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.RESOLUTION_FRONT_PREF_VALUE).trim().length() <= 0) {
								if (psize.width > 900 && psize.width < 2000) {
									CustomCameraUtility.setSharedPreStringData(act,
											CustomCameraSettings.RESOLUTION_FRONT_PREF_VALUE, newSizeInString);
									CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.RESOLUTION_FRONT_PREF_POS, i);
								}
							}
						} else {
							if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.RESOLUTION_PREF_VALUE).trim().length() <= 0) {
								if (psize.width > 1000 && psize.width < 2000) {
									CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.RESOLUTION_PREF_VALUE, newSizeInString);
									CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.RESOLUTION_PREF_POS, i);
								}
							}
						}

					}
				}
			}
		}

	}

	/** Used For Setting Picture Size Manually **/
	public boolean setPictureSize(Camera.Size size) {
		boolean isSet = false;
		if (camera != null) {
			try {

				camera.stopPreview();
				Camera.Parameters param = camera.getParameters();
				param.setPictureSize(size.width, size.height);
				camera.setParameters(param);
				camera.startPreview();
				isSet = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSet;

	}

	void getSupprotedAntibanding() {

		if (camera != null) {
			supportedAntibanding = camera.getParameters().getSupportedAntibanding();
			if (supportedAntibanding != null) {

				// Stores the first supported mode and position 0 only while no value is stored;
				// white balance, scene mode and focus mode below follow the same pattern.
				if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.ANTIBANDING_PREF_VALUE).trim().length() <= 0) {
					CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.ANTIBANDING_PREF_VALUE, supportedAntibanding.get(0));
					CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.ANTIBANDING_PREF_POS, 0);
				}

			}
		}

	}

	/** USed to Set Antibanding Setting Manually **/
	public boolean setAntibanding(String antibanding) {
		boolean isSet = false;
		if (camera != null) {
			try {
				Camera.Parameters param = camera.getParameters();
				param.setAntibanding(antibanding);
				camera.setParameters(param);
				isSet = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSet;

	}

	void getSupprotedWhitebalance() {

		if (camera != null) {
			supportedWhitebalance = camera.getParameters().getSupportedWhiteBalance();
			if (supportedWhitebalance != null) {

				if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.WHITE_BAL_PREF_VALUE).trim().length() <= 0) {
					CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.WHITE_BAL_PREF_VALUE, supportedWhitebalance.get(0));
					CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.WHITE_BAL_PREF_POS, 0);
				}

			}
		}

	}

	/** USed to Set White Balance Setting Manually **/
	public boolean setWhiteBalance(String whiteBalance) {
		boolean isSet = false;
		if (camera != null) {
			try {
				Camera.Parameters param = camera.getParameters();
				param.setWhiteBalance(whiteBalance);
				camera.setParameters(param);
				isSet = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSet;

	}

	void getSupprotedSceneModes() {

		if (camera != null) {
			supportedSceneModes = camera.getParameters().getSupportedSceneModes();
			if (supportedSceneModes != null) {

				if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.SCENE_MODE_PREF_VALUE).trim().length() <= 0) {
					CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.SCENE_MODE_PREF_VALUE, supportedSceneModes.get(0));
					CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.SCENE_MODE_PREF_POS, 0);
				}

			}
		}

	}

	/** USed to Set Scene Mode Manually **/
	public boolean setSceneMode(String sceneMode) {
		boolean isSet = false;
		if (camera != null) {
			try {
				Camera.Parameters param = camera.getParameters();
				param.setSceneMode(sceneMode);
				camera.setParameters(param);
				isSet = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSet;

	}

	void getSupprotedFocusMode() {

		if (camera != null) {

			supportedFocusMode = camera.getParameters().getSupportedFocusModes();
			if (supportedFocusMode != null) {

				if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.FOCUS_MODE_PREF_VALUE).trim().length() <= 0) {
					CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.FOCUS_MODE_PREF_VALUE, supportedFocusMode.get(0));
					CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.FOCUS_MODE_PREF_POS, 0);
				}

			}

		}

	}

	/** USed to Set FocusMode Setting Manually **/
	public boolean setFocusMode(String focusMode) {
		boolean isSet = false;
		if (camera != null) {
			try {
				Camera.Parameters param = camera.getParameters();
				param.setFocusMode(focusMode);
				camera.setParameters(param);
				isSet = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSet;

	}

	/**
	 * Builds one text entry per step from the minimum to the maximum inclusive and records where 0
	 * falls. For a range of -3 to 3 the list runs "-3" through "3", and 0 sits at position 3. If
	 * the range does not contain 0, the position stays 0. These defaults are saved only when no
	 * exposure value is stored.
	 */
	void getExposureDetails() {
		if (camera == null)
			return;
		minExposureCompensation = camera.getParameters().getMinExposureCompensation();
		maxExposureCompensation = camera.getParameters().getMaxExposureCompensation();
		int defaultExposureValuePos = 0;
		exposureCompositionValue = camera.getParameters().getExposureCompensation();
		int i = minExposureCompensation;
		exposureCompositionList = new ArrayList<String>();
		while (i <= maxExposureCompensation) {
			exposureCompositionList.add(String.valueOf(i));
			if (i == 0) {
				defaultExposureValuePos = exposureCompositionList.size() - 1;
			}
			i++;
		}

		if (CustomCameraUtility.getSharedPrefStringData(act, CustomCameraSettings.EXPOSURE_PREF_VALUE).trim().length() <= 0) {
			CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.EXPOSURE_PREF_VALUE, "0");
			CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.EXPOSURE_PREF_POS, defaultExposureValuePos);
		}

	}

	/**
	 * Refuses any value outside the range read at construction; with a range of -3 to 3, a request
	 * for 4 returns false without touching the camera.
	 */
	boolean setExposure(int exposure) {
		boolean isSet = false;
		if (camera != null)
			try {
				if (exposure >= minExposureCompensation && exposure <= maxExposureCompensation) {
					Camera.Parameters param = camera.getParameters();
					param.setExposureCompensation(exposure);
					camera.setParameters(param);
					isSet = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return isSet;

	}

	/** get supported color effect, return true: if supported **/
	public boolean getColorEffects() {
		// Starts as true, so a list that is already loaded counts as supported without asking the
		// camera again.
		boolean isSupport = true;
		if (supportedColorEffects == null) {
			if (camera != null) {
				supportedColorEffects = camera.getParameters().getSupportedColorEffects();
				if (supportedColorEffects != null) {
					defaultColorEffect(supportedColorEffects);
				} else
					isSupport = false;
			} else
				isSupport = false;
		}

		return isSupport;
	}

	/**
	 * Finds the first entry equal to "none", ignoring case, saves it and its index as the color
	 * effect preference, and returns that index. If no entry matches, nothing is saved and 0 is
	 * returned. Unlike the other defaults, this write does not check for a stored value;
	 * getColorEffects calls it only when the list is first loaded.
	 */
	public int defaultColorEffect(List<String> mSupportedColorEffects) {
		int defaultCameraEffectPos = 0;

		if (mSupportedColorEffects != null) {

			for (int i = 0; i < mSupportedColorEffects.size(); i++) {
				if (mSupportedColorEffects.get(i).equalsIgnoreCase("none")) {
					defaultCameraEffectPos = i;
					CustomCameraUtility.setSharedPreStringData(act, CustomCameraSettings.COLOR_EFFECT_PREF_VALUE, mSupportedColorEffects.get(i));
					CustomCameraUtility.setSharedPrefIntData(act, CustomCameraSettings.COLOR_EFFECT_PREF_POS, i);
					break;
				}
			}

		}
		return defaultCameraEffectPos;
	}

	/** set color effect **/
	public void setColorEffect(String cameraEffect) {
		if (camera != null) {
			try {
				Camera.Parameters parameters = this.camera.getParameters();
				parameters.setColorEffect(cameraEffect);
				this.camera.setParameters(parameters);
			} catch (RuntimeException rt) {
				rt.printStackTrace();
			}
		}

	}

	/**
	 * Method For getting most optimal Preview Size which all device support
	 */

	static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double Ratio, Context act) {
		if (sizes != null) {
			final double ASPECT_TOLERANCE = 0.05;
			Camera.Size optimalSize = null;
			double minDiff = Double.MAX_VALUE;
			WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int targetHeight = Math.min(display.getHeight(), display.getWidth());
			double DeviceRatio = (double) display.getHeight() / display.getWidth();
			// Uses the display height instead when the shorter side reads as zero or less.
			if (targetHeight <= 0) {
				WindowManager manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
				Display disply = manager.getDefaultDisplay();
				targetHeight = disply.getHeight();
			}

			for (Camera.Size size : sizes) {
				double ratio = (double) size.width / size.height;
				if (Math.abs(ratio - DeviceRatio) > ASPECT_TOLERANCE)
					continue;
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}

			if (optimalSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size size : sizes) {
					if (Math.abs(size.height - targetHeight) < minDiff) {
						optimalSize = size;
						minDiff = Math.abs(size.height - targetHeight);
					}
				}
			}

			return optimalSize;
		}

		return null;
	}

}
