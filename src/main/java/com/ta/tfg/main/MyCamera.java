/*
 * Runs a full-screen custom camera that can switch between front and back lenses, capture a still
 * through SurfaceHolderCallBack, take a picture path from the gallery, and post an image with a
 * small JSON body to the server. startCamera opens the hardware camera and initCamera applies
 * parameters on a worker thread, then posts back to the main thread to start the preview.
 * mCameraState is the shared gate: opening is allowed only from LOADING or NOT_AVAIL, and capture
 * only from IDLE. stopCamera releases everything and returns the state to NOT_AVAIL, so the next
 * open can go ahead. An orientation listener keeps roationAngle in step with how the device is
 * held.
 */
package com.ta.tfg.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.cameraUtils.CameraController;
import com.ta.tfg.cameraUtils.CameraInterface;
import com.ta.tfg.cameraUtils.CustomCameraUtility;
import com.ta.tfg.cameraUtils.Preview;
import com.ta.tfg.cameraUtils.SurfaceHolderCallBack;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the CameraInterface that Preview, SurfaceHolderCallBack and CameraController query for
 * the camera, its state and the context, and as the IAsyncCaller that receives upload results.
 */
@SuppressLint("NewApi")
public class MyCamera extends Activity implements View.OnClickListener, CameraInterface, IAsyncCaller{
	/**
	 * Only READY_TO_CAPTURE is handled by handleCaptureEvent, and mCameraMode starts at that
	 * value.
	 */
	public static enum CAMERA_MODE {
		READY_TO_CAPTURE, READY_TO_RECORD, RECORDING_STARTED;
	}
	/**
	 * LOADING is set in onCreate and onResume, IDLE once the preview runs with settings applied,
	 * CAPTURING while a shot is in progress, and NOT_AVAIL after stopCamera or any failure to
	 * start the preview.
	 */
	public static enum CAMERA_STATE{
		CAPTURING, RECORDING, IDLE, LOADING, NOT_AVAIL;
	}
	/**
	 * Matches the gallery pick result in onActivityResult.
	 */
	private final int REQUEST_CODE_IMAGE_GALLERY = 1;
	/**
	 * Bucket codes shared by the orientation listener and changeRotation; they only tell the four
	 * device postures apart.
	 */
	static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
	static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
	static final int ORIENTATION_PORTRAIT_INVERTED = 2;
	static final int ORIENTATION_PORTRAIT_NORMAL = 1;
	Bitmap mOrginalImageBitmap = null;
	Uri mImageUri, mImageCaptureUri;
	public static File mediaFile;
	/**
	 * Comes from the "cameraID" intent extra, defaulting to 0; the value -5 is turned back into 0
	 * by initialzeSurfaceHolder before startCamera passes it to Camera.open.
	 */
	public static int cameraID = 0;
	public String mImagePath = "";
	static boolean isSettingsPaused = false;
	/**
	 * The lens actually opened, as decided in startCamera; it differs from mIsFrontCamera, which
	 * is only the user's request.
	 */
	public boolean isFrontCamera;
	public boolean isPortrait;
	/**
	 * Set by changeRotation to 0, -90, 90 or 180 and reset to 0 in onCreate.
	 */
	static int roationAngle = 0;
	private TextView mCameraTextView, mReverseCameraTextView;
	public String apiLevel;
	public Camera camera;
	public SurfaceHolder surfaceholder;
	public Preview preview;
	public SurfaceView surfacePreview;
	public LinearLayout mCameraPreviewRelativeLayout;
	public RelativeLayout mCameraButtonRelativeLayout;
	public SurfaceHolderCallBack surfaceHolderCallBack;
	CAMERA_MODE mCameraMode = CAMERA_MODE.READY_TO_CAPTURE;
	public CAMERA_STATE mCameraState = CAMERA_STATE.LOADING;
	public boolean mIsFrontCamera = false;
	public boolean isExifRotationRequired = true;
	public boolean mIsPlayerOn = false;
	public boolean msVisualizerCreated = false;
	public boolean isSurfaceCreated = false;
	CameraController cameraController;
	Bitmap reviewBitmap;
	OrientationEventListener mOrientationEventListener;
	public Handler mHandler;

