/*
 * Runs the app's launcher activity. It shows a splash panel and a login form, checks notification
 * and location permissions, starts the tracking service and opens the rotas activity once a user
 * row is stored. Android lifecycle callbacks are passed to event subs through the process-wide
 * processBA, which raises names such as activity_create, activity_resume and activity_keypress on
 * the static underscore methods below. Creation has two phases: onCreate installs a BALayout and
 * polls until it has a size, then afterFirstLayout builds activityBA, runs the globals and raises
 * create and resume. Long tasks are ResumableSub state machines that return from resume at each
 * Sleep or WaitFor and are re-entered with the awaited values in result.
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
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Instance whose layout and wrappers every static sub uses. It is set in onCreate and onResume
	 * and cleared in onPause unless dontPause is set, so it is null while the activity is paused.
	 */
	public static main mostCurrent;
	/**
	 * True once the layout has a measured size. It is reset on every onCreate and read by
	 * WaitForLayout to stop polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has run. It is passed to that sub as
	 * its firsttime argument and then cleared in afterFirstLayout.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process globals of every module are set once per
     * process, even when the activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher created by the first onCreate. It outlives activity instances,
	 * so static subs and resumable subs keep using it across recreations.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to the layout. It is null from onCreate until afterFirstLayout, and
	 * onResume relies on that to skip posting a resume message.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that paused without finishing. A later onCreate finishes it if it
     * is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;

    /**
     * Returns this activity's class; realizarLogin hands it to httpjob as the job's target.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached result of subExists("activity_keypress"). It stays null until the first key down, so
     * the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Set first so that WaitForLayout and the static subs see this instance.
        mostCurrent = this;
        // processBA is null only on the first creation in the process. It is then built on the
        // application context, and the display density is recorded for layout scaling.
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "zendaria.transport", "zendaria.transport.main");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// An older instance that paused without finishing is finished here, so two instances
			// never raise events on the shared processBA.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout clears the flag, because there is no
        // activityBA yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// includeTitle is false, so the title bar is always removed. requestFeature must run
		// before setContentView below.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		
        // The weak reference to the old activityBA is dropped until afterFirstLayout publishes the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the new WaitForLayout keeps polling for this instance's layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is started here, 5 ms later, only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the BALayout has been measured, then runs afterFirstLayout once. It
	 * stops early if an earlier poll already finished or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means the first layout pass has not happened yet. For example, a poll
            // at 5 ms that reads 0 reposts itself, and the poll at 10 ms may then see the measured
            // width.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// The measured size is copied into the layout params, so later child views are laid
			// out against fixed pixel dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and wrapper and runs the process and activity globals. It then
	 * raises activity_create with isFirst, followed by activity_resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the poll was pending; in that case this
        // one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zendaria.transport", "zendaria.transport.main");
        
        // Published as a weak reference, so processBA can reach the current activity's BA without
        // keeping it alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL (first creation only) and CREATE are raised first, and the wrapper
        // is reinitialized afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must run before globals and activity_create, because activity_create
        // reads _prefmanager and _vappversao.
        initializeProcessGlobals();		
        // Creates fresh view wrappers on mostCurrent before activity_create loads the login layout
        // into them.
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish or replace this activity; the resume phase is then skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the menu is rebuilt with any items
        // added during activity_create. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items are kept in call order, and onCreateOptionsMenu adds them to the menu in that same
	 * order.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when activity_actionbarhomeclick exists, then lets a hook
	 * take over. Otherwise it adds every collected item with its icon, optional bar placement and
	 * click listener. It returns false when there are no items, so no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", Boolean.TYPE)
                    .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true has built the menu itself, so the collected items are skipped.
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
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", Integer.TYPE).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul, so the raised name is all lowercase like
			// the sub names in this class. For example, an item named "mnuSync" raises
			// "mnusync_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this item id raises activity_actionbarhomeclick; every other id goes to the default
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
    // The hook's result is ignored and true is always returned, so the menu is always displayed.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
 }
 /**
  * onStart and onStop only forward to hooks; no event sub is raised.
  */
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
       // The lookup avoids raising an event that has no handler.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * One listener per menu item. It raises the item's lowercased name plus "_click" with the item
	 * title as sender, and always consumes the click.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * The hook runs first, then activity_keypress if it exists, and otherwise the default
     * handling. On API 18 or higher, back is posted to the handler and reported as consumed at
     * once; other keys are handled synchronously and fall through when the sub returns false.
     */
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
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
	/**
	 * Raises activity_keypress, either posted with kc set by onKeyDown or called directly with the
	 * key code.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. With _activity_keypress below, back returns
			// true and main is never closed by back; any other key returns false and reaches
			// super.onKeyDown.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				// A false result for back finishes the activity here instead of passing back to
				// the platform.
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
	// Same caching as onKeyDown. A null or true result from activity_keyup consumes the key.
	if (onKeyUpSubExist == null)
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
			return true;
	}
		return super.onKeyUp(keyCode, event);
}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	 public void onPause() {
		super.onPause();
        // Nothing happens before afterFirstLayout has built _activity, or for an instance that is
        // no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // activity_pause gets isFinishing as UserClosed; it is true, for example, after finish()
        // from the back handling above.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks processBA as paused and clears mostCurrent; with dontPause both
        // are kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that paused without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a destroyed instance is not finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	 public void onResume() {
		super.onResume();
        // Set before the message is posted, so ResumeMessage sees this instance as current.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Posted from onResume so that activity_resume is raised after onResume returns. The weak
     * reference keeps a pending message from holding on to a destroyed activity.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
            // Skips the resume if another instance became current, or if this one paused before
            // the message ran.
            if (mc == null || mc != activity.get())
                return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // A second check right before raising makes sure the instance is still current.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Raises the globals sub, which allocates this activity's view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission with (name, granted), where granted
     * means the result equals PackageManager.PERMISSION_GRANTED, which is 0. For example, one
     * denied permission gives a single event with false.
     */
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * True if any of the listed activities has a current instance. The bitwise | evaluates every
 * operand but gives the same result as ||.
 */
