/*
 * Runs a connection screen that sends unsynchronized local records to a remote endpoint, pulls
 * back SQL statements into the local database, and then uploads stored photos. Android lifecycle
 * callbacks forward to the BA runtime, which raises the activity_create, activity_keypress and
 * similar subs defined below; the screen is built only once the root layout has a measured width.
 * A button tap runs the export routine, whose end starts the import routine, which in turn waits
 * on the photo routine. All three network routines are resumable state machines that suspend on
 * WaitFor and are re-entered with the job result. They share the starter database handle and the
 * config values read through utils.
 */
package zendaria.transport;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class deletarutilscomunicacao2 extends Activity implements B4AActivity{
	/**
	 * Points to the instance in front; the static event subs below reach every view through it.
	 * onPause clears it unless dontPause is set, and onResume sets it again.
	 */
	public static deletarutilscomunicacao2 mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One runtime for the whole process, created by the first onCreate and reused by every later
	 * instance.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the instance is not finishing, so the next onCreate can finish that
     * older instance and leave only one alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the runtime unpaused and
     * mostCurrent set.
     */
    public static boolean dontPause;

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
        mostCurrent = this;
		// Only the first creation in the process builds the runtime and loads its subs; a later
		// creation instead finishes any stale instance recorded in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "zendaria.transport", "zendaria.transport.deletarutilscomunicacao2");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (deletarutilscomunicacao2).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout clears it once the layout has been measured.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        // Cleared so nothing uses a previous instance's activity runtime until afterFirstLayout
        // installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The helper receives wl either way, but this method posts it itself only when the helper
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Re-posts itself every 5 ms while the root layout width is still 0, then fixes the measured
	 * width and height into the layout params and runs afterFirstLayout. The static
	 * afterFirstLayout flag stops a second run for the same layout.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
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
	/**
	 * Builds the activity runtime on the measured layout, then runs process globals, the globals
	 * sub, activity_create and activity_resume in that order. The second mostCurrent check skips
	 * the resume step if a newer instance took over while create was running.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zendaria.transport", "zendaria.transport.deletarutilscomunicacao2");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so views built in activity_create are numbered from a fresh
        // start.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.deletarutilscomunicacao2", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Delegates to main's process-globals routine through reflection; any failure there
        // surfaces as a RuntimeException.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (deletarutilscomunicacao2) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances in the same process receive false.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (deletarutilscomunicacao2) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
        	try {
        		// invalidateOptionsMenu exists only from API 11, so it is called by reflection.
        		// The call rebuilds the menu now that activity_create may have added items.
        		Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
        	} catch (Exception e) {
        		e.printStackTrace();
			}
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists to receive the click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely, and the items below are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // The event name is lowercased with BA.cul, so a click raises "<name>_click" in the
            // form the runtime looks up.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button is routed to activity_actionbarhomeclick; every other item goes to the
    // default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item);
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;

 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
 @Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return deletarutilscomunicacao2.class;
	}
    /**
     * Caches the subExists result; null means it has not been looked up yet, so the lookup runs
     * only on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later, the back key is consumed at once and activity_keypress runs on
            // a later handler turn. Any decision to close is then made in HandleKeyDelayed.
            if (keyCode == Common.KeyCodes.KEYCODE_BACK &&
			    Build.VERSION.SDK_INT >= 18) {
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
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for back
		 * calls finish, and a false result for any other key falls through to the default
		 * handling. For example, _activity_keypress below always returns false, so back closes
		 * this screen.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == Common.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}

	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Follows the same rule as key presses: a null or true result from activity_keypress
			// consumes the key-up event.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it rather than the launch
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
        }
	@Override
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout has no _activity yet, so there is nothing
        // to notify.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (deletarutilscomunicacao2) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (deletarutilscomunicacao2) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a pause that is not a user close is remembered, so the next onCreate finishes this
        // instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// After destruction there is no older instance left to kill.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on a later handler turn, but only if the instance it was created for
     * is still mostCurrent. The weak reference keeps it from holding a destroyed activity.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            deletarutilscomunicacao2 current = mostCurrent;
			if (current == null || current != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (deletarutilscomunicacao2) Resume **");
		    if (current == mostCurrent)
                processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The runtime receives the full result first, and the hook then gets only the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant value of 0 is PackageManager.PERMISSION_GRANTED, so the flag is true when
            // granted. One event is raised per permission, in array order.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }

    }
    public static void initializeProcessGlobals() {
        try {
            // Finds main by package name, so the class must sit directly in the application
            // package.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
/**
 * Bold header label at the top of the panel.
 */
public LabelWrapper _label_conect = null;
/**
 * Running status log; _conexao_progresso and _conexao_resultado append lines to it.
 */
public LabelWrapper _label_status = null;
/**
 * Its text doubles as state: "Voltar" means the export has already run and the next tap closes the
 * screen.
 */
public ButtonWrapper _button_conectar = null;
public PanelWrapper _panel_cnxdados = null;
public dateutils _dateutils = null;
public main _main = null;
public rotas _rotas = null;
public entregas _entregas = null;
public parada _parada = null;
public pedido _pedido = null;
public utilslucas _utilslucas = null;
public dbutils _dbutils = null;
public servicosincronizacao _servicosincronizacao = null;
public starter _starter = null;
public utils _utils = null;
public comunicacao _comunicacao = null;
public keeprunningservice _keeprunningservice = null;
public servicorastreamento _servicorastreamento = null;
public startatbootreceiver _startatbootreceiver = null;
public utilsatualizaversao _utilsatualizaversao = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Checks three config values and, for each empty one, shows a message and asks the activity to
 * finish. It then builds a full-screen panel holding the header, the status log and the button.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Conex\u00e3o"));
mostCurrent._activity.setColor(Common.Colors.White);
if ((mostCurrent._utils._getconfig(mostCurrent.activityBA,"CD_USUARIO")).length()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Codigo do usuario inv\u00e1lido, favor verificar"),BA.ObjectToCharSequence("Aten\u00e7\u00e3o"),processBA);
mostCurrent._activity.Finish();
 };
if ((mostCurrent._utils._getconfig(mostCurrent.activityBA,"DS_SENHA")).length()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Senha em branco, favor verificar"),BA.ObjectToCharSequence("Aten\u00e7\u00e3o"),processBA);
mostCurrent._activity.Finish();
 };
if ((mostCurrent._utils._getconfig(mostCurrent.activityBA,"CD_EMPRESA")).length()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Empresa inv\u00e1lida, favor verificar"),BA.ObjectToCharSequence("Aten\u00e7\u00e3o"),processBA);
mostCurrent._activity.Finish();
 }else if((mostCurrent._utils._getconfig(mostCurrent.activityBA,"CD_EMPRESA")).equals("")) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Empresa inv\u00e1lida, favor verificar"),BA.ObjectToCharSequence("Aten\u00e7\u00e3o"),processBA);
mostCurrent._activity.Finish();
 };
