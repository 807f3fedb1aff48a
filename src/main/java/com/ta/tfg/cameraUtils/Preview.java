package com.ta.tfg.cameraUtils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ta.tfg.main.MyCamera;

import java.util.List;

/**
 * Holds the camera's SurfaceView and lays it out, centred, at the aspect ratio of the chosen
 * preview size, so the picture is not stretched. It takes all the room its parent offers.
 */
public class Preview extends ViewGroup {

	private static final double ASPECT_TOLERANCE = 0.1;

	private final SurfaceView mSurfaceView;
	private List<Camera.Size> mSupportedPreviewSizes;
	private Camera.Size mPreviewSize;

	/**
	 * When no SurfaceView is given, one is made here and handed back to the camera screen, which
	 * sets its surface holder up on it.
	 */
	public Preview(Context context, MyCamera myCamera, SurfaceView surfaceView) {
		super(context);
		if (surfaceView == null) {
			surfaceView = new SurfaceView(context);
			myCamera.setSufrcaceView(surfaceView);
		}
		mSurfaceView = surfaceView;
		if (mSurfaceView.getParent() == null) {
			addView(mSurfaceView);
		}
	}

	public void setCamera(Camera camera) {
		if (camera != null) {
			mSupportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
		}
		requestLayout();
	}

	/**
	 * Picks the supported preview size closest to this view's height among those with the
	 * picture size's aspect ratio (any ratio when none matches) and gives it to the camera.
	 */
	public void setPreviewSize(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
		if (mSupportedPreviewSizes == null || mSupportedPreviewSizes.isEmpty()) {
			return;
		}
		Camera.Size pictureSize = parameters.getPictureSize();
		int targetHeight = Math.min(getWidth(), getHeight());
		if (targetHeight <= 0) {
			targetHeight = Math.min(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
		}
		double targetRatio = pictureSize != null && pictureSize.height > 0
				? (double) pictureSize.width / pictureSize.height
				: (double) Math.max(getWidth(), getHeight()) / Math.max(1, targetHeight);
		Camera.Size best = null;
		for (int pass = 0; pass < 2 && best == null; pass++) {
			for (Camera.Size size : mSupportedPreviewSizes) {
				if (pass == 0 && Math.abs((double) size.width / size.height - targetRatio) > ASPECT_TOLERANCE) {
					continue;
				}
				if (best == null || Math.abs(size.height - targetHeight) < Math.abs(best.height - targetHeight)) {
					best = size;
				}
			}
		}
		mPreviewSize = best;
		parameters.setPreviewSize(best.width, best.height);
		camera.setParameters(parameters);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(fill(widthMeasureSpec, getSuggestedMinimumWidth()),
				fill(heightMeasureSpec, getSuggestedMinimumHeight()));
	}

	private static int fill(int measureSpec, int minimum) {
		return MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED ? minimum : MeasureSpec.getSize(measureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		int width = r - l;
		int height = b - t;
		int previewWidth = width;
		int previewHeight = height;
		if (mPreviewSize != null) {
			// Camera sizes are landscape; in a portrait view the preview is shown turned.
			boolean portrait = height > width;
			previewWidth = portrait ? mPreviewSize.height : mPreviewSize.width;
			previewHeight = portrait ? mPreviewSize.width : mPreviewSize.height;
		}
		int left = 0, top = 0, right = width, bottom = height;
		if (previewWidth > 0 && previewHeight > 0) {
			if (width * previewHeight > height * previewWidth) {
				int scaledWidth = previewWidth * height / previewHeight;
				left = (width - scaledWidth) / 2;
				right = left + scaledWidth;
			} else {
				int scaledHeight = previewHeight * width / previewWidth;
				top = (height - scaledHeight) / 2;
				bottom = top + scaledHeight;
			}
		}
		child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		child.layout(left, top, right, bottom);
	}
}
