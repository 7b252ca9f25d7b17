/*
 * Shows a list of routes read from the viagem table of the local SQLite database, and hosts an
 * options panel for syncing, opening the version update screen, exporting the database and logging
 * out. The Android lifecycle methods build one process-wide BA and wait until the layout has a
 * size. They then raise activity_create and activity_resume, which land in the static underscore
 * methods further down. Those methods reach every view and helper through the static mostCurrent
 * instance, so they only work while an instance is current. Route loading, syncing, the menu
 * animations and the export run as resumable state machines. Each one returns at every Sleep or
 * WaitFor and continues from its saved state when the framework resumes it.
 */
package zendaria.transport;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class rotas extends Activity implements B4AActivity{
	/**
	 * Instance that the static script methods act on. It is set in onCreate and onResume, and
	 * cleared in onPause unless dontPause is set. While it is null, WaitForLayout and
	 * ResumeMessage do nothing.
	 */
	public static rotas mostCurrent;
	/**
	 * Static so that WaitForLayout can read it. It is reset to false on every onCreate and set to
	 * true once the layout has a nonzero width, so afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised. It is passed as the
	 * firsttime argument and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate in the process and kept for later instances. Every event raise
	 * and hook in this class goes through it, so it must exist before any other lifecycle method
	 * runs.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is still alive, so at most one old instance lingers. It is cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent set and leaves the BA
     * unpaused.
     */
    public static boolean dontPause;
    /**
     * Caches whether activity_keypress and activity_keyup exist. They start as null so each lookup
     * runs only on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
/**
 * Returns the class itself, the form in which other modules pass this activity to StartActivity,
 * just as this class does with entregas and utilsatualizaversao.
 */
public static Class<?> getObject() {
		return rotas.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation in the process builds the process BA and sets the device scale.
		// Later creations reuse that BA and instead finish an older instance that is still alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "zendaria.transport", "zendaria.transport.rotas");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (rotas).");
				p.finish();
			}
		}
        // Marked paused here and unpaused only at the end of afterFirstLayout, after
        // activity_create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Must come before the setContentView below, because Android rejects window feature
        // requests once content has been set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
        // Drops the link to the old activity BA until afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout poll is posted only when startFromActivity returns true. The same
        // runnable is also handed to that call.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	// Polls until the layout has a size, then runs afterFirstLayout once.
	static class WaitForLayout implements Runnable {
		public void run() {
			// Returns at once if an earlier post already did the work, or if no instance is
			// current, so stray reposts are harmless.
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params before the flag is set and the
			// activity objects are built.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, raises the globals and activity_create, then unpauses
	 * and raises activity_resume. The second mostCurrent check after activity_create stops the
	 * resume if a newer instance replaced this one during create.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zendaria.transport", "zendaria.transport.rotas");
        
        // Published in the shared process BA as a weak reference, so holding it does not keep the
        // activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.rotas", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters here. The process globals are run through main first. The globals event
        // then gives mostCurrent new wrappers such as _msg and _xui, and activity_create uses them
        // to load the layout and bitmaps. Raising activity_create first would find those fields
        // null.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (rotas) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (rotas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on API 11 or higher, so the
        // options menu is rebuilt after create. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Creates the list on first use. Items keep their call order and only become real menu
		// entries in onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    @Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button by reflection, and only if the script defines
            // activity_actionbarhomeclick. Those clicks then arrive in onOptionsItemSelected as
            // android.R.id.home.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely, and the items below are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items, returning false tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each entry raises its event name lower-cased plus _click. For example, an event name
			// Sair raises sair_click, with the menu title as the sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
    	
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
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
       // Forwarded only when the script defines the sub.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements 
			android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key. On API 18 or higher the back key is handled
        // on a later handler pass and is always reported as consumed. Other keys run
        // activity_keypress at once and fall back to the default only when it returns false.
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for the
		 * back key finishes the activity, and a false result for any other key returns false. Here
		 * _activity_keypress returns true only for back, so back is consumed without finishing and
		 * every other key gets default handling.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
        // Same pattern as onKeyDown, but for activity_keyup and without the delayed back-key path.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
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
		// Replaces the stored intent so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early if create never finished, meaning no wrapper exists, or if another
        // instance is current. This way only the live instance raises activity_pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (rotas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (rotas) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the instance stays current and unpaused. Otherwise mostCurrent is
        // null until the next onResume, and the static script methods must not run in between.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Remembered only when not finishing, so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterFirstLayout)
        	// The resume is posted rather than raised here. When it runs, ResumeMessage checks
        	// that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // The BA processes the result first. The hook then receives only the two codes, not the
         // data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event of this activity through the process BA, with no arguments.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with the permission name and
        // whether its result equals 0. For example, results 0 and -1 raise (first, true) and then
        // (second, false).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Calls the static initializeProcessGlobals of the package's main class by reflection. Any
 * failure, including a missing class or method, is rethrown unchecked and aborts afterFirstLayout.
 */
public static void initializeProcessGlobals() {
    
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
    
/**
 * Holds the instance weakly so that a pending post does not keep it alive. When run, it unpauses
 * and raises activity_resume only if that instance is still mostCurrent.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;
    public ResumeMessage(Activity a) {
        this.activity = new WeakReference<Activity>(a);
    }
    public void run() {
        rotas mc = mostCurrent;
        if (mc == null || mc != activity.get()) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (rotas) Resume **");
        if (mc != mostCurrent)
            return;
	    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
    }
}
/**
 * The view, bitmap and helper fields below are replaced by _globals on each creation and filled by
 * layout loading. The _lblitem, _imvitem and _pnlitem fields point at the views of the item layout
 * loaded most recently.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example3.customlistview _clvrotas = null;
public B4XViewWrapper _lblmenu = null;
public B4XViewWrapper _lblopcoes = null;
public B4XViewWrapper _lblopcoesversaoatual = null;
public B4XViewWrapper _lblopcoesatualizarversao = null;
public B4XViewWrapper _pnlopcoesatualizarversaolinha = null;
public B4XViewWrapper _pnlopcoesatualizarversao = null;
public B4XViewWrapper _lblopcoesconexao = null;
public B4XViewWrapper _pnlopcoesconexaolinha = null;
public B4XViewWrapper _pnlopcoesconexao = null;
public B4XViewWrapper _pnlopcoeslinha = null;
public B4XViewWrapper _lblopcoestitulo = null;
public B4XViewWrapper _pnlopcoes2 = null;
public B4XViewWrapper _pnlopcoesfundo = null;
public B4XViewWrapper _lbltitulo = null;
public B4XViewWrapper _pnlfundo = null;
public B4XViewWrapper _pnlmenu = null;
public B4XViewWrapper _pnlopcoes = null;
public B4XViewWrapper _pnltitulo = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public entregas _entregas = null;
public parada _parada = null;
public pedido _pedido = null;
public utilslucas _utilslucas = null;
public dbutils _dbutils = null;
public deletarutilscomunicacao2 _deletarutilscomunicacao2 = null;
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
public messagecustom _msg = null;
public B4XViewWrapper.B4XBitmapWrapper _bmpparadas = null;
public B4XViewWrapper.B4XBitmapWrapper _bmpkm = null;
public B4XViewWrapper.B4XBitmapWrapper _bmpkg = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _lblitemdata = null;
public B4XViewWrapper _lblitementrar = null;
public b4ximageview _imvitemkg = null;
public b4ximageview _imvitemkm = null;
public B4XViewWrapper _lblitemkg = null;
public B4XViewWrapper _lblitemkm = null;
public B4XViewWrapper _lblitemparadas = null;
public B4XViewWrapper _lblitemtitulo = null;
public B4XViewWrapper _pnlitem = null;
public B4XViewWrapper _pnlitementrar = null;
public b4ximageview _imvitemparadas = null;
public B4XViewWrapper _pnlitemkg = null;
public B4XViewWrapper _pnlitemkm = null;
public B4XViewWrapper _pnlitemparadas = null;

/**
 * Runs after _globals on each creation. It sets up the custom message box on the activity view,
 * loads the three item icons once so that every list item can share them, loads the rotas layout,
 * and shows the app version taken from main.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._msg._initialize(mostCurrent.activityBA,(B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject())));
// Recolors the positive button panel of the message box, with no border and a corner radius of 8
// dip.
mostCurrent._msg._pnlattentionpositive.SetColorAndBorder((int) (0xff33d156),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
mostCurrent._bmpparadas = mostCurrent._xui.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"iconeParadas.png");
mostCurrent._bmpkm = mostCurrent._xui.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"iconeKm.png");
mostCurrent._bmpkg = mostCurrent._xui.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"iconeKg.png");
mostCurrent._activity.LoadLayout("rotas",mostCurrent.activityBA);
mostCurrent._lblopcoesversaoatual.setText(BA.ObjectToCharSequence("Versão - "+mostCurrent._main._vappversao));
return "";
}
/**
 * Returning true for back makes runDirectly consume it, so back never closes this screen. Other
 * keys return false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
return _keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Reloads the list and rewrites the configuration files on every resume. This includes the first
 * resume after create and the reload after each sync wait.
 */
public static String  _activity_resume() throws Exception{
_carregarrotas();
_amazenaconfiguracao();
return "";
}
/**
 * Files are written row by row, so a duplicate id overwrites the earlier file. Files for ids no
 * longer in the table are left as they are.
 */
public static String  _amazenaconfiguracao() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsconf = null;
String _id_configuracao = "";
String _ds_valor = "";
_rsconf = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rsconf = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT id_configuracao, ds_valor FROM configuracao")));
// Each configuration row is stored as a file named after its id
while (_rsconf.NextRow()) {
_id_configuracao = _rsconf.GetString("id_configuracao");
_ds_valor = _rsconf.GetString("ds_valor");
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._xui.getDefaultFolder(),_id_configuracao,_ds_valor);
 }
;
_rsconf.Close();
return "";
}
/**
 * Collects the delivery points of the trip, reads their coordinates, and sums the distance between
 * each pair of neighbouring rows using utilslucas._calculardistancia with string coordinates.
 * Points A, B and C give d(A,B) plus d(B,C), and a single point gives 0. A point shared by two
 * deliveries comes back once from the IN query, so it counts once.
 */
public static double  _calculardistanciatotal(String _id_viagem) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsentregas = null;
String _pontos = "";
String _query1 = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rspontos = null;
double _km = 0;
String _latanterior = "";
String _lnganterior = "";
String _latatual = "";
String _lngatual = "";
java.util.ArrayList<String> _listapontos = new java.util.ArrayList<String>();
_query = ("\n\tSELECT ponto_entrega\n\tFROM entrega \n\tWHERE entrega.viagem = ?");
_rsentregas = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rsentregas = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery2(_query,new String[]{String.valueOf(_id_viagem)})));
while (_rsentregas.NextRow()) {
// One placeholder per row; after the leading comma is cut below, the IN list matches _listapontos
// one for one.
_pontos = _pontos+",?";
_listapontos.add(String.valueOf(_rsentregas.GetString("ponto_entrega")));
 }
