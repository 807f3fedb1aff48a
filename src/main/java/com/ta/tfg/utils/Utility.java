/*
 * Static helpers for preferences, messages, images, files, notifications and the JSON POST to the
 * server. The only state they keep is two lazily built image-option objects and the two preference
 * files. The user preference file is emptied at logout except for the push registration id, while
 * the app-level file keeps the tutorial flags across logins. The POST reads its reply through
 * copyStream, and downloads and file copies write through saveStream into TFG_APP_DATA on external
 * storage. getImageLoader must run before the shared image loader is used, because it initializes
 * that loader with the profile-picture options as its defaults.
 */
package com.ta.tfg.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ta.tfg.R;
import com.ta.tfg.main.BaseActivity;
import com.ta.tfg.main.CardioSelectExcerciseActivity;
import com.ta.tfg.main.ChlngAccptRejetActivity;
import com.ta.tfg.main.CreateCustomExcercsActivity;
import com.ta.tfg.main.SearchFrndForChallangeActivity;
import com.ta.tfg.main.SelectFriendActivity;
import com.ta.tfg.main.WorkoutActivity;
import com.ta.tfg.main.WorkoutChallangeActivity;
import com.ta.tfg.modle.LoginSignupInfo;

/**
 * Common helpers of the app: preferences, messages, image loading, the JSON POST to the server,
 * files under TFG_APP_DATA, pictures and notifications.
 */
public class Utility {

	/** user data, wiped at logout */
	private static final String USER_PREF = "tfg_user_pref";
	/** app-level data (first-time tutorial flags), kept across logins */
	private static final String APP_LEVEL_PREF = "tfg_app_level_pref";
	/** every first-time tutorial flag of the app-level preferences */
	private static final String[] FIRST_TIME_FLAGS = { "first_time_app_launch_tutorials",
			"first_time_app_launch_challanges", "first_time_app_launch_myfeed", "first_time_app_launch_wrktdetail",
			"first_time_share_post", "first_time_share_post_from_feeds", Constants.FIRST_LAUNCH_APP_PHOTO_VIDEO_UPLOAD };

	/**
	 * The folder sits at the root of external storage and is shared by saveOutput, downloadFile
	 * and deleteFitnessFolder. Deleting it therefore removes downloaded videos and saved pictures
	 * together.
	 */
	private static final String APP_DATA_FOLDER = "TFG_APP_DATA";
	/**
	 * downloadFile appends the file name to this base exactly as given, so the name must already
	 * be URL-encoded.
	 */
	private static final String EXERCISE_MEDIA_URL = "https://exercise-media.example/exercises/";
	/**
	 * Pattern used to parse server timestamps, always read in UTC with the US locale so that
	 * parsing does not depend on the device settings.
	 */
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * "hh" with "a" gives a 12-hour clock with an AM/PM marker. The month name follows the device
	 * locale.
	 */
	private static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy hh:mm a";
	/**
	 * Milliseconds, used separately as the connect timeout and the read timeout, in both the POST
	 * and the download. The read timeout applies to each wait for data, so a slow but steady reply
	 * can take longer than 30 s in total.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;
	/**
	 * Because the id is fixed, each new notification replaces the previous one in the status bar
	 * instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1024; // the id PlayLiveChallangeActivity.onResume cancels
	private static final String NOTIFICATION_CHANNEL = "challenge";

	/**
	 * Each is built on the first request and then shared. The synchronized getters keep two
	 * threads from building it twice.
	 */
	private static DisplayImageOptions mSimpleOptions;
	private static DisplayImageOptions mFitXYOptions;

	/******************************************** NETWORK **********************************************/

	public static boolean isNetworkAvailable(Context context) {
		// getSystemService can return null; that case is treated as no network.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// getActiveNetworkInfo is null when there is no default network, and isConnected is still
		// false while a connection is being set up.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNetworkNotAvailToast(Context context) {
		showToastMessage(context, context.getString(R.string.network_not_avail));
	}

