/*
 * Each constructor call puts back the first values of every static field of the app's classes, so
 * state left by one test does not leak into the next. Time advances in 10 ms steps of the main
 * looper. After each step, services and activities the app asked for are created through
 * Robolectric controllers. Finishing activities are then torn down, and the one below is brought
 * back. Tests inspect the stack, services and alarms through the public helpers.
 */
package zendaria.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The phone around the app under Robolectric: a new process for each test, the services and
 * activities that the app starts created as Android would create them, and the main looper run
 * with the clock.
 */
public final class Device {
	/**
	 * Static, so the first Device in the JVM takes the snapshot and every later one reuses it.
	 */
	private static Map<Field, Object> firstValues;
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/** Intents for other apps (share, settings, camera). */
	public final List<Intent> otherApps = new ArrayList<>();
	private int startId;
	private int logged;
	public boolean printLog;
	/** The server address that END_ACESSO is set to once the starter service is created. */
	public String endAcesso;

	/** Gives every static field of the app and its libraries its first value again. */
	public Device() throws Exception {
		if (firstValues == null) {
			firstValues = new HashMap<>();
			Path classes = Paths.get("target", "classes");
			try (Stream<Path> files = Files.walk(classes)) {
				for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					// A class path becomes a class name. For example,
					// target/classes/zendaria/transport/main.class becomes
					// zendaria.transport.main; nested classes keep their $ names.
					String name = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
					if (name.equals("zendaria.transport.R") || name.startsWith("zendaria.transport.R$") || name.startsWith("server."))
						continue;
					// Loading with initialize set to true runs the static initializers, so the
					// snapshot holds the values after static setup.
					for (Field f : Class.forName(name, true, Device.class.getClassLoader()).getDeclaredFields()) {
						// Final fields are skipped because they cannot be written back.
						if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
							f.setAccessible(true);
							firstValues.put(f, f.get(null));
						}
					}
				}
			}
		} else {
			// Later Devices write the snapshot back, so for example utilsatualizaversao.isFirst is
			// true and its mostCurrent is null again.
			for (Map.Entry<Field, Object> e : firstValues.entrySet())
				e.getKey().set(null, e.getValue());
		}
		// the FileProvider keeps the folders of the app it served first
		Field cache = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** Starts the app from its launcher, as the home screen does. */
	public main launch() {
		// The same launcher intent the home screen would send. run(50) lets main be created.
		Intent in = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		app.startActivity(in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		run(50);
		return main.mostCurrent;
	}

	public Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** Runs the app for this long on its clock. */
	public void run(long milliseconds) {
		// Rounds up to whole 10 ms steps: run(15) takes two steps (20 ms), and run(0) takes none.
		for (long t = 0; t < milliseconds; t += 10)
			step();
	}

	/** Runs the app until the condition holds; fails after 60 seconds of real time. */
	public void runUntil(BooleanSupplier condition) {
		// The limit is in real time, while the app's clock only moves 10 ms per step.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			step();
		}
	}

	private void step() {
		// The looper runs first, so anything queued during the last step executes before new
		// starts are handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent in;
		while ((in = shadowOf(app).getNextStartedService()) != null)
			startService(in);
		while ((in = shadowOf(app).getNextStartedActivity()) != null)
			startActivity(in);
		// Walks from the top down, so removing an entry never shifts an index still to be checked.
		// If the finished activity was on top, the new top is restarted and resumed before the
		// finished one stops and is destroyed.
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = activities.get(i);
			if (c.get().isFinishing()) {
				activities.remove(i);
				// After the removal, i equals the size only if the removed entry was the last one.
				boolean wasTop = i == activities.size();
				c.pause();
				if (wasTop && !activities.isEmpty())
					activities.get(activities.size() - 1).restart().resume();
				c.stop().destroy();
			}
		}
		if (printLog) {
			List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("B4A");
			// logged keeps its place across steps, so each log line is printed once.
			for (; logged < items.size(); logged++)
				System.out.println(items.get(logged).msg);
		}
		try {
			// A 1 ms real sleep gives other threads, such as the server's, time to progress.
			Thread.sleep(1);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void startService(Intent in) {
		Class<? extends Service> cls = classOf(in, Service.class);
		// One controller per service class. The first start creates it; later starts only deliver
		// startCommand with a new start id.
		ServiceController<? extends Service> c = services.get(cls);
		if (c == null) {
			c = Robolectric.buildService(cls, in);
			services.put(cls, c);
			c.create();
			// END_ACESSO is written after the starter's create but before its first startCommand.
			if (cls == starter.class && endAcesso != null)
				setConfig("END_ACESSO", endAcesso);
		}
		c.withIntent(in).startCommand(0, ++startId);
	}

	private void startActivity(Intent in) {
		Class<? extends Activity> cls = classOf(in, Activity.class);
		// Intents aimed at other packages, or without a component, are only recorded.
		if (cls == null) {
			otherApps.add(in);
			return;
		}
		// The activity below is paused before the new one is set up and stopped after it.
		ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, in);
		activities.add(c);
		c.setup();
		if (below != null)
			below.stop();
	}

	@SuppressWarnings("unchecked")
	private <T> Class<? extends T> classOf(Intent in, Class<T> type) {
		// Returns null for implicit intents and for other packages, which startActivity treats as
		// other apps.
		if (in.getComponent() == null || !in.getComponent().getPackageName().equals(app.getPackageName()))
			return null;
		try {
			return (Class<? extends T>) Class.forName(in.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void setConfig(String item, String value) {
		try {
			utils._setconfig(null, item, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The service of that class, once the app has started it. */
	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> c = services.get(cls);
		return c == null ? null : (T) c.get();
	}

	/** The alarm that the app has set to start this service, or null. */
	public ShadowAlarmManager.ScheduledAlarm alarm(Class<? extends Service> service) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().startsWith(service.getName() + "$"))
				return a;
		return null;
	}

	/** The alarm set for this service goes off: its broadcast reaches the service's receiver. */
	public void fireAlarm(Class<? extends Service> service) {
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm(service));
		run(10);
	}

	/** The user comes back from another app: the top activity pauses and resumes. */
	public void returnFromOtherApp() {
		// Pausing and resuming the top activity is all a return from another app does here.
		activities.get(activities.size() - 1).pause().resume();
		run(50);
	}
}
