// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.B4XViewWrapper): the cross-platform
// view (any Android view, read by what it is), with XUI, its bitmaps and fonts.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.io.OutputStream;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	private View view() {
		return (View) getObject();
	}

	public String getText() {
		return ((TextView) view()).getText().toString();
	}

	public void setText(CharSequence text) {
		((TextView) view()).setText(text);
	}

	public void setTextColor(int color) {
		((TextView) view()).setTextColor(color);
	}

	/** The background colour; a rounded background made by SetColorAndBorder keeps its shape. */
	public void setColor(int color) {
		Drawable d = view().getBackground();
		if (d instanceof GradientDrawable)
			((GradientDrawable) d).setColor(color);
		else
			view().setBackgroundColor(color);
	}

	public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setStroke(borderWidth, borderColor);
		d.setCornerRadius(cornerRadius);
		view().setBackground(d);
	}

	public void setVisible(boolean visible) {
		view().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		view().setEnabled(enabled);
	}

	/**
	 * The duration is ignored here, so the view shows or hides at once, unlike the B4A B4XView,
	 * which fades it in or out over that many milliseconds.
	 */
	public void SetVisibleAnimated(int duration, boolean visible) {
		setVisible(visible);
	}

	/**
	 * The duration is ignored here and the new position and size are set at once, unlike the B4A
	 * B4XView, which animates the view to them over that many milliseconds.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		ViewWrapper.setLayout(view(), left, top, width, height);
	}

	public void SendToBack() {
		ViewWrapper.sendToBack(view());
	}

	public void BringToFront() {
		view().bringToFront();
	}

	public int getLeft() {
		return ViewWrapper.params(view()).leftMargin;
	}

	public int getTop() {
		return ViewWrapper.params(view()).topMargin;
	}

	public int getWidth() {
		return ViewWrapper.width(view());
	}

	public int getHeight() {
		return ViewWrapper.height(view());
	}

	public void setHeight(int height) {
		ViewGroup.MarginLayoutParams p = ViewWrapper.params(view());
		p.height = height;
		view().setLayoutParams(p);
	}

	public void LoadLayout(String layout, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layout, ba, (ViewGroup) view());
	}

	public void AddView(B4XViewWrapper view, int left, int top, int width, int height) {
		((ViewGroup) view()).addView(view.view(), new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveViewFromParent() {
		ViewGroup parent = (ViewGroup) view().getParent();
		if (parent != null)
			parent.removeView(view());
	}

	public void RemoveAllViews() {
		((ViewGroup) view()).removeAllViews();
	}

	public int getNumberOfViews() {
		return ((ViewGroup) view()).getChildCount();
	}

	/** The height of the panel that a ScrollView scrolls. */
	public int getScrollViewContentHeight() {
		return ViewWrapper.height(((ScrollView) view()).getChildAt(0));
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
			getObject().compress(format, quality, out);
		}
	}

	public static class B4XFont extends AbsObjectWrapper<Typeface> {
		private float size;

		public float getSize() {
			return size;
		}
	}

	public static class XUI {
		public static final int DialogResponse_Positive = DialogResponse.POSITIVE;
		public static final int DialogResponse_Negative = DialogResponse.NEGATIVE;
		public static final int DialogResponse_Cancel = DialogResponse.CANCEL;
		public static final int Color_Transparent = 0;
		public static final int Color_Green = 0xFF00FF00;

		public String getDefaultFolder() {
			return File.getDirInternal();
		}

		public B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
			InputStream in = File.OpenInput(dir, fileName).getObject();
			B4XBitmapWrapper b = new B4XBitmapWrapper();
			b.setObject(BitmapFactory.decodeStream(in));
			in.close();
			return b;
		}

		public B4XViewWrapper CreatePanel(BA ba, String eventName) {
			BALayout panel = new BALayout(ba.viewContext());
			if (eventName != null)
				ViewWrapper.bindEvents(ba, panel, eventName.toLowerCase(BA.cul));
			B4XViewWrapper w = new B4XViewWrapper();
			w.setObject(panel);
			return w;
		}

		/** The FontAwesome typeface, from the app's assets. */
		public B4XFont CreateFontAwesome(float size) {
			B4XFont f = new B4XFont();
			f.setObject(Typeface.createFromAsset(BA.applicationContext.getAssets(), "FontAwesome.otf"));
			f.size = size;
			return f;
		}
	}
}