;
_rsentregas.Close();
if (_pontos.length()>0) { 
_pontos = _pontos.substring(1);};
_query1 = ("\n\tSELECT id_ponto,latitude,longitude\n\tFROM ponto_entrega \n\tWHERE ponto_entrega.id_ponto IN("+_pontos+")");
_rspontos = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rspontos = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery2(_query1,_listapontos.toArray(new String[0]))));
_km = 0;
// Sums the distance between each point and the one before it
while (_rspontos.NextRow()) {
_latatual = BA.NumberToString(_rspontos.GetDouble("latitude"));
_lngatual = BA.NumberToString(_rspontos.GetDouble("longitude"));
// The first row only sets the previous point. After that, each row adds one segment, summed in
// the order the cursor returns them.
if ((_latanterior).equals("") == false && (_lnganterior).equals("") == false) { 
_km = _km+mostCurrent._utilslucas._calculardistancia(mostCurrent.activityBA,_latanterior,_lnganterior,_latatual,_lngatual);
 };
_latanterior = _latatual;
_lnganterior = _lngatual;
 }
;
_rspontos.Close();
return _km;
}
/**
 * Narrows in three queries: from the trip's delivery points to their invoice numbers, then to
 * those invoices' items. It then sums peso_total over the items. For trip 7 with points 10 and 11,
 * the first arguments are [7, 10, 11], which match viagem = ? followed by IN(?,?).
 */
