/*
 * Runs the communication service against a local HTTP server loaded from the stubs data. loggedIn
 * starts the server and the starter, waits for the first sync's marker file, and then stores
 * credentials and trip 1001. It clears the server's record, so each test sees only its own
 * requests. The tests cover an upload followed by the SQL download, a row added mid-upload waiting
 * for the next one, a failing received line rolling back, and the foreground service stopping at
 * its timeout.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Paths;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ComunicacaoTest {
	private StandInServer server;

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	/**
	 * Arguments are read as key, value pairs. insert("viagem", "id_viagem", 1001) builds the map
	 * {id_viagem=1001} and inserts it as one row through dbutils. An odd number of arguments
	 * throws an index-out-of-bounds exception.
	 */
	private static void insert(String table, Object... keysAndValues) throws Exception {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.Put(keysAndValues[i], keysAndValues[i + 1]);
		List l = new List();
		l.Initialize();
		l.Add(m.getObject());
		dbutils._insertmaps(starter.processBA, starter._vsql, table, l);
	}

	/** The starter runs against the stand-in, the driver's credentials are stored and trip 1001 is known by its id. */
	private Device loggedIn() throws Exception {
		server = new StandInServer(Paths.get("stubs", "server", "data.json")).start(0);
		Device device = new Device();
		// Must be set before the starter is created, because Device writes END_ACESSO right after
		// creating it.
		device.endAcesso = server.baseUrl();
		device.app.startService(new Intent(device.app, starter.class));
		// the starter's first sync, before the credentials are stored
		device.runUntil(() -> new File(device.app.getFilesDir(), "sincronizacaoFinalizada").exists());
		utils._setconfig(null, "CD_USUARIO", "40000000001");
		utils._setconfig(null, "DS_SENHA", "1234");
		utils._setconfig(null, "CD_EMPRESA", "100");
		insert("viagem", "id_viagem", 1001);
		// Clears what the first sync sent, so request index 0 in each test is that test's own.
		server.clearReceived();
		return device;
	}

	private static String query(String sql) {
		return starter._vsql.ExecQuerySingleResult(sql);
	}

	@Test
	public void timerSendsPendingRowsThenRunsTheServersSqlLines() throws Exception {
		Device device = loggedIn();
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 1, 1, "chegou & conferiu + 2 volumes", 0);
		// Lets the stored row settle before the service starts.
		device.run(50);

		device.app.startService(new Intent(device.app, comunicacao.class));
		// after 30 s its timer sends the rows to the configured address, then the rows of the driver's trips come back as SQL lines
		device.runUntil(() -> "2025-08-20 07:30:00".equals(query("SELECT data_saida FROM viagem WHERE id_viagem = 1001")));

		// The upload comes first; the query for the driver's trips follows as request 1.
		assertEquals("POST /Transporte/WebService/Mobile.ReceberDados", server.requests().get(0));
		assertTrue(server.receberDados().get(0).startsWith("acompanhamento:[{"));
		assertTrue(server.receberDados().get(0).contains("\"chegou & conferiu + 2 volumes\""));
		assertEquals("S", query("SELECT sincronizado FROM acompanhamento"));
		assertEquals("POST /DeliveryService/EXT.Query", server.requests().get(1));
		assertEquals("1", query("SELECT COUNT(*) FROM viagem"));
		// No file named after the user code is left in the cache.
		assertFalse(new File(device.app.getCacheDir(), "40000000001.txt").exists());
	}

	@Test
	public void rowsSavedDuringAnUploadWaitForTheNextOneAndTicksWaitForIt() throws Exception {
		Device device = loggedIn();
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 1, 1, "chegou", 0);
		device.app.startService(new Intent(device.app, comunicacao.class));
		device.run(50);

		// Calling the tick directly avoids waiting 30 s for the timer.
		comunicacao._vtimer_tick();
		// the upload is on its way: a stop is recorded and the timer ticks again
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 0, 13, "almoco", 0);
		comunicacao._vtimer_tick();
		device.runUntil(() -> "2025-08-20 07:30:00".equals(query("SELECT data_saida FROM viagem WHERE id_viagem = 1001")));

		// Only one upload reached the server, so the second tick started none while the first was
		// running.
		assertEquals(1, server.receberDados().size());
		assertEquals("S", query("SELECT sincronizado FROM acompanhamento WHERE observacao = 'chegou'"));
		// almoco stays N because it was saved after the first upload had gathered its rows.
		assertEquals("N", query("SELECT sincronizado FROM acompanhamento WHERE observacao = 'almoco'"));
	}

	@Test
	public void aReceivedLineThatFailsRollsBackAndFreesTheDatabase() throws Exception {
		Device device = loggedIn();
		// a table as it was before the starter's upgrades: the server's rows have columns it lacks
		starter._vsql.ExecNonQuery("DROP TABLE viagem");
		starter._vsql.ExecNonQuery("CREATE TABLE viagem (id_viagem INTEGER PRIMARY KEY, data_saida TEXT, data_chegada TEXT, tolerancia INTEGER DEFAULT 0)");
		starter._vsql.ExecNonQuery("INSERT INTO viagem (id_viagem) VALUES (1001)");
		device.app.startService(new Intent(device.app, comunicacao.class));
		device.run(50);

		comunicacao._vtimer_tick();
		// Waits for the error message the service logs under the B4A tag.
		device.runUntil(() -> ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("OCORREU ERROOO")));

		// The transaction is closed and the trip row survives, so the failed line was rolled back.
		assertFalse(comunicacao._vsql.getObject().inTransaction());
		assertEquals("1", query("SELECT COUNT(*) FROM viagem WHERE id_viagem = 1001"));
		// This insert must succeed, which shows the database was not left held by the failed
		// import.
		starter._vsql.ExecNonQuery("INSERT INTO mensagem (viagem, entrega, data, ds_mensagem) VALUES (1001, 1, '2025-08-20 10:00:00', 'Portao fechado')");
	}

	@Test
	public void keepRunningServiceGoesToTheForegroundUntilItsTimeout() throws Exception {
		Device device = new Device();
		device.app.startService(new Intent(device.app, keeprunningservice.class));
		device.run(50);
		keeprunningservice service = device.service(keeprunningservice.class);
		assertFalse(shadowOf(service).isForegroundStopped());
		assertTrue(shadowOf(service).getLastForegroundNotification() != null);

		// onTimeout is the call Android makes when a foreground service runs out of time. The
		// service must leave the foreground then.
		service.onTimeout(1);
		assertTrue(shadowOf(service).isForegroundStopped());
	}
}
