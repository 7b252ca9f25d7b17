// Stand-in for the B4A DateUtils code module (b4a.example.dateutils): only SetDateAndTime, in the local time zone.
package b4a.example;

import java.util.Calendar;

import anywheresoftware.b4a.BA;

public class dateutils {
	private static dateutils mostCurrent = new dateutils();
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
/**
 * The ticks of a date and time in the default time zone; month is 1 to 12.
 */
public static long  _setdateandtime(anywheresoftware.b4a.BA _ba,int _year,int _month,int _day,int _hour,int _minute,int _second) throws Exception{
Calendar _c = Calendar.getInstance();
_c.clear();
_c.set(_year,_month-1,_day,_hour,_minute,_second);
return _c.getTimeInMillis();
}
}