public static double  _calcularpesototal(String _id_viagem) throws Exception{
String _viagem = "";
String _query = "";
String _query1 = "";
String _query2 = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsetapas = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsnotas = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsitens = null;
String _pontos = "";
String _notas = "";
double _peso = 0;
java.util.ArrayList<String> _argsnotas = new java.util.ArrayList<String>();
java.util.ArrayList<String> _argsitens = new java.util.ArrayList<String>();
_viagem = String.valueOf(_id_viagem);
// The trip id goes first, so the argument order follows the placeholder order of the next query.
_argsnotas.add(_viagem);
_query = ("\n\tSELECT ponto_entrega\n\tFROM entrega \n\tWHERE entrega.viagem = ?");
_rsetapas = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rsetapas = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery2(_query,new String[]{_viagem})));
while (_rsetapas.NextRow()) {
_pontos = _pontos+",?";
_argsnotas.add(String.valueOf(_rsetapas.GetString("ponto_entrega")));
 }
;
_rsetapas.Close();
// Cuts the leading comma. Three rows give ',?,?,?', which becomes '?,?,?'.
if (_pontos.length()>0) { 
_pontos = _pontos.substring(1);};
_query1 = ("\n\tSELECT numero_nota\n\tFROM nota_fiscal \n\tWHERE nota_fiscal.viagem = ?\n\tAND nota_fiscal.ponto_entrega IN("+_pontos+")");
_rsnotas = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rsnotas = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery2(_query1,_argsnotas.toArray(new String[0]))));
while (_rsnotas.NextRow()) {
_notas = _notas+",?";
_argsitens.add(String.valueOf(_rsnotas.GetString("numero_nota")));
 }
