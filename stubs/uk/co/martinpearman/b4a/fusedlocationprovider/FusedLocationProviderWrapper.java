// Stand-in for the FusedLocationProvider library (uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper): location updates over Android's LocationManager.
package uk.co.martinpearman.b4a.fusedlocationprovider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

/**
 * Events: <event>_ConnectionSuccess, <event>_ConnectionFailed(code As Int) and
 * <event>_LocationChanged(location As LocationWrapper), all raised on the main thread.
 */
public class FusedLocationProviderWrapper {
	/** The code of ConnectionFailed when the app may not read the location. */
	private static final int CONNECTION_FAILED_MISSING_PERMISSION = 19;

	private BA ba;
	private String eventName;
	private boolean connected;
	private LocationListener listener;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public boolean IsConnected() {
		return connected;
	}

	/** Raises ConnectionSuccess (posted) when the app has a location permission, else ConnectionFailed. */
	public void Connect() {
		// Connecting here only checks for a location permission, unlike the real library, which
		// connects to Google Play services and can fail for other reasons.
		final boolean ok = hasPermission();
		connected = ok;
		BA.handler.post(new Runnable() {
			public void run() {
				if (ok)
					ba.raiseEvent(FusedLocationProviderWrapper.this, eventName + "_connectionsuccess");
				else
					ba.raiseEvent(FusedLocationProviderWrapper.this, eventName + "_connectionfailed",
							Integer.valueOf(CONNECTION_FAILED_MISSING_PERMISSION));
			}
		});
	}

	/**
	 * Asks the provider that fits the request's priority (GPS for high accuracy) for a fix every
	 * interval ms; each fix raises LocationChanged. Replaces an earlier request.
	 */
	public void RequestLocationUpdates(Object request) {
		LocationRequest.Params p = (LocationRequest.Params) request;
		LocationManager lm = manager();
		RemoveLocationUpdates();
		// Fixes come from a single LocationManager provider, GPS or network, unlike Google's fused
		// provider, which combines sources itself.
		String provider = LocationManager.GPS_PROVIDER;
		if (p.priority != LocationRequest.PRIORITY_HIGH_ACCURACY && lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
			provider = LocationManager.NETWORK_PROVIDER;
		listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				LocationWrapper lw = new LocationWrapper();
				lw.setObject(location);
				ba.raiseEvent(FusedLocationProviderWrapper.this, eventName + "_locationchanged", lw);
			}

			@SuppressWarnings("deprecation")
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		lm.requestLocationUpdates(provider, p.interval, 0f, listener, Looper.getMainLooper());
	}

	public void RemoveLocationUpdates() {
		if (listener != null) {
			manager().removeUpdates(listener);
			listener = null;
		}
	}

	private LocationManager manager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	private Context context() {
		return BA.applicationContext != null ? BA.applicationContext : ba.context;
	}

	private boolean hasPermission() {
		if (Build.VERSION.SDK_INT < 23)
			return true;
		Context c = context();
		return c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
