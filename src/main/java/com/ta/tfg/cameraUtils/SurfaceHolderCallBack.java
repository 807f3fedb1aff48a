/*
 * Connects the preview surface's lifecycle to the camera held by the MyCamera activity, and saves
 * each captured picture. surfaceCreated opens the camera if needed and calls initCamera,
 * surfaceChanged sets the JPEG format and rotation, and surfaceDestroyed releases the camera.
 * captureImage asks for a picture after a delay, and jpegCallback hands the bytes to a background
 * thread. That thread writes the file, decodes it, rewrites it unrotated as PNG, and posts either
 * an upload or a toast-and-finish to the activity's handler. All shared state (camera, paths,
 * flags, camera state) lives in fields of the activity.
 */
package com.ta.tfg.cameraUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.ta.tfg.R;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.main.MyCamera;
import com.ta.tfg.main.MyCamera.CAMERA_STATE;
import com.ta.tfg.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SurfaceHolderCallBack implements SurfaceHolder.Callback {

	private MyCamera mCntxt;

	public SurfaceHolderCallBack(Context cntx) {
		// The cast means the Context passed in must be a MyCamera; any other Context throws
		// ClassCastException here.
		this.mCntxt = (MyCamera) cntx;
	}

	@Override
	@SuppressLint("NewApi")
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("Suraface", "Changed");
		// With no camera, there is nothing to configure, so the activity shows a toast and closes.
		if (mCntxt.camera != null) {
			if (mCntxt.camera.getParameters() != null) {
				Camera.Parameters params = mCntxt.camera.getParameters();

				params.setPictureFormat(ImageFormat.JPEG);
				params.set("orientation", "portrait");
				CameraInfo info = new CameraInfo();
				Camera.getCameraInfo(MyCamera.cameraID, info);
				// Front camera: rotation 270 with the EXIF flag set, except on the device whose
				// name equals the string below, which gets 90 and no flag. Back camera: always 90,
				// and only the flag depends on the device name.
				if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					if (getDeviceName().equalsIgnoreCase("HTC PG86100")) {
						params.setRotation(90);
						mCntxt.isExifRotationRequired = false;
					} else {
						mCntxt.isExifRotationRequired = true;
						params.setRotation(270);
					}

				} else {
					if (getDeviceName().equalsIgnoreCase("HTC PG86100")) {
						mCntxt.isExifRotationRequired = false;
						params.setRotation(90);
					} else {
						mCntxt.isExifRotationRequired = true;
						params.setRotation(90);
					}
				}
				// None of the changes above take effect until the parameters are set back on the
				// camera.
				mCntxt.camera.setParameters(params);
			}
			mCntxt.preview.requestLayout();
		} else {
			Toast.makeText(mCntxt, "Unable to connect camera service",
					Toast.LENGTH_SHORT).show();
			mCntxt.finish();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("Suraface", "Created");
		mCntxt.surfaceholder = holder;

		try {
			// Open the camera if it isn't open yet.
			if (mCntxt.camera == null) {
				Log.i("Camera Open", "Camera Opne Called From Surface Created");
				// apiLevel is a string, so a value that does not parse throws
				// NumberFormatException, which the catch below turns into a toast and finish.
				// Camera.open(int) is used only above API 8; older levels open the default camera.
				if (Integer.parseInt(mCntxt.apiLevel) > 8) {
					mCntxt.camera = Camera.open(MyCamera.cameraID);
				} else {
					mCntxt.camera = Camera.open();
				}
				mCntxt.preview.setCamera(mCntxt.camera);
			}
			// The flag is set before initCamera runs, so code reached from initCamera sees the
			// surface as available.
			mCntxt.isSurfaceCreated = true;
			mCntxt.initCamera(mCntxt.surfaceholder);
			mCntxt.preview.requestLayout();
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(mCntxt, "Unable to connect camera service",
					Toast.LENGTH_SHORT).show();
			mCntxt.finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("Suraface", "Destroyed");
		mCntxt.isSurfaceCreated = false;
		// The order matters: stop the preview, detach the callback, then release. Setting camera
		// to null makes the next surfaceCreated open it again.
		if (mCntxt.camera != null) {
			mCntxt.camera.stopPreview();
			mCntxt.camera.setPreviewCallback(null);
			mCntxt.camera.release();
			mCntxt.camera = null;
			mCntxt.mCameraState = CAMERA_STATE.NOT_AVAIL;
		}

	}

	ShutterCallback shutterCallback = new ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	PictureCallback rawCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}

	};

	PictureCallback jpegCallback = new PictureCallback() {
		// The dialog is created on the callback's thread and dismissed only inside runnables
		// posted to mHandler, never from the worker thread.
		private CustomProgressDialog mPDialog;

		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			if (data != null) {
				try {

					// Thread launch
					mPDialog = new CustomProgressDialog(mCntxt, "");
					// The preview and button layouts are hidden before saving starts, so no second
					// capture can begin while the file is being written.
					mCntxt.mCameraPreviewRelativeLayout.setVisibility(View.GONE);
					mCntxt.mCameraButtonRelativeLayout.setVisibility(View.GONE);

					// File I/O and decoding run off the camera callback thread, and every UI
					// change goes back through mHandler.post.
					Thread tSaveFile = new Thread() {
						public void run() {
							try {

								Bitmap bmpPicture = null;

								File file = new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath());

								if (!file.exists()) {
									file.mkdirs();
								}

								// The file sits in the external storage root and is named by the
								// current time in milliseconds plus ".png". It first holds the raw
								// bytes the camera delivered.
								MyCamera.mediaFile = new File(file,System.currentTimeMillis() + ".png");

								try {
									FileOutputStream fos = new FileOutputStream(MyCamera.mediaFile);
									try {
										fos.write(data);
										fos.flush();
									} finally {
										fos.close();
									}
									
									Log.e("Exif Tag Rotation Required",Boolean.toString(mCntxt.isExifRotationRequired));
									// mImagePath is kept on the activity so the unrotation helpers
									// and the later upload read the same path.
									mCntxt.mImagePath = MyCamera.mediaFile.getAbsolutePath();

									BitmapFactory.Options bfo = new BitmapFactory.Options();
									// Sample size 1 decodes at full resolution, and RGB_565 uses 2
									// bytes per pixel. For example, 3264x2448 is 7,990,272 pixels,
									// about 16 MB.
									bfo.inSampleSize = 1;
									bfo.inPreferredConfig = Config.RGB_565;

									// decode the picture, retrying with a
									// smaller sample size on OutOfMemoryError
									try {
										bmpPicture = BitmapFactory.decodeFile(
												MyCamera.mediaFile.getAbsolutePath(), bfo);
										
										Log.w(" W111 x H ",bmpPicture.getWidth()+ "x"+ bmpPicture.getHeight());
										
										// The in-memory bytes are decoded with the same options,
										// so an OutOfMemoryError here also falls into the retry
										// below.
										Bitmap bmpPicture1 = BitmapFactory
												.decodeByteArray(data, 0,
														data.length, bfo);
										
										Log.w(" W1 x H ",bmpPicture1.getWidth() + "x"+ bmpPicture1.getHeight());

									} catch (OutOfMemoryError e) {
										// try again
										bfo.inSampleSize = 2;

										// explicitly call garbage collector
										System.gc();

										// inform the 1st attempt failed (again
										// for
										// debug purposes)
										Log.e("Camera Picture",
												"Bitmap decoding failed--trying again!");

										// try again... if this fails, no worry
										// we'll
										// catch it && quit
										try {
											// The retry uses sample size 2, which halves each
											// side. In the example above, that gives 1632x1224,
											// about 4 MB.
											bmpPicture = BitmapFactory
													.decodeFile(MyCamera.mediaFile
															.getAbsolutePath(), bfo);
										} catch (OutOfMemoryError e2) {

											// When the second decode also fails, the UI thread
											// dismisses the dialog, shows the memory toast and
											// finishes. The return skips the upload post at the
											// end.
											mCntxt.mHandler
													.post(new Runnable() {
														@Override
														public void run() {
															mPDialog.dismissDialog();
															Utility.showToastMessage(
																			mCntxt,
																			mCntxt.getString(R.string.out_of_memeory));
															mCntxt.finish();
														}
													});

											// explicitly call garbage collector
											System.gc();

											// inform developers we failed
											// (again!)
											Log.e("Camera Picture",
													"Bitmap decoding failed twice--quitting!");
											return;
										}
									}

									// if we got a bitmap, rotate and save it
									if (bmpPicture != null) {

										// The front camera uses getMyUnRotatedImage and the back
										// camera uses getUnRotatedImage; both receive the saved
										// path and the decoded bitmap.
										Bitmap unRotatedImage;
										// Try Rotating Image here
										if (mCntxt.mIsFrontCamera) {
											unRotatedImage = Utility
													.getMyUnRotatedImage(
															mCntxt.mImagePath,
															bmpPicture);
										} else {
											unRotatedImage = Utility
													.getUnRotatedImage(
															mCntxt.mImagePath,
															bmpPicture);
										}

										try {
											ByteArrayOutputStream bytes = new ByteArrayOutputStream();
											// The PNG is lossless, so the quality value 100 has no
											// effect. The encoded bytes are buffered in memory
											// before the original file is overwritten.
											unRotatedImage.compress(
													Bitmap.CompressFormat.PNG,
													100, bytes);

											File f = new File(
													mCntxt.mImagePath);

											FileOutputStream fo = new FileOutputStream(
													f);
											try {
												fo.write(bytes.toByteArray());

												fo.flush();
											} finally {
												fo.close();
											}

										} catch (Exception ee) {
											// Any failure while encoding or writing the unrotated
											// image ends the same way as a decode failure:
											// dismiss, toast, finish, and no upload.
											mCntxt.mHandler
													.post(new Runnable() {
														@Override
														public void run() {
															mPDialog.dismissDialog();
															Utility.showToastMessage(
																			mCntxt,
																			mCntxt.getString(R.string.out_of_memeory));
															mCntxt.finish();
														}
													});
											ee.printStackTrace();
											return;
										}

									}

								} catch (Exception e) {
									e.printStackTrace();
									Log.e("SurafaceHolderCallback",
											"SurfaceHolderCalback"
													+ e.toString());

									// This covers exceptions from writing the raw bytes or later
									// steps in this block, and it shows the same memory toast
									// whatever the cause.
									mCntxt.mHandler.post(new Runnable() {
										@Override
										public void run() {
											mPDialog.dismissDialog();
											Utility.showToastMessage(mCntxt,
													mCntxt.getString(R.string.out_of_memeory));
											mCntxt.finish();
										}
									});
									return;
								}

							} catch (Exception e) {
								e.printStackTrace();

								mCntxt.mHandler.post(new Runnable() {
									@Override
									public void run() {
										mPDialog.dismissDialog();
										Utility.showToastMessage(mCntxt,
												mCntxt.getString(R.string.out_of_memeory));
										mCntxt.finish();
									}
								});
								return;
							}

							// Runs after every path that has not already posted finish().
							mCntxt.mHandler.post(new Runnable() {
								@Override
								public void run() {

									mPDialog.dismissDialog();
									
									// The upload runs only if surfaceDestroyed has not released
									// the camera in the meantime and the file exists. Otherwise
									// the dialog is just dismissed.
									if (mCntxt.camera!= null && MyCamera.mediaFile.exists()) {
										mCntxt.mCameraState = CAMERA_STATE.IDLE;
										mCntxt.uploadImageOnServer();
									}
								}
							});
						}
					};
					tSaveFile.start();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * For example, manufacturer "HTC" and model "PG86100" give "HTC PG86100". A model that already
	 * starts with the manufacturer name is used alone, with its first letter capitalized.
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Null or empty input gives "", and only the first character can change. For example,
	 * "samsung" becomes "Samsung" and "HTC" is returned as is.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public void captureImage(String contestTypeString) {
		// The delay in milliseconds comes from the shared preference "self_timer_value".
		// takePicture gets no shutter or raw callback, only the jpegCallback of the instance the
		// activity holds.
		mCntxt.mHandler.postDelayed(new Runnable() {
			public void run() {
				mCntxt.camera.takePicture(null, null,
						mCntxt.surfaceHolderCallBack.jpegCallback);
			}
		}, CustomCameraUtility.getSharedPrefLongData(mCntxt,
				"self_timer_value"));
	}

	/**
	 * Save a {@link Bitmap} object to a file.
	 * 
	 * @param orig
	 *            The {@link Bitmap} to save.
	 * @param filepath
	 *            The absolute filepath to use.
	 * 
	 * @return True upon successful save, false otherwise.
	 */
	private boolean saveBitmap(Bitmap orig, String filepath) {
		// The method returns false on either file error, recycles the bitmap only after a
		// successful write, and always writes JPEG at quality 100 whatever the path's extension.
		boolean success = false;

		try {
			FileOutputStream fos = new FileOutputStream(filepath);
			orig.compress(CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return success;

		} catch (IOException e) {
			e.printStackTrace();
			return success;
		}

		// recycle the bitmap, since we no longer need it
		if (orig != null) {
			orig.recycle();
		}

		return success = true;
	}
}
