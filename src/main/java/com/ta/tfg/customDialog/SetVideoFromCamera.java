package com.ta.tfg.customDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ta.tfg.R;
import com.ta.tfg.fragments.PostPicVidsFragment;
import com.ta.tfg.main.CreateCustomExcercsActivity;

import java.io.File;

/**
 * Lets the user record a video with the camera (request code 3) or pick one from the gallery
 * (request code 4). The host forwards its onActivityResult here; the video is copied to a local
 * file and its path plus a thumbnail go to the host's setVideoPreview. When a Fragment is given,
 * the fragment starts the intent so its own onActivityResult receives it.
 */
public class SetVideoFromCamera {

	static final int REQ_CAMERA = 3, REQ_GALLERY = 4;

	private Activity mActivity;
	private Fragment mFragment;

	public SetVideoFromCamera(Activity activity, Fragment fragment) {
		mActivity = activity;
		mFragment = fragment;
	}

	public void showVideoDialog() {
		String[] items = { mActivity.getString(R.string.lbl_camera), mActivity.getString(R.string.lbl_gallery) };
		new AlertDialog.Builder(mActivity).setTitle(R.string.msg_select_video)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							SetImageFromCamera.launch(mActivity, mFragment,
									new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQ_CAMERA);
						} else {
							SetImageFromCamera.launch(mActivity, mFragment, new Intent(Intent.ACTION_PICK,
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
						}
					}
				}).show();
	}

	/**
	 * The camera and the gallery both answer with the Uri of the video.
	 */
	public void onVideoTakenResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || (requestCode != REQ_CAMERA && requestCode != REQ_GALLERY)
				|| data == null || data.getData() == null) {
			return;
		}
		File file = SetImageFromCamera.copyToLocalFile(mActivity, data.getData(), null, "mp4");
		if (file == null) {
			Log.w("SetVideoFromCamera", "no video to show");
			return;
		}
		String path = file.getAbsolutePath();
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		Object host = mFragment != null ? mFragment : mActivity;
		if (host instanceof CreateCustomExcercsActivity) {
			((CreateCustomExcercsActivity) host).setVideoPreview(path, thumbnail);
		} else if (host instanceof PostPicVidsFragment) {
			((PostPicVidsFragment) host).setVideoPreview(path, thumbnail);
		}
	}
}
