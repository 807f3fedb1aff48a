/*
 * Draws a grey rim and a green round-capped bar over it in the largest centred square inside the
 * padding; setProgress stores a clamped angle and schedules a redraw, and onDraw turns it into an
 * arc starting at twelve o'clock.
 */
package com.ta.tfg.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose bar fills clockwise from the top: setProgress takes degrees, 0 (empty) to 360
 * (full circle).
 */
public class ProgressWheel extends View {

	private static final float BAR_WIDTH_DP = 8;

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mProgress;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 8 dp stroke width is turned into pixels for both paints; at density 2.0 it is 16 px.
		float barWidth = BAR_WIDTH_DP * getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(barWidth);
		mRimPaint.setColor(Color.LTGRAY);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(barWidth);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setColor(Color.rgb(0x2E, 0x9C, 0x4A));
	}

	/**
	 * Values outside 0..360 are clamped. May be called from any thread.
	 */
	public void setProgress(int degrees) {
		mProgress = Math.max(0, Math.min(360, degrees));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Strokes are centred on their path, so the oval is shrunk by half a stroke on each side
		// to keep the ring inside the square; a 200 px square with 16 px strokes gives an oval
		// from 8 to 192.
		float inset = mBarPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		if (mProgress > 0) {
			canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
		}
	}
}