;
_rsnotas.Close();
if (_notas.length()>0) { 
_notas = _notas.substring(1);};
_query2 = ("\n\tSELECT peso_total\n\tFROM nota_fiscal_item \n\tWHERE nota_fiscal_item.nota_fiscal IN("+_notas+")");
_rsitens = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rsitens = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery2(_query2,_argsitens.toArray(new String[0]))));
_peso = 0;
while (_rsitens.NextRow()) {
// Each matching item row adds its own peso_total, so two items of 5 and 7.5 give 12.5.
_peso = _peso+_rsitens.GetDouble("peso_total");
 }
;
_rsitens.Close();
return _peso;
}
/**
 * Starts the route-loading state machine. Control returns here at its first WaitFor or Sleep, or
 * when it ends, and any rest runs when the framework resumes it.
 */
public static void  _carregarrotas() throws Exception{
// The parent passed in is null. parent.mostCurrent and parent._activity_resume are static, so Java
// resolves them by class and no null dereference happens.
ResumableSub_CarregarRotas rsub = new ResumableSub_CarregarRotas(null);
rsub.resume(processBA, null);
}
/**
 * Each case is a step. Setting state and breaking re-enters the switch at that step, continue does
 * the same, and return suspends until resume is called again with the awaited result.
 */
public static class ResumableSub_CarregarRotas extends BA.ResumableSub {
public ResumableSub_CarregarRotas(rotas parent) {
this.parent = parent;
}
rotas parent;
/**
 * Bounds and step of the column loop, kept as fields so the loop survives across resume calls.
 */
int limit11;
int step11;
String _query = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.Map _mdados = null;
int _i = 0;
String _nomecoluna = "";
B4XViewWrapper _p = null;
int _result = 0;
long _tempomaxespera = 0L;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._clvrotas._clear();
// Each viagem row comes with its delivery count and an S or N flag. The flag is S when any
// acompanhamento row of that trip has sinalizador 3 or 4.
_query = "\n\tSELECT *\n\t, (SELECT COUNT(*) FROM entrega WHERE entrega.viagem=viagem.id_viagem) quantidade_entregas \n\t, CASE WHEN (SELECT COUNT(*) FROM acompanhamento WHERE acompanhamento.viagem = viagem.id_viagem AND sinalizador IN (3,4)) > 0 THEN 'S' ELSE 'N' END AS rota_finalizada\n\tFROM viagem";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(parent.mostCurrent._starter._vsql.ExecQuery(_query)));
if (true) break;

case 1:
//do while
this.state = 12;
// While rows remain, the machine goes to step 3. When the cursor is exhausted it goes to step 12
// to close it.
if (_rs.NextRow()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//if
this.state = 7;
if ((_rs.GetString("rota_finalizada")).equals("S")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.LogImpl("426935310","rota finalizada",0);
// finished routes are skipped
this.state = 1;
if (true) continue;

case 7:
this.state = 8;
_mdados = new anywheresoftware.b4a.objects.collections.Map();
_mdados.Initialize();
if (true) break;

case 8:
//for
this.state = 11;
this.step11 = 1;
// Every column, including the two computed ones, is copied into the map as a string. A five-column
// result gives a limit of 4 and indexes 0 to 4.
this.limit11 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
this.state = 29;
if (true) break;

case 10:
this.state = 30;
_nomecoluna = _rs.GetColumnName(_i);
_mdados.Put((Object)(_nomecoluna),(Object)(_rs.GetString(_nomecoluna)));
 if (true) break;

case 30:
this.state = 29;
_i = _i + this.step11;
if (true) break;

case 11:
this.state = 1;
_p = new B4XViewWrapper();
// Each item starts as an empty panel 170 dip tall that holds the map. Its layout is loaded later
// by _clvrotas_visiblerangechanged.
_p = parent.mostCurrent._xui.CreatePanel(processBA,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.mostCurrent._clvrotas._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170)));
parent.mostCurrent._clvrotas._add(_p,(Object)(_mdados.getObject()));
 if (true) break;

