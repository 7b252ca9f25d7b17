// Stand-in for the B4A GPS library (anywheresoftware.b4a.gps.LocationWrapper): a location fix.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	/** A location from latitude and longitude in degrees, as decimal ("-23.55") or "DD:MM:SS.s" text. */
	public void Initialize2(String latitude, String longitude) {
		Location l = new Location("");
		l.setLatitude(Location.convert(latitude.trim()));
		l.setLongitude(Location.convert(longitude.trim()));
		setObject(l);
	}

	public double getLatitude() {
		return getObject().getLatitude();
	}

	public double getLongitude() {
		return getObject().getLongitude();
	}

	/** The distance to the other location in metres. */
	public float DistanceTo(Location target) {
		return getObject().distanceTo(target);
	}
}
