/*
 * Covers the stop screen (parada), which opens from pnlOpcoes on the deliveries of trip 1001. Both
 * tests start from EntregasTest.abrirViagem with no rows seeded, so acompanhamento holds only what
 * parada writes. The first test picks reason 1 of 4, saves, and checks the row and the new first
 * item on the deliveries list, then reopens that stop read-only. The second saves with no reason.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParadaTest {
	@Test
	public void aNewStopIsSavedListedAndShown() throws Exception {
		Device d = EntregasTest.abrirViagem();
		EntregasTest.clicar(d, R.id.pnlOpcoes);
		parada p = (parada) d.top();
		assertEquals("Nova Parada", p._lbltitulo.getText());
		assertEquals("Selecione", p._lblparadamotivo.getText());
		assertEquals(4, p._clvparadamotivos._getsize());
		EntregasTest.clicar(d, p._clvparadamotivos._getpanel(1));
		assertEquals("Parada Para Descanso", p._lblparadamotivo.getText());
		p._edtparadaobservacao.setText("almoço no posto");
		EntregasTest.clicar(d, R.id.pnlParadaSalvar);

		assertTrue(d.top() instanceof entregas);
		// A stop is stored with entrega 0; the table has just this row, so ExecQuerySingleResult
		// reads it.
		assertEquals("14:0:almoço no posto", starter._vsql.ExecQuerySingleResult("SELECT sinalizador || ':' || entrega || ':' || observacao FROM acompanhamento"));
		// The new stop is the first of three items, ahead of the two deliveries.
		assertEquals(3, entregas.mostCurrent._clvservicos._getsize());
		assertEquals("Parada Para Descanso", EntregasTest.texto(entregas.mostCurrent._clvservicos, 0, R.id.lblItemStatus));
		((View) entregas.mostCurrent._clvservicos._getpanel(0).getObject()).findViewById(R.id.pnlItemVerParada).performClick();
		d.run(300);
		p = (parada) d.top();
		assertEquals("Parada Para Descanso", p._lblparadamotivo.getText());
		// substr(data, 12) skips the ten characters of a yyyy-MM-dd date and the space, which
		// leaves HH:mm:ss, the time the screen shows.
		assertEquals(starter._vsql.ExecQuerySingleResult("SELECT substr(data, 12) FROM acompanhamento"), p._lblparadahorario.getText());
		assertEquals("almoço no posto", p._edtparadaobservacao.getText());
		// A stop opened from the list is shown read-only, with no save panel.
		assertFalse(((View) p._pnlparadasalvar.getObject()).isShown());
	}

	@Test
	public void aStopWithoutAReasonIsRefused() throws Exception {
		Device d = EntregasTest.abrirViagem();
		EntregasTest.clicar(d, R.id.pnlOpcoes);
		EntregasTest.clicar(d, R.id.pnlParadaSalvar);
		assertEquals("Selecione o motivo da parada!", ((parada) d.top())._msg._lblattentiontext.getText());
		// The refusal writes no row at all.
		assertEquals("0", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM acompanhamento"));
	}
}
