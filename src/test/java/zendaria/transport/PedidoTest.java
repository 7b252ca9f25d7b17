/*
 * Exercises the order screen (pedido) reached from the deliveries of trip 1001: its header fields,
 * the canhoto photo and the returned items. abrirPedido clicks a button inside a deliveries list
 * item and returns the activity now on top, so it must follow EntregasTest.abrirViagem. The photo
 * is answered by handing a Bitmap result back through Robolectric's shadow of the activity. A
 * return is made by choosing an item, typing a quantity and confirming or cancelling, and
 * itens_devolucao is checked after each step.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PedidoTest {
	/** Trip 1001 opened and the order of its delivery in that item opened with that button. */
	static pedido abrirPedido(Device d, int item, int botao) {
		((View) entregas.mostCurrent._clvservicos._getpanel(item).getObject()).findViewById(botao).performClick();
		d.run(300);
		// The cast fails if the click did not bring pedido to the front. With no rows seeded,
		// items 0 and 1 are deliveries 1 and 2.
		return (pedido) d.top();
	}

	/**
	 * Reads one child TextView of a returned-items row: column 3 holds the returned quantity, as
	 * the later assertions show.
	 */
	static String coluna(pedido p, int item, int coluna) {
		return ((TextView) ((ViewGroup) p._clvdevolucaoitens._getpanel(item).getObject()).getChildAt(coluna)).getText().toString();
	}

	@Test
	public void anOrderShowsItsPointInvoicesWeightAndStatus() throws Exception {
		Device d = EntregasTest.abrirViagem();
		pedido p = abrirPedido(d, 1, R.id.pnlItemVerPedido);
		assertEquals("02 - Farmacia D'Oeste", p._lblpedidoponto.getText());
		assertEquals("Av. Brasil, 455 - Guanabara\nCampinas - SP", p._lblpedidoendereco.getText());
		assertEquals("Telefone: (19)3231-0002", p._lblpedidotelefone.getText());
		assertEquals("Notas fiscais: 70002", p._lblpedidonotas.getText());
		// The weight is shown with a decimal comma and two places.
		assertEquals("Peso: 152,50 Kg", p._lblpedidopeso.getText());
		assertEquals("Entrega Pendente", p._lblpedidostatus.getText());
	}

	@Test
	public void aPhotoOfTheCanhotoIsStored() throws Exception {
		Device d = EntregasTest.abrirViagem();
		pedido p = abrirPedido(d, 0, R.id.pnlItemVerOcorrencia);
		EntregasTest.clicar(d, R.id.pnlCanhotoFoto);
		// The last recorded intent is the camera request the photo button sent.
		Intent captura = d.otherApps.get(d.otherApps.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
		// The result carries an 8 by 8 bitmap under the "data" extra, where an
		// ACTION_IMAGE_CAPTURE result puts its thumbnail.
		shadowOf(p).receiveResult(captura, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		d.run(100);
		// One row is expected for trip 1001 and delivery 1, not yet synced ('N'), with a non-empty
		// photo; length > 0 yields 1.
		assertEquals("1001 1 N 1", starter._vsql.ExecQuerySingleResult(
				"SELECT viagem || ' ' || entrega || ' ' || sincronizado || ' ' || (length(foto_canhoto) > 0) FROM acompanhamento_foto"));
	}

	@Test
	public void aReturnedQuantityIsStoredAndACancelledOneIsNot() throws Exception {
		Device d = EntregasTest.abrirViagem();
		pedido p = abrirPedido(d, 0, R.id.pnlItemVerPedido);
		EntregasTest.clicar(d, R.id.pnlTituloDevolucao);
		assertTrue(((View) p._pnldevolucao.getObject()).isShown());
		// Delivery 1 has two items that can be returned, each starting with 0 returned.
		assertEquals(2, p._clvdevolucaoitens._getsize());
		assertEquals("Arroz tipo 1 5 kg|70001|20|0", coluna(p, 0, 0) + "|" + coluna(p, 0, 1) + "|" + coluna(p, 0, 2) + "|" + coluna(p, 0, 3));

		EntregasTest.clicar(d, p._clvdevolucaoitens._getpanel(0));
		p._edtquantidadedevolucao.setText("2");
		EntregasTest.clicar(d, R.id.pnlQuantidadeDevolucaoConfirmar);
		// Confirming stores invoice, item id, product code and quantity 2, not yet synced, and
		// column 3 of the row changes to 2.
		assertEquals("1001 1 70001 1 ARZ-5 2 N", starter._vsql.ExecQuerySingleResult(
				"SELECT viagem || ' ' || entrega || ' ' || nota_fiscal || ' ' || id_item || ' ' || cd_produto || ' ' || quantidade || ' ' || sincronizado FROM itens_devolucao"));
		assertEquals("2", coluna(p, 0, 3));

		EntregasTest.clicar(d, p._clvdevolucaoitens._getpanel(1));
		p._edtquantidadedevolucao.setText("3");
		EntregasTest.clicar(d, R.id.pnlQuantidadeDevolucaoCancelar);
		// Cancelling drops the typed 3: still one row, and the second item keeps 0.
		assertEquals("1", starter._vsql.ExecQuerySingleResult("SELECT COUNT(*) FROM itens_devolucao"));
		assertEquals("0", coluna(p, 1, 3));
	}
}
