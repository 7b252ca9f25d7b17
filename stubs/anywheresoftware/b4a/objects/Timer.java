// Stand-in for the B4A Core library's Timer (anywheresoftware.b4a.objects.Timer): raises <event>_tick every
// interval on the main looper while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private Runnable tick;

	/** The timer starts disabled. */
	public void Initialize(BA ba, String eventName, long intervalMs) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = intervalMs;
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	/** Enabling starts a new interval; disabling cancels the pending tick. */
	public void setEnabled(boolean enabled) {
		if (tick != null) {
			BA.handler.removeCallbacks(tick);
			tick = null;
		}
		if (!enabled)
			return;
		tick = new Runnable() {
			public void run() {
				if (tick != this)
					return;
				BA.handler.postDelayed(this, interval);
				ba.raiseEvent(Timer.this, eventName);
			}
		};
		BA.handler.postDelayed(tick, interval);
	}
}