public static boolean isAnyActivityVisible() {
    return mostCurrent != null | rotas.mostCurrent != null | entregas.mostCurrent != null
            | parada.mostCurrent != null | pedido.mostCurrent != null | deletarutilscomunicacao2.mostCurrent != null
            | utilsatualizaversao.mostCurrent != null;
}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Colors are read as ints from preferences in activity_create, where they are stored as decimal
 * strings.
 */
public static int _color_activity = 0;
public static int _color_list = 0;
public static int _color_list_font = 0;
public static int _color_label = 0;
public static int _color_edit = 0;
/**
 * Version text shown on the splash and login labels; it is set in _process_globals.
 */
public static String _vappversao = "";
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _vphonews = null;
/**
 * Preference store. When it is empty on the first creation, _pref_setdefaults fills it.
 */
public static anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _prefmanager = null;
/**
 * Message dialog helper. Activity_Resume awaits its _show2 on complete and reads result[0] as an
 * Integer.
 */
public zendaria.transport.messagecustom _msg = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _edtloginempresa = null;
public B4XViewWrapper _edtloginsenha = null;
public B4XViewWrapper _edtloginusuario = null;
public zendaria.transport.b4ximageview _imvloginlogo = null;
public zendaria.transport.b4ximageview _imvsplashlogo = null;
public B4XViewWrapper _lblloginacessar = null;
public B4XViewWrapper _lblloginesqueceusuasenha = null;
public B4XViewWrapper _lblloginsenha = null;
public B4XViewWrapper _lblloginusuario = null;
public B4XViewWrapper _lblloginversao = null;
public B4XViewWrapper _lblsplashversao = null;
public B4XViewWrapper _pnlloginacessar = null;
public B4XViewWrapper _pnlloginacessar2 = null;
public B4XViewWrapper _pnlloginfundo = null;
public B4XViewWrapper _pnlloginsenha = null;
public B4XViewWrapper _pnlloginusuario = null;
public B4XViewWrapper _pnlsplash = null;
public b4a.example.dateutils _dateutils = null;
public zendaria.transport.rotas _rotas = null;
public zendaria.transport.entregas _entregas = null;
public zendaria.transport.parada _parada = null;
public zendaria.transport.pedido _pedido = null;
public zendaria.transport.utilslucas _utilslucas = null;
public zendaria.transport.dbutils _dbutils = null;
public zendaria.transport.deletarutilscomunicacao2 _deletarutilscomunicacao2 = null;
public zendaria.transport.servicosincronizacao _servicosincronizacao = null;
public zendaria.transport.starter _starter = null;
public zendaria.transport.utils _utils = null;
public zendaria.transport.comunicacao _comunicacao = null;
public zendaria.transport.keeprunningservice _keeprunningservice = null;
public zendaria.transport.servicorastreamento _servicorastreamento = null;
public zendaria.transport.startatbootreceiver _startatbootreceiver = null;
public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
public zendaria.transport.httputils2service _httputils2service = null;
public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
/**
 * Runs on each activity creation, with firsttime taken from isFirst. It binds the message helper
 * to the activity, loads the login layout, prefills the form for two device ids, and shows the
 * logos and version. On the first run it also copies the CONFIGURACOES row into config, holds a
 * partial wake lock and seeds preferences; it always ends by reading the colors.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("4131073","Activity_Create",anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._msg._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._msg._pnlattentionpositive.SetColorAndBorder((int) (0xff33d156),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
// The layout must be loaded before the view wrappers below are used.
mostCurrent._activity.LoadLayout("login",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.LogImpl("4131079","aparelhoID: "+mostCurrent._utilslucas._aparelhoid(mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.Colors.Green);
// Known test devices get the login fields filled in
if ((mostCurrent._utilslucas._aparelhoid(mostCurrent.activityBA)).equals("0000000000000001")) { 
mostCurrent._edtloginempresa.setText(BA.ObjectToCharSequence("empresa_demo"));
mostCurrent._edtloginusuario.setText(BA.ObjectToCharSequence("usuario_demo"));
mostCurrent._edtloginsenha.setText(BA.ObjectToCharSequence("SENHA_PLACEHOLDER"));
 }else if((mostCurrent._utilslucas._aparelhoid(mostCurrent.activityBA)).equals("0000000000000002")) { 
mostCurrent._edtloginempresa.setText(BA.ObjectToCharSequence("empresa_demo"));
mostCurrent._edtloginusuario.setText(BA.ObjectToCharSequence("usuario_demo"));
mostCurrent._edtloginsenha.setText(BA.ObjectToCharSequence("SENHA_PLACEHOLDER"));
 };
// Both logos come from the same asset. Each version label reads "Versão - " plus _vappversao, for
// example "Versão - 1.79".
mostCurrent._imvsplashlogo._load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"iconelogo3.png");
mostCurrent._lblsplashversao.setText(BA.ObjectToCharSequence("Versão - "+_vappversao));
mostCurrent._imvloginlogo._load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"iconelogo3.png");
mostCurrent._lblloginversao.setText(BA.ObjectToCharSequence("Versão - "+_vappversao));
mostCurrent._edtloginempresa.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
mostCurrent._edtloginusuario.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
mostCurrent._edtloginsenha.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
// Only the first creation in the process reloads config and takes the wake lock; later recreations
// skip this.
if (_firsttime==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.sql.SQL.CursorWrapper _rslocal = null;
_rslocal = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
// Only the first row is read, so the table must hold at least one row.
_rslocal.setPosition((int) (0));
mostCurrent._utils._setconfig(mostCurrent.activityBA,"CD_USUARIO",_rslocal.GetString("CD_USUARIO"));
mostCurrent._utils._setconfig(mostCurrent.activityBA,"DS_SENHA",_rslocal.GetString("DS_SENHA"));
mostCurrent._utils._setconfig(mostCurrent.activityBA,"CD_EMPRESA",_rslocal.GetString("CD_EMPRESA"));
mostCurrent._utils._setconfig(mostCurrent.activityBA,"END_ACESSO",_rslocal.GetString("END_ACESSO"));
// The cursor is closed as soon as the four values have been copied.
_rslocal.Close();
anywheresoftware.b4a.phone.Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.phone.Phone.PhoneWakeState.PartialLock(processBA);
// An empty store means no defaults have been written yet. After this step the five color keys
// exist for the parsing below.
if (_prefmanager.GetAll().getSize()==0) { 
_pref_setdefaults();
 };
 };
// Values are stored as numeric strings and parsed through double. For example, the default
// "-986896" becomes the int -986896, which is the ARGB value of RGB(240,240,240).
_color_activity = (int)(Double.parseDouble(_prefmanager.GetString("Color_Activity")));
_color_list = (int)(Double.parseDouble(_prefmanager.GetString("Color_List")));
_color_list_font = (int)(Double.parseDouble(_prefmanager.GetString("Color_List_Font")));
_color_label = (int)(Double.parseDouble(_prefmanager.GetString("Color_Label")));
_color_edit = (int)(Double.parseDouble(_prefmanager.GetString("Color_Edit")));
// Sets the format DateTime uses from here on: two-digit day, month and year separated by slashes.
DateTime.setDateFormat("dd/MM/yy");
return "";
}
/**
 * Back returns true, so the key is consumed and main stays open. Every other key returns false, so
 * the default handling applies.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Has no body; the activity_pause raised by onPause does nothing more here.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Starts a new resume state machine for each resume event, so two resumes run two independent
 * sequences.
 */
