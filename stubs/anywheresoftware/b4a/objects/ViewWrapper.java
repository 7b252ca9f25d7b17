// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.ViewWrapper): base of the view
// wrappers. A view's position is its left and top margins and its size its layout size, as in
// B4A's absolute layouts; click and long click raise <event>_click and <event>_longclick.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;

	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	@SuppressWarnings("unchecked")
	protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		this.ba = ba;
		if (!keepOldObject)
			setObject((T) newView(ba.viewContext()));
		bindEvents(ba, getObject(), eventName);
	}

	/** The view that Initialize creates. */
	protected View newView(Context context) {
		return new View(context);
	}

	/** Raises the click and long click events of the view where the module has those subs. */
	public static void bindEvents(final BA ba, View v, final String eventName) {
		if (eventName == null || eventName.length() == 0)
			return;
		if (ba.subExists(eventName + "_click")) {
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(view, eventName + "_click");
				}
			});
		}
		if (ba.subExists(eventName + "_longclick")) {
			v.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					ba.raiseEvent(view, eventName + "_longclick");
					return true;
				}
			});
		}
	}

	static ViewGroup.MarginLayoutParams params(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return (ViewGroup.MarginLayoutParams) lp;
		BALayout.LayoutParams p = new BALayout.LayoutParams(0, 0, lp == null ? v.getWidth() : lp.width, lp == null ? v.getHeight() : lp.height);
		v.setLayoutParams(p);
		return p;
	}

	public static void setLayout(View v, int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams p = params(v);
		p.leftMargin = left;
		p.topMargin = top;
		p.width = width;
		p.height = height;
		v.setLayoutParams(p);
	}

	static int width(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		return lp != null && lp.width >= 0 ? lp.width : v.getWidth();
	}

	static int height(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		return lp != null && lp.height >= 0 ? lp.height : v.getHeight();
	}

	static void sendToBack(View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
			parent.addView(v, 0);
		}
	}

	public int getLeft() {
		return params(getObject()).leftMargin;
	}

	public void setLeft(int left) {
		ViewGroup.MarginLayoutParams p = params(getObject());
		p.leftMargin = left;
		getObject().setLayoutParams(p);
	}

	public int getTop() {
		return params(getObject()).topMargin;
	}

	public int getWidth() {
		return width(getObject());
	}

	public void setWidth(int width) {
		ViewGroup.MarginLayoutParams p = params(getObject());
		p.width = width;
		getObject().setLayoutParams(p);
	}

	public int getHeight() {
		return height(getObject());
	}

	public void setHeight(int height) {
		ViewGroup.MarginLayoutParams p = params(getObject());
		p.height = height;
		getObject().setLayoutParams(p);
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void Invalidate() {
		getObject().invalidate();
	}

	/**
	 * The duration is ignored here and the layout changes at once, unlike B4A, which animates the
	 * view to its new position and size over that many milliseconds.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		setLayout(getObject(), left, top, width, height);
	}
}
