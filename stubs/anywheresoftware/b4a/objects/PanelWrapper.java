// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.PanelWrapper): a panel (BALayout).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BALayout;

/**
 * Unlike B4A's Panel, this stub has no LoadLayout, GetView or RemoveAllViews.
 */
public class PanelWrapper extends ViewWrapper<ViewGroup> {
	@Override
	protected View newView(Context context) {
		return new BALayout(context);
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}
}
