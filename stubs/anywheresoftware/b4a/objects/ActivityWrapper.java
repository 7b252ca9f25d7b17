// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.ActivityWrapper): the activity, whose
// object is its root layout.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String name) {
		this.ba = ba;
		setObject(ba.vg);
	}

	/** Only the shell (the IDE's rapid debugger) needs this. */
	public void reinitializeForShell(BA ba, String name) {
	}

	public LayoutValues LoadLayout(String layout, BA ba) throws Exception {
		return LayoutBuilder.loadLayout(layout, ba, getObject());
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void Finish() {
		ba.activity.finish();
	}
}
