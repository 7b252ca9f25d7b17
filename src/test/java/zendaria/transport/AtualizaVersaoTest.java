/*
 * Opens the version screen with no stored address and checks its message. It then taps the button
 * and expects the screen to be destroyed without any intent going to another app. open starts the
 * activity and steps the device until the button wrapper exists.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtualizaVersaoTest {
	@Test
	public void withoutAnAddressSaysThereIsNoNewerVersionAndCloses() throws Exception {
		Device device = new Device();
		utilsatualizaversao screen = open(device);
		assertEquals("Versão instalada: 1.79\nNão há versão mais nova.", text(screen._lblversao.getObject()));

		((View) screen._btnatualizar.getObject()).performClick();
		// 50 ms gives Device time to see the finishing activity and destroy it.
		device.run(50);
		assertTrue(screen.isDestroyed());
		assertTrue(device.otherApps.isEmpty());
	}

	private static utilsatualizaversao open(Device device) {
		device.app.startActivity(new Intent(device.app, utilsatualizaversao.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.runUntil(() -> utilsatualizaversao.mostCurrent != null && utilsatualizaversao.mostCurrent._btnatualizar != null);
		return utilsatualizaversao.mostCurrent;
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
