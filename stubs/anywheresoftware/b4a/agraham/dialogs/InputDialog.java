// Stand-in for agraham's Dialogs library (anywheresoftware.b4a.agraham.dialogs.InputDialog): the HSV colour picker dialog.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {

	/**
	 * A colour picker with hue, saturation and value bars. Show is modal, as in B4A: it returns
	 * when the dialog closes, with the button pressed (DialogResponse.*; CANCEL when it was closed
	 * otherwise), and getRGB then gives the colour the dialog shows, whichever way it closed.
	 */
	public static class ColorDialogHSV {
		private int rgb = Color.WHITE;

		public void setRGB(int color) {
			rgb = color;
		}

		public int getRGB() {
			return rgb;
		}

		/** Buttons with an empty text are not shown. The icon may be null. */
		public int Show(final String title, final String positive, final String cancel, final String negative,
				final BA ba, final Bitmap icon) throws Exception {
			final int[] result = {DialogResponse.CANCEL};
			final CountDownLatch closed = new CountDownLatch(1);
			Runnable show = new Runnable() {
				public void run() {
					build(title, positive, cancel, negative, ba, icon, result, closed).show();
				}
			};
			if (Looper.myLooper() == Looper.getMainLooper())
				show.run();
			else
				BA.handler.post(show);
			Msgbox.waitUntilClosed(closed);
			return result[0];
		}

		private AlertDialog build(String title, String positive, String cancel, String negative, BA ba, Bitmap icon,
				final int[] result, final CountDownLatch closed) {
			Context ctx = ba.viewContext();
			final float[] hsv = new float[3];
			Color.colorToHSV(rgb, hsv);
			final int alpha = Color.alpha(rgb);
			final View preview = new View(ctx);
			preview.setBackgroundColor(rgb);
			int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(ctx);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(pad, pad, pad, pad);
			layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
			final SeekBar[] bars = new SeekBar[3];
			String[] names = {"Hue", "Saturation", "Value"};
			int[] max = {360, 100, 100};
			for (int i = 0; i < 3; i++) {
				TextView label = new TextView(ctx);
				label.setText(names[i]);
				layout.addView(label);
				bars[i] = new SeekBar(ctx);
				bars[i].setMax(max[i]);
				bars[i].setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
				layout.addView(bars[i]);
			}
			final int[] chosen = {rgb};
			SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					float[] v = {bars[0].getProgress(), bars[1].getProgress() / 100f, bars[2].getProgress() / 100f};
					chosen[0] = Color.HSVToColor(alpha, v);
					preview.setBackgroundColor(chosen[0]);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			};
			for (SeekBar b : bars)
				b.setOnSeekBarChangeListener(listener);

			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result[0] = which;
				}
			};
			AlertDialog.Builder b = new AlertDialog.Builder(ctx);
			if (title != null && title.length() > 0)
				b.setTitle(title);
			if (icon != null)
				b.setIcon(new BitmapDrawable(ctx.getResources(), icon));
			b.setView(layout);
			if (positive != null && positive.length() > 0)
				b.setPositiveButton(positive, click);
			if (cancel != null && cancel.length() > 0)
				b.setNeutralButton(cancel, click);
			if (negative != null && negative.length() > 0)
				b.setNegativeButton(negative, click);
			b.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					rgb = chosen[0];
					closed.countDown();
				}
			});
			return b.create();
		}
	}
}
