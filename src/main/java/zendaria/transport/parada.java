/*
 * Runs the screen for one stop of a trip. For a new stop it lists reasons 13 to 16, lets the user
 * pick one, and saves it with a note. Otherwise it shows the stop recorded in the acompanhamento
 * table as read-only. The Activity class passes Android lifecycle, menu, key, permission and
 * result callbacks to processBA by event name and runs its hooks for each. Creation waits in
 * WaitForLayout for the first layout pass, then builds the activity BA, runs the globals, and
 * raises activity_create and activity_resume. The static mostCurrent names the live instance; it
 * is cleared on pause and checked before each deferred step.
 */
package zendaria.transport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class parada extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; the static subs
	 * reach the views through it.
	 */
	public static parada mostCurrent;
	/**
	 * Is false until the first layout pass of the current instance, and guards against running
	 * afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * With includeTitle false, onCreate always removes the window title.
	 */
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Kept when a pause is not a finish, so that a later onCreate can finish that older instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * mostCurrent set.
     */
    public static boolean dontPause;

    public static Class<?> getObject() {
		return parada.class;
	}
    /**
     * Null until the first key event, which checks once whether activity_keypress exists and
     * caches the answer.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The process BA and the device scale are built once per process, and later instances
        // reuse them.
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "zendaria.transport", "zendaria.transport.parada");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (parada).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout has raised activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		
        // Cleared until afterFirstLayout stores the activity BA of this new instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The helper also receives wl, and the layout wait is posted here only when it returns
        // true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means no layout pass yet, so the check is posted again every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An instance replaced before its first layout finished does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zendaria.transport", "zendaria.transport.parada");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids count again from 0 for each new activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime receives this activity's BA, wrapper and density before
        // activity_create, and the wrapper is then reinitialized for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.parada", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Forwards to the main class of the app's package by reflection, so process globals run
        // under main's once-per-process guard.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (parada) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent changed while activity_create ran, resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (parada) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during activity_create are shown.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	public void addMenuItem(B4AMenuItem item) {
		// Menu items from addMenuItem are kept until onCreateOptionsMenu turns them into real
		// items.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when activity_actionbarhomeclick exists;
            // failures are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", Boolean.TYPE)
                    .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over the menu, and none of the stored items are added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items marked addToBar are asked through reflection to show in the action
                    // bar.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", Integer.TYPE).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lowercased with BA.cul, matching the lowercase names of the subs.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id is answered by raising activity_actionbarhomeclick instead of the default
    // handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when its sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The menu item's title is the sender of the click event.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any sub is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and activity_keypress runs on a later
			// message, so finish is not called inside onKeyDown.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result counts as handled. false makes Back finish the activity and
			// lets other keys go to the system.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
        return true;
	if (onKeyUpSubExist == null)
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		// As with key presses, a null or true result from activity_keyup consumes the key.
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
			return true;
	}
		return super.onKeyUp(keyCode, event);
}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	 public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        // A pause from an older instance is ignored.
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (parada) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (parada) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the event above is raised but the activity stays marked running and
        // current.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause that is not a finish keeps this instance in previousOne, so the next onCreate
        // can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance is no longer finished by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	 public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted instead of raised directly, and ResumeMessage drops it if another
        	// instance became current first.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          // The result goes to the BA first, then the hook is run with the request and result
          // codes.
          processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    private static class ResumeMessage implements Runnable {
    	/**
    	 * A weak reference, so a posted message does not keep a closed activity alive.
    	 */
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            parada mc = mostCurrent;
            // Runs only if the instance that posted the message is still the current one.
            if (mc == null || mc != activity.get())
                return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (parada) Resume **");
            // Checked again because mostCurrent can change after the paused flag is cleared.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission with its name and a flag, which is
        // true when its grant result is 0.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static void initializeProcessGlobals() {
    try {
        // Any reflection failure is rethrown as a RuntimeException.
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
public anywheresoftware.b4a.keywords.Common __c = null;
public zendaria.transport.starter _starter = null;
public zendaria.transport.utilslucas _utilslucas = null;
/**
 * The picked reason code, -1 until one is chosen. It is static, so it outlives an instance, and
 * globals resets it.
 */
public static int _vmotivo = 0;
public zendaria.transport.messagecustom _msg = null;
public B4XViewWrapper _lbltitulo = null;
public B4XViewWrapper _lblparadamotivo = null;
public B4XViewWrapper _lblparadahorario = null;
public B4XViewWrapper _edtparadaobservacao = null;
public B4XViewWrapper _pnlparadasalvar = null;
public b4a.example3.customlistview _clvparadamotivos = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._msg = new zendaria.transport.messagecustom();
// -1 is "Selecione": no reason chosen yet
_vmotivo = (int) (-1);
mostCurrent._lbltitulo = new B4XViewWrapper();
mostCurrent._lblparadamotivo = new B4XViewWrapper();
mostCurrent._lblparadahorario = new B4XViewWrapper();
mostCurrent._edtparadaobservacao = new B4XViewWrapper();
mostCurrent._pnlparadasalvar = new B4XViewWrapper();
mostCurrent._clvparadamotivos = new b4a.example3.customlistview();
return "";
}
/**
 * With starter._vidacompanhamento 0 a new stop of the trip is recorded: its reason is picked from
 * the list. Any other id shows that recorded stop: its reason, time and note.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _vcursor = null;
int _i = 0;
// The message helper is bound to the activity's root view before the layout is loaded.
mostCurrent._msg._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (android.view.View)(mostCurrent._activity.getObject()))));
mostCurrent._activity.LoadLayout("parada",mostCurrent.activityBA);
if (mostCurrent._starter._vidacompanhamento==0) { 
mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence("Nova Parada"));
// The label starts with the text for code -1, matching the start value of _vmotivo.
mostCurrent._lblparadamotivo.setText(BA.ObjectToCharSequence(mostCurrent._utilslucas._pegaacao(mostCurrent.activityBA,(int) (-1))));
// Reason codes 13 to 16 inclusive are listed. Each item's value is its code, which itemclick gets
// back.
for (_i = 13; _i <= 16; _i++) {
mostCurrent._clvparadamotivos._addtextitem(mostCurrent._utilslucas._pegaacao(mostCurrent.activityBA,_i),(Object)(_i));
 }
 }else {
mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence("Parada"));
// The trip id and the stop id select the row, and both are passed as strings.
_vcursor = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._starter._vsql.ExecQuery2("SELECT sinalizador, data, observacao FROM acompanhamento WHERE viagem = ? AND id_acompanhamento = ?",new String[]{mostCurrent._starter._vid_viagem,BA.NumberToString(mostCurrent._starter._vidacompanhamento)}));
// If several rows match, the values of the last one stay on screen; if none match, the labels keep
// their layout text.
while (_vcursor.NextRow()) {
mostCurrent._lblparadamotivo.setText(BA.ObjectToCharSequence(mostCurrent._utilslucas._pegaacao(mostCurrent.activityBA,_vcursor.GetInt("sinalizador"))));
// the time part of "yyyy-MM-dd HH:mm:ss"
mostCurrent._lblparadahorario.setText(BA.ObjectToCharSequence(_vcursor.GetString("data").substring((int) (11))));
mostCurrent._edtparadaobservacao.setText(BA.ObjectToCharSequence(_vcursor.GetString("observacao")));
 }
// The cursor is closed once all rows have been read.
_vcursor.Close();
// In view mode the note can't be edited, and both the reason list and the save panel are hidden.
mostCurrent._edtparadaobservacao.setEnabled(Common.False);
mostCurrent._clvparadamotivos._asview().setVisible(Common.False);
mostCurrent._pnlparadasalvar.setVisible(Common.False);
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _clvparadamotivos_itemclick(int _index,Object _value) throws Exception{
// _value is the code given to AddTextItem, so the item at index 2 gives 15.
_vmotivo = (int) (BA.ObjectToNumber(_value));
mostCurrent._lblparadamotivo.setText(BA.ObjectToCharSequence(mostCurrent._utilslucas._pegaacao(mostCurrent.activityBA,_vmotivo)));
return "";
}
public static void  _pnlparadasalvar_click() throws Exception{
// Started with a null parent; the sub works through the static mostCurrent and _vmotivo.
ResumableSub_pnlParadaSalvar_Click rsub = new ResumableSub_pnlParadaSalvar_Click(null);
rsub.resume(processBA, null);
}
/**
 * A stop without a reason is refused. Otherwise it is recorded for the trip (no delivery) with its
 * reason as the signal, and the screen closes back to entregas, which lists it.
 */
public static class ResumableSub_pnlParadaSalvar_Click extends BA.ResumableSub {
public ResumableSub_pnlParadaSalvar_Click(parada parent) {
this.parent = parent;
}
parada parent;
boolean _bsucesso = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// Leaves the sub in state -1 while the screen stays open, so the user can still pick a reason and
// save again.
if (_vmotivo==-1) { 
mostCurrent._msg._show2("Selecione o motivo da parada!","Atenção","OK","");
return;
 }
// Suspends until adicionaracompanhamento raises complete, and its Boolean result resumes the sub
// in state 1.
Common.WaitFor("complete", processBA, this, mostCurrent._utilslucas._adicionaracompanhamento(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,(int) (0),_vmotivo,mostCurrent._edtparadaobservacao.getText(),(int) (0)));
this.state = 1;
return;
case 1:
this.state = -1;
_bsucesso = (Boolean) result[0];
// The screen closes after the save has completed.
mostCurrent._activity.Finish();
break;

            }
        }
        
    }
}
/**
 * Closes the screen without saving.
 */
public static String  _pnlvoltar_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Gives the complete event a target; the result reaches the waiting save through Wait For.
 */
public static void  _complete(boolean _result) throws Exception{
}
}
