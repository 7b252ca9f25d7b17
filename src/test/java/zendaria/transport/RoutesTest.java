/*
 * Tests the routes screen (rotas) that a stored driver reaches on startup. It covers the list of
 * unfinished trips, the sync from the StandInServer, disconnecting, database export and sharing,
 * the update link and entering a trip. openRoutes is the shared setup, also used by EntregasTest.
 * It grants both location permissions, points endAcesso at the server and launches. Once the
 * database is open, it writes the driver's config keys, the usuario row and any given SQL, then
 * waits for the list. Every test gets a new server and Device, and stop shuts the server.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Paths;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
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

	/** A driver who logged in before, with these trips, opens the app and gets the routes. */
	private void routes(String... sql) throws Exception {
		openRoutes(device, server, sql);
	}

	/**
	 * The driver and the given statements are written after the database opens but before the
	 * routes screen builds its list. The method returns only once that list holds at least one
	 * item, plus a further 100 of device time.
	 */
	static void openRoutes(Device device, StandInServer server, String... sql) throws Exception {
		shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
		device.endAcesso = server.baseUrl();
		device.launch();
		device.runUntil(() -> starter._vsql.IsInitialized());
		utils._setconfig(null, "CD_USUARIO", "40000000001");
		utils._setconfig(null, "DS_SENHA", "1234");
		utils._setconfig(null, "CD_EMPRESA", "100");
		starter._vsql.ExecNonQuery("INSERT INTO usuario (id_login, ds_senha, ds_empresa) VALUES ('40000000001', '1234', '100')");
		for (String s : sql)
			starter._vsql.ExecNonQuery(s);
		device.runUntil(() -> rotas.mostCurrent != null && rotas.mostCurrent._clvrotas._getsize() > 0);
		device.run(100);
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	private static void click(Object view) {
		((View) view).performClick();
	}

	@Test
	public void listsTheUnfinishedTrips() throws Exception {
		// Trip 1002 has a row with sinalizador 3 and is left out, so only trip 1001 is listed.
		routes("INSERT INTO viagem (id_viagem, data_saida, km, peso) VALUES (1001, '2025-08-20 07:30:00', '18', '312.5')",
				"INSERT INTO viagem (id_viagem, data_saida, km, peso) VALUES (1002, '2025-08-21 08:00:00', '6', '50')",
				"INSERT INTO entrega (viagem, ordem, ponto_entrega) VALUES (1001, 1, 501)",
				"INSERT INTO entrega (viagem, ordem, ponto_entrega) VALUES (1001, 2, 502)",
				"INSERT INTO acompanhamento (viagem, id_acompanhamento, sinalizador) VALUES (1002, 2, 3)");

		rotas r = rotas.mostCurrent;
		assertEquals(1, r._clvrotas._getsize());
		assertEquals("ROTA 1001", text(r._lblitemtitulo.getObject()));
		// The date is shown as day/month/year, then the time.
		assertEquals("20/08/2025 - 07:30:00", text(r._lblitemdata.getObject()));
		// The stop count is the number of entrega rows of the trip.
		assertEquals("2 Paradas", text(r._lblitemparadas.getObject()));
		assertEquals("18 Km", text(r._lblitemkm.getObject()));
		assertEquals("312.5 Kg", text(r._lblitemkg.getObject()));
	}

	@Test
	public void withoutTripsItOffersASyncThatBringsTheDriversTrips() throws Exception {
		routes();
		rotas r = rotas.mostCurrent;
		assertEquals("Nenhuma rota foi encontrata, deseja procurar por novas rotas?", text(r._msg._lblattentiontext.getObject()));
		// Accepting the prompt runs the sync. Its trips fill the list with three items, and the
		// sync writes the tempo_transmissao file.
		click(r._msg._pnlattentionpositive.getObject());
		device.runUntil(() -> r._clvrotas._getsize() == 3);

		// An item's value is a map whose id_viagem holds the string "1001".
		assertEquals("1001", ((java.util.Map<?, ?>) r._clvrotas._getvalue(0)).get("id_viagem"));
		assertTrue(new File(device.app.getFilesDir(), "tempo_transmissao").exists());
	}

	@Test
	public void disconnectForgetsTheDriver() throws Exception {
		routes("INSERT INTO viagem (id_viagem, data_saida) VALUES (1001, '2025-08-20 07:30:00')");
		click(rotas.mostCurrent._pnlmenu.getObject());
		device.run(200);
		assertTrue(((View) rotas.mostCurrent._pnlopcoesfundo.getObject()).isShown());
		// Disconnecting deletes the usuario rows, closes the routes screen and brings main back.
		click(rotas.mostCurrent.findViewById(R.id.pnlOpcoesDesconectar));
		device.run(100);

		assertEquals("0", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM usuario"));
		assertNull(rotas.mostCurrent);
		assertTrue(device.top() instanceof main);
	}

	@Test
	public void exportSharesACopyOfTheDatabase() throws Exception {
		routes("INSERT INTO viagem (id_viagem, data_saida) VALUES (1001, '2025-08-20 07:30:00')");
		click(rotas.mostCurrent.findViewById(R.id.pnlOpcoesExportarDados));
		device.runUntil(() -> !device.otherApps.isEmpty());

		Intent share = device.otherApps.get(0);
		// The export shares a copy in files/shared as an octet stream through the app's content
		// provider. The database is open again afterwards, and the routes screen stays open.
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("application/octet-stream", share.getType());
		assertEquals(Uri.parse("content://zendaria.transport.provider/shared/transport.db"), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(device.app.getFilesDir(), "shared/transport.db").exists());
		assertTrue(starter._vsql.IsInitialized());
		assertFalse(rotas.mostCurrent.isFinishing());
	}

	@Test
	public void longClickOnTheLoginButtonSharesTheDatabase() throws Exception {
		shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
		device.launch();
		device.runUntil(() -> main.mostCurrent != null && main.mostCurrent._pnlloginacessar.getObject() != null);
		// while the shared folder is gone the copy fails: the database is open again and the progress hidden
		File shared = new File(device.app.getFilesDir(), "shared");
		// File.delete removes a directory only when it is empty, and the test counts on the folder
		// being gone.
		shared.delete();
		((View) main.mostCurrent._pnlloginacessar.getObject()).performLongClick();
		device.runUntil(() -> ((View) main.mostCurrent._msg._pnlattentionpositive.getObject()).isShown());
		// Even when the copy fails, the database is reopened, the progress dialog is closed and
		// nothing is shared.
		assertTrue(starter._vsql.IsInitialized());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(device.otherApps.isEmpty());

		// With the folder back, a second long click shares the copy.
		shared.mkdir();
		((View) main.mostCurrent._pnlloginacessar.getObject()).performLongClick();
		device.runUntil(() -> !device.otherApps.isEmpty());

		assertEquals(Uri.parse("content://zendaria.transport.provider/shared/transport.db"), device.otherApps.get(0).getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(starter._vsql.IsInitialized());
	}

	@Test
	public void aFailedExportOpensTheDatabaseAgainAndHidesItsProgress() throws Exception {
		routes("INSERT INTO viagem (id_viagem, data_saida) VALUES (1001, '2025-08-20 07:30:00')");
		// the shared folder is gone, so the copy fails
		new File(device.app.getFilesDir(), "shared").delete();
		click(rotas.mostCurrent.findViewById(R.id.pnlOpcoesExportarDados));
		device.runUntil(() -> ((View) rotas.mostCurrent._msg._pnlattentionpositive.getObject()).isShown());

		assertEquals("Erro ao copiar o arquivo para compartilhar!", ((TextView) rotas.mostCurrent._msg._lblattentiontext.getObject()).getText().toString());
		assertTrue(starter._vsql.IsInitialized());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(device.otherApps.isEmpty());
	}

	@Test
	public void updateVersionOpensTheAddressTheSyncBrought() throws Exception {
		routes();
		click(rotas.mostCurrent._msg._pnlattentionpositive.getObject());
		// The sync writes url_atualizacao; the update screen's button then opens that address with
		// ACTION_VIEW.
		device.runUntil(() -> new File(device.app.getFilesDir(), "url_atualizacao").exists());
		click(rotas.mostCurrent._pnlopcoesatualizarversao.getObject());
		device.runUntil(() -> utilsatualizaversao.mostCurrent != null && utilsatualizaversao.mostCurrent._btnatualizar.getObject() != null);
		click(utilsatualizaversao.mostCurrent._btnatualizar.getObject());
		device.run(50);

		Intent view = device.otherApps.get(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://updates.example/transport/transport-2025090101.apk", view.getDataString());
	}

	@Test
	public void enteringATripOpensItsDeliveries() throws Exception {
		routes("INSERT INTO viagem (id_viagem, data_saida, km, peso) VALUES (1001, '2025-08-20 07:30:00', '18', '312.5')");
		// Entering the listed trip sets starter._vid_viagem before the deliveries screen opens.
		click(rotas.mostCurrent._pnlitementrar.getObject());
		device.runUntil(() -> entregas.mostCurrent != null);

		assertEquals("1001", starter._vid_viagem);
	}
}
