// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords.LayoutBuilder): loads a layout.
// LoadLayout(name) inflates res/layout/<name in lower case>.xml into the parent; each view with an
// id is bound to the module's field _<id in lower case> (a custom view is created in its place),
// its click and long click raise <id>_click / <id>_longclick, and the layout's designer script
// designerscripts.LS_<name>.LS_general runs with the views keyed by lower-case name.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Layouts are inflated from Android XML layout resources here, unlike B4A, where LoadLayout reads
 * the layout file that the visual designer saves in the assets folder.
 */
public class LayoutBuilder {
	private static double scaleRate = 0.3;
	private static double autoScale = 1;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<View> vw;

		ViewWrapperAndAnchor(View v) {
			vw = new ViewWrapper<View>();
			vw.setObject(v);
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales every view by 1 + rate * ((width + height) / (320dip + 430dip) - 1). */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		double delta = 1 + scaleRate * (autoScale - 1);
		for (ViewWrapperAndAnchor a : views.values()) {
			View v = a.vw.getObject();
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
				m.leftMargin = (int) (m.leftMargin * delta);
				m.topMargin = (int) (m.topMargin * delta);
			}
			if (lp.width > 0)
				lp.width = (int) (lp.width * delta);
			if (lp.height > 0)
				lp.height = (int) (lp.height * delta);
			v.setLayoutParams(lp);
			if (v instanceof TextView)
				((TextView) v).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) v).getTextSize() * delta));
		}
	}

	public static LayoutValues loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		Context context = ba.viewContext();
		Resources res = context.getResources();
		String file = name.toLowerCase(BA.cul);
		int id = res.getIdentifier(file, "layout", context.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		int before = parent.getChildCount();
		LayoutInflater.from(context).inflate(id, parent, true);
		measure(parent);
		Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		View[] added = new View[parent.getChildCount() - before];
		for (int i = 0; i < added.length; i++)
			added[i] = parent.getChildAt(before + i);
		for (View v : added)
			bind(v, ba, target, res, views);
		LayoutValues lv = Common.GetDeviceLayoutValues(ba);
		int w = parent.getWidth(), h = parent.getHeight();
		autoScale = (w + h) / (lv.Scale * (320 + 430));
		try {
			Class<?> script = Class.forName(context.getPackageName() + ".designerscripts.LS_" + file);
			Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class);
			m.invoke(null, ba, parent, lv, new HashMap<String, Object>(), views, w, h, lv.Scale);
		} catch (ClassNotFoundException e) {
			// a layout without a designer script
		}
		parent.requestLayout();
		return lv;
	}

	/** Lays the parent out at its size, so that the new views have theirs. */
	private static void measure(ViewGroup parent) {
		ViewGroup.LayoutParams lp = parent.getLayoutParams();
		int w = lp != null && lp.width >= 0 ? lp.width : parent.getWidth();
		int h = lp != null && lp.height >= 0 ? lp.height : parent.getHeight();
		if (w <= 0 || h <= 0)
			return;
		parent.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		parent.layout(parent.getLeft(), parent.getTop(), parent.getLeft() + w, parent.getTop() + h);
	}

	private static void bind(View v, BA ba, Object target, Resources res, Map<String, ViewWrapperAndAnchor> views) throws Exception {
		if (v instanceof TextView && v.getTag() instanceof String && ((String) v.getTag()).matches(".+\\.(otf|ttf)"))
			((TextView) v).setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), (String) v.getTag()));
		String name = v.getId() == View.NO_ID ? null : res.getResourceEntryName(v.getId()).toLowerCase(BA.cul);
		Field field = null;
		if (name != null) {
			try {
				field = target.getClass().getField("_" + name);
			} catch (NoSuchFieldException e) {
				// a view that only raises events
			}
		}
		boolean custom = field != null && isCustomView(field.getType());
		if (custom) {
			v = createCustomView(field.getType(), (ViewGroup) v, ba, target, name, field);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				bind(g.getChildAt(i), ba, target, res, views);
		}
		if (name == null)
			return;
		if (!custom && field != null && ObjectWrapper.class.isAssignableFrom(field.getType())) {
			@SuppressWarnings("unchecked")
			ObjectWrapper<Object> w = (ObjectWrapper<Object>) field.getType().getDeclaredConstructor().newInstance();
			w.setObject(v);
			field.set(target, w);
		}
		// Events take their prefix from the view's resource id here, whereas B4A raises them with
		// the EventName set in the designer, which only defaults to the view's name.
		ViewWrapper.bindEvents(ba, v, name);
		views.put(name, new ViewWrapperAndAnchor(v));
	}

	private static boolean isCustomView(Class<?> type) {
		if (Common.DesignerCustomView.class.isAssignableFrom(type))
			return true;
		for (Method m : type.getMethods())
			if (m.getName().equals("_designercreateview"))
				return true;
		return false;
	}

	/** Creates the custom view of the field's class in place of its base panel; returns its view. */
	private static View createCustomView(Class<?> type, ViewGroup base, BA ba, Object target, String name, Field field) throws Exception {
		Object cv = type.getDeclaredConstructor().newInstance();
		PanelWrapper basePanel = new PanelWrapper();
		basePanel.setObject(base);
		// The label is a new, empty TextView here, whereas in B4A it carries the text and font
		// properties set for the custom view in the designer.
		LabelWrapper label = new LabelWrapper();
		label.setObject(new TextView(base.getContext()));
		// The props map stays empty here, unlike B4A, where it holds the custom properties set for
		// the view in the designer.
		anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
		props.Initialize();
		if (cv instanceof Common.DesignerCustomView) {
			Common.DesignerCustomView d = (Common.DesignerCustomView) cv;
			d._initialize(ba, target, name);
			d.DesignerCreateView(basePanel, label, props);
		} else {
			type.getMethod("_initialize", BA.class, Object.class, String.class).invoke(cv, ba, target, name);
			type.getMethod("_designercreateview", Object.class, LabelWrapper.class, anywheresoftware.b4a.objects.collections.Map.class).invoke(cv, base, label, props);
		}
		field.set(target, cv);
		if (cv instanceof ObjectWrapper && ((ObjectWrapper<?>) cv).getObject() instanceof View)
			return (View) ((ObjectWrapper<?>) cv).getObject();
		return base;
	}
}
