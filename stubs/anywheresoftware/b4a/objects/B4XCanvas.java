// Stand-in for the B4A XUI canvas (anywheresoftware.b4a.objects.B4XCanvas): text drawn on a view, measured, and taken as a bitmap.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

/**
 * Draws on a bitmap of the view's size that becomes the view's background. Font sizes are in the
 * same units as text sizes of views, so they are scaled by the screen density.
 */
public class B4XCanvas {
	private View view;
	private Bitmap bitmap;
	private Canvas canvas;
	private B4XRect targetRect;

	/** The view must have its size: laid out, or given one through its layout parameters. */
	public void Initialize(B4XViewWrapper target) {
		view = (View) target.getObject();
		// The size set through the layout parameters counts before the view is laid out again.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int w = lp != null && lp.width >= 0 ? lp.width : view.getWidth();
		int h = lp != null && lp.height >= 0 ? lp.height : view.getHeight();
		w = Math.max(1, w);
		h = Math.max(1, h);
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		targetRect = new B4XRect(0, 0, w, h);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	/** The whole drawing area. */
	public B4XRect getTargetRect() {
		return targetRect;
	}

	/** The bounds of the text drawn at (0, 0) on its baseline: top is negative, above the baseline. */
	public B4XRect MeasureText(String text, B4XViewWrapper.B4XFont font) {
		Rect r = new Rect();
		paint(font, 0, Paint.Align.LEFT).getTextBounds(text, 0, text.length(), r);
		return new B4XRect(r.left, r.top, r.right, r.bottom);
	}

	/** Draws the text with its baseline at y, aligned at x as align says. */
	public void DrawText(BA ba, String text, float x, float y, B4XViewWrapper.B4XFont font, int color, Paint.Align align) {
		canvas.drawText(text, x, y, paint(font, color, align));
		// The B4A B4XCanvas shows new drawings only once its Invalidate is called, while this stub
		// invalidates the view after every DrawText, so each text appears at once.
		view.invalidate();
	}

	/** A copy of what was drawn. */
	public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
		B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
		b.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, true));
		return b;
	}

	/** Ends the drawing; the view keeps showing what was drawn. */
	public void Release() {
		canvas = null;
	}

	private Paint paint(B4XViewWrapper.B4XFont font, int color, Paint.Align align) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(font.getObject());
		p.setTextSize(font.getSize() * view.getResources().getDisplayMetrics().density);
		p.setColor(color);
		p.setTextAlign(align);
		return p;
	}

	public static class B4XRect {
		private final float left, top, right, bottom;

		B4XRect(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public float getTop() {
			return top;
		}

		public float getHeight() {
			return bottom - top;
		}

		public float getCenterX() {
			return (left + right) / 2;
		}

		public float getCenterY() {
			return (top + bottom) / 2;
		}
	}
}