	/**
	 * Posts the JSON text to the url and returns the reply text, or null when the request fails
	 * or the server answers with an error status. Blocks: call it off the UI thread.
	 */
	public static String httpPostRequestToServer(String url, String json) {
		// Declared outside the try so that the finally block can disconnect on every path,
		// including the early return on an error status.
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(CONNECTION_TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			// A null json sends an empty body. The length comes from the UTF-8 bytes, not the
			// character count: "é" is one char but two bytes.
			byte[] body = (json != null ? json : "").getBytes("UTF-8");
			// Fixed-length streaming sends the body without buffering it all. The bytes written
			// must equal this length, which holds here because the same array is written.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// getResponseCode sends the request and reads the status. Any status outside 200–299,
			// such as 404 or 500, returns null, the same result as a network failure, so callers
			// cannot tell the two apart.
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copyStream(in, reply);
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return reply.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** language code sent with the requests, e.g. "en" */
	public static String getDrfaultLanguage() {
		// Read at each call, so a change of the device language shows in the next request.
		return Locale.getDefault().getLanguage();
	}

	/******************************************** PREFERENCES **********************************************/

	private static SharedPreferences getUserPref(Context context) {
		// A separate file name is what lets clearUserData wipe this store while the tutorial flags
		// in the app-level store stay.
		return context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getAppLevelPref(Context context) {
		return context.getSharedPreferences(APP_LEVEL_PREF, Context.MODE_PRIVATE);
	}

	/** the stored text, "" when there is none */
	public static String getSharedPrefStringData(Context context, String key) {
		// A missing key and a stored empty string both come back as "", and so does a key saved
		// with a null value, because putString with null removes the key.
		return getUserPref(context).getString(key, "");
	}

	public static void setSharedPrefStringData(Context context, String key, String value) {
		// commit writes to disk on the calling thread before returning; its success flag is
		// ignored here and in the other setters.
		getUserPref(context).edit().putString(key, value).commit();
	}

	public static boolean getSharedPrefBooleanData(Context context, String key) {
		// Unset keys read as false here, and as 0 in getSharedPrefLongData.
		return getUserPref(context).getBoolean(key, false);
	}

	public static void setSharedPrefBooleanData(Context context, String key, boolean value) {
		getUserPref(context).edit().putBoolean(key, value).commit();
	}

	public static long getSharedPrefLongData(Context context, String key) {
		return getUserPref(context).getLong(key, 0);
	}

	public static void setSharedPrefLongData(Context context, String key, long value) {
		getUserPref(context).edit().putLong(key, value).commit();
	}

	public static void clearSharedPrefData(Context context, String key) {
		getUserPref(context).edit().remove(key).commit();
	}

	public static boolean getAppLevelPrefBooleanData(Context context, String key) {
		return getAppLevelPref(context).getBoolean(key, false);
	}

	public static void setAppLevelPrefBooleanData(Context context, String key, boolean value) {
		getAppLevelPref(context).edit().putBoolean(key, value).commit();
	}

	/** marks every tutorial as not seen, so each shows again */
	public static void setAppLevelPrefToAvailable(Context context) {
		setAllFirstTimeFlags(context, false);
	}

	/** marks every tutorial as seen, so none shows */
	public static void setAppLevelPrefToHidden(Context context) {
		setAllFirstTimeFlags(context, true);
	}

	private static void setAllFirstTimeFlags(Context context, boolean value) {
		// All flags go through one editor and one commit, so they change together or not at all.
		SharedPreferences.Editor editor = getAppLevelPref(context).edit();
		for (String key : FIRST_TIME_FLAGS) {
			editor.putBoolean(key, value);
		}
		editor.commit();
	}

	/** stores the logged-in user */
	public static void saveUserData(Context context, LoginSignupInfo info) {
		// All fields go into a single commit. A null string from info removes that key rather than
		// storing null, so it later reads back as "".
		SharedPreferences.Editor editor = getUserPref(context).edit();
		editor.putString(Constants.USER_ID, info.getUserID());
		editor.putString(Constants.USER_NAME, info.getUsername());
		editor.putString(Constants.USER_GENDER, info.getGender());
		editor.putString(Constants.USER_IMG, info.getUserImage());
		editor.putString(Constants.USER_WEIGHT, info.getUserWeight());
		editor.putString(Constants.USER_APP_VERSION, info.getAppVersion());
		editor.putString(Constants.USER_UPLOADED_VIDEO, info.getVideoUploaded());
		editor.putBoolean(Constants.USER_METRIC_SYSTEM, info.isMetricSystem());
		editor.putBoolean(Constants.NOTIF_STATUS, info.isNotifStatus());
		editor.commit();
	}

	/** forgets the user (logout); the push registration id and the app-level data stay */
	public static void clearUserData(Context context) {
		SharedPreferences pref = getUserPref(context);
		// The id must be read before clear. At commit an editor applies clear() before any put, so
		// the put below survives even though it comes after clear.
		String regId = pref.getString("regId", "");
		SharedPreferences.Editor editor = pref.edit().clear();
		// An empty id is not written back, which leaves the store fully empty.
		if (regId.length() > 0) {
			editor.putString("regId", regId);
		}
		editor.commit();
	}

	/******************************************** MESSAGES **********************************************/

	public static void showToastMessage(Context context, String message) {
		// Toast must be shown from a thread with a Looper, in practice the UI thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showMsgDialog(Context context, String message) {
		// AlertDialog needs an Activity context whose window is showing. An application context
		// fails when show is called.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/** shows the message only while the activity is still there */
	public static void showMsgDialogWithWeakContext(WeakReference<? extends Activity> activityRef, String message) {
		// The weak reference lets background work hold the screen without keeping it alive. get is
		// null once the activity is collected, and isFinishing skips a window that is closing.
		Activity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			showMsgDialog(activity, message);
		}
	}

	/** shows the message; its OK closes the activity */
	public static void showActivityFinishDilaog(final Activity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.app_name));
		builder.setIcon(R.drawable.appicon);
		builder.setMessage(message);
		// Not cancelable, so Back and outside taps do nothing. The only way out is OK, which
		// always finishes the activity.
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.show();
	}

	/** status-bar notification whose tap opens the given intent */
	public static void showNotification(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every call uses request code 0 with FLAG_UPDATE_CURRENT, so all notifications share one
		// PendingIntent whose extras are replaced by the latest intent. Tapping an older
		// notification therefore opens the newest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// The text is fixed, whatever the intent carries. DEFAULT_ALL adds the default sound,
		// vibration and lights, and auto-cancel removes the notification when it is tapped.
		Notification notification = new NotificationCompat.Builder(context)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Your challenge is over.")
				.setTicker(context.getString(R.string.app_name))
				.setSmallIcon(R.drawable.appnotiicon)
				.setContentIntent(contentIntent)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true).build();
		// since Android 8 a notification shows only on a channel
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel that already exists with the same values changes nothing, so
			// doing it on every call is harmless.
			manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			// recoverBuilder rebuilds the finished notification so the channel id can be added. It
			// needs API 24, which the SDK 26 check covers.
			notification = Notification.Builder.recoverBuilder(context, notification)
					.setChannelId(NOTIFICATION_CHANNEL).build();
		}
		manager.notify(NOTIFICATION_ID, notification);
	}

	/******************************************** PICK LISTS **********************************************/

	/** lets the user pick one of the items; the choice is written into the text view */
	public static void showCustomPopupList(Activity activity, final TextView textView, final String[] items) {
		// A tap on a row closes the list dialog. Cancelling leaves the text view unchanged.
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(items[which]);
			}
		}).show();
	}

	/**
	 * Same as showCustomPopupList; once a choice is made, the next row of the search form (when
	 * given) starts answering clicks through the activity.
	 */
	public static void showCustomPopupListForSearch(final BaseActivity activity, final TextView textView,
			final String[] items, final TextView nextTextView) {
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(items[which]);
				// The next row is activated only after a choice is made and only when the activity
				// is itself a click listener. If it is not, the next row gets no listener here.
				if (nextTextView != null && activity instanceof View.OnClickListener) {
					nextTextView.setOnClickListener((View.OnClickListener) activity);
				}
			}
		}).show();
	}

	public static void getStringArrayPopUp(Activity activity, ArrayList<String> items, TextView textView) {
		// The list is copied into an array. An empty list gives a dialog with no rows.
		showCustomPopupList(activity, textView, items.toArray(new String[items.size()]));
	}

	/******************************************** IMAGES **********************************************/

	/** the image loader, set up on the first call */
	public static synchronized ImageLoader getImageLoader(Context context) {
		// The loader is a process-wide singleton. Only the first call's context is used, through
		// its application context, so no activity is kept; later contexts are ignored.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(getSimpleDisplayOption()).build());
		}
		return imageLoader;
	}

	/** profile pictures */
	public static synchronized DisplayImageOptions getSimpleDisplayOption() {
		if (mSimpleOptions == null) {
			// The loading stub, the empty-URI image and the failure image are all the same default
			// profile picture. Results are cached both in memory and on disk.
			mSimpleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image_profile)
					.showImageForEmptyUri(R.drawable.default_image_profile)
					.showImageOnFail(R.drawable.default_image_profile).cacheInMemory().cacheOnDisc().build();
		}
		return mSimpleOptions;
	}

	/** posted photos and video thumbnails, stretched to the view */
	public static synchronized DisplayImageOptions getFitXYDisplayOption() {
		if (mFitXYOptions == null) {
			// EXACTLY_STRETCHED scales the decoded image to the view's exact size, ignoring its
			// aspect ratio.
			mFitXYOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.photo_video_place_holder)
					.showImageForEmptyUri(R.drawable.photo_video_place_holder)
					.showImageOnFail(R.drawable.photo_video_place_holder).cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		}
		return mFitXYOptions;
	}

	/** the picture scaled down to at most about 1024 pixels a side */
	public static Bitmap decodeFile(File file) {
		// This first decode only fills outWidth and outHeight, without allocating pixels.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		int scale = 1;
		// scale doubles while half the current size is still at least 1024 on either side. For
		// 3000×2000, 1500 ≥ 1024 gives 2; then 750 and 500 stop it, so the image decodes at
		// 1500×1000. A 2047-pixel side stays whole, since 2047/2 = 1023, so sides stay under 2048.
		while (bounds.outWidth / (scale * 2) >= 1024 || bounds.outHeight / (scale * 2) >= 1024) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** back camera picture turned upright as its EXIF orientation says */
	public static Bitmap getUnRotatedImage(String imagePath, Bitmap rotatedBitmap) {
		Matrix matrix = new Matrix();
		// Only the EXIF rotation is applied; the image is not mirrored.
		matrix.postRotate(getExifRotation(imagePath));
		return Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix,
				true);
	}

	/** front camera picture turned upright and mirrored, so it looks like the preview */
	public static Bitmap getMyUnRotatedImage(String imagePath, Bitmap rotatedBitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(getExifRotation(imagePath));
		// The mirror comes after the rotation, so it flips the already upright picture left to
		// right. The true argument asks for filtered, smoothed scaling.
		matrix.postScale(-1, 1);
		return Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix,
				true);
	}

	private static int getExifRotation(String imagePath) {
		try {
			// A missing tag counts as normal. Flip and transpose values fall to the default and
			// give 0, as does an unreadable file.
			int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		// ARGB_8888 is used so the cut-off corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The canvas starts fully transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		// The black rounded rectangle is the mask; pixels is the corner radius in pixels, used for
		// both x and y.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN draws the source only where the mask is opaque, so the picture shows inside the
		// rounded rectangle and the corners stay clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static boolean isFrontCameraAvailable() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Stops at the first front-facing camera. With no cameras the loop never runs and the
		// result is false.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return true;
			}
		}
		return false;
	}

	/******************************************** FILES **********************************************/

	private static File getFitnessFolder() {
		// This only builds the path; the folder is created by the writers that need it.
		return new File(Environment.getExternalStorageDirectory(), APP_DATA_FOLDER);
	}

	/** writes the bitmap as PNG to TFG_APP_DATA/fileName; returns its path, null on failure */
	public static String saveOutput(Bitmap bitmap, String fileName, Activity activity) {
		// An existing file of the same name is overwritten.
		return saveBitmap(bitmap, new File(getFitnessFolder(), fileName));
	}

	/** writes the bitmap as PNG to the app's cache folder; returns its path, null on failure */
	public static String saveOutputInCache(Bitmap bitmap, String fileName, Context context) {
		return saveBitmap(bitmap, new File(context.getCacheDir(), fileName));
	}

	private static String saveBitmap(Bitmap bitmap, File file) {
		try {
			// Missing parent folders are created. Quality 100 has no effect for PNG, which is
			// lossless.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads an exercise video (its name URL-encoded, spaces as %20) into TFG_APP_DATA, unless
	 * it is there already. Blocks: call it off the UI thread.
	 */
	public static void downloadFile(String fileName) {
		File folder = getFitnessFolder();
		// Only %20 is turned back into a space for the local name. For "push%20up.mp4" the URL
		// keeps %20 while the file becomes "push up.mp4", and other escapes stay as they are.
		File target = new File(folder, fileName.replace("%20", " "));
		// Once the file exists under its final name, no request is made, so a finished download is
		// never fetched again.
		if (target.exists()) {
			return;
		}
		HttpURLConnection connection = null;
		try {
			folder.mkdirs();
			connection = (HttpURLConnection) new URL(EXERCISE_MEDIA_URL + fileName).openConnection();
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(CONNECTION_TIMEOUT);
			// For any status other than 200, nothing is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			// written under a temporary name first, so a broken download is never taken for the file
			File part = new File(folder, target.getName() + ".part");
			saveStream(connection.getInputStream(), part);
			// The rename happens only after the whole stream is saved. A failure before it leaves
			// the .part file behind, and the next attempt truncates and rewrites it.
			part.renameTo(target);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static void copyFile(File src, File dst) throws IOException {
		dst.getParentFile().mkdirs();
		// The input stream is opened here, and saveStream takes over closing it.
		saveStream(new FileInputStream(src), dst);
	}

	/** writes the stream into the file, closing both */
	private static void saveStream(InputStream in, File dst) throws IOException {
		// The nested finally blocks close the output first and then the input, and both get closed
		// even when the copy throws.
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				copyStream(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Each read may return fewer bytes than the buffer holds, so only count bytes are written.
		// This method closes neither stream.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	/** deletes TFG_APP_DATA with everything in it */
	public static void deleteFitnessFolder() {
		deleteRecursive(getFitnessFolder());
	}

	private static void deleteRecursive(File file) {
		// listFiles is null for a plain file or a missing path, which ends the recursion. Children
		// are deleted first because File.delete fails on a folder that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	/******************************************** TEXT **********************************************/

	/** e.g. 5.0 gives "5" and 3.106855 gives "3.11" */
	public static String getFormatedNumber(double number) {
		// Prints at most two decimals and drops trailing zeros, with half-even rounding and no
		// grouping. Locale.US keeps the decimal separator a point on devices that use a comma.
		return new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(number);
	}

	/** server time (UTC, yyyy-MM-dd HH:mm:ss) as local date and time text */
	public static String getSystemDataTimeFromUTC(String utcTime) {
		if (utcTime == null) {
			return "";
		}
		// A new formatter on each call, since SimpleDateFormat instances must not be shared
		// between threads.
		SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
		serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// Text that cannot be parsed is returned unchanged by the catch, so the screen shows
			// the raw server value instead of nothing.
			Date date = serverFormat.parse(utcTime);
			SimpleDateFormat localFormat = new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault());
			localFormat.setTimeZone(TimeZone.getDefault());
			return localFormat.format(date);
		} catch (ParseException e) {
			return utcTime;
		}
	}

	public static boolean isEmailValid(String email) {
		// A null address is rejected without reaching the pattern.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** display name of a workout category id */
	public static String getWorkoutName(int categoryId, Context context) {
		// Category ids run from 1 to 13, and any other id gives "".
		switch (categoryId) {
		case 1:
			return context.getString(R.string.lbl_strength);
		case 2:
			return context.getString(R.string.lbl_cardioVascular);
		case 3:
			return context.getString(R.string.lbl_full_body);
		case 4:
			return context.getString(R.string.lbl_cross_training);
		case 5:
			return context.getString(R.string.lbl_olympic);
		case 6:
			return context.getString(R.string.lbl_split_routines);
		case 7:
			return context.getString(R.string.lbl_runing);
		case 8:
			return context.getString(R.string.lbl_biking);
		case 9:
			return context.getString(R.string.lbl_swimming);
		case 10:
			return context.getString(R.string.lbl_elliptical);
		case 11:
			return context.getString(R.string.lbl_running_outdoor);
		case 12:
			return context.getString(R.string.lbl_biking_outdoor);
		case 13:
			return context.getString(R.string.lbl_rowing);
		default:
			return "";
		}
	}

	/******************************************** SCREENS **********************************************/

	/** closes the challenge set-up screens still open, once a challenge screen has finished */
	public static void closeChallange() {
		// Each screen goes through finishIfOpen, so one that is absent or already closing is
		// skipped.
		finishIfOpen(WorkoutActivity.getInstance());
		finishIfOpen(WorkoutChallangeActivity.getInstance());
		finishIfOpen(SelectFriendActivity.getInstance());
		finishIfOpen(SearchFrndForChallangeActivity.getInstance());
		finishIfOpen(CardioSelectExcerciseActivity.getInstance());
		finishIfOpen(ChlngAccptRejetActivity.getInstance());
		finishIfOpen(CreateCustomExcercsActivity.getInstance());
	}

	private static void finishIfOpen(Activity activity) {
		// An activity that is already finishing is left alone, so finish is not called on it
		// twice.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/** drawer sliding out to the left */
	public static Animation outToLeftAnimation() {
		// Moves from the view's place to one parent width to the left, with no vertical movement.
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		// 300 ms with an accelerating start, the same as inFromLeftAnimation, so opening and
		// closing match.
		outtoLeft.setDuration(300);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/** drawer sliding in from the left */
	public static Animation inFromLeftAnimation() {
		// The mirror image of outToLeftAnimation: it starts one parent width to the left and ends
		// in place.
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(300);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}
}