// The panel gets an empty event name, so it raises no events.
mostCurrent._panel_cnxdados.Initialize(mostCurrent.activityBA,"");
mostCurrent._panel_cnxdados.setColor(mostCurrent._main._color_activity);
mostCurrent._label_conect.Initialize(mostCurrent.activityBA,"Label_Conect");
mostCurrent._label_conect.setTextColor(mostCurrent._main._color_label);
mostCurrent._label_conect.setTypeface(Common.Typeface.DEFAULT_BOLD);
mostCurrent._label_conect.setTextSize((float) (20));
mostCurrent._label_conect.setText(BA.ObjectToCharSequence(" Status Conex\u00e3o:"));
// The header sits 1 dip from the left and 20 dip from the top, spans 99% of the width and is 40
// dip tall.
mostCurrent._panel_cnxdados.AddView((android.view.View)(mostCurrent._label_conect.getObject()),Common.DipToCurrent((int) (1)),Common.DipToCurrent((int) (20)),Common.PerXToCurrent((float) (99),mostCurrent.activityBA),Common.DipToCurrent((int) (40)));
mostCurrent._label_status.Initialize(mostCurrent.activityBA,"Label_Status");
mostCurrent._label_status.setTextColor(Common.Colors.Black);
mostCurrent._label_status.setTextSize((float) (16));
mostCurrent._label_status.setText(BA.ObjectToCharSequence(""));
mostCurrent._label_status.setPadding(new int[]{Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (5))});
// The status label's top is 20 + 40 + 1 = 61 dip, just below the header's bottom edge at 60 dip.
// Its height is 60% of the screen.
mostCurrent._panel_cnxdados.AddView((android.view.View)(mostCurrent._label_status.getObject()),Common.DipToCurrent((int) (1)),Common.DipToCurrent((int) (20+40+1)),Common.PerXToCurrent((float) (99),mostCurrent.activityBA),Common.PerYToCurrent((float) (60),mostCurrent.activityBA));
// The event prefix is EnviarDados, so a tap raises _enviardados_click; _button_conectar_click runs
// only when called from code.
mostCurrent._button_conectar.Initialize(mostCurrent.activityBA,"EnviarDados");
mostCurrent._button_conectar.setText(BA.ObjectToCharSequence("Conectar"));
mostCurrent._button_conectar.setTextSize((float) (20));
mostCurrent._button_conectar.setTextColor(Common.Colors.White);
mostCurrent._button_conectar.setColor(Common.Colors.Gray);
mostCurrent._button_conectar.setGravity(Common.Gravity.CENTER);
mostCurrent._button_conectar.setTypeface(Common.Typeface.DEFAULT_BOLD);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),(Object)(mostCurrent._button_conectar.getObject()))).SetColorAndBorder(Common.Colors.Gray,(int) (0),Common.Colors.Gray,Common.DipToCurrent((int) (5)));
// The top is 92%y − 5 dip and the height is 8%y, so the bottom edge sits 5 dip above the screen
// bottom. The left edge is at 5 dip and the width is 99%x − 10 dip.
mostCurrent._panel_cnxdados.AddView((android.view.View)(mostCurrent._button_conectar.getObject()),Common.DipToCurrent((int) (5)),(int)(Common.PerYToCurrent((float) (92),mostCurrent.activityBA)-Common.DipToCurrent((int) (5))),(int)(Common.PerXToCurrent((float) (99),mostCurrent.activityBA)-Common.DipToCurrent((int) (10))),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panel_cnxdados.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
return "";
}
/**
 * Returns false for every key, so HandleKeyDelayed finishes the activity on back.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
return false;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static void  _button_conectar_click() throws Exception{
// Runs the state machine until its first WaitFor and then returns to the caller; the rest
// continues when the job finishes.
ResumableSub_Button_Conectar_Click rsub = new ResumableSub_Button_Conectar_Click(null);
rsub.resume(processBA, null);
}
/**
 * Import routine: posts the credentials to importarInsert and, unless the reply is "[]", runs each
 * returned entry's query inside one transaction. It then waits for the photo upload. State 0 sends
 * and suspends, 15 receives the job, 1 branches on success, and 4 skips parsing for an empty
 * array.
 */