case 12:
this.state = 13;
_rs.Close();
if (true) break;

case 13:
//if
this.state = 28;
// An empty list after the loop, which includes the case where every route is finished, shows a
// placeholder text and asks whether to sync.
if (parent.mostCurrent._clvrotas._getsize()==0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._clvrotas._addtextitem("Nenhuma rota disponível no momento...",anywheresoftware.b4a.keywords.Common.Null);
// Suspends until the message box raises complete. result[0] then holds the chosen response.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._msg._show2("Nenhuma rota foi encontrata, deseja procurar por novas rotas?","Atenção","Sim","Não"));
this.state = 31;
return;
case 31:
this.state = 16;
_result = (Integer) result[0];
if (true) break;

case 16:
//if
this.state = 27;
// Any response other than positive ends the sub with only the placeholder shown.
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Sincronizando..."),anywheresoftware.b4a.keywords.Common.False);
// waits at most 30 seconds for the synchronization
_tempomaxespera = (long) (1000*30);
if (true) break;

case 19:
//if
this.state = 22;
// A leftover marker is deleted before the service starts, so the wait below ends only on a marker
// written after this start.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._xui.getDefaultFolder(),"sincronizacaoFinalizada")) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.File.Delete(parent.mostCurrent._xui.getDefaultFolder(),"sincronizacaoFinalizada");
 if (true) break;

case 22:
this.state = 23;
anywheresoftware.b4a.keywords.Common.StartService(processBA,parent.mostCurrent._servicosincronizacao.getObject());
if (true) break;

case 23:
//do while
this.state = 26;
// Each pass sleeps 100 ms and takes 100 from the budget. The wait ends early as soon as the marker
// file appears.
while ((anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._xui.getDefaultFolder(),"sincronizacaoFinalizada")) && _tempomaxespera>0L)) {
this.state = 25;
if (true) break;
}
if (true) break;

case 25:
this.state = 23;
anywheresoftware.b4a.keywords.Common.LogImpl("426935355",BA.NumberToString(_tempomaxespera),0);
// Starting at 30000 and taking 100 per pass gives at most 300 passes of about 100 ms each before
// the wait gives up.
_tempomaxespera = (long) (_tempomaxespera-100);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 32;
return;
case 32:
this.state = 23;
 if (true) break;

case 26:
this.state = 27;
// Whether the marker appeared or the budget ran out, the dialog is hidden and the list is reloaded
// through _activity_resume. That starts a new CarregarRotas, so a still-empty list asks the
// question again.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
parent._activity_resume();
 if (true) break;

case 27:
this.state = 28;
 if (true) break;

case 28:
this.state = -1;
if (true) break;

case 29:
//for
this.state = 11;
// Shared for-loop test. With step 1, only the first half applies and the loop continues while _i
// is at most the limit.
if ((this.step11 > 0 && _i <= this.limit11) || (this.step11 < 0 && _i >= this.limit11)) { 
this.state = 10;
}if (true) break;
        }
    }
}
}
/**
 * Binds list items on demand. Items within 10 positions of the visible range get the
 * menuViagensItem layout and their texts, and items farther away lose their views. A visible range
 * of 20 to 25 keeps indexes 11 to 34 loaded.
 */
