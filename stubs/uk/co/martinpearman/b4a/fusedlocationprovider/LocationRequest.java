// Stand-in for the FusedLocationProvider library (uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest): what a location request asks for.
package uk.co.martinpearman.b4a.fusedlocationprovider;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Holds a LocationRequest.Params, the object that FusedLocationProviderWrapper.RequestLocationUpdates takes. */
public class LocationRequest extends AbsObjectWrapper<LocationRequest.Params> {
	/** Priorities as Google's fused provider numbers them. */
	static final int PRIORITY_HIGH_ACCURACY = 100;

	public static class Params {
		int priority = 102;
		long interval = 3600000;
		long fastestInterval = 600000;
	}

	public void Initialize() {
		setObject(new Params());
	}

	/** 100 high accuracy (GPS), 102 balanced, 104 low power, 105 no power. */
	public void SetPriority(int priority) {
		getObject().priority = priority;
	}

	/** The wanted time between fixes, in ms. */
	public void SetInterval(long interval) {
		getObject().interval = interval;
	}

	/** The shortest time between fixes the app accepts, in ms. */
	public void SetFastestInterval(long interval) {
		// This stub never uses fastestInterval when requesting updates, unlike Google's fused
		// provider, which uses it to cap how often fixes arrive.
		getObject().fastestInterval = interval;
	}
}
