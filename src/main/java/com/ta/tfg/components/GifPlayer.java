package com.ta.tfg.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Plays an animated GIF inside an ordinary ImageView: the GIF is decoded with Movie and each
 * frame is drawn into one bitmap shown by the view, on the main thread, until stopRendering.
 */
public class GifPlayer {

	private static final long FRAME_DELAY_MS = 40;

	private final ImageView mImageView;
	private final Handler mHandler;
	private Movie mMovie;
	private Bitmap mFrame;
	private Canvas mCanvas;
	private long mStartTime;

	private final Runnable mRenderFrame = new Runnable() {
		@Override
		public void run() {
			int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
			mMovie.setTime((int) ((SystemClock.uptimeMillis() - mStartTime) % duration));
			mFrame.eraseColor(Color.TRANSPARENT);
			mMovie.draw(mCanvas, 0, 0);
			mImageView.invalidate();
			mHandler.postDelayed(this, FRAME_DELAY_MS);
		}
	};

	public GifPlayer(Context context, ImageView imageView) {
		mImageView = imageView;
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Decodes the stream and starts the animation; a null or undecodable stream shows nothing.
	 */
	public void playGif(InputStream stream) {
		stopRendering();
		if (stream == null) {
			return;
		}
		try {
			mMovie = Movie.decodeStream(stream.markSupported() ? stream : new BufferedInputStream(stream));
		} catch (Throwable t) {
			Log.e("GifPlayer", "cannot decode the GIF", t);
			mMovie = null;
		}
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			return;
		}
		mFrame = Bitmap.createBitmap(mMovie.width(), mMovie.height(), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mFrame);
		mImageView.setImageBitmap(mFrame);
		mStartTime = SystemClock.uptimeMillis();
		mHandler.post(mRenderFrame);
	}

	public void stopRendering() {
		mHandler.removeCallbacks(mRenderFrame);
	}
}
