// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords.DateTime): ticks (milliseconds since
// 1970), their parts, and formatting and parsing with the date and time formats the code sets.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTime {
	public static final long TicksPerMinute = 60000L;
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";
	private static TimeZone timeZone;

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = pattern;
	}

	/** Sets the offset from UTC, in hours, of the dates shown and parsed. */
	public static void SetTimeZone(double offsetHours) {
		timeZone = new java.util.SimpleTimeZone((int) Math.round(offsetHours * 3600000), "B4A");
	}

	private static TimeZone zone() {
		return timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(zone());
		return f;
	}

	public static String Date(long ticks) {
		return format(dateFormat).format(new java.util.Date(ticks));
	}

	public static String Time(long ticks) {
		return format(timeFormat).format(new java.util.Date(ticks));
	}

	public static long DateTimeParse(String date, String time) throws ParseException {
		return format(dateFormat + " " + timeFormat).parse(date + " " + time).getTime();
	}

	private static int get(long ticks, int field) {
		Calendar c = Calendar.getInstance(zone());
		c.setTimeInMillis(ticks);
		return c.get(field);
	}

	public static int GetYear(long ticks) {
		return get(ticks, Calendar.YEAR);
	}

	public static int GetMonth(long ticks) {
		return get(ticks, Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return get(ticks, Calendar.DAY_OF_MONTH);
	}

	public static int GetHour(long ticks) {
		return get(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return get(ticks, Calendar.MINUTE);
	}

	public static int GetSecond(long ticks) {
		return get(ticks, Calendar.SECOND);
	}
}
