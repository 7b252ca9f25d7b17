/*
 * Drives the connection screen against a local server. A full exchange exports messages, imports
 * trips and a newer-version row, uploads a pending photo, and turns the button into one that
 * closes the screen. A wrong password leaves everything pending. An empty stored password closes
 * the screen before any request. loggedIn launches the app, waits for the first sync, and then
 * stores the given credentials and one unsent message.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConexaoTest {
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the app, points it at the stand-in and stores the driver's credentials. */
	private Device loggedIn(String usuario, String senha) throws Exception {
		Device device = new Device();
		server = new StandInServer(Paths.get("stubs", "server", "data.json")).start(0);
		device.endAcesso = server.baseUrl();
		device.launch();
		// the starter's first sync, before the driver's credentials are stored
		device.runUntil(() -> new java.io.File(device.app.getFilesDir(), "sincronizacaoFinalizada").exists());
		// Clearing before the credentials are stored keeps the first sync's traffic out of every
		// assertion.
		server.clearReceived();
		utils._setconfig(null, "CD_USUARIO", usuario);
		utils._setconfig(null, "DS_SENHA", senha);
		utils._setconfig(null, "CD_EMPRESA", "100");
		starter._vsql.ExecNonQuery("INSERT INTO mensagem (viagem, entrega, data, ds_mensagem) VALUES (1001, 1, '2025-08-20 10:00:00', 'Portao fechado')");
		return device;
	}

	@Test
	public void exportsImportsAndUploadsPhotosThenClosesOnTheSecondTap() throws Exception {
		Device device = loggedIn("40000000001", "1234");
		// A three-byte blob, so the upload can be checked by its length below.
		starter._vsql.ExecNonQuery("INSERT INTO acompanhamento_foto (viagem, entrega, foto_entrega, sincronizado) VALUES ('1001', 1, X'010203', 'N')");
		deletarutilscomunicacao2 screen = open(device);

		click(screen._button_conectar.getObject());
		// the photo row is marked sent once the server has answered its upload
		device.runUntil(() -> "S".equals(starter._vsql.ExecQuerySingleResult("SELECT sincronizado FROM acompanhamento_foto")));
		// Status lines are appended in order, each after a newline.
		assertEquals("\nImportando Dados...\nDados sincronizados com sucesso\nEnviado fotos....", status());
		assertEquals("Portao fechado", server.exported("mensagem").get(0).getString("ds_mensagem"));
		assertEquals("S", starter._vsql.ExecQuerySingleResult("SELECT sincronizado FROM mensagem"));
		// Three trips arrive from the server data.
		assertEquals("3", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM viagem"));
		// the server's newer version comes as a configuracao row
		assertEquals("https://updates.example/transport/transport-2025090101.apk",
				starter._vsql.ExecQuerySingleResult("SELECT ds_valor FROM configuracao WHERE id_configuracao = 'url_atualizacao'"));
		assertEquals("1001", server.images().get(0).name);
		assertEquals(3, server.images().get(0).data.length);
		// After a full exchange the button reads Voltar, and the second tap finishes the screen.
		assertEquals("Voltar", ((TextView) screen._button_conectar.getObject()).getText().toString());

		click(screen._button_conectar.getObject());
		device.run(100);
		assertTrue(screen.isDestroyed());
	}

	@Test
	public void aRefusedPasswordKeepsTheRowsPendingAndSaysSo() throws Exception {
		Device device = loggedIn("40000000001", "errada");
		deletarutilscomunicacao2 screen = open(device);

		click(screen._button_conectar.getObject());
		device.runUntil(() -> status().contains("Usuario ou senha invalido"));
		// A refused password is reported twice, before and after the import attempt.
		assertEquals("\nSenha inválida\nImportando Dados...\nUsuario ou senha invalido......", status());
		assertEquals("N", starter._vsql.ExecQuerySingleResult("SELECT sincronizado FROM mensagem"));
		assertEquals("0", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM viagem"));
	}

	@Test
	public void closesWhenAStoredCredentialIsMissing() throws Exception {
		Device device = loggedIn("40000000001", "");
		device.app.startActivity(new Intent(device.app, deletarutilscomunicacao2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.run(200);

		// The screen finished at once, leaving main on top with an alert about the blank password
		// and no request sent.
		assertTrue(device.top() instanceof main);
		assertEquals("Senha em branco, favor verificar",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.requests().isEmpty());
	}

	private static deletarutilscomunicacao2 open(Device device) {
		device.app.startActivity(new Intent(device.app, deletarutilscomunicacao2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.runUntil(() -> deletarutilscomunicacao2.mostCurrent != null && deletarutilscomunicacao2.mostCurrent._button_conectar != null);
		return deletarutilscomunicacao2.mostCurrent;
	}

	private static String status() {
		return ((TextView) deletarutilscomunicacao2.mostCurrent._label_status.getObject()).getText().toString();
	}

	private static void click(Object view) {
		((View) view).performClick();
	}
}