public static String  _clvrotas_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mdados = null;
B4XViewWrapper _p = null;
int _limit = 0;
int _i = 0;
_limit = (int) (mostCurrent._clvrotas._getsize()-1);
{
final int step8 = 1;
final int limit8 = _limit;
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_p = new B4XViewWrapper();
_p = mostCurrent._clvrotas._getpanel(_i);
// Only items near the visible range keep their layout loaded
if (_i>_firstindex-10 && _i<_lastindex+10) { 
// Loads only into empty panels that hold a value, so items already bound are not reloaded. The
// placeholder text item has a null value and is skipped.
if (_p.getNumberOfViews()==0 && mostCurrent._clvrotas._getvalue(_i)!= null) { 
// LoadLayout points the _lblitem and _imvitem fields at this panel's new views, so the lines below
// must run before any other item is loaded.
_p.LoadLayout("menuViagensItem",mostCurrent.activityBA);
_mdados = new anywheresoftware.b4a.objects.collections.Map();
_mdados = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(mostCurrent._clvrotas._getvalue(_i)));
mostCurrent._lblitemtitulo.setText(BA.ObjectToCharSequence("ROTA "+BA.ObjectToString(_mdados.Get((Object)("id_viagem")))));
// Splits data_saida by position. Characters 0 to 9 are the date part, passed to _convertedata2
// with 2, and the 8 characters from index 11 are the time part.
mostCurrent._lblitemdata.setText(BA.ObjectToCharSequence(mostCurrent._utils._convertedata2(mostCurrent.activityBA,mostCurrent._utils._mid(mostCurrent.activityBA,BA.ObjectToString(_mdados.Get((Object)("data_saida"))),(int) (0),(int) (10)),(int) (2))+" - "+mostCurrent._utils._mid(mostCurrent.activityBA,BA.ObjectToString(_mdados.Get((Object)("data_saida"))),(int) (11),(int) (8))));
mostCurrent._lblitemparadas.setText(BA.ObjectToCharSequence(BA.ObjectToString(_mdados.Get((Object)("quantidade_entregas")))+" Paradas"));
// km and peso are read as they are from the viagem row's columns.
mostCurrent._lblitemkm.setText(BA.ObjectToCharSequence(BA.ObjectToString(_mdados.Get((Object)("km")))+" Km"));
mostCurrent._lblitemkg.setText(BA.ObjectToCharSequence(BA.ObjectToString(_mdados.Get((Object)("peso")))+" Kg"));
mostCurrent._imvitemparadas._setbitmap(mostCurrent._bmpparadas);
mostCurrent._imvitemkm._setbitmap(mostCurrent._bmpkm);
mostCurrent._imvitemkg._setbitmap(mostCurrent._bmpkg);
 };
 }else {
if (_p.getNumberOfViews()>0) { 
_p.RemoveAllViews();};
 };
 }
}
;
return "";
}
/**
 * Gives mostCurrent new, unbound view, bitmap and helper wrappers on each creation, before
 * _activity_create loads the layout into them.
 */
public static String  _globals() throws Exception{
mostCurrent._msg = new messagecustom();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._clvrotas = new b4a.example3.customlistview();
mostCurrent._lblmenu = new B4XViewWrapper();
mostCurrent._lblopcoes = new B4XViewWrapper();
mostCurrent._lbltitulo = new B4XViewWrapper();
mostCurrent._pnlfundo = new B4XViewWrapper();
mostCurrent._pnlmenu = new B4XViewWrapper();
mostCurrent._pnlopcoes = new B4XViewWrapper();
mostCurrent._pnltitulo = new B4XViewWrapper();
mostCurrent._imvitemkg = new b4ximageview();
mostCurrent._imvitemkm = new b4ximageview();
mostCurrent._imvitemparadas = new b4ximageview();
mostCurrent._lblitemdata = new B4XViewWrapper();
mostCurrent._lblitementrar = new B4XViewWrapper();
mostCurrent._lblitemkg = new B4XViewWrapper();
mostCurrent._lblitemkm = new B4XViewWrapper();
mostCurrent._lblitemparadas = new B4XViewWrapper();
mostCurrent._lblitemtitulo = new B4XViewWrapper();
mostCurrent._pnlitem = new B4XViewWrapper();
mostCurrent._pnlitementrar = new B4XViewWrapper();
mostCurrent._pnlitemkg = new B4XViewWrapper();
mostCurrent._pnlitemkm = new B4XViewWrapper();
mostCurrent._pnlitemparadas = new B4XViewWrapper();
mostCurrent._pnlopcoesfundo = new B4XViewWrapper();
mostCurrent._pnlopcoes2 = new B4XViewWrapper();
mostCurrent._lblopcoestitulo = new B4XViewWrapper();
mostCurrent._pnlopcoeslinha = new B4XViewWrapper();
mostCurrent._pnlopcoesconexao = new B4XViewWrapper();
mostCurrent._lblopcoesconexao = new B4XViewWrapper();
mostCurrent._pnlopcoesconexaolinha = new B4XViewWrapper();
mostCurrent._pnlopcoesatualizarversao = new B4XViewWrapper();
mostCurrent._pnlopcoesatualizarversaolinha = new B4XViewWrapper();
mostCurrent._lblopcoesatualizarversao = new B4XViewWrapper();
mostCurrent._lblopcoesversaoatual = new B4XViewWrapper();
mostCurrent._bmpparadas = new B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._bmpkm = new B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._bmpkg = new B4XViewWrapper.B4XBitmapWrapper();
return "";
}
/**
 * Finds which list item holds the tapped view and reads its map. It stores the item's id_viagem in
 * the starter module's _vid_viagem, logs it, and opens entregas.
 */
