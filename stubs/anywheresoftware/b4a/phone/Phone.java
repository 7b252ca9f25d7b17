// Stand-in for the B4A Phone library (anywheresoftware.b4a.phone.Phone): SDK level, settings and wake locks.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** A value of Settings.Secure (e.g. "android_id"), or "" when it is not set. */
	public String GetSettings(String setting) {
		String v = Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting);
		return v == null ? "" : v;
	}

	/** Process-wide wake locks: one that keeps the screen on and a partial one for the CPU. */
	public static class PhoneWakeState {
		private static PowerManager.WakeLock keepAlive;
		private static PowerManager.WakeLock partialLock;

		/** Keeps the screen on (bright or dimmed) until ReleaseKeepAlive. */
		@SuppressWarnings("deprecation")
		public static void KeepAlive(BA ba, boolean brightScreen) {
			ReleaseKeepAlive();
			int level = brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK;
			keepAlive = power(ba).newWakeLock(level | PowerManager.ON_AFTER_RELEASE, "B4A:KeepAlive");
			keepAlive.setReferenceCounted(false);
			keepAlive.acquire();
		}

		public static void ReleaseKeepAlive() {
			if (keepAlive != null && keepAlive.isHeld())
				keepAlive.release();
			keepAlive = null;
		}

		/** Keeps the CPU running, with the screen off, until ReleasePartialLock. */
		public static void PartialLock(BA ba) {
			if (partialLock == null) {
				partialLock = power(ba).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:PartialLock");
				partialLock.setReferenceCounted(false);
			}
			if (!partialLock.isHeld())
				partialLock.acquire();
		}

		public static void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld())
				partialLock.release();
			partialLock = null;
		}

		private static PowerManager power(BA ba) {
			Context c = BA.applicationContext != null ? BA.applicationContext : ba.context;
			return (PowerManager) c.getSystemService(Context.POWER_SERVICE);
		}
	}
}
