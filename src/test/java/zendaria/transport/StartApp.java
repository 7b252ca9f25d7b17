/*
 * Runs the whole app under Robolectric against StandInServer and saves a PNG of whatever activity
 * ends up on top; it has no assertions and fails only if a step throws. The server is started
 * first because its baseUrl is handed to the Device as endAcesso before launch. The location and
 * notification permissions are granted before launch, so the app finds them already held. Native
 * graphics mode is what makes drawing the view tree into a Bitmap produce real pixels.
 */
package zendaria.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import server.StandInServer;

/**
 * The start: the server stand-in, then the app from its launcher, its log printed, and a
 * screenshot of the screen it shows. With -Dempresa, -Dusuario and -Dsenha it also logs in and
 * answers "Sim" when the routes screen offers to look for routes.
 * Run: mvn -q test -Dtest=StartApp [-Dscreenshot=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(Paths.get("stubs", "server", "data.json")).start(0);
		Device device = new Device();
		device.printLog = true;
		shadowOf(device.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
				"android.permission.POST_NOTIFICATIONS");
		System.out.println("Server stand-in: " + server.baseUrl());
		device.endAcesso = server.baseUrl();
		device.launch();
		// Waits until the main activity exists and its splash panel is no longer VISIBLE
		// (INVISIBLE and GONE both count), so the steps below start after the splash.
		device.runUntil(() -> main.mostCurrent != null && main.mostCurrent._pnlsplash.getObject() != null
				&& ((View) main.mostCurrent._pnlsplash.getObject()).getVisibility() != View.VISIBLE);
		// The login runs only when -Dusuario is given; a missing -Dempresa or -Dsenha is typed as
		// an empty string.
		if (System.getProperty("usuario") != null) {
			((TextView) main.mostCurrent._edtloginempresa.getObject()).setText(System.getProperty("empresa", ""));
			((TextView) main.mostCurrent._edtloginusuario.getObject()).setText(System.getProperty("usuario"));
			((TextView) main.mostCurrent._edtloginsenha.getObject()).setText(System.getProperty("senha", ""));
			((View) main.mostCurrent._pnlloginacessar.getObject()).performClick();
			device.run(5000);
			// rotas.mostCurrent is null when the login never opened the routes screen. isShown is
			// true only if the panel and all its parents are visible, so a hidden dialog is left
			// alone.
			if (rotas.mostCurrent != null && ((View) rotas.mostCurrent._msg._pnlattentionpositive.getObject()).isShown()) {
				// "Sim" to the offer to look for new routes: the sync brings the driver's trips
				((View) rotas.mostCurrent._msg._pnlattentionpositive.getObject()).performClick();
				device.run(3000);
			}
		}
		device.run(500);
		screenshot(device.top(), System.getProperty("screenshot", "target/screen.png"));
		server.stop();
	}

	static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// The bitmap takes the root view's laid-out size; a width or height of 0 would make
		// createBitmap throw IllegalArgumentException.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so compress ignores the quality of 100.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + file);
	}
}
