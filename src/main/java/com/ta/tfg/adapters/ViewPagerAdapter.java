/*
 * Builds the pages of a pager showing one exercise's pictures and videos, taken from the bean's
 * comma-separated image and video lists. The page count is the number of image entries plus video
 * entries; a position below the image count shows a picture, and any other position shows a video
 * thumbnail with a play button. Each item is looked for first under the TFG_APP_DATA folder on
 * external storage and otherwise fetched from the remote exercise-media base through the shared
 * ImageLoader. Loaded pictures are saved locally, and the first missing video is downloaded on a
 * background thread. Decoded local bitmaps are cached by page position, and vidFile hands each
 * built video page's address to its play button.
 */
package com.ta.tfg.adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ta.tfg.R;
import com.ta.tfg.main.VideoPlayerActivityInLandscpeMode;
import com.ta.tfg.modle.WorkoutExerciseDataBean;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.util.HashMap;

@TargetApi(10)
public class ViewPagerAdapter extends PagerAdapter {
	WorkoutExerciseDataBean workoutExerciseDataBean;
	Activity activity;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Fixed in the constructor from the two lists; the pager never sees it change afterwards.
	 */
	private int mCount = 0;
	View view;
	Uri vidFile;
	Handler mHandler = new Handler();
	String folderPath;
	/**
	 * Set once the first remote video download starts, so only one download thread is ever started
	 * per adapter.
	 */
	private boolean isVideoDownloadStarted;
	String imagePath = "";
	private Dialog mDialogShow;
	private ImageView mCrossPhotoImageView, mPhotoDisplayImageView;
	/**
	 * Bitmap cache keyed by page position and shared by picture and video pages; destroyItem
	 * leaves entries in place, so a revisited page reuses its decoded bitmap.
	 */
	HashMap<Integer, Bitmap> localBitmap = new HashMap<Integer, Bitmap>();
	String[] imageArray;

