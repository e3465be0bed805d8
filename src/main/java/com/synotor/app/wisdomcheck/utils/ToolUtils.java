/*
 * Static helpers shared by the app's screens. They check strings and phone numbers, build and
 * re-read date text, read the installed version name, and empty a directory. They also open date
 * and time pickers that write into a TextView, and encode form radio and check values as strings.
 * Server dates go through parseDate: it tries the /Date(ms)/ form first, then the 8- and 14-digit
 * compact forms, then a dash or slash separated form. dateToStr cuts that result down to the date.
 * The pickers call seed so they open on the date already in the text view. Each formatter is made
 * per call, so no formatting state is kept between calls.
 */
package com.synotor.app.wisdomcheck.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synotor.app.wisdomcheck.domain.ChargePerson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：字符串、日期、版本号、文件、日期选择，以及检验表单的取值与回填。
 */
public class ToolUtils {

	/**
	 * Full timestamp pattern, used for the current-time helpers, for parseDate's output when a
	 * time is present, and as seed's first try.
	 */
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	/**
	 * 字符串为null或空（只有空白）时返回true
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 手机号码校验：1开头的11位数字
	 */
	public static boolean isPhoneNo(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// matches must cover the whole string, and the second digit must be 3 to 9: "13812345678"
		// passes, but "12812345678" and any 10- or 12-digit string fail.
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getTime() {
		return format(new Date(), DATE_TIME);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTime() {
		return format(new Date(), DATE_TIME);
	}

	/**
	 * 列表“最后更新时间”
	 */
	public static String getCurrentTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm");
	}

	/**
	 * 上传图片的文件名
	 */
	public static String getPicTypeName() {
		// Milliseconds in the name keep two pictures taken within the same second apart.
		return "IMG_" + format(new Date(), "yyyyMMdd_HHmmssSSS") + ".jpg";
	}

	/**
	 * 服务器日期转为显示格式 yyyy-MM-dd HH:mm:ss（只有日期时为 yyyy-MM-dd）。
	 * 支持 /Date(毫秒)/、yyyy-MM-ddTHH:mm:ss、yyyy/MM/dd HH:mm:ss、yyyyMMdd、yyyyMMddHHmmss；
	 * null返回""，无法识别的原样返回。
	 */
	public static String parseDate(String str) {
		if (isNullOrEmpty(str)) {
			return "";
		}
		String s = str.trim();
		// Group 1 is the millisecond count and may be negative. An optional +hhmm or -hhmm suffix
		// is matched but not used, so the result is shown in the device's default time zone.
		Matcher ms = Pattern.compile("^/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?$").matcher(s);
		if (ms.find()) {
			return format(new Date(Long.parseLong(ms.group(1))), DATE_TIME);
		}
		// The compact forms are checked before the separated pattern. convert parses strictly, so
		// an 8-digit string with month 13 comes back unchanged.
		if (s.matches("^\\d{8}$")) {
			return convert(s, "yyyyMMdd", DATE);
		}
		if (s.matches("^\\d{14}$")) {
			return convert(s, "yyyyMMddHHmmss", DATE_TIME);
		}
		// find is anchored only at the start, so trailing text such as fractions of a second or a
		// zone is dropped. For example, "2000-1-5T8:3:7.123+08:00" becomes "2000-01-05 08:03:07".
		// Fields here are only zero-padded, not range-checked.
		Matcher m = Pattern.compile("^(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?").matcher(s);
		if (m.find()) {
			String d = m.group(1) + "-" + pad(m.group(2)) + "-" + pad(m.group(3));
			if (m.group(4) == null) {
				return d;
			}
			// Missing seconds become "00", so "2000/1/5 8:3" gives "2000-01-05 08:03:00".
			return d + " " + pad(m.group(4)) + ":" + pad(m.group(5)) + ":" + (m.group(6) == null ? "00" : pad(m.group(6)));
		}
		// Unrecognised input comes back exactly as passed, without the trim.
		return str;
	}

	/**
	 * 服务器日期只取日期部分 yyyy-MM-dd
	 */
	public static String dateToStr(String str) {
		String d = parseDate(str);
		// Only a result that starts with a yyyy-MM-dd date is cut to its first 10 characters. ""
		// and unrecognised strings pass through as they are.
		if (d.matches("^\\d{4}-\\d{2}-\\d{2}.*")) {
			return d.substring(0, 10);
		}
		return d;
	}

	/**
	 * 已安装版本号
	 */
	public static String getVersionName(Context context) {
		try {
			// Any failure, such as the package not being found, gives "" instead of an exception.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 清空目录（删除其中的文件和子目录，目录本身保留）
	 */
	public static void deleteFile(String dirName) {
		File dir = new File(dirName);
		// listFiles gives null when the path is not a readable directory, and then nothing is
		// deleted.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// A subdirectory is emptied first because File.delete removes only empty
				// directories. Delete results are not checked, so entries that cannot be deleted
				// remain without notice.
				deleteFile(f.getAbsolutePath());
			}
			f.delete();
		}
	}

	/**
	 * 选择日期（yyyy-MM-dd），以文本框中的日期（或今天）为初值，选定后写回文本框
	 */
	public static void popDate(final TextView textView, Context context) {
		// seed falls back to the current date and time when the text does not parse.
		Calendar c = seed(textView);
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are 0-based, so January arrives as 0 and is written as "01".
				textView.setText(year + "-" + pad(month + 1) + "-" + pad(day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 选择日期和时间（yyyy-MM-dd HH:mm:ss）：先选日期，再选时间，选定后写回文本框
	 */
	public static void popTime(final TextView textView, final Context context) {
		final Calendar c = seed(textView);
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				// The time dialog opens only after a date is chosen. Cancelling either dialog
				// leaves the text as it was. The clock is 24-hour, and seconds are always written
				// as ":00".
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						textView.setText(year + "-" + pad(month + 1) + "-" + pad(day) + " "
								+ pad(hour) + ":" + pad(minute) + ":00");
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 复选框回填：以逗号分隔的存储值（如 "1,3,"）中含有 val 时返回true
	 */
	public static boolean setCheckBoxVal(String stored, String val) {
		if (stored == null || val == null) {
			return false;
		}
		// split drops trailing empty parts, so "1, 3," gives "1" and " 3". Parts are trimmed but
		// val is not, so val "3" matches while " 3" does not.
		for (String s : stored.split(",")) {
			if (s.trim().equals(val)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * true only for "1", "10" or "30"; null, "" and any other value give false.
	 */
	public static boolean getValue(String str) {
		boolean res = false;
		if (str != null && !str.equals("")) {
			if (str.equals("1") || str.equals("10") || str.equals("30"))
				res = true;
		}
		return res;
	}

	/**
	 * false only for "0", "20" or "40"; null, "" and any other value give true. So an unknown
	 * value such as "5" reads false through getValue but true through getValue1.
	 */
	public static boolean getValue1(String str) {
		boolean res = true;
		if (str != null && !str.equals("")) {
			if (str.equals("0") || str.equals("20") || str.equals("40"))
				res = false;
		}
		return res;
	}

	/**
	 * "1" when checked, "0" otherwise; both getValue and getValue1 read these back.
	 */
	public static String getRadioButtonValue(RadioButton v) {
		String res = "0";
		if (v.isChecked()) {
			res = "1";
		}
		return res;
	}

	/**
	 * Encodes a yes/no pair as "10" for yes and "20" for no, which getValue reads back.
	 */
	public static String getRadioButtonValue2(RadioButton v) {
		String res = "20";
		if (v.isChecked()) {
			res = "10";
		}
		return res;
	}

	/**
	 * 根据ID给spinner定位到指定项
	 *
	 * @param spinner
	 * @param id
	 * @param chargePerson the list the spinner's adapter was built from
	 */
	public static void setSpinnerItemSelectedById(Spinner spinner, String id, List<ChargePerson> chargePerson) {
		SpinnerAdapter apsAdapter = spinner.getAdapter();
		if (id == null || id.equals("") || apsAdapter == null || chargePerson == null) {
			return;
		}
		// Index i must point to the same row in the adapter and in the list, so the loop stops at
		// the shorter of the two. The first row whose base data code equals id wins.
		for (int i = 0; i < apsAdapter.getCount() && i < chargePerson.size(); i++) {
			if (id.equals(chargePerson.get(i).getBaseDataCode())) {
				spinner.setSelection(i, true);
				if (spinner.getBackground() != null) {
					// Only a spinner that found a match has its background alpha set to 100 of
					// 255.
					spinner.getBackground().setAlpha(100);
				}
				break;
			}
		}
	}

	/**
	 * 报检后的录入表单不能修改：表单内所有控件不可用
	 */
	public static void setDisable(ViewGroup group) {
		setEnabled(group, false);
	}

	/**
	 * 表单内所有控件可用
	 */
	public static void setEnabled(ViewGroup group) {
		setEnabled(group, true);
	}

	/**
	 * Every descendant, including nested groups, gets the flag, but the group passed in is itself
	 * left unchanged.
	 */
	private static void setEnabled(ViewGroup group, boolean enabled) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup) {
				setEnabled((ViewGroup) child, enabled);
			}
		}
	}

	/**
	 * Patterns are tried longest first with strict parsing. "2000-01-05 08:30" fails the seconds
	 * pattern and matches the second one. Trying the date-only pattern last keeps it from matching
	 * the date part of a longer string. c is changed only after a parse succeeds, so empty or
	 * unparseable text leaves it at now.
	 */
	private static Calendar seed(TextView textView) {
		Calendar c = Calendar.getInstance();
		String text = textView.getText() == null ? "" : textView.getText().toString().trim();
		String[] patterns = { DATE_TIME, "yyyy-MM-dd HH:mm", DATE };
		for (String p : patterns) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.CHINA);
				sdf.setLenient(false);
				c.setTime(sdf.parse(text));
				return c;
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return c;
	}

	/**
	 * Strict parsing rejects out-of-range fields, and the input is then returned unchanged.
	 */
	private static String convert(String s, String from, String to) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(from, Locale.CHINA);
			in.setLenient(false);
			return format(in.parse(s), to);
		} catch (ParseException e) {
			return s;
		}
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String pad(int n) {
		// 5 becomes "05"; 12 stays "12".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	private static String pad(String s) {
		// Pads a one-character regex group: "5" becomes "05". It is only called with groups that
		// matched, so s is not null.
		return s.length() < 2 ? "0" + s : s;
	}
}
