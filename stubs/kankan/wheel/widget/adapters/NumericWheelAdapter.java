/*
 * Stand-in for kankan.wheel.widget.adapters.NumericWheelAdapter of the android-wheel library, which
 * is not served by any registry. Written from the app's calls only (CardioSelectExcerciseActivity,
 * CreateWorkoutActivity): the numbers min..max, each shown through an optional String.format pattern.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** Number of items, max - min + 1. */
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/** Text of the item at index (0 is minValue). */
	public String getItemText(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
