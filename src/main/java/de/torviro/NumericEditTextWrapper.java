/*
 * Exposes a NumericEditText view to B4A code, created either in code or from the designer.
 * Initialize forwards to _initialize, which stores the lowercased event name, builds the view,
 * sets it as the wrapped object and registers it through innerInitialize. The remaining methods
 * pass straight through to the wrapped view.
 */
package de.torviro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CustomViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import io.github.hidroh.numericedittext.NumericEditText;

/**
 * Wrapper for NumericEditText from io.github.hidroh.numericedittext.
 */
@BA.Author("Sample Author (wrapper)")
@BA.ShortName("NumericEditText")
@BA.Version(1.00f)
public class NumericEditTextWrapper extends ViewWrapper<NumericEditText> implements Common.DesignerCustomView {
	private BA ba;
	private String eventName;

	@Override
	public void DesignerCreateView(final PanelWrapper base, LabelWrapper prop, Map map) {
		// Swaps the designer's base panel for the view already built by _initialize, so that must
		// have run first.
		CustomViewWrapper.replaceBaseWithView(base, getObject());
	}

	@Override
	public void Initialize(final BA ba, String eventName) {
		_initialize(ba, null, eventName);
	}

	@Override
	public void _initialize(final BA ba, Object ignore, String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		this.ba = ba;
		NumericEditText numeric = new NumericEditText(ba.context, null);
		// Must come before the getObject calls below and innerInitialize, which work on the
		// wrapped view.
		setObject(numeric);

		// listener registered without any event handling
		getObject().addNumericValueChangedListener(new NumericEditText.NumericValueWatcher() {
			@Override
			public void onChanged(double value){
			}
			@Override
			public void onCleared(){
			}
		});

		innerInitialize(ba, this.eventName, true);
	}

	public void setDefaultNumericValue(double value, String format){
		// The value and format pass unchanged to the view.
		getObject().setDefaultNumericValue(value, format);
	}

	public void clear() {
		getObject().clear() ;
	}

	public double getNumericValue() {
		return getObject().getNumericValue() ;
	}
}