public static class ResumableSub_Button_Conectar_Click extends BA.ResumableSub {
public ResumableSub_Button_Conectar_Click(deletarutilscomunicacao2 parent) {
this.parent = parent;
}
deletarutilscomunicacao2 parent;
Map _payload = null;
String _json1 = "";
httpjob _j = null;
String _vresposta = "";
JSONParser _vjson = null;
List _vlistjson = null;
int _n = 0;
Map _vmap = null;
String _query = "";
int _vretc = 0;
int limit19;
int step19;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_payload = new Map();
// The body carries the app version serial, login and password, and is serialized to JSON text on
// the next line.
_payload = Common.createMap(new Object[]{(Object)("id_versao"),(Object)(starter._vappversaoserial),(Object)("id_login"),(Object)(utils._getconfig(mostCurrent.activityBA,"CD_USUARIO")),(Object)("ds_senha"),(Object)(utils._getconfig(mostCurrent.activityBA,"DS_SENHA"))});
_json1 = ((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), _payload.getObject())).ToString();
_j = new httpjob();
_j._initialize(processBA,"",deletarutilscomunicacao2.getObject());
// 30000 ms is a 30-second timeout.
_j._getrequest().setTimeout(30000);
_j._poststring(utils._getconfig(mostCurrent.activityBA,"END_ACESSO")+"mobile/importarInsert?id_empresa="+utils._getconfig(mostCurrent.activityBA,"CD_EMPRESA"),_json1);
_j._getrequest().SetContentType("application/json");
_conexao_progresso("Importando Dados...");
// Suspends here; when the jobdone event fires for _j, resume is called again with the job in
// result[0] and continues at state 15.
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 15;
return;
case 15:
this.state = 1;
_j = (httpjob) result[0];
break;

case 1:
this.state = 14;
if (_j._success) { 
this.state = 3;
}else {
this.state = 13;
}
break;

case 3:
this.state = 4;
_vresposta = _j._getstring();
break;

case 4:
this.state = 11;
// This is a plain text comparison, so only the exact reply "[]" skips the database work; any other
// text is parsed.
if ((_vresposta).equals("[]") == false) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_vjson = new JSONParser();
_vjson.Initialize(_j._getstring());
_vlistjson = new List();
// The top-level JSON must be an array; each element is read as an object in state 9.
_vlistjson = _vjson.NextArray();
// One transaction wraps every statement of the loop, and state 10 commits it.
starter._vsql.BeginTransaction();
break;

