/*
 * Drives the deliveries screen (entregas) of trip 1001 under Robolectric: listing, starting,
 * finishing with cancellation, finishing on time, and refusing a start. abrirViagem is the shared
 * setup, also used by ParadaTest and PedidoTest. It reaches the routes through
 * RoutesTest.openRoutes against a StandInServer and accepts the sync prompt. It then writes the
 * given acompanhamento rows straight into starter's database and enters the first route. Each test
 * then acts on entregas.mostCurrent and compares its labels, and the rows the app wrote, through
 * sinalizadores, which sums up every row of the trip in one string.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.objects.B4XViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import b4a.example3.customlistview;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EntregasTest {
	/**
	 * Driver 40000000001 opens the app, answers "Sim" to look for routes, and the sync brings the
	 * stand-in's trips; the given acompanhamento rows (viagem, id, entrega, sinalizador, data,
	 * observacao) are added, and the driver enters trip 1001.
	 */
	static Device abrirViagem(String... acompanhamentos) throws Exception {
		Device d = new Device();
		StandInServer server = new StandInServer(Paths.get("stubs", "server", "data.json")).start(0);
		try {
			// The server is only needed for the sync. The finally stops it once three routes are
			// listed, or when the wait fails, so entering the trip and everything after runs with
			// no server.
			RoutesTest.openRoutes(d, server);
			clicar(d, rotas.mostCurrent._msg._pnlattentionpositive);
			d.runUntil(() -> rotas.mostCurrent._clvrotas._getsize() == 3);
		} finally {
			server.stop();
		}
		// Each argument is pasted as is inside VALUES(...), so it must be SQL literals in the
		// order viagem, id_acompanhamento, entrega, sinalizador, data, observacao, with its own
		// quotes on strings and a bare NULL. The rows go in before the trip is entered, so the
		// deliveries screen builds its list with them.
		for (String a : acompanhamentos)
			starter._vsql.ExecNonQuery("INSERT INTO acompanhamento (viagem, id_acompanhamento, entrega, sinalizador, data, observacao) VALUES (" + a + ")");
		((View) rotas.mostCurrent._clvrotas._getpanel(0).getObject()).findViewById(R.id.pnlItemEntrar).performClick();
		d.runUntil(() -> entregas.mostCurrent != null && entregas.mostCurrent._clvservicos._getsize() > 0);
		d.run(300);
		assertEquals("1001", starter._vid_viagem);
		return d;
	}

	/**
	 * Clicks the wrapped view, then runs the device for 300 so the app has reacted before the
	 * caller asserts.
	 */
	static void clicar(Device d, B4XViewWrapper v) {
		((View) v.getObject()).performClick();
		d.run(300);
	}

	/**
	 * The id is looked up in d.top(), so it must belong to the activity now in front; an id on
	 * another screen gives a null view and a NullPointerException.
	 */
	static void clicar(Device d, int id) {
		d.top().findViewById(id).performClick();
		d.run(300);
	}

	/**
	 * Reads the TextView with the given id inside the panel at position item of the list.
	 */
	static String texto(customlistview clv, int item, int id) {
		return ((TextView) ((View) clv._getpanel(item).getObject()).findViewById(id)).getText().toString();
	}

	/**
	 * COALESCE turns a NULL entrega into an empty string, so a row with sinalizador 1 and no
	 * entrega reads "1:", and one with 6 for delivery 1 reads "6:1"; group_concat joins the rows
	 * with commas.
	 */
	static String sinalizadores() {
		return starter._vsql.ExecQuerySingleResult("SELECT group_concat(sinalizador || ':' || COALESCE(entrega, '')) FROM acompanhamento WHERE viagem = 1001");
	}

	@Test
	public void listsTheDeliveriesAndStopsOfTheTripWithTheirStatus() throws Exception {
		// The row with entrega 0 is a stop. The list then holds three items, the stop first and
		// then the two deliveries, while the title counts only the two deliveries.
		Device d = abrirViagem("1001, 1, 1, 6, '2025-08-20 09:10:00', ''", "1001, 2, 0, 14, '2025-08-20 12:30:00', 'almoço no posto'");
		entregas e = entregas.mostCurrent;
		customlistview clv = e._clvservicos;
		assertEquals("2 Serviços", e._lbltitulo.getText());
		assertEquals("Iniciar Viagem", e._lbliniciarfinalizarviagemtitulo.getText());
		assertEquals(3, clv._getsize());
		assertEquals("Parada Para Descanso", texto(clv, 0, R.id.lblItemStatus));
		// Only the time part of the stop's data is shown, and the observation comes back with a
		// capital first letter.
		assertEquals("12:30:00", texto(clv, 0, R.id.lblItemHorario));
		assertEquals("Almoço no posto", texto(clv, 0, R.id.lblItemObservacao));
		assertEquals("Mercearia Vila Aurora", texto(clv, 1, R.id.lblItemTitulo));
		assertEquals("Rua Barao de Jaguara, 1200", texto(clv, 1, R.id.lblItemEndereco));
		assertEquals("Campinas - SP", texto(clv, 1, R.id.lblItemEndereco2));
		// The delivery number is padded to two digits.
		assertEquals("01", texto(clv, 1, R.id.lblItemEntrega));
		assertEquals("Entrega Finalizada - Sucesso", texto(clv, 1, R.id.lblItemStatus));
		assertEquals("\uf00c", texto(clv, 1, R.id.lblItemStatusIcone));
		assertEquals("Farmacia D'Oeste", texto(clv, 2, R.id.lblItemTitulo));
		assertEquals("Entrega Pendente", texto(clv, 2, R.id.lblItemStatus));
		assertEquals(View.GONE, ((View) clv._getpanel(2).getObject()).findViewById(R.id.pnlItemSombra).getVisibility());

		((View) clv._getpanel(2).getObject()).findViewById(R.id.pnlItemVerPedido).performClick();
		d.run(300);
		assertTrue(d.top() instanceof pedido);
		assertEquals(2, starter._videntrega);
	}

	@Test
	public void startsTheTripLate() throws Exception {
		// With no rows seeded the trip has not started, so the button offers to start it.
		Device d = abrirViagem();
		entregas e = entregas.mostCurrent;
		clicar(d, e._pnliniciarfinalizarviagem);
		assertEquals("Deseja iniciar a viagem?", e._msg._lblattentiontext.getText());
		clicar(d, e._msg._pnlattentionpositive);
		// trip 1001 left on 2025-08-20 07:30 with 30 minutes of tolerance: late
		assertEquals("2:", sinalizadores());
		assertEquals("Finalizar Viagem e Cancelar Entregas!", e._lbliniciarfinalizarviagemtitulo.getText());
	}

	@Test
	public void finishingCancelsThePendingDeliveryWithAnOccurrenceAndANote() throws Exception {
		// The rows are a start (1, no entrega) and delivery 1 closed with 6, which leaves delivery
		// 2 pending; that is why the title offers to finish and cancel.
		Device d = abrirViagem("1001, 1, NULL, 1, '2025-08-20 07:25:00', ''", "1001, 2, 1, 6, '2025-08-20 09:10:00', ''");
		entregas e = entregas.mostCurrent;
		assertEquals("Finalizar Viagem e Cancelar Entregas!", e._lbliniciarfinalizarviagemtitulo.getText());
		clicar(d, e._pnliniciarfinalizarviagem);
		clicar(d, e._msg._pnlattentionpositive);
		// Confirming does not finish the trip yet: it opens the cancellation panel for the pending
		// delivery first.
		assertEquals(View.VISIBLE, ((View) e._pnlcancelamentoentregasfundo.getObject()).getVisibility());

		// Saving with no action, and then with no observation, each only shows a message; the
		// unchanged "1:,6:1" below shows that nothing was written.
		clicar(d, R.id.pnlCancelamentoEntregasSalvar);
		assertEquals("Infome uma ação!", e._msg._lblattentiontext.getText());
		clicar(d, e._msg._pnlattentionpositive);
		clicar(d, R.id.pnlCancelamentoEntregasAcao);
		assertEquals(3, e._clvocorrencias._getsize());
		clicar(d, e._clvocorrencias._getpanel(0));
		assertEquals("Cliente ausente", e._lblcancelamentoentregasacao.getText());
		clicar(d, R.id.pnlCancelamentoEntregasSalvar);
		assertEquals("Infome uma observação!", e._msg._lblattentiontext.getText());
		clicar(d, e._msg._pnlattentionpositive);
		assertEquals("1:,6:1", sinalizadores());

		e._edtcancelamentoentregasobservacao.setText("portão fechado");
		clicar(d, R.id.pnlCancelamentoEntregasSalvar);
		// no location fix: the rows are written without one; finished after 17:00 + 30 minutes: late
		assertEquals("1:,6:1,24:2,4:", sinalizadores());
		// Picking the first of the three occurrences is stored as referencia 1, next to the typed
		// note, on the 24 row.
		assertEquals("1 portão fechado", starter._vsql.ExecQuerySingleResult("SELECT referencia || ' ' || observacao FROM acompanhamento WHERE sinalizador = 24"));
		assertEquals("Viagem finalizada com sucesso", ShadowToast.getTextOfLatestToast());
		assertEquals("Entrega Finalizada - Falha", texto(e._clvservicos, 1, R.id.lblItemStatus));
		assertTrue(e._lbliniciarfinalizarviagemtitulo.getText().startsWith("Viagem Finalizada Em "));
	}

	@Test
	public void finishingBeforeThePlannedArrivalIsOnTime() throws Exception {
		// Deliveries 1 and 2 are both closed with 6, so nothing is pending and the title offers
		// only to finish.
		Device d = abrirViagem("1001, 1, NULL, 1, '2025-08-20 07:25:00', ''", "1001, 2, 1, 6, '2025-08-20 09:10:00', ''", "1001, 3, 2, 6, '2025-08-20 10:40:00', ''");
		String hoje = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// The departure and arrival window is moved to today's whole day with zero tolerance, so
		// finishing now falls before the planned arrival on any run date. The finish row is then
		// 3, not the 4 written when late in the test above.
		starter._vsql.getObject().execSQL("UPDATE viagem SET data_saida = ?, data_chegada = ?, tolerancia = 0 WHERE id_viagem = 1001", new Object[] {hoje + " 00:00:00", hoje + " 23:59:59"});
		entregas e = entregas.mostCurrent;
		assertEquals("Finalizar a Viagem", e._lbliniciarfinalizarviagemtitulo.getText());
		clicar(d, e._pnliniciarfinalizarviagem);
		clicar(d, e._msg._pnlattentionpositive);
		assertEquals("1:,6:1,6:2,3:", sinalizadores());
	}

	@Test
	public void anotherOpenTripOrAFinishedTripIsRefused() throws Exception {
		// An open row on trip 1002 blocks starting trip 1001 until that trip is finished.
		Device d = abrirViagem("1002, 1, NULL, 1, '2025-08-21 08:00:00', ''");
		entregas e = entregas.mostCurrent;
		assertEquals("Finalize a Viagem em Rota", e._lbliniciarfinalizarviagemtitulo.getText());
		clicar(d, e._pnliniciarfinalizarviagem);
		assertEquals("Finalize a viagem em aberto para poder iniciar outra viagem!", e._msg._lblattentiontext.getText());
		clicar(d, e._msg._pnlattentionpositive);

		// Every row is moved to trip 1001 with sinalizador 3, the finished value; the screen is
		// resumed before the next click.
		starter._vsql.ExecNonQuery("UPDATE acompanhamento SET viagem = 1001, sinalizador = 3");
		d.returnFromOtherApp();
		clicar(d, e._pnliniciarfinalizarviagem);
		assertEquals("Viagem já finalizada!", e._msg._lblattentiontext.getText());
		// The refusal writes nothing: the single "3:" row is all there is.
		assertEquals("3:", sinalizadores());
	}
}
