/*
 * Checks the location side of the app. servicorastreamento turns a fix into a coordenadas row,
 * utils._pegalocalizacao chooses between the last known GPS and network fixes, and the boot
 * broadcast starts tracking only when background location is granted. loggedIn runs the starter
 * until its database is open and adds a usuario row. fix builds the Location objects that
 * Robolectric's LocationManager shadow hands to the app. Permissions are granted in each test,
 * before the code that needs them runs.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	private static final String FINE = "android.permission.ACCESS_FINE_LOCATION", BACKGROUND = "android.permission.ACCESS_BACKGROUND_LOCATION";

	/** The app is started (its starter has run) and the driver has logged in. */
	private Device loggedIn() throws Exception {
		// No server is started here, and the login exists only as the usuario row. The wait ends
		// when starter._vsql is initialized, because the insert needs the open database.
		Device device = new Device();
		device.app.startService(new Intent(device.app, starter.class));
		device.runUntil(() -> starter._vsql != null && starter._vsql.IsInitialized());
		Map m = new Map();
		m.Initialize();
		m.Put("id_login", "40000000001");
		m.Put("ds_senha", "1234");
		m.Put("ds_empresa", "100");
		List l = new List();
		l.Initialize();
		l.Add(m.getObject());
		dbutils._insertmaps(starter.processBA, starter._vsql, "usuario", l);
		return device;
	}

	private static Location fix(String provider, double latitude, double longitude) {
		Location l = new Location(provider);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		// Stamped with the current time, so the fix is as new as the test.
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void fixIsStoredAsACoordinateWithTheBatteryLevel() throws Exception {
		Device device = loggedIn();
		shadowOf(device.app).grantPermissions(FINE);
		// The sticky battery broadcast has level 45 of scale 50, which is stored as 45 / 50 * 100
		// = 90.0 in vl_bateria.
		device.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		device.app.startService(new Intent(device.app, servicorastreamento.class));
		device.run(50);
		Notification shown = shadowOf(device.service(servicorastreamento.class)).getLastForegroundNotification();
		assertEquals("Sincronizando dados...", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		LocationManager lm = device.app.getSystemService(LocationManager.class);
		// The GPS fix is delivered only once the service is up, and the row records it with id_gps
		// 1.
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, -22.9056, -47.0608));
		device.run(50);

		// Joining the columns with '|' checks the whole row in one query; sincronizado is N
		// because nothing has been sent yet.
		assertEquals("40000000001|100|1|90.0|-22.9056|-47.0608|N", starter._vsql.ExecQuerySingleResult(
				"SELECT id_login||'|'||ds_empresa||'|'||id_gps||'|'||vl_bateria||'|'||nr_latitude||'|'||nr_longitude||'|'||sincronizado FROM coordenadas"));
		assertEquals("Sincronização Concluída", shadowOf(device.app.getSystemService(NotificationManager.class))
				.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The next tracking run is at most a minute on: 50000 < next <= 60000 ms.
		long next = device.alarm(servicorastreamento.class).triggerAtTime - System.currentTimeMillis();
		assertTrue(next > 50000 && next <= 60000);
		// the saved fix let the CPU sleep; the next run, while the service lives on, keeps it awake again until its fix
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		device.fireAlarm(servicorastreamento.class);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void locationHelperReadsTheGpsFixElseTheNetworkOne() throws Exception {
		Device device = loggedIn();
		shadowOf(device.app).grantPermissions(FINE);
		LocationManager lm = device.app.getSystemService(LocationManager.class);
		// With no last known fix from any provider, the helper's list is uninitialized.
		assertFalse(utils._pegalocalizacao(starter.processBA).IsInitialized());

		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, -22.8, -47.1));
		List latlon = utils._pegalocalizacao(starter.processBA);
		assertEquals(-22.8, (Double) latlon.Get(0), 0);
		assertEquals(-47.1, (Double) latlon.Get(1), 0);

		// Once both providers have a fix, GPS wins: the result moves from the network's
		// -22.8/-47.1 to -22.9/-47.05.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, -22.9, -47.05));
		latlon = utils._pegalocalizacao(starter.processBA);
		assertEquals(-22.9, (Double) latlon.Get(0), 0);
		assertEquals(-47.05, (Double) latlon.Get(1), 0);
	}

	@Test
	public void bootStartsTrackingOnlyWithBackgroundLocation() throws Exception {
		Device device = new Device();
		// Only fine location is granted at first, so the boot broadcast shows the toast and
		// creates no tracking service.
		shadowOf(device.app).grantPermissions(FINE);
		device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		device.run(50);
		assertEquals("Background location permission is missing.", ShadowToast.getTextOfLatestToast());
		assertNull(device.service(servicorastreamento.class));

		shadowOf(device.app).grantPermissions(BACKGROUND);
		device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		device.run(50);
		// After background location is granted, the same broadcast starts servicorastreamento in
		// the foreground with notification id 1.
		assertEquals(1, shadowOf(device.service(servicorastreamento.class)).getLastForegroundNotificationId());
	}
}