case 7:
this.state = 10;
step19 = 1;
// The loop runs from 0 to size − 1. With 3 entries, _n takes the values 0, 1 and 2; with 0
// entries, the limit is −1 and the body never runs.
limit19 = (int) (_vlistjson.getSize()-1);
_n = (int) (0) ;
this.state = 16;
break;

case 16:
this.state = 10;
// State 16 tests the loop condition, state 9 runs the body, and state 17 increments _n before
// returning to 16.
if ((step19 > 0 && _n <= limit19) || (step19 < 0 && _n >= limit19)) this.state = 9;
break;

case 17:
this.state = 16;
_n = _n + step19 ;
break;

case 9:
this.state = 17;
_vmap = new Map();
_vmap.Initialize();
_vmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_vlistjson.Get(_n)));
// each entry carries a SQL statement sent by the server
_query = BA.ObjectToString(_vmap.GetDefault((Object)("query"),(Object)("")));
try {
starter._vsql.ExecNonQuery(_query);
} catch (Exception e) {
starter._vsql.EndTransaction();
throw e;
}
break;

case 10:
this.state = 11;
// All returned statements are committed together.
starter._vsql.TransactionSuccessful();
starter._vsql.EndTransaction();
_j._release();
break;

case 11:
this.state = 14;
_j._release();
// Reached both after a non-empty import and directly when the reply was "[]".
_conexao_resultado("Dados sincronizados com sucesso");
_conexao_resultado("Enviado fotos....");
// Suspends until the photo routine signals complete; its return value arrives as result[0] in
// state 18.
Common.WaitFor("complete", processBA, this, (Object)(_enviarfoto()));
this.state = 18;
return;
case 18:
this.state = 14;
// Holds 0 whenever the photo routine reaches its end, including after an error it caught.
_vretc = (Integer) (result[0]);
break;

case 13:
this.state = 14;
// Any unsuccessful job shows this same message, whatever the cause.
_conexao_resultado("Usuario ou senha invalido......");
break;

case 14:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
public static String  _conexao_progresso(String _mensagem) throws Exception{
// Appends the message after a CRLF, so earlier lines stay visible.
mostCurrent._label_status.setText(BA.ObjectToCharSequence(mostCurrent._label_status.getText()+Common.CRLF+(_mensagem)));
return "";
}
public static String  _conexao_resultado(String _retorno) throws Exception{
// Appends to the log the same way and also shows the text as a short toast.
mostCurrent._label_status.setText(BA.ObjectToCharSequence(mostCurrent._label_status.getText()+Common.CRLF+_retorno));
Common.ToastMessageShow(BA.ObjectToCharSequence(_retorno),false);
return "";
}
public static void  _enviardados_click() throws Exception{
// Runs on each button tap.
ResumableSub_EnviarDados_Click rsub = new ResumableSub_EnviarDados_Click(null);
rsub.resume(processBA, null);
}
/**
 * Export routine. On the first tap it copies every unsynchronized row of four tables into JSON
 * lists, posts them, marks them synced on success and then starts the import. On a later tap, when
 * the button reads "Voltar", it closes the screen instead.
 */