public static void  _activity_resume() throws Exception{
new ResumableSub_Activity_Resume(null).resume(processBA, null);
}
/**
 * Opens the database if needed, waits 1 s, asks for notification and location permission, starts a
 * location fetch and asks again. It then handles background location on API 34 or higher, starts
 * the tracking service, hides the splash and opens rotas for each stored user row. Each case sets
 * the next state, and a return after Sleep or WaitFor suspends until resume is called with the
 * awaited values.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(zendaria.transport.main parent) {
this.parent = parent;
}
zendaria.transport.main parent;
boolean _haspermission = false;
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;
int _resposta = 0;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
String _query = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each break leaves the switch and the loop runs the new state; only a return ends this call.
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// If the starter's database is closed, it is opened here before any query. The final False is the
// create-if-necessary flag.
if (parent.mostCurrent._starter._vsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._starter._vsql.Initialize(parent.mostCurrent._starter._vpathdb,"transport.db",anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 6:
this.state = 7;
// Waits 1000 ms; execution continues at state 37.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 37;
return;
case 37:
this.state = 7;
// The notification check returns a resumable wrapper. Its complete result[0] is a Boolean, and it
// is false when the request was denied.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _checkandrequestnotificationpermission());
this.state = 38;
return;
case 38:
this.state = 7;
_haspermission = (Boolean) result[0];
 if (true) break;

case 7:
this.state = 10;
// A missing notification permission on this first check only shows a toast; the sequence continues
// with location.
if (_haspermission==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("4196618","no permission",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("no permission"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 10:
this.state = 11;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
// Requests fine location and suspends until activity_permissionresult delivers (name, granted) in
// result.
_rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 39;
return;
case 39:
this.state = 11;
_permission = (String) result[0];
_result = (Boolean) result[1];
anywheresoftware.b4a.keywords.Common.LogImpl("4196626",_permission+": "+BA.ObjectToString(_result),0);
 if (true) break;

case 11:
this.state = 14;
// A denied location permission ends the whole sequence: the tracking service is not started, the
// splash stays and rotas is not opened.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission: "+_permission),anywheresoftware.b4a.keywords.Common.True);
if (true) return ;

case 14:
this.state = 15;
// With location granted, a location fetch starts and the notification check runs a second time.
// This time a denial ends the sequence.
mostCurrent._utils._pegalocalizacao(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _checkandrequestnotificationpermission());
this.state = 40;
return;
case 40:
this.state = 15;
_haspermission = (Boolean) result[0];
 if (true) break;

case 15:
this.state = 18;
if (_haspermission==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("4196645","no permission",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("no permission"),anywheresoftware.b4a.keywords.Common.True);
if (true) return ;

case 18:
this.state = 19;
// Fine location is requested again through the starter's RuntimePermissions, and this result
// decides whether the tracking service starts.
parent.mostCurrent._starter._rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 41;
return;
case 41:
this.state = 19;
_permission = (String) result[0];
_result = (Boolean) result[1];
 if (true) break;

case 19:
this.state = 32;
if (_result) { 
this.state = 21;
}else {
this.state = 31;
}if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 29;
// From API 34 on, a missing background location permission leads to a notice and a 500 ms pause.
// The app's details settings are then opened, and the sequence waits for the next activity_resume.
if (parent.mostCurrent._starter._phone.getSdkVersion()>=34) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 28;
if (parent.mostCurrent._starter._rp.Check(parent.mostCurrent._starter._background_location_permission)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._msg._show2("Permita que o aplicativo sempre permita serviços de localização!","Atenção","OK",""));
this.state = 42;
return;
case 42:
this.state = 28;
_resposta = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (500));
this.state = 43;
return;
case 43:
this.state = 28;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// The settings intent targets this app through "package:" plus the package name.
_in.Initialize("android.settings.APPLICATION_DETAILS_SETTINGS","package:"+anywheresoftware.b4a.keywords.B4AApplication.getPackageName());
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_in.getObject()));
anywheresoftware.b4a.keywords.Common.WaitFor("activity_resume", processBA, this, null);
this.state = 44;
return;
case 44:
this.state = 28;
 if (true) break;

case 28:
this.state = 29;
 if (true) break;

case 29:
this.state = 32;
// Reached with foreground location granted, whether or not background location was granted
// afterwards.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicorastreamento.getObject()));
 if (true) break;

case 31:
this.state = 32;
// Foreground location was denied on the second request, but the sequence still goes on to hide the
// splash.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission..."),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 32:
this.state = 33;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 45;
return;
case 45:
this.state = 33;
// Fades the splash out over 200 ms, waits the same 200 ms, and then sends it behind the login
// views.
mostCurrent._pnlsplash.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (200));
this.state = 46;
return;
case 46:
this.state = 33;
mostCurrent._pnlsplash.SendToBack();
// realizarLogin deletes all usuario rows before inserting one, so this normally finds zero or one
// row.
_query = "select * from usuario";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), parent.mostCurrent._starter._vsql.ExecQuery(_query));
if (true) break;

case 33:
this.state = 36;
// Each row leads to state 35, which opens rotas and returns here for the next NextRow. For
// example, the single row stored by a login opens rotas once, while an empty table leaves the
// login form visible.
while (_rs.NextRow()) {
this.state = 35;
if (true) break;
}
if (true) break;

case 35:
this.state = 33;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._rotas.getObject()));
 if (true) break;

case 36:
this.state = -1;
// The result set is closed once NextRow returns false.
_rs.Close();
if (true) return ;
}
}
}
}
/**
 * Starts the notification check at once and returns its wrapper for callers to WaitFor complete.
 * The first states run before this method returns.
 */
