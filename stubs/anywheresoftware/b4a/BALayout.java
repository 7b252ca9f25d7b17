// Stand-in for the B4A runtime (anywheresoftware.b4a.BALayout): the panel that places its children
// at absolute positions (left and top margins with a fixed size).
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BALayout extends FrameLayout {
	private static float deviceScale = 1f;

	public BALayout(Context context) {
		super(context);
	}

	public BALayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
	}

	public static float getDeviceScale() {
		return deviceScale;
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public LayoutParams(int left, int top, int width, int height) {
			super(width, height);
			leftMargin = left;
			topMargin = top;
		}
	}
}
