// Stand-in for the B4A NotificationWrapper (anywheresoftware.b4a.objects.NotificationWrapper): status bar notifications.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

/**
 * Keeps the settings and builds the Notification when it is needed (getObject, Notify), so
 * setters called after SetInfoNew still count. On SDK 26+ the notification goes to a channel made
 * for its importance, sound and vibration settings.
 */
public class NotificationWrapper {
	private boolean initialized;
	private int importance;
	private String icon;
	private boolean autoCancel;
	private boolean sound = true;
	private boolean vibrate = true;
	private CharSequence title = "";
	private CharSequence body = "";
	private Object activity;
	private Context context;

	/** Initializes with the default importance. */
	public void Initialize() {
		Initialize2(NotificationManager.IMPORTANCE_DEFAULT);
	}

	/** Initializes with an importance level (the values of NotificationManager.IMPORTANCE_*). */
	public void Initialize2(int importanceLevel) {
		initialized = true;
		importance = importanceLevel;
	}

	public boolean IsInitialized() {
		return initialized;
	}

	/** The name of a drawable of the app (res/drawable), e.g. "icon". */
	public void setIcon(String name) {
		icon = name;
	}

	public void setAutoCancel(boolean value) {
		autoCancel = value;
	}

	public void setSound(boolean value) {
		sound = value;
	}

	public void setVibrate(boolean value) {
		vibrate = value;
	}

	/** Sets the texts and the activity (its Class, or an Intent) opened when the notification is tapped. */
	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		if (context == null)
			context = BA.applicationContext != null ? BA.applicationContext : ba.context.getApplicationContext();
		this.title = title;
		this.body = body;
		this.activity = activity;
	}

	public Notification getObject() {
		return build();
	}

	public void Notify(int id) {
		manager().notify(id, build());
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}

	private Context context() {
		return context != null ? context : BA.applicationContext;
	}

	private NotificationManager manager() {
		return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	private Notification build() {
		if (!initialized)
			throw new IllegalStateException("Notification was not initialized.");
		Context ctx = context();
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			b = new Notification.Builder(ctx, channel(ctx));
		} else {
			b = new Notification.Builder(ctx);
			int defaults = Notification.DEFAULT_LIGHTS;
			if (sound)
				defaults |= Notification.DEFAULT_SOUND;
			if (vibrate)
				defaults |= Notification.DEFAULT_VIBRATE;
			b.setDefaults(defaults);
			b.setPriority(importance >= NotificationManager.IMPORTANCE_HIGH ? Notification.PRIORITY_HIGH
					: importance <= NotificationManager.IMPORTANCE_LOW ? Notification.PRIORITY_LOW : Notification.PRIORITY_DEFAULT);
		}
		b.setSmallIcon(iconId(ctx));
		b.setContentTitle(title);
		b.setContentText(body);
		b.setAutoCancel(autoCancel);
		b.setWhen(System.currentTimeMillis());
		b.setShowWhen(true);
		Intent intent = null;
		if (activity instanceof Class)
			intent = new Intent(ctx, (Class<?>) activity);
		else if (activity instanceof Intent)
			intent = (Intent) activity;
		if (intent != null) {
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 23)
				flags |= PendingIntent.FLAG_IMMUTABLE;
			b.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, flags));
		}
		return b.build();
	}

	/** The id of the channel for these settings, created when missing. */
	private String channel(Context ctx) {
		String id = "b4a_" + importance + (sound ? "" : "_silent") + (vibrate ? "" : "_novibrate");
		NotificationManager nm = manager();
		if (nm.getNotificationChannel(id) == null) {
			NotificationChannel c = new NotificationChannel(id, "Notifications (" + importance + ")", importance);
			if (!sound)
				c.setSound(null, null);
			c.enableVibration(vibrate);
			nm.createNotificationChannel(c);
		}
		return id;
	}

	private int iconId(Context ctx) {
		int id = 0;
		if (icon != null && icon.length() > 0) {
			id = ctx.getResources().getIdentifier(icon, "drawable", ctx.getPackageName());
			if (id == 0)
				id = ctx.getResources().getIdentifier(icon, "mipmap", ctx.getPackageName());
		}
		if (id == 0)
			id = ctx.getApplicationInfo().icon;
		if (id == 0)
			id = android.R.drawable.stat_notify_sync;
		return id;
	}
}