public static Common.ResumableSubWrapper  _checkandrequestnotificationpermission() throws Exception{
ResumableSub_CheckAndRequestNotificationPermission rsub = new ResumableSub_CheckAndRequestNotificationPermission(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Returns True without asking when the device is below API 33, the app targets below 33, or
 * notifications are already enabled. Otherwise it requests POST_NOTIFICATIONS and returns the
 * granted flag.
 */
public static class ResumableSub_CheckAndRequestNotificationPermission extends BA.ResumableSub {
public ResumableSub_CheckAndRequestNotificationPermission(zendaria.transport.main parent) {
this.parent = parent;
}
zendaria.transport.main parent;
anywheresoftware.b4a.phone.Phone _p = null;
JavaObject _ctxt = null;
int _targetsdkversion = 0;
JavaObject _notificationsmanager = null;
boolean _notificationsenabled = false;
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            // Ending without an explicit result reports null to the waiter.
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_p = new anywheresoftware.b4a.phone.Phone();
if (true) break;

case 1:
this.state = 6;
if (_p.getSdkVersion()<33) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};

case 6:
this.state = 7;
_ctxt = new JavaObject();
_ctxt.InitializeContext(processBA);
// targetSdkVersion is read through reflection from the context's ApplicationInfo.
_targetsdkversion = (int) (BA.ObjectToNumber(_ctxt.RunMethodJO("getApplicationInfo",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).GetField("targetSdkVersion")));
 if (true) break;

case 7:
this.state = 12;
if (_targetsdkversion<33) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};

case 12:
this.state = 13;
_notificationsmanager = new JavaObject();
// The notification manager is obtained by its service name, and areNotificationsEnabled decides
// whether a request is needed.
_notificationsmanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctxt.RunMethod("getSystemService",new Object[]{"notification"}));
_notificationsenabled = BA.ObjectToBoolean(_notificationsmanager.RunMethod("areNotificationsEnabled",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 if (true) break;

case 13:
this.state = 18;
if (_notificationsenabled) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};

case 18:
this.state = -1;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_rp.CheckAndRequest(processBA,"android.permission.POST_NOTIFICATIONS");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = -1;
_permission = (String) result[0];
_result = (Boolean) result[1];
anywheresoftware.b4a.keywords.Common.LogImpl("425821197",_permission+": "+BA.ObjectToString(_result),0);
if (true) {
// Returns the permission result; for example, false after a denial makes Activity_Resume show its
// toast.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_result);return;};
}
}
}
}
/**
 * Has no body; the complete values reach the waiting subs through WaitFor and the result array of
 * resume.
 */
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Has no body; permission results reach the waiting subs through WaitFor and the result array.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Allocates new wrappers for the login and splash views and the message helper. It runs before
 * activity_create, which loads the layout and initializes _msg.
 */
