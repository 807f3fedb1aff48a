package com.ta.tfg.customDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ta.tfg.R;
import com.ta.tfg.fragments.PostPicVidsFragment;
import com.ta.tfg.main.CreateCustomExcercsActivity;
import com.ta.tfg.main.RegisterActivity;
import com.ta.tfg.main.UpdateProfileActivity;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a picture with the camera (request code 0) or pick one from the gallery
 * (request code 1). The host forwards its onActivityResult here; the picture is then kept as a
 * local file and its path plus a preview bitmap go to the host's setProfileImage. When a
 * Fragment is given, the fragment starts the intent so its own onActivityResult receives it.
 */
public class SetImageFromCamera {

	static final int REQ_CAMERA = 0, REQ_GALLERY = 1;
	private static final int PREVIEW_SIZE = 512;

	private Activity mActivity;
	private Fragment mFragment;
	/** Where the camera writes the picture, and the local file it ends up in. */
	private Uri mCaptureUri;
	private File mCaptureFile;

	public SetImageFromCamera(Activity activity) {
		this(activity, null);
	}

	public SetImageFromCamera(Activity activity, Fragment fragment) {
		mActivity = activity;
		mFragment = fragment;
	}

	public void showCameraDialog() {
		String[] items = { mActivity.getString(R.string.lbl_camera), mActivity.getString(R.string.lbl_gallery) };
		new AlertDialog.Builder(mActivity).setTitle(R.string.msg_select_image)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							takePicture();
						} else {
							launch(mActivity, mFragment, new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
						}
					}
				}).show();
	}

	private void takePicture() {
		mCaptureFile = newLocalFile(mActivity, "jpg");
		if (mCaptureFile == null) {
			return;
		}
		// A MediaStore entry gives the camera app a content Uri to write to; where there is no
		// media provider the file itself is handed over.
		try {
			mCaptureUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
		} catch (Exception e) {
			mCaptureUri = null;
		}
		if (mCaptureUri == null) {
			mCaptureUri = Uri.fromFile(mCaptureFile);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
		launch(mActivity, mFragment, intent, REQ_CAMERA);
	}

	public void onImgTknFrmCamOrGalleryResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || (requestCode != REQ_CAMERA && requestCode != REQ_GALLERY)) {
			return;
		}
		File file;
		if (requestCode == REQ_CAMERA) {
			if (mCaptureUri == null) {
				return;
			}
			file = mCaptureFile;
			if (!"file".equals(mCaptureUri.getScheme())) {
				file = copyToLocalFile(mActivity, mCaptureUri, mCaptureFile, null);
			}
		} else {
			if (data == null || data.getData() == null) {
				return;
			}
			file = copyToLocalFile(mActivity, data.getData(), null, "jpg");
		}
		Bitmap preview = file == null ? null : decodePreview(file.getAbsolutePath());
		if (preview == null) {
			Log.w("SetImageFromCamera", "no picture to show");
			return;
		}
		String path = file.getAbsolutePath();
		Object host = mFragment != null ? mFragment : mActivity;
		if (host instanceof RegisterActivity) {
			((RegisterActivity) host).setProfileImage(path, preview);
		} else if (host instanceof UpdateProfileActivity) {
			((UpdateProfileActivity) host).setProfileImage(path, preview);
		} else if (host instanceof CreateCustomExcercsActivity) {
			((CreateCustomExcercsActivity) host).setProfileImage(path, preview);
		} else if (host instanceof PostPicVidsFragment) {
			((PostPicVidsFragment) host).setProfileImage(path, preview);
		}
	}

	/**
	 * Scaled-down bitmap of the picture, turned upright when its EXIF data says it was shot
	 * rotated.
	 */
	private static Bitmap decodePreview(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= PREVIEW_SIZE && options.outHeight / (sample * 2) >= PREVIEW_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		return Utility.getUnRotatedImage(path, bitmap);
	}

	/**
	 * The fragment starts the intent when there is one, so the result comes back to it.
	 */
	static void launch(Activity activity, Fragment fragment, Intent intent, int requestCode) {
		try {
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivityForResult(intent, requestCode);
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A new empty file in the app's external files folder, named after the time, or null (with
	 * a message) when no external storage is mounted.
	 */
	static File newLocalFile(Activity activity, String extension) {
		File dir = activity.getExternalFilesDir(null);
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			Toast.makeText(activity, activity.getString(R.string.sd_card_not_available), Toast.LENGTH_SHORT).show();
			return null;
		}
		return new File(dir, "TFG_" + System.currentTimeMillis() + "." + extension);
	}

	/**
	 * Copies what a content or file Uri points to into target (when null, a new local file whose
	 * extension follows the Uri's type or name, else defaultExtension). Returns the file, or null when it
	 * cannot be read.
	 */
	static File copyToLocalFile(Activity activity, Uri uri, File target, String defaultExtension) {
		if (target == null) {
			String type = activity.getContentResolver().getType(uri);
			String extension = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
					: MimeTypeMap.getFileExtensionFromUrl(uri.toString());
			target = newLocalFile(activity, extension != null && extension.length() > 0 ? extension : defaultExtension);
			if (target == null) {
				return null;
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(target);
			Utility.copyStream(in, out);
			return target;
		} catch (IOException e) {
			Log.e("SetImageFromCamera", "cannot copy " + uri, e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.w("SetImageFromCamera", "close", e);
			}
		}
	}
}
