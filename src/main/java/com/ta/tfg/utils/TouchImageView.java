package com.ta.tfg.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a two-finger pinch, between its normal size and four times that,
 * around the point between the fingers where it was pinched at normal size. The whole view is
 * scaled, so a picture set as its background zooms as well as one set as its image.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final ScaleGestureDetector mScaleDetector;
	private float mScale = MIN_SCALE;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Moving the pivot of a zoomed view would shift it, so a pinch that starts zoomed
				// keeps the point of the pinch that zoomed it.
				if (mScale == MIN_SCALE) {
					setPivotX(detector.getFocusX());
					setPivotY(detector.getFocusY());
				}
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
				setScaleX(mScale);
				setScaleY(mScale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		return true;
	}
}
