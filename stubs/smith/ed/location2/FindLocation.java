// Stand-in for the FindLocation library (smith.ed.location2.FindLocation): the last known fix of a location provider.
package smith.ed.location2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import anywheresoftware.b4a.BA;

public class FindLocation {
	private BA ba;
	private String eventName;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	/**
	 * The provider's last known fix as [provider (String), time (Long, ms), latitude (Double),
	 * longitude (Double), accuracy (Float, m)], or an empty list when there is no fix, no such
	 * provider or no location permission.
	 */
	public List<Object> findLastLocation(String provider) {
		List<Object> l = new ArrayList<Object>();
		Context c = BA.applicationContext != null ? BA.applicationContext : ba.context;
		if (Build.VERSION.SDK_INT >= 23
				&& c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return l;
		Location loc;
		try {
			LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
			loc = lm.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return l;
		} catch (IllegalArgumentException e) {
			return l;
		}
		if (loc == null)
			return l;
		l.add(loc.getProvider());
		l.add(loc.getTime());
		l.add(loc.getLatitude());
		l.add(loc.getLongitude());
		l.add(loc.getAccuracy());
		return l;
	}
}
