// Stand-in for the xCustomListView library class (b4a.example3.customlistview): a scrolling list of
// item panels with a value each. It raises <event>_visiblerangechanged(first, last) whenever the
// visible items change and <event>_itemclick(index, value) when an item is tapped.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class customlistview extends B4AClass.ImplB4AClass {
	public B4XViewWrapper _sv = null;
	private B4XViewWrapper _mbase;
	private BALayout _content;
	private final ArrayList<View> _panels = new ArrayList<View>();
	private final ArrayList<Object> _values = new ArrayList<Object>();
	private String _eventname;
	private int _firstvisible = -1;
	private int _lastvisible = -1;

	public String _initialize(BA ba, Object callback, String eventName) {
		// The callback argument is ignored in this stub, and events are raised through the given
		// BA; xCustomListView keeps the callback and calls its event subs on it.
		this.ba = ba;
		_eventname = eventName.toLowerCase(BA.cul);
		return "";
	}

	public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
		ViewGroup b = (ViewGroup) base;
		_mbase = new B4XViewWrapper();
		_mbase.setObject(b);
		ScrollView sv = new ScrollView(b.getContext()) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				_updatevisiblerange();
			}

			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				BA.handler.post(new Runnable() {
					public void run() {
						_updatevisiblerange();
					}
				});
			}
		};
		_content = new BALayout(b.getContext());
		sv.addView(_content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		b.addView(sv, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		_sv = new B4XViewWrapper();
		_sv.setObject(sv);
		return "";
	}

	public B4XViewWrapper _asview() {
		return _mbase;
	}

	public int _getsize() {
		return _panels.size();
	}

	public B4XViewWrapper _getpanel(int index) {
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(_panels.get(index));
		return w;
	}

	public Object _getvalue(int index) {
		return _values.get(index);
	}

	/** The index of the item that holds the view. */
	public int _getitemfromview(B4XViewWrapper view) {
		View v = (View) view.getObject();
		while (v.getParent() != _content)
			v = (View) v.getParent();
		return _panels.indexOf(v);
	}

	public String _clear() {
		_content.removeAllViews();
		_panels.clear();
		_values.clear();
		_firstvisible = -1;
		_lastvisible = -1;
		_resizecontent(0);
		return "";
	}

	/** Adds the panel below the last item, at the panel's height. */
	public String _add(B4XViewWrapper pnl, Object value) {
		final View p = (View) pnl.getObject();
		int top = 0;
		for (View item : _panels)
			top += item.getLayoutParams().height;
		int height = pnl.getHeight();
		_content.addView(p, new BALayout.LayoutParams(0, top, ViewGroup.LayoutParams.MATCH_PARENT, height));
		_panels.add(p);
		_values.add(value);
		p.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int index = _panels.indexOf(p);
				ba.raiseEvent(customlistview.this, _eventname + "_itemclick", index, _values.get(index));
			}
		});
		_resizecontent(top + height);
		BA.handler.post(new Runnable() {
			public void run() {
				_updatevisiblerange();
			}
		});
		return "";
	}

	/** Adds a panel that shows a text. */
	public String _addtextitem(Object text, Object value) {
		TextView label = new TextView(_content.getContext());
		label.setText(BA.ObjectToCharSequence(text));
		label.setTextSize(16);
		label.setGravity(android.view.Gravity.CENTER_VERTICAL);
		int pad = Common.DipToCurrent(10);
		label.setPadding(pad, 0, pad, 0);
		BALayout panel = new BALayout(_content.getContext());
		panel.addView(label, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(panel);
		w.SetLayoutAnimated(0, 0, 0, _mbase.getWidth(), Common.DipToCurrent(60));
		return _add(w, value);
	}

	private void _resizecontent(int height) {
		ViewGroup.LayoutParams lp = _content.getLayoutParams();
		lp.height = height;
		_content.setLayoutParams(lp);
	}

	/** Raises VisibleRangeChanged when the first or last visible item changed. */
	private void _updatevisiblerange() {
		ScrollView sv = (ScrollView) _sv.getObject();
		int top = sv.getScrollY(), bottom = top + _mbase.getHeight();
		int first = -1, last = -1;
		for (int i = 0; i < _panels.size(); i++) {
			BALayout.LayoutParams lp = (BALayout.LayoutParams) _panels.get(i).getLayoutParams();
			if (lp.topMargin + lp.height > top && lp.topMargin < bottom) {
				if (first == -1)
					first = i;
				last = i;
			}
		}
		if (first == _firstvisible && last == _lastvisible)
			return;
		_firstvisible = first;
		_lastvisible = last;
		if (first >= 0)
			ba.raiseEvent(this, _eventname + "_visiblerangechanged", first, last);
	}
}
