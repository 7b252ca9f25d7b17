// Stand-in for the BitmapCreator class module (b4a.example.bitmapcreator): reads the pixels of a bitmap.
package b4a.example;

import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class bitmapcreator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "b4a.example.bitmapcreator");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	/**
	 * This type has no alpha field, and _getargb leaves alpha out, unlike BitmapCreator's
	 * ARGBColor, which carries a as well as r, g and b.
	 */
	public static class _argbcolor {
		public int r;
		public int g;
		public int b;
	}

	public int _mwidth = 0;
	public int _mheight = 0;
	/** The pixels as ARGB ints, row after row. */
	public int[] _buffer = null;

	public String _class_globals() throws Exception {
		_mwidth = 0;
		_mheight = 0;
		_buffer = null;
		return "";
	}

	public String _initialize(BA _ba, int _width, int _height) throws Exception {
		innerInitialize(_ba);
		_mwidth = _width;
		_mheight = _height;
		_buffer = new int[_width * _height];
		return "";
	}

	/** Copies the bitmap's pixels, scaled to this creator's size when it differs. */
	public String _copypixelsfrombitmap(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception {
		Bitmap b = _bmp.getObject();
		if (b.getWidth() != _mwidth || b.getHeight() != _mheight)
			b = Bitmap.createScaledBitmap(b, _mwidth, _mheight, true);
		b.getPixels(_buffer, 0, _mwidth, 0, 0, _mwidth, _mheight);
		return "";
	}

	/** Fills result with the colour of pixel (x, y) and returns it. */
	public _argbcolor _getargb(int _x, int _y, _argbcolor _result) throws Exception {
		int c = _buffer[_y * _mwidth + _x];
		_result.r = (c >> 16) & 0xff;
		_result.g = (c >> 8) & 0xff;
		_result.b = c & 0xff;
		return _result;
	}

	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
