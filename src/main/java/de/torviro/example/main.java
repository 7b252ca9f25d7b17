/*
 * Runs an Android activity that shows two NumericEditTextWrapper views. It passes its lifecycle to
 * the static underscore subs, which the process BA finds by event name. onCreate builds the
 * process-wide BA once and installs an empty BALayout. WaitForLayout then polls until that layout
 * has a size, and afterFirstLayout builds the activity BA, runs the process and activity globals,
 * and raises activity_create and then activity_resume. The static mostCurrent is the instance
 * every sub works on, so each deferred step first checks that it is still this one. onPause raises
 * activity_pause and clears mostCurrent; onResume sets it again and raises activity_resume once
 * the activity BA exists.
 */
package de.torviro.example;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import de.torviro.NumericEditTextWrapper;

import java.lang.ref.WeakReference;

/**
 * The example of NumericEditTextWrapper: the host program's main activity. One view comes from
 * the layout "numericexample" (the designer's custom view), the other is made with Initialize and
 * AddView; "Read" shows both numbers, "Clear" clears both.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; every static sub reaches the views
	 * through it, so subs can only act while it is set.
	 */
	public static main mostCurrent;
	/**
	 * Is false from onCreate until the first layout pass has sized the view, and stops
	 * WaitForLayout from calling afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * Is true only until the first activity_create has been raised, which receives it as its
	 * first-time argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process BA and the device scale are set up once per process, and later instances of
		// the activity reuse them.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.torviro.example", "de.torviro.example.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        // Stays marked paused until afterFirstLayout has raised activity_create and clears the
        // flag.
        processBA.setActivityPaused(true);
		this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// Sizes are known only after a layout pass, so creation continues in WaitForLayout, first
		// tried 5 ms later.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means no layout pass has happened yet, so the check is posted again
            // every 5 ms until one has.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Pins the layout params to the measured pixel size before any layout is loaded into
			// the view.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An instance that was replaced before its first layout finished does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.torviro.example", "de.torviro.example.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        // Process globals run once per process, guarded by processGlobalsRun. Globals run for
        // every new instance, and they must come before activity_create because they create the
        // wrappers it uses.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent changed while activity_create ran, the resume step is skipped here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        processBA.raiseEvent(null, "activity_resume");
    }
	public void addMenuItem(B4AMenuItem item) {
	}
	@Override
	public void onPause() {
		super.onPause();
        // There is nothing to pause before afterFirstLayout has created _activity, or when a newer
        // instance is current.
        if (_activity == null || this != mostCurrent)
            return;
        // isFinishing becomes the userclosed argument of activity_pause.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        // activityBA is still null on the resume that follows onCreate, so in that case
        // afterFirstLayout raises activity_resume instead.
        if (activityBA != null) {
            processBA.setActivityPaused(false);
            processBA.raiseEvent(_activity, "activity_resume");
        }
	}
    public static Class<?> getObject() {
		return main.class;
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		if (processGlobalsRun == false) {
			processGlobalsRun = true;
			_process_globals();
		}
	}

public Common __c = null;
public NumericEditTextWrapper _numericedittext1 = null;
public NumericEditTextWrapper _numericedittext2 = null;
public LabelWrapper _lblvalue = null;
/**
 * No process globals are declared, so this only marks the once-per-process step as done.
 */
public static String  _process_globals() {
return "";
}
public static String  _globals() throws Exception{
// New empty wrappers. numericedittext1 and lblvalue get their views from the layout loaded in
// activity_create, while numericedittext2 is initialized in code there.
mostCurrent._numericedittext1 = new NumericEditTextWrapper();
mostCurrent._numericedittext2 = new NumericEditTextWrapper();
mostCurrent._lblvalue = new LabelWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("numericexample",mostCurrent.activityBA);
// Only the view from the layout gets a default value and a format pattern here.
mostCurrent._numericedittext1.setDefaultNumericValue(1234.5,"#,##0.00");
// Initialize, with event prefix NumericEditText2, must run before AddView, which needs the
// underlying view from getObject.
mostCurrent._numericedittext2.Initialize(mostCurrent.activityBA,"NumericEditText2");
// Placed at left 10 and top 70 dip with a size of 300 by 50 dip, each value converted to pixels
// for this screen by DipToCurrent.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._numericedittext2.getObject()),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (70)),Common.DipToCurrent((int) (300)),Common.DipToCurrent((int) (50)));
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _btnread_click() throws Exception{
// Shows both numbers as "first / second", each converted by NumberToString.
mostCurrent._lblvalue.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._numericedittext1.getNumericValue())+" / "+BA.NumberToString(mostCurrent._numericedittext2.getNumericValue())));
return "";
}
public static String  _btnclear_click() throws Exception{
mostCurrent._numericedittext1.clear();
mostCurrent._numericedittext2.clear();
return "";
}
}
