// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords.Common): the language's keywords.
// Resumable subs wait through BA.waitFor; everything delayed is posted to the main looper.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1f;
	public static final Colors Colors = null;
	public static final KeyCodes KeyCodes = null;
	public static final Gravity Gravity = null;
	public static final TypefaceWrapper Typeface = null;
	public static final File File = null;
	public static final DateTime DateTime = null;

	/** A view made by the designer from a class or library: created in place of its base panel. */
	public interface DesignerCustomView {
		void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props);

		void _initialize(BA ba, Object activityClass, String eventName);
	}

	/** What a resumable sub returns to its caller, to wait for with WaitFor("complete"). */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static void LogImpl(String id, String msg, int color) {
		Log.i("B4A", String.valueOf(msg));
	}

	private static float density() {
		if (BA.applicationContext != null)
			Density = BA.applicationContext.getResources().getDisplayMetrics().density;
		return Density;
	}

	public static int DipToCurrent(int length) {
		return (int) (density() * length);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.viewContext().getResources().getDisplayMetrics().widthPixels * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.viewContext().getResources().getDisplayMetrics().heightPixels * percent / 100);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		android.util.DisplayMetrics dm = ba.viewContext().getResources().getDisplayMetrics();
		LayoutValues lv = new LayoutValues();
		lv.Width = dm.widthPixels;
		lv.Height = dm.heightPixels;
		lv.Scale = dm.density;
		return lv;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text.trim());
			return !text.trim().isEmpty();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static char Chr(int code) {
		return (char) code;
	}

	/** A random integer from min (inclusive) to max (exclusive). */
	public static int Rnd(int min, int max) {
		return min + new Random().nextInt(max - min);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
		DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(BA.cul));
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		f.setGroupingSize(3);
		return f.format(number);
	}

	/** The text of a value inside a smart string; numbers without a needless ".0". */
	public static String SmartStringFormatter(String format, Object value) {
		if (value instanceof Number && !(value instanceof Integer || value instanceof Long))
			return BA.NumberToString(((Number) value).doubleValue());
		return String.valueOf(value);
	}

	public static Map createMap(Object[] keysAndValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.Put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		l.getObject().addAll(Arrays.asList(array));
		return l;
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.sharedProcessBA.lastException);
		return e;
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogShow2(ba, text, true);
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		Activity a = ba.currentActivity();
		if (a == null)
			return;
		ProgressDialog d = new ProgressDialog(a);
		d.setMessage(text);
		d.setCancelable(cancelable);
		Msgbox.showProgress(d);
	}

	public static void ProgressDialogHide() {
		Msgbox.dismiss(true);
	}

	/** Shows the dialog; its answer comes later as "msgbox_result" from the returned sender. */
	public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		final Object sender = new Object();
		final BA target = ba;
		new AlertDialog.Builder(ba.viewContext()).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						target.raiseEvent(sender, "msgbox_result", DialogResponse.POSITIVE);
					}
				}).show();
		return sender;
	}

	/** The modal message box: returns the button pressed (DialogResponse.CANCEL when it is closed otherwise). */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) throws Exception {
		final int[] result = {DialogResponse.CANCEL};
		final CountDownLatch closed = new CountDownLatch(1);
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result[0] = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(ba.viewContext()).setTitle(title).setMessage(message);
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		b.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				closed.countDown();
			}
		});
		b.show();
		Msgbox.waitUntilClosed(closed);
		return result[0];
	}

	/** Lets other messages run; the host runs them between this module's own messages. */
	public static void DoEvents() {
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		ba.waitFor(event, rs, sender);
	}

	/** Resumes the sub after the delay; in an activity that is paused by then, once it resumes. */
	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				ba.runWhenResumed(new Runnable() {
					public void run() {
						ba.resume(rs, new Object[0]);
					}
				});
			}
		}, milliseconds);
	}

	public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
		BA.completeResumableSub(rs, value);
	}

	/** The BA of a module (its class) or of a class instance. */
	private static BA targetBA(Object component) {
		if (component instanceof B4AClass)
			return ((B4AClass) component).getBA();
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only a raiseEvent on the target's BA is posted, and no activity or service is started,
	 * unlike B4A, where CallSubDelayed first starts the target module when it is not running.
	 */
	public static void CallSubDelayed2(BA ba, final Object component, final String sub, final Object argument) {
		final Object sender = ba.eventsTarget;
		BA.handler.post(new Runnable() {
			public void run() {
				BA target = targetBA(component);
				if (target != null)
					target.raiseEvent(sender, sub, argument);
			}
		});
	}

	private static Intent intentOf(Context context, Object component) {
		if (component instanceof Intent)
			return (Intent) component;
		if (component instanceof AbsObjectWrapper)
			return (Intent) ((AbsObjectWrapper<?>) component).getObject();
		return new Intent(context, (Class<?>) component);
	}

	public static void StartActivity(BA ba, Object activity) {
		Activity current = ba.currentActivity();
		Context c = current != null ? current : BA.applicationContext;
		Intent in = intentOf(c, activity);
		if (current == null)
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(in);
	}

	public static void StartService(BA ba, Object service) {
		BA.applicationContext.startService(intentOf(BA.applicationContext, service));
	}

	/** Starts the service at the given time through AlarmManager and the service's receiver. */
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
		Context c = BA.applicationContext;
		Class<?> cls = (Class<?>) service;
		Intent in = new Intent(c, Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR"));
		PendingIntent pi = PendingIntent.getBroadcast(c, 1, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
	}
}