public static String  _globals() throws Exception{
mostCurrent._msg = new zendaria.transport.messagecustom();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._edtloginempresa = new B4XViewWrapper();
mostCurrent._edtloginsenha = new B4XViewWrapper();
mostCurrent._edtloginusuario = new B4XViewWrapper();
mostCurrent._imvloginlogo = new zendaria.transport.b4ximageview();
mostCurrent._imvsplashlogo = new zendaria.transport.b4ximageview();
mostCurrent._lblloginacessar = new B4XViewWrapper();
mostCurrent._lblloginesqueceusuasenha = new B4XViewWrapper();
mostCurrent._lblloginsenha = new B4XViewWrapper();
mostCurrent._lblloginusuario = new B4XViewWrapper();
mostCurrent._lblloginversao = new B4XViewWrapper();
mostCurrent._lblsplashversao = new B4XViewWrapper();
mostCurrent._pnlloginacessar = new B4XViewWrapper();
mostCurrent._pnlloginacessar2 = new B4XViewWrapper();
mostCurrent._pnlloginfundo = new B4XViewWrapper();
mostCurrent._pnlloginsenha = new B4XViewWrapper();
mostCurrent._pnlloginusuario = new B4XViewWrapper();
mostCurrent._pnlsplash = new B4XViewWrapper();
return "";
}
/**
 * Starts the login flow when the access panel is tapped.
 */