public static class ResumableSub_EnviarDados_Click extends BA.ResumableSub {
public ResumableSub_EnviarDados_Click(deletarutilscomunicacao2 parent) {
this.parent = parent;
}
deletarutilscomunicacao2 parent;
SQL.CursorWrapper _acompcursor = null;
SQL.CursorWrapper _vcursordev = null;
SQL.CursorWrapper _vcursorent = null;
SQL.CursorWrapper _vcursormsg = null;
String _vcnxempipremoto = "";
List _acompanhamento = null;
int _n = 0;
Map _vmap = null;
int _m = 0;
List _dev = null;
List _ent = null;
List _msg = null;
httpjob _job = null;
Map _payload = null;
String _json1 = "";
Map _response = null;
int limit19;
int step19;
int limit23;
int step23;
int limit30;
int step30;
int limit34;
int step34;
int limit41;
int step41;
int limit45;
int step45;
int limit52;
int step52;
int limit56;
int step56;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_acompcursor = new SQL.CursorWrapper();
// All four cursors are opened before the button text is checked, and every exit path (states 3, 7
// and 41) closes them.
_acompcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM ACOMPANHAMENTO WHERE SINCRONIZADO = 'N'"));
_vcursordev = new SQL.CursorWrapper();
_vcursordev = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM ITENS_DEVOLUCAO WHERE SINCRONIZADO = 'N'"));
_vcursorent = new SQL.CursorWrapper();
_vcursorent = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM ITENS_ENTREGA WHERE SINCRONIZADO = 'N'"));
_vcursormsg = new SQL.CursorWrapper();
_vcursormsg = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM MENSAGEM WHERE SINCRONIZADO = 'N'"));
break;

case 1:
this.state = 4;
// State 4 sets "Voltar" on the first tap, so a second tap lands in state 3 and finishes the
// activity.
if ((mostCurrent._button_conectar.getText()).equals("Voltar")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_acompcursor.Close();
_vcursordev.Close();
_vcursorent.Close();
_vcursormsg.Close();
mostCurrent._activity.Finish();
return;

case 4:
this.state = 5;
mostCurrent._button_conectar.setText(BA.ObjectToCharSequence("Voltar"));
mostCurrent._button_conectar.setColor(-13726889);
break;

case 5:
this.state = 54;
// When all four tables have no pending rows, the post is skipped and the import starts straight
// away.
if (_acompcursor.getRowCount()==0 && _vcursordev.getRowCount()==0 && _vcursorent.getRowCount()==0 && _vcursormsg.getRowCount()==0) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 7:
this.state = 54;
_acompcursor.Close();
_vcursordev.Close();
_vcursorent.Close();
_vcursormsg.Close();
_conexao_progresso("Nenhum dado a ser enviado...");
// The import is started without waiting; it returns here at its first WaitFor.
_button_conectar_click();
break;

case 9:
this.state = 10;
_vcnxempipremoto = "";
_vcnxempipremoto = utils._getconfig(mostCurrent.activityBA,"END_ACESSO")+"mobile/exportar";
_acompanhamento = new List();
_acompanhamento.Initialize();
break;

case 10:
this.state = 17;
step19 = 1;
// The outer loop walks rows and the inner loop walks columns. For example, 2 rows with 3 columns
// produce 2 maps with 3 keys each, keyed by column name.
limit19 = (int) (_acompcursor.getRowCount()-1);
_n = (int) (0) ;
this.state = 55;
break;

case 55:
this.state = 17;
if ((step19 > 0 && _n <= limit19) || (step19 < 0 && _n >= limit19)) this.state = 12;
break;

case 56:
this.state = 55;
_n = _n + step19 ;
break;

case 12:
this.state = 13;
_acompcursor.setPosition(_n);
// A new map is needed for each row because the list keeps the map object itself; reusing one map
// would leave every list entry the same.
_vmap = new Map();
_vmap.Initialize();
break;

case 13:
this.state = 16;
step23 = 1;
limit23 = (int) (_acompcursor.getColumnCount()-1);
_m = (int) (0) ;
this.state = 57;
break;

case 57:
this.state = 16;
if ((step23 > 0 && _m <= limit23) || (step23 < 0 && _m >= limit23)) this.state = 15;
break;

case 58:
this.state = 57;
_m = _m + step23 ;
break;

case 15:
this.state = 58;
// GetString2 reads each column by index as text, so numeric columns are sent as strings.
_vmap.Put((Object)(_acompcursor.GetColumnName(_m)),(Object)(_acompcursor.GetString2(_m)));
break;

case 16:
this.state = 56;
_acompanhamento.Add((Object)(_vmap.getObject()));
break;

case 17:
this.state = 18;
_dev = new List();
_dev.Initialize();
break;

case 18:
this.state = 25;
step30 = 1;
// Same row and column copy as above, for ITENS_DEVOLUCAO into _dev.
limit30 = (int) (_vcursordev.getRowCount()-1);
_n = (int) (0) ;
this.state = 59;
break;

case 59:
this.state = 25;
if ((step30 > 0 && _n <= limit30) || (step30 < 0 && _n >= limit30)) this.state = 20;
break;

case 60:
this.state = 59;
_n = _n + step30 ;
break;

case 20:
this.state = 21;
_vcursordev.setPosition(_n);
_vmap = new Map();
_vmap.Initialize();
break;

case 21:
this.state = 24;
step34 = 1;
limit34 = (int) (_vcursordev.getColumnCount()-1);
_m = (int) (0) ;
this.state = 61;
break;

case 61:
this.state = 24;
if ((step34 > 0 && _m <= limit34) || (step34 < 0 && _m >= limit34)) this.state = 23;
break;

case 62:
this.state = 61;
_m = _m + step34 ;
break;

case 23:
this.state = 62;
_vmap.Put((Object)(_vcursordev.GetColumnName(_m)),(Object)(_vcursordev.GetString2(_m)));
break;

case 24:
this.state = 60;
_dev.Add((Object)(_vmap.getObject()));
break;

case 25:
this.state = 26;
_ent = new List();
_ent.Initialize();
break;

case 26:
this.state = 33;
step41 = 1;
// Same copy for ITENS_ENTREGA into _ent.
limit41 = (int) (_vcursorent.getRowCount()-1);
_n = (int) (0) ;
this.state = 63;
break;

case 63:
this.state = 33;
if ((step41 > 0 && _n <= limit41) || (step41 < 0 && _n >= limit41)) this.state = 28;
break;

case 64:
this.state = 63;
_n = _n + step41 ;
break;

case 28:
this.state = 29;
_vcursorent.setPosition(_n);
_vmap = new Map();
_vmap.Initialize();
break;

case 29:
this.state = 32;
step45 = 1;
limit45 = (int) (_vcursorent.getColumnCount()-1);
_m = (int) (0) ;
this.state = 65;
break;

case 65:
this.state = 32;
if ((step45 > 0 && _m <= limit45) || (step45 < 0 && _m >= limit45)) this.state = 31;
break;

case 66:
this.state = 65;
_m = _m + step45 ;
break;

case 31:
this.state = 66;
_vmap.Put((Object)(_vcursorent.GetColumnName(_m)),(Object)(_vcursorent.GetString2(_m)));
break;

case 32:
this.state = 64;
_ent.Add((Object)(_vmap.getObject()));
break;

case 33:
this.state = 34;
_msg = new List();
_msg.Initialize();
break;

case 34:
this.state = 41;
step52 = 1;
// Same copy for MENSAGEM into _msg.
limit52 = (int) (_vcursormsg.getRowCount()-1);
_n = (int) (0) ;
this.state = 67;
break;

case 67:
this.state = 41;
if ((step52 > 0 && _n <= limit52) || (step52 < 0 && _n >= limit52)) this.state = 36;
break;

case 68:
this.state = 67;
_n = _n + step52 ;
break;

case 36:
this.state = 37;
_vcursormsg.setPosition(_n);
_vmap = new Map();
_vmap.Initialize();
break;

case 37:
this.state = 40;
step56 = 1;
limit56 = (int) (_vcursormsg.getColumnCount()-1);
_m = (int) (0) ;
this.state = 69;
break;

case 69:
this.state = 40;
if ((step56 > 0 && _m <= limit56) || (step56 < 0 && _m >= limit56)) this.state = 39;
break;

case 70:
this.state = 69;
_m = _m + step56 ;
break;

case 39:
this.state = 70;
_vmap.Put((Object)(_vcursormsg.GetColumnName(_m)),(Object)(_vcursormsg.GetString2(_m)));
break;

case 40:
this.state = 68;
_msg.Add((Object)(_vmap.getObject()));
break;

case 41:
this.state = 42;
// The cursors are closed once every row is held in the lists, before the network wait.
_acompcursor.Close();
_vcursordev.Close();
_vcursorent.Close();
_vcursormsg.Close();
_job = new httpjob();
_payload = new Map();
// The credentials are sent together with the four lists; a table with no pending rows contributes
// an empty list.
_payload = Common.createMap(new Object[]{(Object)("id_versao"),(Object)(starter._vappversaoserial),(Object)("id_login"),(Object)(utils._getconfig(mostCurrent.activityBA,"CD_USUARIO")),(Object)("ds_senha"),(Object)(utils._getconfig(mostCurrent.activityBA,"DS_SENHA")),(Object)("acompanhamento"),(Object)(_acompanhamento.getObject()),(Object)("devolucao"),(Object)(_dev.getObject()),(Object)("entrega"),(Object)(_ent.getObject()),(Object)("mensagem"),(Object)(_msg.getObject())});
_json1 = ((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), _payload.getObject())).ToString();
_job._initialize(processBA,"",deletarutilscomunicacao2.getObject());
// The company id goes in the query string and the records go in the JSON body.
_job._poststring(_vcnxempipremoto+"?id_empresa="+utils._getconfig(mostCurrent.activityBA,"CD_EMPRESA"),_json1);
_job._getrequest().SetContentType("application/json");
Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 71;
return;
case 71:
this.state = 42;
_job = (httpjob) result[0];
break;

case 42:
this.state = 53;
if (_job._success) { 
this.state = 44;
}else {
this.state = 46;
}
break;

case 44:
this.state = 53;
_response = new Map();
// The reply is parsed as a JSON object and only logged; nothing here acts on its content.
_response = ((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), _job._getstring())).ToMap();
Common.LogImpl("437748830",BA.ObjectToString(_response),0);
// Rows are marked by their SINCRONIZADO = 'N' value, not by the rows read into the lists.
starter._vsql.ExecNonQuery("UPDATE ACOMPANHAMENTO SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N'");
starter._vsql.ExecNonQuery("UPDATE ITENS_DEVOLUCAO SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N'");
starter._vsql.ExecNonQuery("UPDATE ITENS_ENTREGA SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N'");
starter._vsql.ExecNonQuery("UPDATE MENSAGEM SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N'");
break;

