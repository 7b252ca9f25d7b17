/*
 * Drives the sync service servicosincronizacao against StandInServer and checks both sides: what
 * the server received (requests, exported rows, coordinates, images) and what the local database
 * holds afterwards. Each test first runs the starter to the end of its own sync, deletes the
 * marker file sincronizacaoFinalizada that the run leaves, and stores a login. The test then
 * starts or fires the service and calls sync(), which waits for a marker to exist again. The
 * marker must therefore be deleted before each run that is to be waited on. stopServer shuts the
 * server after every test.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
	/**
	 * Both fields are set by startLoggedIn, which every test calls first.
	 */
	private Device device;
	private StandInServer server;

	/** The app starts (the starter, then its first sync, before anyone logs in); then the driver logs in. */
	private void startLoggedIn(String login, String senha) throws Exception {
		device = new Device();
		server = new StandInServer(Paths.get("stubs", "server", "data.json")).start(0);
		device.endAcesso = server.baseUrl();
		// The starter syncs once before any login exists. Waiting for that run's marker and then
		// deleting it keeps the run from satisfying the test's own sync().
		device.app.startService(new Intent(device.app, starter.class));
		device.runUntil(() -> marker().exists());
		marker().delete();
		// The login is stored twice: as the CD_USUARIO, DS_SENHA and CD_EMPRESA config entries and
		// as a row of the usuario table.
		utils._setconfig(null, "CD_USUARIO", login);
		utils._setconfig(null, "DS_SENHA", senha);
		utils._setconfig(null, "CD_EMPRESA", "100");
		dbutils._insertmaps(starter.processBA, starter._vsql, "usuario", rows(map("id_login", login, "ds_senha", senha, "ds_empresa", "100")));
	}

	@After
	public void stopServer() {
		// server is still null when Device failed before it was created, so there is nothing to
		// stop.
		if (server != null)
			server.stop();
	}

	private File marker() {
		return new File(device.app.getFilesDir(), "sincronizacaoFinalizada");
	}

	private void sync() {
		// Returns once a marker exists but does not delete it, so a test that runs the service
		// twice deletes it in between.
		device.runUntil(() -> marker().exists());
	}

	private static String query(String sql) {
		// Single results come back as strings, so counts are compared as "3", not 3.
		return starter._vsql.ExecQuerySingleResult(sql);
	}

	@Test
	public void firstSyncFillsTheTripsAndDeliveriesOfTheDriver() throws Exception {
		startLoggedIn("40000000001", "1234");
		// The starter is started again, now with a login stored. servicosincronizacao's foreground
		// notification is read while the run is still going, because by the end it is gone.
		device.app.startService(new Intent(device.app, starter.class));
		ShadowService service = shadowOf(device.service(servicosincronizacao.class));
		device.runUntil(() -> service.getLastForegroundNotification() != null);
		Notification shown = service.getLastForegroundNotification();
		assertEquals("Enviando dados...", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());
		sync();

		// group_concat over an ordered subquery gives all trip ids as one string in id order. Trip
		// 2001 keeps no delivery rows, so the three deliveries belong to the other trips.
		assertEquals("1001,1002,1003", query("SELECT group_concat(id_viagem) FROM (SELECT id_viagem FROM viagem ORDER BY id_viagem)"));
		assertEquals("3", query("SELECT COUNT(*) FROM entrega"));
		assertEquals("0", query("SELECT COUNT(*) FROM entrega WHERE viagem = 2001"));
		assertEquals("15", query("SELECT ds_valor FROM configuracao WHERE id_configuracao = 'tempo_transmissao'"));
		assertTrue(server.requests().contains("POST /mobile/importarInsert?id_empresa=100"));
		// its notification is gone, and the next run is set 15 minutes on
		assertEquals(0, shadowOf(device.app.getSystemService(NotificationManager.class)).size());
		assertTrue(service.isForegroundStopped());
		// triggerAtTime minus now must fall in (14, 15] minutes, that is 840000 < next <= 900000
		// ms: the 15 of tempo_transmissao, less the time the test itself took.
		long next = device.alarm(servicosincronizacao.class).triggerAtTime - System.currentTimeMillis();
		assertTrue(next > 14 * 60000 && next <= 15 * 60000);
	}

	@Test
	public void syncSendsTrackingRowCoordinateAndPhotoAndMarksThemSent() throws Exception {
		startLoggedIn("40000000001", "1234");
		// One tracking row, one coordinate row of the logged-in login and one photo are queued
		// before the run.
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 1, 1, "chegou", 0);
		dbutils._insertmaps(starter.processBA, starter._vsql, "coordenadas", rows(map("id_login", "40000000001", "ds_senha", "1234",
				"ds_empresa", "100", "id_gps", true, "vl_bateria", 80.0, "nr_latitude", "-22.9", "nr_longitude", "-47.06", "data", "2025-08-20 08:00:00")));
		B4XViewWrapper.B4XBitmapWrapper photo = new B4XViewWrapper.B4XBitmapWrapper();
		// A 4x4 bitmap is enough to give the photo a non-empty PNG.
		photo.setObject(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		utilslucas._adicionaracompanhamentofoto(starter.processBA, "1001", 1, "canhoto ok", "foto_entrega", photo);
		device.run(50);
		// A file holding 5 is written to tempo_transmissao before the alarm fires, and the next
		// run is then 5 minutes on: 240000 < next <= 300000 ms.
		Files.write(new File(device.app.getFilesDir(), "tempo_transmissao").toPath(), "5".getBytes());
		device.fireAlarm(servicosincronizacao.class);
		sync();

		assertEquals("chegou", server.exported("acompanhamento").get(0).getString("observacao"));
		assertEquals("-22.9", server.coordinates().get(0).getString("nr_latitude"));
		StandInServer.Image image = server.images().get(0);
		assertEquals("1001", image.name);
		// The photo is uploaded under the trip id 1001 as its name, with a file name made of its
		// kind foto_entrega and the delivery 1.
		assertEquals("foto_entrega_1.png", image.fileName);
		assertEquals("1", image.fields.get("cd_entrega"));
		assertEquals("0", query("SELECT COUNT(*) FROM acompanhamento WHERE sincronizado <> 'S'"));
		assertEquals("S", query("SELECT sincronizado FROM coordenadas"));
		assertEquals("S", query("SELECT sincronizado FROM acompanhamento_foto"));
		// the file of the photo was written from its blob
		assertTrue(new File(device.app.getFilesDir(), "foto_entrega_1.png").length() > 0);
		long next = device.alarm(servicosincronizacao.class).triggerAtTime - System.currentTimeMillis();
		assertTrue(next > 4 * 60000 && next <= 5 * 60000);
	}

	@Test
	public void refusedPasswordLeavesTheRowsUnsent() throws Exception {
		// With the password "errada" the run stops at the refusal: nothing is exported, the row
		// stays N, no trips are imported, and the message is logged under the tag B4A.
		startLoggedIn("40000000001", "errada");
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 1, 1, "chegou", 0);
		device.run(50);
		device.fireAlarm(servicosincronizacao.class);
		sync();

		assertTrue(server.exported("acompanhamento").isEmpty());
		assertEquals("N", query("SELECT sincronizado FROM acompanhamento"));
		assertEquals("0", query("SELECT COUNT(*) FROM viagem"));
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Senha inválida")));
	}

	@Test
	public void rowsSavedDuringTheUploadStayUnsent() throws Exception {
		startLoggedIn("40000000001", "1234");
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 1, 1, "chegou", 0);
		// The service is started directly, and device.run(10) lets the upload begin before the
		// second row is added. Only the row that was already there is marked S.
		device.app.startService(new Intent(device.app, servicosincronizacao.class));
		device.run(10);
		// the tracking rows are on their way when the driver records a stop
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 0, 13, "almoco", 0);
		sync();

		assertEquals(1, server.exported("acompanhamento").size());
		assertEquals("S", query("SELECT sincronizado FROM acompanhamento WHERE observacao = 'chegou'"));
		assertEquals("N", query("SELECT sincronizado FROM acompanhamento WHERE observacao = 'almoco'"));
	}

	@Test
	public void coordinatesOfEachLoginGoWithItsOwnCredentials() throws Exception {
		startLoggedIn("40000000002", "abcd");
		dbutils._insertmaps(starter.processBA, starter._vsql, "coordenadas", rows(
				map("id_login", "40000000001", "ds_senha", "1234", "ds_empresa", "100", "id_gps", true, "vl_bateria", 80.0,
						"nr_latitude", "-22.9", "nr_longitude", "-47.06", "data", "2025-08-20 08:00:00"),
				map("id_login", "40000000002", "ds_senha", "abcd", "ds_empresa", "100", "id_gps", true, "vl_bateria", 70.0,
						"nr_latitude", "-22.8", "nr_longitude", "-47.05", "data", "2025-08-21 08:00:00")));
		device.fireAlarm(servicosincronizacao.class);
		sync();
		// Without this delete, the second sync() would return at once on the first run's marker.
		marker().delete();
		device.fireAlarm(servicosincronizacao.class);
		sync();

		// Each posted coordinate carries the login of its own row: the one at -22.9 belongs to
		// 40000000001 and the other to 40000000002, although 40000000002 is the login that is
		// logged in.
		assertEquals(2, server.coordinates().size());
		for (org.json.JSONObject c : server.coordinates())
			assertEquals(c.getString("nr_latitude").equals("-22.9") ? "40000000001" : "40000000002", c.getString("id_login"));
		assertEquals("0", query("SELECT COUNT(*) FROM coordenadas WHERE sincronizado = 'N'"));
	}

	@Test
	public void aServerStatementThatFailsRollsTheImportBackAndTheRunEnds() throws Exception {
		startLoggedIn("40000000001", "1234");
		// a table as it was before the starter's upgrades: the server's rows have columns it lacks
		starter._vsql.ExecNonQuery("DROP TABLE viagem");
		// The recreated table has only four columns and one row, 1001.
		starter._vsql.ExecNonQuery("CREATE TABLE viagem (id_viagem INTEGER PRIMARY KEY, data_saida TEXT, data_chegada TEXT, tolerancia INTEGER DEFAULT 0)");
		starter._vsql.ExecNonQuery("INSERT INTO viagem (id_viagem) VALUES (1001)");
		device.fireAlarm(servicosincronizacao.class);
		sync();

		// After the failing statement the connection is out of its transaction, and the row that
		// was there before is still the only one, so nothing of the import was kept.
		assertFalse(starter._vsql.getObject().inTransaction());
		assertEquals("1", query("SELECT COUNT(*) FROM viagem"));
	}

	/**
	 * Keys and values alternate: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws
	 * ArrayIndexOutOfBoundsException at i + 1.
	 */
	private static Map map(Object... keysAndValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.Put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/**
	 * Each map's underlying object is added, not the wrapper, which gives the list of raw maps
	 * that dbutils._insertmaps takes.
	 */
	private static List rows(Map... maps) {
		List l = new List();
		l.Initialize();
		for (Map m : maps)
			l.Add(m.getObject());
		return l;
	}
}