	public ViewPagerAdapter(Activity act,
			WorkoutExerciseDataBean workoutExerciseDataBean) {
		this.workoutExerciseDataBean = workoutExerciseDataBean;
		activity = act;
		imageLoader = Utility.getImageLoader(activity);
		// The literal text "null" counts as no list; "a.jpg,b.jpg" adds 2 pages.
		if ((workoutExerciseDataBean.getExerciseVideo() != null)
				&& !workoutExerciseDataBean.getExerciseVideo().equalsIgnoreCase(
						"null")) {
			mCount += workoutExerciseDataBean.getExerciseVideo().split(",").length;
		}

		if ((workoutExerciseDataBean.getExerciseImage() != null)
				&& !workoutExerciseDataBean.getExerciseImage().equalsIgnoreCase(
						"null")) {
			mCount += workoutExerciseDataBean.getExerciseImage().split(",").length;
		}

		// The trailing slash lets bare entry names be appended directly; mkdir creates only the
		// last folder level.
		folderPath = Environment.getExternalStorageDirectory()
				+ "/TFG_APP_DATA/";
		File myFolder = new File(folderPath);
		if (!myFolder.exists()) {
			myFolder.mkdir();
		}
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	// get the count of viewPager Adapter
	@Override
	public int getCount() {
		return mCount;
	}

	@SuppressLint("NewApi")
	@TargetApi(10)
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The view field is overwritten by every page; the returned view is also the key object
		// that isViewFromObject compares.
		view = inflater.inflate(R.layout.view_pager_adapter, null);
		ViewHolder holder = new ViewHolder();
		holder.mImgVwExercise = (ImageView) view
				.findViewById(R.id.exercise_image_imgVw);
		holder.mVideoPlayImageView = (ImageView) view
				.findViewById(R.id.exercise_video_imgVw);
		 // The picture branch runs only while position is inside the image list; with 3 images,
		 // positions 0 to 2 are pictures and 3 onward fall to the video branch.
		 if ((workoutExerciseDataBean.getExerciseImage() != null)
				&& !workoutExerciseDataBean.getExerciseImage().equalsIgnoreCase(
						"null") && workoutExerciseDataBean.getExerciseImage().split(",").length > position) {
			 
			 // The whole list is tested, and the entry is then used as a full path rather than
			 // joined to folderPath.
			 if(workoutExerciseDataBean.getExerciseImage().contains("TFG_APP_DATA")){
				 File image = new File(workoutExerciseDataBean.getExerciseImage().split(",")[position]);
                   holder.mImgVwExercise.setImageBitmap(BitmapFactory
                   .decodeFile(image.getAbsolutePath()));
			 }else{
			 File image = new File(folderPath
					 + workoutExerciseDataBean.getExerciseImage().split(",")[position]);
			
			if (image != null && image.exists()) {
				if (!localBitmap.containsKey(position)) {
					// RGB_565 stores 2 bytes per pixel instead of 4, and inSampleSize 1 keeps full
					// resolution; the retry with 2 halves each side, so a quarter of the pixels.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeFile(
								image.getAbsolutePath(), options);
						holder.mImgVwExercise.setImageBitmap(bitmap);
						localBitmap.put(position, bitmap);
					} catch (OutOfMemoryError o) {
						// retry with a downsampled bitmap
						options.inSampleSize = 2;
						System.gc();
						Log.e("Camera Picture",
								"Bitmap decoding failed--trying again!");
						try {
							bitmap = null;
							bitmap = BitmapFactory.decodeFile(
									image.getAbsolutePath(), options);
							holder.mImgVwExercise.setImageBitmap(bitmap);
							localBitmap.put(position, bitmap);
						} catch (OutOfMemoryError e) {
							// Give up on this image; the page stays without a bitmap.
							System.gc();
							Log.e("Camera Picture",
									"Bitmap decoding failed twice--quitting!");
						}
					}
				} else {
					holder.mImgVwExercise.setImageBitmap(localBitmap
							.get(position));
				}
			} else {
				// Spaces are encoded as %20 so the entry can be placed in a URL; "leg raise.jpg"
				// becomes "leg%20raise.jpg".
				imagePath = workoutExerciseDataBean.getExerciseImage().split(",")[position]
						.replace(" ", "%20");
				imageLoader.displayImage("https://exercise-media.example/exercises/" + imagePath,
						holder.mImgVwExercise,
						Utility.getFitXYDisplayOption(),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap bitMap) {
								// Saved under the entry's own name so that a later build of this
								// page finds the file under folderPath and skips the network.
								if (bitMap != null) {
									Utility.saveOutput(bitMap,
											workoutExerciseDataBean.getExerciseImage().split(",")[position],
											activity);
								}
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
			}
		 }
		} else {
			holder.mVideoPlayImageView.setVisibility(View.VISIBLE);
			if(workoutExerciseDataBean.getExerciseVideo().contains("TFG_APP_DATA")){
				// Video index counts back from the end: with 2 images and 2 videos, mCount is 4,
				// so position 2 maps to 4-3=1 and position 3 to 0, meaning videos appear in
				// reverse list order.
				vidFile = Uri.parse(workoutExerciseDataBean.getExerciseVideo().split(",")[mCount-(position+1)]);
				Bitmap thumb = ThumbnailUtils
						.createVideoThumbnail(
								workoutExerciseDataBean.getExerciseVideo().split(",")[mCount-(position+1)],
								MediaStore.Video.Thumbnails.MINI_KIND);
				holder.mImgVwExercise.setImageBitmap(thumb);
			}else{
			Log.e("get the path",""+Environment.getExternalStorageDirectory());
			File video = new File(folderPath
					+ workoutExerciseDataBean.getExerciseVideo().split(",")[mCount-(position+1)]);
			if ((video != null) && (video.exists())) {
				try {
					vidFile = Uri.parse(video.getAbsolutePath());
					// The cache is keyed by position, so a thumbnail is created once per page.
					if (!localBitmap.containsKey(position)) {
						Bitmap thumb = null;
						try {
							thumb = ThumbnailUtils.createVideoThumbnail(
									video.getAbsolutePath(),
									MediaStore.Video.Thumbnails.MINI_KIND);
							holder.mImgVwExercise.setImageBitmap(thumb);
							localBitmap.put(position, thumb);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						holder.mImgVwExercise.setImageBitmap(localBitmap
								.get(position));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.e("size",""+workoutExerciseDataBean.getExerciseVideo().split(".mp4"));
				// Thumbnail name is the page's entry up to its first dot plus "_thumb.png"; "curl.mp4"
				// gives "curl_thumb.png".
				String uri = "https://exercise-media.example/exercises/"
						+ workoutExerciseDataBean.getExerciseVideo().split(",")[mCount-(position+1)].split("\\.")[0] + "_thumb" + ".png";
				uri=uri.replace(" ", "%20");
				// The play button streams this remote address, while the thumbnail is shown from
				// the derived _thumb.png image.
				vidFile = Uri.parse("https://exercise-media.example/exercises/"
						+ workoutExerciseDataBean.getExerciseVideo().split(",")[mCount-(position+1)]
								.replace(" ", "%20"));
				imageLoader.displayImage(uri, holder.mImgVwExercise,
						Utility.getFitXYDisplayOption(), null);
				// Only the first video page missing locally starts a download; later missing
				// videos are streamed only.
				if (!isVideoDownloadStarted) {
					isVideoDownloadStarted = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
										Utility.downloadFile(workoutExerciseDataBean.getExerciseVideo().split(",")[mCount-(position+1)].replace(" ", "%20"));
								} catch (Exception e) {
										e.printStackTrace();
									} catch (Throwable e) {
										e.printStackTrace();
								}
								
						}
					}).start();
					}
			}
			}
			// vidFile is overwritten by every page built later, so the listener keeps this page's
			// value in a final local.
			final Uri pageVidFile = vidFile;
			holder.mVideoPlayImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent medeaIntent = new Intent(activity,
							VideoPlayerActivityInLandscpeMode.class);
					// pageVidFile holds the video this page stored when it was built.
					medeaIntent.putExtra("uri", String.valueOf(pageVidFile));
					medeaIntent.putExtra("muteSound", true);
					activity.startActivity(medeaIntent);
				}
			});
		}
		((ViewPager) container).addView(view);

		return view;
	}

	/**
	 * Shows the drawable in a title-less dialog with a transparent window background; because
	 * setCancelable(false) blocks back-press dismissal, only the cross image closes it.
	 */
	private void getPhotoDialog(Drawable drawable) {
		mDialogShow = new Dialog(activity);
		mDialogShow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogShow.setContentView(R.layout.photo_display_dialog);
		mDialogShow.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialogShow.setCancelable(false);
		mCrossPhotoImageView = (ImageView) mDialogShow
				.findViewById(R.id.cross_imgvw);
		mPhotoDisplayImageView = (ImageView) mDialogShow
				.findViewById(R.id.main_imgvw);
		mPhotoDisplayImageView.setImageDrawable(drawable);
		mDialogShow.show();

		mCrossPhotoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialogShow.dismiss();
			}
		});
	}

	/**
	 * Only detaches the page view; its cached bitmap stays in localBitmap.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * A new holder is made for every page and is not stored on the view, so it only groups the two
	 * lookups.
	 */
	private static class ViewHolder {
		ImageView mImgVwExercise, mVideoPlayImageView;
	}
}
