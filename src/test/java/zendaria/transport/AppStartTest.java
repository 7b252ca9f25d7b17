/*
 * Launches the app from its launcher under Robolectric and checks the first start. Once the splash
 * panel is hidden, the database must exist only in private storage, the starter's schema upgrades
 * must have run on it, and the login screen must show the version and the user field.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startsFromTheLauncherAndShowsTheLoginScreen() throws Exception {
		Device device = new Device();
		// Location permissions are granted and external storage is marked as mounted before
		// launch, so the start runs with both available.
		shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main activity = device.launch();
		device.runUntil(() -> main.mostCurrent != null && main.mostCurrent._pnlsplash.getObject() != null
				&& ((View) main.mostCurrent._pnlsplash.getObject()).getVisibility() != View.VISIBLE);

		assertTrue(new File(device.app.getFilesDir(), "transport.db").exists());
		// no copy of it is left where other apps can read it
		assertFalse(new File(device.app.getExternalFilesDir(null), "transport.db").exists());
		// starter's upgrades ran on the copied database
		assertEquals("0", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM usuario"));
		assertEquals("0", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM coordenadas"));
		// Only has to run without error: selecting km and peso proves the upgrade added those
		// columns.
		starter._vsql.ExecQuerySingleResult("SELECT km, peso FROM viagem");
		assertEquals("Versão - 1.79", ((TextView) main.mostCurrent._lblloginversao.getObject()).getText().toString());
		assertTrue(((View) main.mostCurrent._edtloginusuario.getObject()).isShown());
		// The instance returned by launch is still current after the splash, so no second main was
		// created.
		assertTrue(activity == main.mostCurrent);
	}
}