public static void  _pnlloginacessar_click() throws Exception{
new ResumableSub_pnlLoginAcessar_Click(null).resume(processBA, null);
}
/**
 * Reads company, user and password and waits for realizarLogin. It opens rotas on "sucesso" and
 * otherwise shows the returned text in a message dialog.
 */
public static class ResumableSub_pnlLoginAcessar_Click extends BA.ResumableSub {
public ResumableSub_pnlLoginAcessar_Click(zendaria.transport.main parent) {
this.parent = parent;
}
zendaria.transport.main parent;
String _empresa = "";
String _usuario = "";
String _senha = "";
String _retorno = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_empresa = parent.mostCurrent._edtloginempresa.getText();
_usuario = parent.mostCurrent._edtloginusuario.getText();
_senha = parent.mostCurrent._edtloginsenha.getText();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _realizarlogin(_empresa,_usuario,_senha));
this.state = 7;
return;
case 7:
this.state = 1;
_retorno = (String) result[0];
 if (true) break;

case 1:
this.state = 6;
// Any other text is an error from realizarLogin. It is empty when the server's JSON error had no
// msg key.
if (_retorno.equals("sucesso")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._rotas.getObject()));
 if (true) break;

case 5:
this.state = 6;
mostCurrent._msg._show2(_retorno,"Atenção","OK","");
 if (true) break;

case 6:
this.state = -1;
if (true) return ;
}
}
}
}
/**
 * A long press shares the database file.
 */
public static void  _pnlloginacessar_longclick() throws Exception{
new ResumableSub_pnlLoginAcessar_LongClick(null).resume(processBA, null);
}
/**
 * Closes the database, copies transport.db from the default folder to the provider's shared folder
 * and checks that the copy exists. It then sends the file with ACTION_SEND as octet-stream,
 * reopens the database and hides the progress dialog. Every path, success or failure, goes through
 * state 15.
 */