	/**
	 * mOrientation and lastOrientation start at values that match no bucket, so the first sensor
	 * reading always reaches changeRotation.
	 */
	int degrees = 0, mFileDuration = 0, mOrientation = -1, lastOrientation = -2;
	static final String TAG = "Camera";
	private String mContestTypeString = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		this.mCameraState = CAMERA_STATE.LOADING;
		initView();
		roationAngle = 0;
		apiLevel = Build.VERSION.SDK;
		mHandler = new Handler();
		cameraID = getIntent().getIntExtra("cameraID", 0);
	}
	private void initView(){
		// Starts by requesting the front lens, which startCamera honours only on devices with more
		// than one camera.
		mIsFrontCamera = true;
		mCameraButtonRelativeLayout = (RelativeLayout)findViewById(R.id.menu_gallery_camera_container_layout);
		mCameraPreviewRelativeLayout = (LinearLayout)findViewById(R.id.camera_preview_layout);
		mCameraTextView = (TextView)findViewById(R.id.camera_textview);
		mReverseCameraTextView = (TextView)findViewById(R.id.reverse_camera_textview);
		mCameraTextView.setOnClickListener(this);
		mReverseCameraTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The camera_textview toggles the requested lens and reopens the camera; the
		// reverse_camera_textview captures once a surface exists, and otherwise opens the camera
		// first.
		if(v == mCameraTextView){
			mCameraButtonRelativeLayout.setVisibility(View.VISIBLE);
			if(mIsFrontCamera){
				mIsFrontCamera = false;
			}else{
				mIsFrontCamera = true;
			}
			reverseCameraOption();
		}else if(v == mReverseCameraTextView){
			//camera button Listener
			mCameraPreviewRelativeLayout.setVisibility(View.VISIBLE);
			mCameraButtonRelativeLayout.setVisibility(View.VISIBLE);
			// isSurfaceCreated becomes true only after startCamera has run initCamera, so until
			// then a tap opens the camera instead of shooting.
			if(isSurfaceCreated){
				handleCaptureEvent();
			}else{
				openCustomCamera();
			}
		}
	}
	/**
	 * Preview is built once and reused, and it is detached from the layout before being added
	 * again, because Android throws if a child view already has a parent.
	 */
	private void openCustomCamera(){
		if (preview == null) {
			preview = new Preview(this, this , surfacePreview);
		}
		mCameraPreviewRelativeLayout.removeAllViews();
		Log.e("preview W nd H...", preview.getWidth()+","+preview.getHeight());
		mCameraPreviewRelativeLayout.addView(preview);
		startCamera();
	}
	private void openPhoneGallery(){
		
		try {
			Intent picImage = new Intent();
			picImage.setAction(Intent.ACTION_PICK);
			picImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(picImage, REQUEST_CODE_IMAGE_GALLERY);
		
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "sd card not available", Toast.LENGTH_LONG)
					.show();

		}
	}
	
	
	/**
	 * Releases the current camera before reopening, since a camera held by one client cannot be
	 * opened again; the lens is chosen in startCamera from mIsFrontCamera.
	 */
	private void reverseCameraOption() {
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FRONT)) {
			stopCamera();
			openCustomCamera();
		} else {
			Toast.makeText(this, "Your device doesn't have front camera.", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_IMAGE_GALLERY:
					if (data != null) {
						mCameraPreviewRelativeLayout.setVisibility(View.INVISIBLE);
						mCameraButtonRelativeLayout.setVisibility(View.GONE);
						stopCamera();
						onPhotoTakenFromgallery(data);
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Resolves the picked URI to a file path through the media DATA column and keeps it in
	 * mImagePath for uploadImageOnServer; any exception reopens the camera so the screen is not
	 * left without a preview.
	 */
	public void onPhotoTakenFromgallery(Intent data){
		try {
			Uri uri = data.getData();
			if (uri != null) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.ORIENTATION };

				Cursor cursor = getContentResolver().query(uri,
						filePathColumn, null, null, null);

				try {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// On an empty cursor moveToFirst returns false and getString throws, which
					// lands in the outer catch and reopens the camera.
					cursor.moveToFirst();
					mImagePath = cursor.getString(columnIndex);
				} finally {
					// The finally block closes the cursor even when the column lookup throws.
					cursor.close();
				}
				File mFile = new File(mImagePath);
				Utility.decodeFile(mFile);
			}
		} catch (Exception e) {
			openCustomCamera();
			e.printStackTrace();
		}
		
	}

	/**
	 * These getters are the CameraInterface views of this activity's state that the camera helper
	 * classes read.
	 */
	@Override
	public Camera getCamera() {
		return camera;
	}

	@Override
	public boolean isFrontCamera() {
		return isFrontCamera;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public CAMERA_STATE getCameraState() {
		return mCameraState;
	}

	@Override
	public CameraController getCameraController() {
		return cameraController;
	}
	public void setSufrcaceView(SurfaceView surfaceView) {
		surfacePreview = surfaceView;
	}
	/**
	 * Shows a blocking dialog, sets up parameters on a daemon thread, then posts to mHandler,
	 * which was created on the main thread in onCreate, because the dialog and the preview must be
	 * handled there; it always ends in IDLE or NOT_AVAIL.
	 */
	public void initCamera(final SurfaceHolder holder) {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading...");
		Thread tLoadCamera = new Thread() {
            @Override
            public void run() {
            	try {
                    if (camera != null) {
                        try {
                        	// Example: with the display at ROTATION_0, degrees becomes 90 and the
                        	// preview turns 90 degrees; at ROTATION_270, degrees becomes 180 and
                        	// the preview turns 180; ROTATION_90 and ROTATION_180 set degrees
                        	// only.
                        	int rotation = getWindowManager().getDefaultDisplay().getRotation();
                			switch (rotation) {
                			case Surface.ROTATION_0:
                				degrees = 90;
                				camera.setDisplayOrientation(90);
                				break;
                			case Surface.ROTATION_90:
                				degrees = 90;
                				break;
                			case Surface.ROTATION_180:
                				degrees = 180;
                				break;
                			case Surface.ROTATION_270:
                				degrees = 180;
                				camera.setDisplayOrientation(180);
                				break;
                			}
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setPictureFormat(ImageFormat.JPEG);
                            
                            parameters.set("orientation", "portrait");
                            // setRotation fixes the JPEG orientation: 270 for the front lens and
                            // 90 for the back, except that one named device model gets 90 with
                            // isExifRotationRequired false.
                            if (isFrontCamera) {
                            	if(surfaceHolderCallBack.getDeviceName().equalsIgnoreCase("HTC PG86100")){
                            		parameters.setRotation(90);
                            		isExifRotationRequired = false;
                            	}else{
                            		isExifRotationRequired = true;
                            		parameters.setRotation(270);
                            	}
                            } else {
                            	if(surfaceHolderCallBack.getDeviceName().equalsIgnoreCase("HTC PG86100")){
                            		isExifRotationRequired = false;
                            		parameters.setRotation(90);
                            	}else{
                            		isExifRotationRequired = true;
                            		parameters.setRotation(90);
                            	}
                                
                            }
                            
                            
                            camera.setParameters(parameters);
                             // The controller is fetched only after the parameters are set, and
                             // each saved preference is reapplied only when the controller reports
                             // support for it (the ISO flag or a non-null list).
                             cameraController = CameraController
                                    .getCameraControllerInstance(MyCamera.this);
                            if(cameraController.isISOSupported) {
	                            cameraController.setISOValue(CustomCameraUtility.getSharedPrefStringData(
	                                    MyCamera.this, "ISO_value"));
                            }
                            if(cameraController.supportedSceneModes != null) {
	                            cameraController.setSceneMode(CustomCameraUtility
	                                    .getSharedPrefStringData(MyCamera.this,
	                                            "scene_mode_value"));
                            }
                            if(cameraController.supportedFocusMode != null){
	                            cameraController.setFocusMode(CustomCameraUtility
	                                    .getSharedPrefStringData(MyCamera.this,
	                                            "focus_mode_value"));
                            }
                            if(cameraController.supportedColorEffects != null) {
	                            cameraController
	                                    .setColorEffect(CustomCameraUtility
	                                            .getSharedPrefStringData(
	                                                    MyCamera.this,
	                                                    "color_effect_value"));
                            }
                            if(cameraController.supportedAntibanding != null){
	                            cameraController
	                                    .setAntibanding(CustomCameraUtility
	                                            .getSharedPrefStringData(
	                                                    MyCamera.this,
	                                                    "antibanding_value"));
                            }
                            if(cameraController.supportedWhitebalance != null){
	                            cameraController
	                                    .setWhiteBalance(CustomCameraUtility
	                                            .getSharedPrefStringData(
	                                                    MyCamera.this,
	                                                    "white_bal_value"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            	// Everything after this point runs on the main thread, whether or not the
            	// parameter setup threw.
            	mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (camera != null) {
                            try{
                            	// Preview size, then display surface, then startPreview; a failure
                            	// at any step marks the camera NOT_AVAIL and returns before IDLE
                            	// can be set.
                            	preview.setPreviewSize(camera);
                                camera.setPreviewDisplay(holder);
                                camera.startPreview();
                                preview.requestLayout();
                                setCamera(holder);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mCameraState = CAMERA_STATE.NOT_AVAIL;
                                return;
                            }
                            try {
                                // When the refresh flag is set, colour effect and zoom go back to
                                // their defaults, the stored zoom is saved as 0 and the flag is
                                // cleared, so the reset happens once; otherwise the stored zoom is
                                // restored.
                                if (CustomCameraUtility.getSharedPrefBooleanData(MyCamera.this, "camera_pref_refresh")) {
                                    if (cameraController.getColorEffects()) {
                                        int defaultEffect = cameraController.defaultColorEffect(cameraController.supportedColorEffects);
                                        cameraController.setColorEffect(cameraController.supportedColorEffects.get(defaultEffect));
                                    }
                                    if(cameraController != null && cameraController .isZoomSupported) {
                                        CustomCameraUtility.setSharedPrefIntData(MyCamera.this, "zoom_effect_value", 0);
                                        cameraController.updateZoomValue(0);
                                    }

                                    CustomCameraUtility.setSharedPrefBooleanData(MyCamera.this, "camera_pref_refresh", false);
                                } else {
                                    if (cameraController != null && cameraController.isZoomSupported) {
                                    	cameraController.updateZoomValue(CustomCameraUtility.getSharedPrefIntData(MyCamera.this, "zoom_effect_value"));
                                    }
                                }
                                mCameraState = CAMERA_STATE.IDLE;
                            } catch (Exception e) {
                            	mCameraState = CAMERA_STATE.NOT_AVAIL;
                                e.printStackTrace();
                            }
                        } else {
                        	mCameraState = CAMERA_STATE.NOT_AVAIL;
                        }
                    }
                });
            }

        };
        // As a daemon, the loader thread does not keep the process alive.
        tLoadCamera.setDaemon(true);
        tLoadCamera.start();
    }
	/**
	 * When the controller lists no picture sizes, the current parameters are written back
	 * unchanged, with failures only logged.
	 */
	private void setCamera(SurfaceHolder holder) {
        if (camera != null) {
            Camera.Parameters localParameters = camera.getParameters();
            if (cameraController.supportedPictureSizes != null) {
                if (isFrontCamera) {
                    CustomCameraUtility.getSharedPrefIntData(this,
                            "resolution_front_pos");
                    cameraController.supportedPictureSizes.size();
                }else {
                    CustomCameraUtility.getSharedPrefIntData(this,
                            "resolution_pos");
                    cameraController.supportedPictureSizes.size();
                }
            } else {
                try {
                    camera.setParameters(localParameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
	/**
	 * Does nothing unless the state is LOADING or NOT_AVAIL, and opens only when no camera is
	 * held, so repeated calls do not reopen the hardware.
	 */
	void startCamera() {
		if (mCameraState == CAMERA_STATE.NOT_AVAIL || mCameraState == CAMERA_STATE.LOADING) {
			initialzeSurfaceHolder();
			if (camera == null) {
				Log.i("Camera Open", "Camera Open Called From Start Camera");
				int noOfCamera = Camera.getNumberOfCameras();
				// Example: a single-camera device with the front lens requested gets isFrontCamera
				// false and opens cameraID through the else branch.
				isFrontCamera = noOfCamera > 1 && mIsFrontCamera;
				if (noOfCamera > 1 && mIsFrontCamera) {
					try {
						camera = Camera.open(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Build.VERSION.SDK is the API level as a string; Camera.open(int) exists only
					// above API 8, so older devices use the default camera.
					if (Integer.parseInt(apiLevel) > 8) {
						try {
							camera = Camera.open(cameraID);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						camera = Camera.open();
					}
				}
				// A failed open leaves camera null, and Preview receives that null.
				preview.setCamera(camera);
				// initCamera runs here only if a surface already exists or settings were paused,
				// and both flags are then left so the next tap captures.
				if (isSurfaceCreated || isSettingsPaused) {
					isSettingsPaused = false;
					isSurfaceCreated = true;
					initCamera(surfaceholder);
				}
			}
		}
	}
	/**
	 * Moving to CAPTURING before delegating means further taps are ignored until the state leaves
	 * CAPTURING.
	 */
	private void handleCaptureEvent() {
		switch (mCameraMode) {
		case READY_TO_CAPTURE:
			mContestTypeString = "Image";
			if (camera != null && mCameraState == CAMERA_STATE.IDLE) {
				mCameraState = CAMERA_STATE.CAPTURING;
				surfaceHolderCallBack.captureImage(mContestTypeString);
			}
			break;
		}
	}
	
	/**
	 * Registers a fresh callback each time, and stopCamera removes it, so only one callback stays
	 * attached across reopenings.
	 */
	void initialzeSurfaceHolder() {
		surfaceHolderCallBack = new SurfaceHolderCallBack(this);
		if (cameraID == -5) {
			isFrontCamera = false;
			cameraID = 0;
			surfaceholder = surfacePreview.getHolder();
			surfaceholder.addCallback(surfaceHolderCallBack);
			// Push-buffer surfaces are required for camera preview on older Android releases and
			// are ignored on newer ones.
			surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceholder.setKeepScreenOn(true);
		} else {
			surfaceholder = surfacePreview.getHolder();
			surfaceholder.addCallback(surfaceHolderCallBack);
			surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceholder.setKeepScreenOn(true);
		}
	}
	
	@Override
	public void onResume() {
		// Resetting to LOADING lets openCustomCamera open again after onPause released the camera;
		// it reopens only if the preview was visible.
		mCameraState = CAMERA_STATE.LOADING;
		if(mCameraPreviewRelativeLayout.getVisibility() == View.VISIBLE){
			mCameraButtonRelativeLayout.setVisibility(View.VISIBLE);
			openCustomCamera();
		}
		if(mOrientationEventListener == null)
		{
			// Created once and kept across pauses; a rate of 0 is the fastest sensor delay.
			mOrientationEventListener = new OrientationEventListener(this, 0){

					@Override
					public boolean canDetectOrientation()
					{
						return super.canDetectOrientation();
					}
				
					@Override
					public void onOrientationChanged(int orientation)
					{
						// Example: 300 degrees falls in the landscape-normal bucket, giving
						// roationAngle 90, and 100 gives landscape-inverted, -90; the unknown
						// value -1 falls in the first branch as portrait.
						if(orientation < 45 || orientation >= 315)
						{
							if(mOrientation != ORIENTATION_PORTRAIT_NORMAL)
							{								
								mOrientation = ORIENTATION_PORTRAIT_NORMAL;
							}
						}					
						else if(orientation >= 225 && orientation <315 )
						{
							if(mOrientation != ORIENTATION_LANDSCAPE_NORMAL)
							{
								mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
							}					
						}
						else if(orientation >= 135 && orientation <225)
						{
							if(mOrientation != ORIENTATION_PORTRAIT_INVERTED)
							{
								mOrientation = ORIENTATION_PORTRAIT_INVERTED;
							}					
						}
						else if(orientation > 45 && orientation <135)
						{
							if(mOrientation != ORIENTATION_LANDSCAPE_INVERTED)
							{
								mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
							}					
						}
						
						// changeRotation runs only when the bucket changes, not on every sensor
						// event.
						if(lastOrientation != mOrientation)
						{	
							changeRotation(mOrientation, lastOrientation);
						}
						lastOrientation = mOrientation;
					}			
				};
			}
		if(mOrientationEventListener.canDetectOrientation())
		{
			mOrientationEventListener.enable();				
		}	
	
		
	
	
		super.onResume();
	}
	
	/**
	 * Maps a bucket code to isPortrait and roationAngle; any other code leaves both unchanged.
	 */
	private void changeRotation(int currentOrientation, int lastOrientation)
	{				
		
		switch(currentOrientation)
		{
		case ORIENTATION_PORTRAIT_NORMAL:
			isPortrait = true;
			roationAngle = 0;
			
			break;
		case ORIENTATION_LANDSCAPE_INVERTED:
			isPortrait = false;
			roationAngle = -90;
			
			break;
		case ORIENTATION_LANDSCAPE_NORMAL:
			isPortrait = false;
			roationAngle = 90;
			
			break;
		case ORIENTATION_PORTRAIT_INVERTED:
			isPortrait = true;
			roationAngle = 180;
			
			break;
		}
		
		
		
	}
	/**
	 * Can be called any number of times: the surface callback is detached first so no surface
	 * event reaches a released camera, and NOT_AVAIL lets startCamera open again later.
	 */
	void stopCamera() {
		if (surfaceholder != null && surfaceHolderCallBack != null) {
			surfaceholder.removeCallback(surfaceHolderCallBack);
		}
		mCameraState = CAMERA_STATE.NOT_AVAIL;

		surfaceholder = null;
		surfaceHolderCallBack = null;
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
		isSurfaceCreated = false;

		System.out.println("pause Camera method");

	}
	
	@Override
	public void onPause() {	
		
		// The listener always exists here because onResume, which creates it, runs before every
		// onPause.
		mOrientationEventListener.disable();
		stopCamera();
		
		super.onPause();
	}
	
	@Override
	public void onStop() {
		stopCamera();
        super.onStop();
    }
	@Override
	public void onDestroy() {	
		stopCamera();
		mCameraState = CAMERA_STATE.NOT_AVAIL;
		super.onDestroy();
	}
	/**
	 * Needs network; the image part is added only when mImagePath holds a path, and the parsed
	 * reply comes back through onComplete.
	 */
	public void uploadImageOnServer() {
		if (Utility.isNetworkAvailable(this)) {
			try {
				JSONObject json = new JSONObject();
				json.put("userID", Utility.getSharedPrefStringData(this, Constants.USER_ID));
				json.put("description", "Gym Selfie");
				json.put("device_type", "android");
				json.put("device_token", "");
				json.put("language", Utility.getDrfaultLanguage());

				HashMap<String, File> fileMap = new HashMap<String, File>();
				if(mImagePath != null && mImagePath.length() > 0){
					fileMap.put("image", new File(mImagePath));	
				}
				new ServerIntractorAsync(this,
						getString(R.string.please_wait_lbl), true,
						APIUtils.getBaseURL("ft-user-post"), json, fileMap,
						APIUtils.REQUEST_TYPE.MULTIPART_POST, this,
						new MessageParser()).execute();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			Utility.showNetworkNotAvailToast(this);
		}
	}
	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// Shows either the server error or the response message and closes the screen; null or any
		// other model type is ignored and the activity stays open.
		if(object != null && object instanceof com.ta.tfg.modle.Error){
			Utility.showToastMessage(this, ((com.ta.tfg.modle.Error)object).getError());
			finish();
		}else if(object != null && object instanceof ResponseMsgInfo){
			Utility.showToastMessage(this, ((ResponseMsgInfo)object).getMessage());
			finish();
		}
	}
	
	/**
	 * The list form of the callback is left empty, as this screen expects a single model.
	 */
	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {
		
	}
}
