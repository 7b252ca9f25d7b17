// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.CustomViewWrapper): puts a library's
// custom view in place of the designer's base panel.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

public class CustomViewWrapper {
	public static void replaceBaseWithView(PanelWrapper base, View view) {
		ViewGroup b = base.getObject();
		ViewGroup parent = (ViewGroup) b.getParent();
		int index = parent.indexOfChild(b);
		parent.removeView(b);
		view.setId(b.getId());
		parent.addView(view, index, b.getLayoutParams());
	}
}