case 46:
this.state = 47;
break;

case 47:
this.state = 52;
// A 401 status gets its own message; any other failure shows the generic error.
if (_job._response.getStatusCode()==401) { 
this.state = 49;
}else {
this.state = 51;
}
break;

case 49:
this.state = 52;
_conexao_resultado("Senha inv\u00e1lida");
break;

case 51:
this.state = 52;
_conexao_resultado("Ocorreu um erro ao tentar enviar os dados");
break;

case 52:
this.state = 53;
break;

case 53:
this.state = 54;
// The import runs after the export whether it succeeded or failed.
_job._release();
_button_conectar_click();
break;

case 54:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Starts the photo routine and wraps it, so a caller can WaitFor its complete event and receive
 * its return value.
 */
public static Common.ResumableSubWrapper  _enviarfoto() throws Exception{
ResumableSub_EnviarFoto rsub = new ResumableSub_EnviarFoto(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Photo routine. For each unsynchronized acompanhamento_foto row, it writes the stored blobs to
 * cache files and posts them as multipart data. On success it clears the blobs and marks the row
 * synced. Errors are caught into state 35 and logged, and the routine still returns 0.
 */
public static class ResumableSub_EnviarFoto extends BA.ResumableSub {
public ResumableSub_EnviarFoto(deletarutilscomunicacao2 parent) {
this.parent = parent;
}
deletarutilscomunicacao2 parent;
List _ximg = null;
SQL.CursorWrapper _vcursortmp = null;
int _y = 0;
byte[] _vimagem = null;
File.InputStreamWrapper _ini = null;
File.OutputStreamWrapper _out = null;
httpjob._multipartfiledata _mp = null;
httpjob _j = null;
int limit6;
int step6;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 36;
// From here on, an exception sends control to state 35 through the catch block at the bottom.
this.catchState = 35;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 35;
_ximg = new List();
_vcursortmp = new SQL.CursorWrapper();
// rowid is selected as nr_linha so the later updates touch exactly the row that was uploaded.
_vcursortmp = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT  (rowid) as nr_linha, * FROM acompanhamento_foto WHERE sincronizado = 'N'"));
break;

case 4:
this.state = 33;
if (_vcursortmp.getRowCount()>0) { 
this.state = 6;
}else {
this.state = 32;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 30;
step6 = 1;
limit6 = (int) (_vcursortmp.getRowCount()-1);
_y = (int) (0) ;
this.state = 37;
break;

case 37:
this.state = 30;
if ((step6 > 0 && _y <= limit6) || (step6 < 0 && _y >= limit6)) this.state = 9;
break;

case 38:
this.state = 37;
_y = _y + step6 ;
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 29;
if (_vcursortmp.getRowCount()>0) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
_vcursortmp.setPosition(_y);
// The file list is reset for each row, so each post carries only that row's images.
_ximg.Initialize();
// The old files are deleted first because OpenOutput below opens in append mode and would
// otherwise add to the previous row's bytes.
File.Delete(File.getDirInternalCache(),"foto_entrega.png");
File.Delete(File.getDirInternalCache(),"foto_canhoto.png");
break;

case 13:
this.state = 16;
if (_vcursortmp.GetBlob("foto_entrega")!= null) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
_vimagem = _vcursortmp.GetBlob("foto_entrega");
_ini = new File.InputStreamWrapper();
_ini.InitializeFromBytesArray(_vimagem,(int) (0),(int) (1));
_out = new File.OutputStreamWrapper();
_out = File.OpenOutput(File.getDirInternalCache(),"foto_entrega.png",true);
_out.WriteBytes(_vimagem,(int) (0),_vimagem.length);
_out.Flush();
_out.Close();
_mp = new httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = File.getDirInternalCache();
_mp.FileName = "foto_entrega.png";
// The part key is the row's viagem value.
_mp.KeyName = _vcursortmp.GetString("viagem");
_mp.ContentType = "image/png";
_ximg.Add((Object)(_mp));
break;

case 16:
this.state = 19;
if (_vcursortmp.GetBlob("foto_canhoto")!= null) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
_vimagem = _vcursortmp.GetBlob("foto_canhoto");
_ini = new File.InputStreamWrapper();
_ini.InitializeFromBytesArray(_vimagem,(int) (0),(int) (1));
_out = new File.OutputStreamWrapper();
_out = File.OpenOutput(File.getDirInternalCache(),"foto_canhoto.png",true);
_out.WriteBytes(_vimagem,(int) (0),_vimagem.length);
_out.Flush();
_out.Close();
_mp = new httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = File.getDirInternalCache();
_mp.FileName = "foto_canhoto.png";
_mp.KeyName = _vcursortmp.GetString("viagem");
_mp.ContentType = "image/png";
_ximg.Add((Object)(_mp));
break;

case 19:
this.state = 28;
// A row with both blobs null sends nothing and keeps its 'N' flag.
if (_ximg.getSize()>0) { 
this.state = 21;
}
break;

case 21:
this.state = 22;
_j = new httpjob();
_j._initialize(processBA,"",deletarutilscomunicacao2.getObject());
// The form fields repeat the credentials and identify the trip and delivery; ds_tipo is "canhoto"
// for every post.
_j._postmultipart(utils._getconfig(mostCurrent.activityBA,"END_ACESSO")+"mobile/exportarImagem?id_empresa="+utils._getconfig(mostCurrent.activityBA,"CD_EMPRESA"),Common.createMap(new Object[]{(Object)("id_versao"),(Object)(starter._vappversaoserial),(Object)("ds_tipo"),(Object)("canhoto"),(Object)("cd_viagem"),(Object)(_vcursortmp.GetString("viagem")),(Object)("cd_entrega"),(Object)(_vcursortmp.GetString("entrega")),(Object)("id_login"),(Object)(utils._getconfig(mostCurrent.activityBA,"CD_USUARIO")),(Object)("ds_senha"),(Object)(utils._getconfig(mostCurrent.activityBA,"DS_SENHA"))}),_ximg);
// Suspends until jobdone; the job comes back at state 39.
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 39;
return;
case 39:
this.state = 22;
_j = (httpjob) result[0];
break;

case 22:
this.state = 27;
if (_j._success) { 
this.state = 24;
}else {
this.state = 26;
}
break;

case 24:
this.state = 27;
Common.ToastMessageShow(BA.ObjectToCharSequence("Arquivo de imagem enviado."),false);
Common.LogImpl("438010941","Arquivo de imagem enviado.",0);
// A single transaction clears both blobs and sets the flag, so a failure midway leaves the row
// unchanged.
starter._vsql.BeginTransaction();
starter._vsql.ExecNonQuery("UPDATE acompanhamento_foto SET foto_entrega = NULL WHERE (rowid)="+Common.SmartStringFormatter("",(Object)(_vcursortmp.GetInt("nr_linha"))));
starter._vsql.ExecNonQuery("UPDATE acompanhamento_foto SET foto_canhoto = NULL WHERE (rowid)="+Common.SmartStringFormatter("",(Object)(_vcursortmp.GetInt("nr_linha"))));
starter._vsql.ExecNonQuery("UPDATE acompanhamento_foto SET sincronizado = 'S' WHERE (rowid)="+Common.SmartStringFormatter("",(Object)(_vcursortmp.GetInt("nr_linha"))));
starter._vsql.TransactionSuccessful();
starter._vsql.EndTransaction();
break;

case 26:
this.state = 27;
// A failed upload is only logged; the row stays 'N' and is retried on the next run.
Common.LogImpl("438010949",_j._errormessage,0);
break;

case 27:
this.state = 28;
// Each row's job is released before moving to the next row.
_j._release();
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 38;
break;

case 30:
this.state = 33;
break;

case 32:
this.state = 33;
_conexao_resultado("Nenhuma foto a ser enviada......");
break;

case 33:
this.state = 36;
break;

case 35:
this.state = 36;
this.catchState = 0;
// Only the exception message is logged; state 36 then returns 0, just as on the normal path.
Common.LogImpl("438010960",Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 36:
this.state = -1;
this.catchState = 0;
// This 0 is what the import routine receives as _vretc.
Common.ReturnFromResumableSub(this, 0);
return;

default:
break;
            }
        }
        catch (Exception e) {
            // A catchState of 0 means the failure happened outside the protected region, so it is
            // rethrown; otherwise the routine jumps to the handler state and records the
            // exception.
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Creates fresh, uninitialized view wrappers for each instance before activity_create initializes
 * and places them.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._label_conect = new LabelWrapper();
mostCurrent._label_status = new LabelWrapper();
mostCurrent._button_conectar = new ButtonWrapper();
mostCurrent._panel_cnxdados = new PanelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static void  _complete(int _vretc) throws Exception{
}
public static void  _jobdone(httpjob _job) throws Exception{
}
}