public static class ResumableSub_pnlLoginAcessar_LongClick extends BA.ResumableSub {
public ResumableSub_pnlLoginAcessar_LongClick(zendaria.transport.main parent) {
this.parent = parent;
}
zendaria.transport.main parent;
String _nome_arquivo = "";
boolean _success = false;
anywheresoftware.b4a.objects.IntentWrapper _intencao = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("426279938","Iniciando o compartilhamento...",0);
// The progress dialog stays visible until state 18 on every path.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Iniciando o compartilhamento..."));
if (true) break;

case 1:
this.state = 4;
// The provider is initialized on first use, before its shared folder and file URI are needed.
if (parent.mostCurrent._starter._provider.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("426279942","Inicializando o FileProvider...",0);
parent.mostCurrent._starter._provider._initialize(processBA);
 if (true) break;

case 4:
this.state = 5;
_nome_arquivo = "transport.db";
anywheresoftware.b4a.keywords.Common.LogImpl("426279948","Fechando o banco de dados para evitar corrupção de dados durante a cópia.",0);
// The database is closed so that the copy reads a file no connection is writing.
parent.mostCurrent._starter._vsql.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("426279951","Copiando o arquivo do banco de dados para o diretório compartilhado...",0);
// CopyAsync's complete result[0] is a Boolean success flag.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, anywheresoftware.b4a.keywords.Common.File.CopyAsync(processBA,mostCurrent._xui.getDefaultFolder(),_nome_arquivo,parent.mostCurrent._starter._provider._sharedfolder,_nome_arquivo));
this.state = 19;
return;
case 19:
this.state = 5;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("426279954","Resultado da cópia do banco de dados: "+BA.ObjectToString(_success),0);
 if (true) break;

case 5:
this.state = 8;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 7;
}if (true) break;

case 7:
// the database is opened again and the progress hidden
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("426279957","Erro ao copiar o arquivo para o diretório compartilhado.",0);
mostCurrent._msg._show2("Erro ao copiar o arquivo para compartilhar!","Atenção","OK","");
if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("426279963","Validando a presença do arquivo no diretório compartilhado...",0);
if (true) break;

case 9:
this.state = 14;
// The copy is accepted only if the file is actually present afterwards.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._starter._provider._sharedfolder,_nome_arquivo)) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
anywheresoftware.b4a.keywords.Common.LogImpl("426279965","Arquivo copiado com sucesso para o diretório compartilhado.",0);
 if (true) break;

case 13:
// the database is opened again and the progress hidden
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("426279967","Arquivo não encontrado no diretório compartilhado após a cópia.",0);
mostCurrent._msg._show2("Erro ao localizar o arquivo para compartilhar!","Atenção","OK","");
if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("426279973","Configurando a Intent para compartilhar o arquivo...",0);
_intencao = new anywheresoftware.b4a.objects.IntentWrapper();
_intencao.Initialize(_intencao.ACTION_SEND,"");
_intencao.SetType("application/octet-stream");
// The stream extra is a content URI from the provider, not a file path.
_intencao.PutExtra("android.intent.extra.STREAM",(Object)(parent.mostCurrent._starter._provider._getfileuri(_nome_arquivo)));
// 1 = FLAG_GRANT_READ_URI_PERMISSION
_intencao.setFlags((int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("426279979","Iniciando a atividade de compartilhamento...",0);
// Starting the share does not wait for it to finish, so the database is reopened right after
// launch.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_intencao.getObject()));
if (true) break;

case 15:
this.state = 18;
// The database is reopened only if it is closed; the third argument True allows the file to be
// created.
if (parent.mostCurrent._starter._vsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("426279983","Inicializando o banco de dados novamente...",0);
parent.mostCurrent._starter._vsql.Initialize(mostCurrent._xui.getDefaultFolder(),_nome_arquivo,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 18:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("426279987","Ocultando a barra de progresso.",0);
// The dialog opened in state 0 is hidden on every path.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("426279990","Processo de compartilhamento concluído.",0);
if (true) return ;
}
}
}
}
public static String  _pnlloginfundo_click() throws Exception{
return "";
}
public static String  _pnlsplash_click() throws Exception{
return "";
}
/**
 * Writes the five default colors as decimal strings and sets three of the statics. The other two
 * statics come from the parse in activity_create. For example, Color_Edit is RGB(208,208,208),
 * which is stored as "-3092272".
 */
public static String  _pref_setdefaults() throws Exception{
_prefmanager.SetString("Color_Activity",""+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240))));
_prefmanager.SetString("Color_List",""+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240))));
_prefmanager.SetString("Color_List_Font",""+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Colors.Black));
_prefmanager.SetString("Color_Label",""+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Colors.DarkGray));
_prefmanager.SetString("Color_Edit",""+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (208),(int) (208),(int) (208))));
_color_edit = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (208),(int) (208),(int) (208));
_color_activity = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240));
_color_list = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240));
return "";
}
/**
 * Runs every module's process globals once per process, dateutils first and then this class. The
 * flag is set before the calls, so a failure is not retried.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        b4a.example.dateutils._process_globals();
		        _process_globals();
		        rotas._process_globals();
		        entregas._process_globals();
		        parada._process_globals();
		        pedido._process_globals();
		        utilslucas._process_globals();
		        dbutils._process_globals();
		        deletarutilscomunicacao2._process_globals();
		        servicosincronizacao._process_globals();
		        starter._process_globals();
		        utils._process_globals();
		        comunicacao._process_globals();
		        keeprunningservice._process_globals();
		        servicorastreamento._process_globals();
		        startatbootreceiver._process_globals();
		        utilsatualizaversao._process_globals();
		        httputils2service._process_globals();
		        xuiviewsutils._process_globals();
		} catch (Exception e) {
			// Checked exceptions are wrapped so that afterFirstLayout can call this without a
			// throws clause.
			throw new RuntimeException(e);
		}
    }
}
/**
 * Zeroes the colors, creates the wake-state and preference objects, and sets the version text.
 */
public static String  _process_globals() throws Exception{
_color_activity = 0;
_color_list = 0;
_color_list_font = 0;
_color_label = 0;
_color_edit = 0;
_vphonews = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_prefmanager = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager();
_vappversao = "1.79";
return "";
}
/**
 * Starts the login and returns its wrapper. Its complete event carries a String: either "sucesso"
 * or an error text.
 */
