/*
 * Builds a row of five NumberPicker wheels each time show is called, using the stored year, month,
 * day, hour and minute. These default to the current time and can be replaced with setSelectedItem
 * before show. The year wheel spans startYear to endYear, by default 50 years either side of the
 * current year. A change of year or month resets the day wheel's maximum to that month's length.
 * The positive button clamps the day again before formatting the values for the listener.
 */
package com.synotor.app.wisdomcheck.view.wheelPicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog to pick a date and a time of day: five wheels (NumberPicker, tags "year", "month",
 * "day", "hour", "minute"); "确定" hands the values to the OnYearMonthDayTimePickListener as
 * numbers, month, day, hour and minute with two digits ("2016", "09", "07", "08", "05").
 */
public class DateTimePicker {

	/** Year, month and day with the hour of the day (0-23) and minute. */
	public static final int HOUR_OF_DAY = 3;

	public interface OnYearMonthDayTimePickListener {
		void onDateTimePicked(String year, String month, String day, String hour, String minute);
	}

	private final Activity activity;
	private final int mode;
	private int startYear;
	private int endYear;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int textSize;
	private int textOptionSize;
	/**
	 * Padding in px for the wheel row, in the order left, top, right, bottom; null leaves the
	 * row's default padding.
	 */
	private int[] padding;
	private OnYearMonthDayTimePickListener onDateTimePickListener;

	/** mode: HOUR_OF_DAY (3), the only mode the app uses. */
	public DateTimePicker(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		// Calendar months count from 0, so one is added to match the 1-12 range of the month
		// wheel.
		month = now.get(Calendar.MONTH) + 1;
		day = now.get(Calendar.DAY_OF_MONTH);
		hour = now.get(Calendar.HOUR_OF_DAY);
		minute = now.get(Calendar.MINUTE);
		startYear = year - 50;
		endYear = year + 50;
	}

	/**
	 * No check is made here; show uses max(startYear, endYear) as the upper bound, so a reversed
	 * range shrinks to the single year startYear.
	 */
	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	public void setMyPadding(int left, int top, int right, int bottom) {
		padding = new int[] { left, top, right, bottom };
	}

	/** Text size (sp) of the wheels when no size for the selected values is given. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Text size (sp) of the selected values. */
	public void setTextOptionSize(int textOptionSize) {
		this.textOptionSize = textOptionSize;
	}

	/**
	 * Month is 1-12, not Calendar's 0-11; values outside a wheel's range are clamped when the
	 * wheels are built.
	 */
	public void setSelectedItem(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	public void setOnDateTimePickListener(OnYearMonthDayTimePickListener onDateTimePickListener) {
		this.onDateTimePickListener = onDateTimePickListener;
	}

	private NumberPicker wheel(LinearLayout row, String tag, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(activity);
		picker.setTag(tag);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// The value is clamped into range first: day 31 in a 30-day month starts at 30.
		picker.setValue(Math.max(min, Math.min(max, value)));
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// The size for the selected values wins when set; if both sizes are zero the platform size
		// is kept.
		int size = textOptionSize > 0 ? textOptionSize : textSize;
		// NumberPicker.setTextSize exists only from API 29, so older devices keep the default
		// size; applyDimension turns sp into the pixels that method expects.
		if (size > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
					activity.getResources().getDisplayMetrics()));
		}
		// Zero width with weight 1 gives each wheel an equal share of the row.
		row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return picker;
	}

	private static int daysOf(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, and day 1 keeps the date from rolling into the
		// next month. The month's length then depends only on year and month: a leap-year February
		// gives 29, otherwise 28.
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static String two(int value) {
		// Locale.US keeps ASCII digits whatever the device locale; 7 becomes "07".
		return String.format(Locale.US, "%02d", value);
	}

	public void show() {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		if (padding != null) {
			row.setPadding(padding[0], padding[1], padding[2], padding[3]);
		}
		final NumberPicker yearWheel = wheel(row, "year", startYear, Math.max(startYear, endYear), year);
		final NumberPicker monthWheel = wheel(row, "month", 1, 12, month);
		// The day range uses the year and month as already clamped on their wheels.
		final NumberPicker dayWheel = wheel(row, "day", 1, daysOf(yearWheel.getValue(), monthWheel.getValue()), day);
		final NumberPicker hourWheel = wheel(row, "hour", 0, 23, hour);
		final NumberPicker minuteWheel = wheel(row, "minute", 0, 59, minute);
		// Shared by the year and month wheels, since February's length depends on the year;
		// lowering the day wheel's maximum also pulls a larger current day down to it.
		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				dayWheel.setMaxValue(daysOf(yearWheel.getValue(), monthWheel.getValue()));
			}
		};
		yearWheel.setOnValueChangedListener(monthChanged);
		monthWheel.setOnValueChangedListener(monthChanged);
		new AlertDialog.Builder(activity)
				.setView(row)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onDateTimePickListener != null) {
							// The day is clamped again against the chosen month's length before it
							// is formatted.
							int days = daysOf(yearWheel.getValue(), monthWheel.getValue());
							// The year is passed unpadded and the other values with two digits.
							onDateTimePickListener.onDateTimePicked(String.valueOf(yearWheel.getValue()),
									two(monthWheel.getValue()), two(Math.min(days, dayWheel.getValue())),
									two(hourWheel.getValue()), two(minuteWheel.getValue()));
						}
					}
				})
				.show();
	}
}