public static String  _pnlitementrar_click() throws Exception{
int _index = 0;
anywheresoftware.b4a.objects.collections.Map _mdados = null;
_index = mostCurrent._clvrotas._getitemfromview((B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
_mdados = new anywheresoftware.b4a.objects.collections.Map();
_mdados = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(mostCurrent._clvrotas._getvalue(_index)));
mostCurrent._starter._vid_viagem = BA.ObjectToString(_mdados.Get((Object)("id_viagem")));
anywheresoftware.b4a.keywords.Common.LogImpl("427197444","vId_Viagem:"+mostCurrent._starter._vid_viagem,0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._entregas.getObject()));
return "";
}
public static void  _pnlmenu_click() throws Exception{
ResumableSub_pnlMenu_Click rsub = new ResumableSub_pnlMenu_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pnlMenu_Click extends BA.ResumableSub {
public ResumableSub_pnlMenu_Click(rotas parent) {
this.parent = parent;
}
rotas parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// Brings the overlay to the front, yields once with Sleep(0), then fades it in over 100 ms.
parent.mostCurrent._pnlopcoesfundo.BringToFront();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
parent.mostCurrent._pnlopcoesfundo.SetVisibleAnimated((int) (100),anywheresoftware.b4a.keywords.Common.True);
if (true) break;
            }
        }
    }
}
public static String  _pnlopcoes_click() throws Exception{
return "";
}
public static String  _pnlopcoesatualizarversao_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._utilsatualizaversao.getObject()));
return "";
}
/**
 * Runs the same sync and 30-second marker wait as the empty-list path, but without asking first,
 * then reloads the list.
 */
public static void  _pnlopcoesconexao_click() throws Exception{
ResumableSub_pnlOpcoesConexao_Click rsub = new ResumableSub_pnlOpcoesConexao_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pnlOpcoesConexao_Click extends BA.ResumableSub {
public ResumableSub_pnlOpcoesConexao_Click(rotas parent) {
this.parent = parent;
}
rotas parent;
long _tempomaxespera = 0L;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Sincronizando..."),anywheresoftware.b4a.keywords.Common.False);
// waits at most 30 seconds for the synchronization
_tempomaxespera = (long) (1000*30);
if (true) break;

case 1:
//if
this.state = 4;
// A leftover marker is deleted first, so only a marker from this run ends the wait.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._xui.getDefaultFolder(),"sincronizacaoFinalizada")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.File.Delete(parent.mostCurrent._xui.getDefaultFolder(),"sincronizacaoFinalizada");
 if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.StartService(processBA,parent.mostCurrent._servicosincronizacao.getObject());
if (true) break;

case 5:
//do while
this.state = 8;
// Same wait as in the route loading.
while ((anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._xui.getDefaultFolder(),"sincronizacaoFinalizada")) && _tempomaxespera>0L)) {
this.state = 7;
if (true) break;
}
if (true) break;

case 7:
this.state = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("427328525",BA.NumberToString(_tempomaxespera),0);
_tempomaxespera = (long) (_tempomaxespera-100);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 9;
return;
case 9:
this.state = 5;
 if (true) break;

case 8:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
parent._activity_resume();
if (true) break;
            }
        }
    }
}
/**
 * Deletes every row of usuario and finishes this activity without asking for confirmation.
 */
public static String  _pnlopcoesdesconectar_click() throws Exception{
mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM usuario");
mostCurrent._activity.Finish();
return "";
}
public static void  _pnlopcoesexportardados_click() throws Exception{
ResumableSub_pnlOpcoesExportarDados_Click rsub = new ResumableSub_pnlOpcoesExportarDados_Click(null);
rsub.resume(processBA, null);
}
/**
 * Closes the database and copies its file into the FileProvider shared folder. It checks both the
 * copy result and the file's presence, then shares the file through an ACTION_SEND intent. Every
 * path, success or error, ends at step 15, which reopens the database and hides the dialog.
 */
