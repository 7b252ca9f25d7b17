// Stand-in for the B4A runtime (anywheresoftware.b4a.BA): the event dispatcher of each module.
// Subs are the module's methods named _x, found by lower-case name; WaitFor parks resumable subs
// until their event is raised; everything posted runs on the main looper.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	public static Context applicationContext;

	public final Context context;
	public final Object eventsTarget;
	public final String className;
	public Activity activity;
	public BALayout vg;
	public Service service;
	public BA processBA;
	public SharedProcessBA sharedProcessBA;
	public HashMap<String, Method> htSubs;
	private final HashMap<String, LinkedList<WaitForEvent>> waitForEvents;
	private final HashMap<Integer, IOnActivityResult> onActivityResultMap;

	public static class SharedProcessBA {
		public enum ModuleType {ACTIVITY, CLASS, SERVICE, RECEIVER}

		public WeakReference<BA> activityBA;
		public boolean isActivityPaused = true;
		public Exception lastException;
		/** An activity's module: what it sleeps through while paused runs when it resumes. */
		boolean isActivity;
		ArrayList<Runnable> waitingForResume;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	/** Receives the result of an activity started by startActivityForResult. */
	public interface IOnActivityResult {
		void ResultArrived(int resultCode, Intent intent);
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		/** The module that waits for this sub to complete. */
		BA waitingBA;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Author {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Version {
		float value();
	}

	private static class WaitForEvent {
		final ResumableSub rs;
		final Object sender;

		WaitForEvent(ResumableSub rs, Object sender) {
			this.rs = rs;
			this.sender = sender;
		}
	}

	/** The process BA of an activity, service or receiver, or (with processBA) an activity's own BA. */
	public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
		this.context = context;
		this.className = className;
		this.eventsTarget = null;
		this.vg = vg;
		if (applicationContext == null)
			applicationContext = context.getApplicationContext();
		if (processBA == null) {
			sharedProcessBA = new SharedProcessBA();
			waitForEvents = new HashMap<String, LinkedList<WaitForEvent>>();
			onActivityResultMap = new HashMap<Integer, IOnActivityResult>();
		} else {
			this.processBA = processBA;
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
			waitForEvents = processBA.waitForEvents;
			onActivityResultMap = processBA.onActivityResultMap;
		}
		if (context instanceof Activity) {
			activity = (Activity) context;
			sharedProcessBA.isActivity = true;
		}
	}

	public BA(Context context, BALayout vg, BA processBA, SharedProcessBA.ModuleType type, String className) {
		this(context, vg, processBA, (String) null, className);
	}

	/** The BA of a class instance: its subs are the instance's methods. */
	public BA(BA parentBA, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.context = parentBA.context;
		this.className = className;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.activity = parentBA.activity;
		this.vg = parentBA.vg;
		this.service = parentBA.service;
		this.processBA = parentBA.processBA == null ? parentBA : parentBA.processBA;
		this.sharedProcessBA = parentBA.sharedProcessBA;
		this.waitForEvents = new HashMap<String, LinkedList<WaitForEvent>>();
		this.onActivityResultMap = this.processBA.onActivityResultMap;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	/** The context that views of this module are created with: its activity when it has one. */
	public Context viewContext() {
		if (activity != null)
			return activity;
		BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		if (a != null && a.activity != null)
			return a.activity;
		return context;
	}

	/** The activity that is on screen for this module, if any. */
	public Activity currentActivity() {
		Context c = viewContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	public void setActivityPaused(boolean value) {
		sharedProcessBA.isActivityPaused = value;
		ArrayList<Runnable> waiting = sharedProcessBA.waitingForResume;
		if (!value && waiting != null) {
			sharedProcessBA.waitingForResume = null;
			for (Runnable r : waiting)
				handler.post(r);
		}
	}

	/** Runs r now, or when the activity resumes if this is a paused activity's module. */
	public void runWhenResumed(Runnable r) {
		if (sharedProcessBA.isActivity && sharedProcessBA.isActivityPaused) {
			if (sharedProcessBA.waitingForResume == null)
				sharedProcessBA.waitingForResume = new ArrayList<Runnable>();
			sharedProcessBA.waitingForResume.add(r);
		} else {
			r.run();
		}
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		Method m = htSubs == null ? null : htSubs.get(hook);
		if (m == null)
			return false;
		return Boolean.TRUE.equals(invoke(m, args == null ? new Object[0] : args));
	}

	public void setLastException(Exception e) {
		sharedProcessBA.lastException = e;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * The allowDuringPause flag is ignored in this stub, so events run even while the activity is
	 * paused; B4A skips events raised during a pause unless allowDuringPause is true.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase(cul);
		if (params == null)
			params = new Object[0];
		if (resumeWaitFor(sender, event, params))
			return null;
		Object prevSender = senderHolder.get();
		senderHolder.set(sender);
		try {
			if (eventsTarget instanceof SubDelegator) {
				Object r = ((SubDelegator) eventsTarget).callSub(event, sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
				senderHolder.set(sender);
			}
			Method m = htSubs == null ? null : htSubs.get(event);
			if (m == null) {
				if (throwErrorIfMissingSub)
					throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			return invoke(m, params);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(prevSender);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
			}
		});
	}

	private Object invoke(Method m, Object[] params) {
		Object[] args = params;
		int n = m.getParameterTypes().length;
		if (args.length != n) {
			args = new Object[n];
			System.arraycopy(params, 0, args, 0, Math.min(n, params.length));
		}
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Parks rs until the event is raised here, from the given sender when there is one. */
	public void waitFor(String event, ResumableSub rs, Object sender) {
		if (sender instanceof ObjectWrapper)
			sender = ((ObjectWrapper<?>) sender).getObject();
		if (sender instanceof ResumableSub)
			((ResumableSub) sender).waitingBA = this;
		event = event.toLowerCase(cul);
		LinkedList<WaitForEvent> l = waitForEvents.get(event);
		if (l == null) {
			l = new LinkedList<WaitForEvent>();
			waitForEvents.put(event, l);
		}
		l.add(new WaitForEvent(rs, sender));
	}

	/** Resumes the first sub that waits for this event from this sender; false when none waits. */
	public boolean resumeWaitFor(Object sender, String event, Object[] params) {
		LinkedList<WaitForEvent> l = waitForEvents.get(event);
		if (l == null)
			return false;
		Object s = sender instanceof ObjectWrapper ? ((ObjectWrapper<?>) sender).getObject() : sender;
		for (Iterator<WaitForEvent> it = l.iterator(); it.hasNext(); ) {
			WaitForEvent w = it.next();
			if (w.sender == null || w.sender == s || w.sender.equals(s)) {
				it.remove();
				resume(w.rs, params);
				return true;
			}
		}
		return false;
	}

	/** Runs a resumable sub from where it stopped. */
	public void resume(ResumableSub rs, Object[] result) {
		try {
			rs.resume(this, result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Called by ReturnFromResumableSub: the waiting module gets "complete" with the value. */
	public static void completeResumableSub(final ResumableSub rs, final Object value) {
		handler.post(new Runnable() {
			public void run() {
				if (rs.waitingBA != null)
					rs.waitingBA.resumeWaitFor(rs, "complete", new Object[] {value});
			}
		});
	}

	public void startActivityForResult(IOnActivityResult callback, Intent intent) {
		Activity a = currentActivity();
		int requestCode;
		synchronized (onActivityResultMap) {
			requestCode = onActivityResultMap.size() + 1;
			onActivityResultMap.put(requestCode, callback);
		}
		a.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult callback = onActivityResultMap.remove(requestCode);
		if (callback != null)
			callback.ResultArrived(resultCode, data);
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	/**
	 * Always false in this stub; in B4A it is true when the app runs in the rapid debugger's
	 * shell.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Boolean)
			throw new NumberFormatException("Boolean is not a number");
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o));
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String NumberToString(float value) {
		return NumberToString((double) value);
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long) value);
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	public static int switchObjectToInt(Object test, Object... values) {
		if (test instanceof Number) {
			double d = ((Number) test).doubleValue();
			for (int i = 0; i < values.length; i++)
				if (values[i] instanceof Number && ((Number) values[i]).doubleValue() == d)
					return i;
			return -1;
		}
		for (int i = 0; i < values.length; i++)
			if (String.valueOf(values[i]).equals(String.valueOf(test)))
				return i;
		return -1;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String value) {
		return (T) Enum.valueOf((Class) cls, value);
	}
}
