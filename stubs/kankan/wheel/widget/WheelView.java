/*
 * Stand-in for kankan.wheel.widget.WheelView of the android-wheel library, which is not served by any
 * registry. A small working replacement with only the members the app calls: it draws the current
 * item with its neighbours above and below, moves by one item per item-height of vertical drag, by
 * several on a fling, and by one on a tap above or below the middle; a cyclic wheel wraps around.
 * getCurrentItem() is the chosen index that the screens read.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends View {
	/** Items shown: the current one and one on each side. */
	private static final int VISIBLE_ITEMS = 3;
	/** Items moved by a fling of 1000 px/s. */
	private static final float FLING_ITEMS_PER_1000_PX = 1f;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private float dragRest;
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				context.getResources().getDisplayMetrics());
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		sidePaint.setTextSize(textSize * 0.8f);
		sidePaint.setColor(Color.GRAY);
		sidePaint.setTextAlign(Paint.Align.CENTER);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				dragRest = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// dragging down (negative distanceY) brings the earlier items into the middle
				dragRest += distanceY;
				int steps = (int) (dragRest / getItemHeight());
				if (steps != 0) {
					dragRest -= steps * getItemHeight();
					moveBy(steps);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// a fling down (positive velocityY) turns the wheel back to earlier items
				moveBy(Math.round(-velocityY / 1000f * FLING_ITEMS_PER_1000_PX));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				float middle = getHeight() / 2f;
				float half = getItemHeight() / 2f;
				if (e.getY() < middle - half) {
					moveBy(-1);
				} else if (e.getY() > middle + half) {
					moveBy(1);
				}
				return true;
			}
		});
	}

	public void setViewAdapter(NumericWheelAdapter viewAdapter) {
		adapter = viewAdapter;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	/** Selects the item at index; out of range it wraps on a cyclic wheel and is held at the ends otherwise. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void moveBy(int steps) {
		if (steps != 0) {
			setCurrentItem(currentItem + steps);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Text of the item offset places from the current one, or null past the end of a non-cyclic wheel. */
	private String getTextAt(int offset) {
		int count = getItemsCount();
		int index = currentItem + offset;
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItemText(index);
	}

	private float getItemHeight() {
		Paint.FontMetrics fm = currentPaint.getFontMetrics();
		float height = (fm.descent - fm.ascent) * 1.5f;
		return height > 0 ? height : currentPaint.getTextSize() * 1.5f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = currentPaint.measureText("00");
		for (int i = 0; i < getItemsCount(); i++) {
			textWidth = Math.max(textWidth, currentPaint.measureText(adapter.getItemText(i)));
		}
		int width = (int) Math.ceil(textWidth * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		float x = getWidth() / 2f;
		float middle = getHeight() / 2f;
		float itemHeight = getItemHeight();
		Paint.FontMetrics fm = currentPaint.getFontMetrics();
		float baseline = middle - (fm.ascent + fm.descent) / 2f;
		for (int offset = -(VISIBLE_ITEMS / 2); offset <= VISIBLE_ITEMS / 2; offset++) {
			String text = getTextAt(offset);
			if (text != null) {
				canvas.drawText(text, x, baseline + offset * itemHeight, offset == 0 ? currentPaint : sidePaint);
			}
		}
		canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, sidePaint);
		canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, sidePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// the wheel keeps the vertical drag from a scrolling parent
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return gestures.onTouchEvent(event);
	}
}