public static class ResumableSub_pnlOpcoesExportarDados_Click extends BA.ResumableSub {
public ResumableSub_pnlOpcoesExportarDados_Click(rotas parent) {
this.parent = parent;
}
rotas parent;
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
anywheresoftware.b4a.keywords.Common.LogImpl("427459586","Iniciando o compartilhamento...",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Iniciando o compartilhamento..."));
if (true) break;

case 1:
//if
this.state = 4;
// The provider is initialized on first use only.
if (parent.mostCurrent._starter._provider.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("427459590","Inicializando o FileProvider...",0);
parent.mostCurrent._starter._provider._initialize(processBA);
 if (true) break;

case 4:
this.state = 5;
_nome_arquivo = "transport.db";
anywheresoftware.b4a.keywords.Common.LogImpl("427459596","Fechando o banco de dados para evitar corrupção de dados durante a cópia.",0);
// The database stays closed from here until step 15, so nothing else should query it while the
// copy runs.
parent.mostCurrent._starter._vsql.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("427459599","Copiando o arquivo do banco de dados para o diretório compartilhado...",0);
// CopyAsync runs in the background. The sub suspends and resumes with result[0] as the success
// flag.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, anywheresoftware.b4a.keywords.Common.File.CopyAsync(processBA,parent.mostCurrent._xui.getDefaultFolder(),_nome_arquivo,parent.mostCurrent._starter._provider._sharedfolder,_nome_arquivo));
this.state = 19;
return;
case 19:
this.state = 5;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("427459602","Resultado da cópia do banco de dados: "+BA.ObjectToString(_success),0);
if (true) break;

case 5:
//if
this.state = 8;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 7;
}if (true) break;

case 7:
// the database is opened again and the progress hidden
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("427459605","Erro ao copiar o arquivo para o diretório compartilhado.",0);
parent.mostCurrent._msg._show2("Erro ao copiar o arquivo para compartilhar!","Atenção","OK","");
if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("427459611","Validando a presença do arquivo no diretório compartilhado...",0);
if (true) break;

case 9:
//if
this.state = 14;
// Even after a successful copy result, the file's presence in the shared folder is checked before
// sharing.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._starter._provider._sharedfolder,_nome_arquivo)) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
anywheresoftware.b4a.keywords.Common.LogImpl("427459613","Arquivo copiado com sucesso para o diretório compartilhado.",0);
 if (true) break;

case 13:
// the database is opened again and the progress hidden
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("427459615","Arquivo não encontrado no diretório compartilhado após a cópia.",0);
parent.mostCurrent._msg._show2("Erro ao localizar o arquivo para compartilhar!","Atenção","OK","");
if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("427459621","Configurando a Intent para compartilhar o arquivo...",0);
_intencao = new anywheresoftware.b4a.objects.IntentWrapper();
// The data URI is empty. The file travels as the STREAM extra, which holds the provider's content
// URI for the copied file.
_intencao.Initialize(_intencao.ACTION_SEND,"");
_intencao.SetType("application/octet-stream");
_intencao.PutExtra("android.intent.extra.STREAM",(Object)(parent.mostCurrent._starter._provider._getfileuri(_nome_arquivo)));
// grants read permission on the shared URI
_intencao.setFlags((int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("427459627","Iniciando a atividade de compartilhamento...",0);
// Started without waiting, so the dialog is hidden right after the share screen opens.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_intencao.getObject());
if (true) break;

case 15:
//if
this.state = 18;
// Reopens only if closed, at the same folder and file name, with the create flag set to true.
if (parent.mostCurrent._starter._vsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("427459631","Inicializando o banco de dados novamente...",0);
parent.mostCurrent._starter._vsql.Initialize(parent.mostCurrent._xui.getDefaultFolder(),_nome_arquivo,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 18:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("427459635","Ocultando a barra de progresso.",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("427459638","Processo de compartilhamento concluído.",0);
if (true) break;
            }
        }
    }
}
/**
 * Tapping the overlay background closes it the same way as the exit option.
 */
public static String  _pnlopcoesfundo_click() throws Exception{
_pnlopcoessair_click();
return "";
}
public static void  _pnlopcoessair_click() throws Exception{
ResumableSub_pnlOpcoesSair_Click rsub = new ResumableSub_pnlOpcoesSair_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pnlOpcoesSair_Click extends BA.ResumableSub {
public ResumableSub_pnlOpcoesSair_Click(rotas parent) {
this.parent = parent;
}
rotas parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Fades out over 100 ms and sleeps those same 100 ms, so the panel is sent to the back only after
// the fade ends.
parent.mostCurrent._pnlopcoesfundo.SetVisibleAnimated((int) (100),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 1;
return;
case 1:
this.state = -1;
parent.mostCurrent._pnlopcoesfundo.SendToBack();
if (true) break;
            }
        }
    }
}
public static String  _process_globals() throws Exception{
return "";
}
public static void  _complete(int _result) throws Exception{
}
}
