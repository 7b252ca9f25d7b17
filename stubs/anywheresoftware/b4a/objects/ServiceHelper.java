// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.ServiceHelper): a service module's
// foreground notification and, in StarterHelper, the rule that the starter service is created
// before any other module runs: what arrives earlier waits for it.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	private static final int AUTOMATIC_NOTIFICATION_ID = 51042;
	private static final String CHANNEL = "service";
	private final Service service;
	/** 1: the service goes to the foreground with a plain notification on each start. */
	public int AutomaticForegroundMode;
	private boolean automaticForeground;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** Creates the notification channel of the services. */
	public static void init() {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Service", NotificationManager.IMPORTANCE_LOW));
		}
	}

	/** As on a phone, a foreground notification with another id takes the automatic one's place. */
	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
		if (automaticForeground && id != AUTOMATIC_NOTIFICATION_ID) {
			automaticForeground = false;
			((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AUTOMATIC_NOTIFICATION_ID);
		}
	}

	public void StopForeground(int id) {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}

	public void StopAutomaticForeground() {
		if (automaticForeground) {
			automaticForeground = false;
			service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
		}
	}

	private void startAutomaticForeground() {
		Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(service, CHANNEL) : new Notification.Builder(service);
		b.setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle(String.valueOf(service.getApplicationInfo().loadLabel(service.getPackageManager())));
		service.startForeground(AUTOMATIC_NOTIFICATION_ID, b.build());
		automaticForeground = true;
	}

	public static class StarterHelper {
		private static boolean starterCreated;
		private static ArrayList<Runnable> waitingForStarter;

		private static void startStarter() {
			try {
				Class<?> starter = Class.forName(BA.applicationContext.getPackageName() + ".starter");
				BA.applicationContext.startService(new Intent(BA.applicationContext, starter));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		private static void waitForStarter(Runnable r) {
			if (waitingForStarter == null)
				waitingForStarter = new ArrayList<Runnable>();
			waitingForStarter.add(r);
		}

		/** True when the starter already runs; else the starter is started and wl waits for it. */
		public static boolean startFromActivity(android.app.Activity activity, BA processBA, Runnable wl, boolean dontWait) {
			if (starterCreated)
				return true;
			waitForStarter(wl);
			startStarter();
			return false;
		}

		/** True when the service may raise service_create now. */
		public static boolean startFromServiceCreate(BA processBA, boolean dontWait) {
			if (starterCreated)
				return true;
			startStarter();
			return false;
		}

		/** Runs the start at once when the starter runs; false when it has to wait. */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterCreated)
				return false;
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForStarter(r);
		}

		public static void removeWaitForLayout() {
		}

		/** Called once the starter has run service_create: runs what waited for it. */
		public static boolean runWaitForLayouts() {
			starterCreated = true;
			ArrayList<Runnable> waiting = waitingForStarter;
			waitingForStarter = null;
			if (waiting == null)
				return false;
			for (Runnable r : waiting)
				r.run();
			return true;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
			if (foreground && Build.VERSION.SDK_INT >= 26)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}

		/** The intent that started the service: the one a receiver got, when it came through one. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			if (helper.AutomaticForegroundMode == 1 && Build.VERSION.SDK_INT >= 26)
				helper.startAutomaticForeground();
			IntentWrapper w = new IntentWrapper();
			if (intent != null && intent.hasExtra("b4a_internal_intent"))
				intent = intent.getParcelableExtra("b4a_internal_intent");
			w.setObject(intent);
			return w;
		}
	}
}
