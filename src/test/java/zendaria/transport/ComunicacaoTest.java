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
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null)
			server.stop();
	}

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

	@Test
	public void timerSendsPendingRowsThenRunsTheServersSqlLines() throws Exception {
		server = new StandInServer(Paths.get("stubs", "server", "data.json")).start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Device device = new Device();
		device.app.startService(new Intent(device.app, starter.class));
		device.runUntil(() -> starter._vsql != null && starter._vsql.IsInitialized());
		utils._setconfig(null, "CD_USUARIO", "40000000001");
		utils._setconfig(null, "DS_SENHA", "1234");
		utils._setconfig(null, "CD_EMPRESA", "100");
		insert("viagem", "id_viagem", 1001);
		utilslucas._adicionaracompanhamento(starter.processBA, "1001", 1, 1, "chegou", 0);
		device.run(50);

		device.app.startService(new Intent(device.app, comunicacao.class));
		// after 30 s its timer sends the rows, then the trips of every company come back as SQL lines
		device.runUntil(() -> starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM viagem").equals("6"));

		assertEquals("POST /Transporte/WebService/Mobile.ReceberDados", server.requests().get(0));
		assertTrue(server.receberDados().get(0).startsWith("cpf=40000000001&senha=1234&empresa=100&dados=acompanhamento:[{"));
		assertEquals("S", starter._vsql.ExecQuerySingleResult("SELECT sincronizado FROM acompanhamento"));
		assertEquals("POST /DeliveryService/EXT.Query?query=select * from carga", server.requests().get(1));
		assertEquals("1", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM viagem WHERE id_viagem = 3001"));
		assertFalse(new File(device.app.getCacheDir(), "40000000001.txt").exists());
	}

	@Test
	public void keepRunningServiceGoesToTheForegroundUntilItsTimeout() throws Exception {
		Device device = new Device();
		device.app.startService(new Intent(device.app, keeprunningservice.class));
		device.run(50);
		keeprunningservice service = device.service(keeprunningservice.class);
		assertFalse(shadowOf(service).isForegroundStopped());
		assertTrue(shadowOf(service).getLastForegroundNotification() != null);

		service.onTimeout(1);
		assertTrue(shadowOf(service).isForegroundStopped());
	}
}
