/*
 * Checks the login screen and the startup path that follows it. The cases are a login against a
 * StandInServer, a refused login, an unreachable server, a driver already in the usuario table,
 * and the fine and background location permissions that gate resuming. start gives every test a
 * new server and Device, and stop shuts the server afterwards. loginScreen grants both
 * permissions, sets device.endAcesso to the server before launch and waits for the splash to hide.
 * login fills company, user and password and clicks the access panel. The assertions read main and
 * rotas, the usuario table, the utils config keys, and the services and external intents that
 * Device records.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StandInServer server;
	private Device device;

	@Before
	public void start() throws Exception {
		server = new StandInServer(Paths.get("stubs", "server", "data.json")).start(0);
		device = new Device();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The login screen, with the app pointed at the stand-in once the starter has run. */
	private void loginScreen() throws Exception {
		shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
		device.endAcesso = server.baseUrl();
		device.launch();
		device.runUntil(LoginTest::splashHidden);
	}

	/**
	 * False while main has not been created yet; a splash that is INVISIBLE or GONE both count as
	 * hidden.
	 */
	private static boolean splashHidden() {
		return main.mostCurrent != null && ((View) main.mostCurrent._pnlsplash.getObject()).getVisibility() != View.VISIBLE;
	}

	/**
	 * The three fields are set before the click, so the click reads them.
	 */
	private void login(String empresa, String usuario, String senha) {
		((TextView) main.mostCurrent._edtloginempresa.getObject()).setText(empresa);
		((TextView) main.mostCurrent._edtloginusuario.getObject()).setText(usuario);
		((TextView) main.mostCurrent._edtloginsenha.getObject()).setText(senha);
		((View) main.mostCurrent._pnlloginacessar.getObject()).performClick();
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void loginStoresTheDriverAndOpensTheRoutes() throws Exception {
		loginScreen();
		login("100", "40000000001", "1234");
		device.runUntil(() -> rotas.mostCurrent != null);

		// A successful login stores the driver's name and password in usuario, and user, password
		// and company under the three config keys.
		assertEquals("Carlos Pereira", starter._vsql.ExecQuerySingleResult("SELECT nm_motorista FROM usuario"));
		assertEquals("1234", starter._vsql.ExecQuerySingleResult("SELECT ds_senha FROM usuario"));
		assertEquals("40000000001", utils._getconfig(null, "CD_USUARIO"));
		assertEquals("1234", utils._getconfig(null, "DS_SENHA"));
		assertEquals("100", utils._getconfig(null, "CD_EMPRESA"));
	}

	@Test
	public void refusedLoginShowsTheServersMessage() throws Exception {
		loginScreen();
		// The server's refusal message is shown as is, no usuario row is written, and dismissing
		// it leaves no routes screen open.
		login("100", "40000000001", "errada");
		device.runUntil(() -> ((View) main.mostCurrent._msg._pnlattentionpositive.getObject()).isShown());

		assertEquals("Usuário ou senha inválidos", text(main.mostCurrent._msg._lblattentiontext.getObject()));
		assertEquals("0", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM usuario"));
		((View) main.mostCurrent._msg._pnlattentionpositive.getObject()).performClick();
		device.run(100);
		assertFalse(((View) main.mostCurrent._msg._pnlattentionpositive.getObject()).isShown());
		assertNull(rotas.mostCurrent);
	}

	@Test
	public void unreachableServerAsksToCheckTheInternet() throws Exception {
		loginScreen();
		// The server is stopped after the screen is up but before the login, so the request cannot
		// connect; only the start of the message is checked.
		server.stop();
		login("100", "40000000001", "1234");
		device.runUntil(() -> ((View) main.mostCurrent._msg._pnlattentionpositive.getObject()).isShown());

		assertTrue(text(main.mostCurrent._msg._lblattentiontext.getObject()).startsWith("Verifique sua internet!"));
	}

	@Test
	public void storedDriverGoesStraightToTheRoutes() throws Exception {
		// No server address is set, since a stored driver does not log in. The row goes in only
		// after the database exists, and the routes still open and servicorastreamento starts.
		shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
		device.launch();
		device.runUntil(() -> starter._vsql.IsInitialized());
		starter._vsql.ExecNonQuery("INSERT INTO usuario (id_login, nm_motorista) VALUES ('40000000001', 'Carlos Pereira')");
		device.runUntil(() -> rotas.mostCurrent != null);

		assertTrue(device.services.containsKey(servicorastreamento.class));
	}

	@Test
	public void deniedLocationStopsTheResume() throws Exception {
		// No permission is granted here; the pending request is then answered as denied.
		device.launch();
		device.runUntil(() -> starter._vsql.IsInitialized());
		starter._vsql.ExecNonQuery("INSERT INTO usuario (id_login) VALUES ('40000000001')");
		device.runUntil(() -> shadowOf(main.mostCurrent).getLastRequestedPermission() != null);
		main.mostCurrent.onRequestPermissionsResult(1, new String[] {"android.permission.ACCESS_FINE_LOCATION"}, new int[] {PackageManager.PERMISSION_DENIED});
		device.run(3000);

		assertEquals("No permission: android.permission.ACCESS_FINE_LOCATION", ShadowToast.getTextOfLatestToast());
		assertNull(rotas.mostCurrent);
		// After the denial the app stays off the routes and does not start the tracking service.
		assertFalse(device.services.containsKey(servicorastreamento.class));
	}

	@Test
	public void withoutBackgroundLocationItSendsTheDriverToTheSettings() throws Exception {
		// Only fine location is granted, so the app asks for location to be allowed all the time,
		// and its positive button opens the app's details settings.
		shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		device.launch();
		device.runUntil(() -> main.mostCurrent._msg._pnlattentionpositive.getObject() != null
				&& ((View) main.mostCurrent._msg._pnlattentionpositive.getObject()).isShown());
		assertEquals("Permita que o aplicativo sempre permita serviços de localização!", text(main.mostCurrent._msg._lblattentiontext.getObject()));
		((View) main.mostCurrent._msg._pnlattentionpositive.getObject()).performClick();
		device.runUntil(() -> !device.otherApps.isEmpty());
		// the app's own settings, where its location can be allowed all the time
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", device.otherApps.get(0).getAction());
		assertEquals("package:zendaria.transport", device.otherApps.get(0).getDataString());
		assertFalse(device.services.containsKey(servicorastreamento.class));

		// Returning from the settings reruns startup and the tracking service starts, although the
		// test never grants the background permission.
		device.returnFromOtherApp();
		device.runUntil(LoginTest::splashHidden);
		assertTrue(device.services.containsKey(servicorastreamento.class));
	}
}