public static Common.ResumableSubWrapper  _realizarlogin(String _empresa,String _usuario,String _senha) throws Exception{
ResumableSub_realizarLogin rsub = new ResumableSub_realizarLogin(null,_empresa,_usuario,_senha);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Posts the credentials as JSON to the configured server. On success it saves them to config and
 * replaces the usuario table with one row built from the response. On failure it returns the
 * server's msg or a network error text, and exceptions reach state 21 through catchState.
 */
public static class ResumableSub_realizarLogin extends BA.ResumableSub {
public ResumableSub_realizarLogin(zendaria.transport.main parent,String _empresa,String _usuario,String _senha) {
this.parent = parent;
this._empresa = _empresa;
this._usuario = _usuario;
this._senha = _senha;
}
zendaria.transport.main parent;
String _empresa;
String _usuario;
String _senha;
String _retorno = "";
String _url = "";
httpjob _job = null;
anywheresoftware.b4a.objects.collections.Map _payload = null;
String _json = "";
anywheresoftware.b4a.objects.collections.Map _response = null;
anywheresoftware.b4a.objects.collections.List _vlist = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
// The outer loop re-enters the switch after an exception has moved state to catchState.
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_retorno = "";
mostCurrent._utilslucas._abrirprogresso(mostCurrent.activityBA,"Validando credenciais, aguarde...");
if (true) break;

case 1:
this.state = 22;
// Any exception from here to state 19 is routed to state 21, and state 22 runs on every path.
this.catchState = 21;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 21;
// The company is URL-encoded as UTF-8. For example, END_ACESSO "X/" and company "a b" give
// "X/mobile/autenticar?id_empresa=a+b", so END_ACESSO has to end with a slash.
_url = mostCurrent._utils._getconfig(mostCurrent.activityBA,"END_ACESSO")+"mobile/autenticar?id_empresa="+java.net.URLEncoder.encode(_empresa,"UTF-8");
_job = new httpjob();
_job._initialize(processBA,"",main.getObject());
_payload = new anywheresoftware.b4a.objects.collections.Map();
// The body holds id_versao from the starter, id_login and ds_senha.
_payload = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("id_versao"),(Object)(mostCurrent._starter._vappversaoserial),(Object)("id_login"),(Object)(_usuario),(Object)("ds_senha"),(Object)(_senha)});
_json = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _payload.getObject())).ToString();
_job._poststring(_url,_json);
// The content type is set after PostString has created the request and before the job is awaited.
_job._getrequest().SetContentType("application/json");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 23;
return;
case 23:
this.state = 4;
// The finished job is the first value of jobdone.
_job = (httpjob) result[0];
 if (true) break;

case 4:
this.state = 19;
if (_job._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 19;
mostCurrent._utils._setconfig(mostCurrent.activityBA,"CD_USUARIO",_usuario);
mostCurrent._utils._setconfig(mostCurrent.activityBA,"DS_SENHA",_senha);
mostCurrent._utils._setconfig(mostCurrent.activityBA,"CD_EMPRESA",_empresa);
_response = new anywheresoftware.b4a.objects.collections.Map();
// The JSON reply becomes the stored row. ds_senha and ds_empresa are added so the row also holds
// the password and company that were entered.
_response = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _job._getstring())).ToMap();
_response.Put((Object)("ds_senha"),(Object)(_senha));
_response.Put((Object)("ds_empresa"),(Object)(_empresa));
// Deleting first keeps the table to a single row, so Activity_Resume opens rotas only once.
mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM usuario");
_vlist = new anywheresoftware.b4a.objects.collections.List();
_vlist.Initialize();
_vlist.Add((Object)(_response.getObject()));
mostCurrent._dbutils._insertmaps(mostCurrent.activityBA,mostCurrent._starter._vsql,"usuario",_vlist);
_retorno = "sucesso";
 if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 18;
// A JSON error body is parsed for msg. Any other text is returned as a connectivity error together
// with the raw message.
if (_job._errormessage.startsWith("{")) { 
this.state = 11;
}else {
this.state = 17;
}if (true) break;

case 11:
this.state = 12;
_response = new anywheresoftware.b4a.objects.collections.Map();
_response = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _job._errormessage)).ToMap();
if (true) break;

case 12:
this.state = 15;
if (_response.ContainsKey((Object)("msg"))) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
_retorno = BA.ObjectToString(_response.Get((Object)("msg")));
 if (true) break;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
_retorno = "Verifique sua internet! "+anywheresoftware.b4a.keywords.Common.CRLF+_job._errormessage;
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 22;
// The job is released on both the success and the failure path.
_job._release();
 if (true) break;

case 21:
this.state = 22;
this.catchState = 0;
// The job is released if it was created before the exception.
if (_job != null) { 
_job._release();};
// The returned text is "Erro inesperado: ", a line break, then the last exception's text.
_retorno = "Erro inesperado: "+anywheresoftware.b4a.keywords.Common.CRLF+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA));
anywheresoftware.b4a.keywords.Common.LogImpl("426083380",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 22:
this.state = -1;
this.catchState = 0;
// The progress opened in state 0 is closed on every path before returning.
mostCurrent._utilslucas._fecharprogresso(mostCurrent.activityBA);
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_retorno);return;};
}
}
} 
       catch (Exception e) {
			// With catchState 0 the exception propagates. Otherwise it is stored as the last
			// exception, and execution continues at the catch state.
			if (catchState == 0) { throw e;} else { state = catchState; processBA.setLastException(e);}
		}
    }
}
}
/**
 * Has no body; jobdone reaches realizarLogin through its WaitFor.
 */
public static void  _jobdone(httpjob _job1) throws Exception{
}
}
