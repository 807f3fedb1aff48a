/*
 * Shows one image full screen in a zoomable view. The URL comes from the imageURL intent extra,
 * and the image is loaded through the Universal Image Loader singleton with the fit-XY display
 * options. The progress bar is hidden once loading completes or fails. The cross icon closes the
 * screen.
 */
package com.ta.tfg.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ta.tfg.R;
import com.ta.tfg.components.TouchImageViewNew;
import com.ta.tfg.utils.Utility;

/**
 * This class will show large Image.
 * 
 */

public class ActivityFullImage extends BaseActivity {

	private TouchImageViewNew mTouchImageView;
	private ProgressBar mprogressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_image);

		mTouchImageView = (TouchImageViewNew) findViewById(R.id.activity_full_imageVw);
		mprogressBar = (ProgressBar) findViewById(R.id.activity_full_screen_progressbar);

		ImageView mImageView = (ImageView) findViewById(R.id.activity_full_cross_imgvw);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		String imageURL = getIntent().getStringExtra("imageURL");
		// The URL is also stored as the view's tag, which ties the view to the address being
		// loaded into it.
		mTouchImageView.setTag(imageURL);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The listener only reacts to the end of a load, success or failure; start and cancel
		// leave the progress bar as it is.
		imageLoader.displayImage(imageURL, mTouchImageView,
				Utility.getFitXYDisplayOption(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String failImg, View view,
							FailReason failReason) {
						// A failed load hides the bar as well, so the screen shows no image
						// instead of an endless spinner.
						mprogressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						mprogressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}
}
