/*
 * Shows the service list of the current trip, whose id is read from the starter module, and drives
 * starting and finishing that trip. Android lifecycle callbacks feed a BA runtime: onCreate waits
 * for the first layout, then afterFirstLayout runs _globals, raises activity_create and
 * activity_resume, and resume calls _carregarservicos. _carregarservicos rebuilds both lists from
 * the SQLite tables acompanhamento, entrega and tipo_ocorrencia, and it sets the static trip
 * flags. The start/finish click handler reads those flags. The button-driven subs are resumable
 * state machines that pause on Sleep or WaitFor, and the cancellation panel hands its answer back
 * through CallSubDelayed2 to a waiting WaitFor.
 */
package zendaria.transport;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static fields hold state for the whole process, so they outlive a single instance of this
 * Activity when Android recreates it; instance fields belong to one window.
 */
public class entregas extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. It is set in onCreate and onResume and cleared in onPause
	 * unless dontPause is set. Every static event sub reaches its views through it, so those subs
	 * need it to be non-null.
	 */
	public static entregas mostCurrent;
	/**
	 * Reset to false on each onCreate; WaitForLayout sets it once the root layout has a real
	 * width, which stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as FirstTime to activity_create and cleared right after the first create event, so
	 * later recreations report false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide runtime, built only when the first instance is created and reused by every
	 * later instance.
	 */
	public static BA processBA;
	/**
	 * Per-instance runtime, built in afterFirstLayout. onResume treats null as a sign that
	 * creation is still waiting for layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem and read only when Android asks for the options menu.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Caches the subExists lookup for activity_keypress: null means not looked up yet, after which
     * the answer is reused for every key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

/**
 * Builds the process runtime on first use or finishes a leftover instance, then installs an empty
 * BALayout. The event chain is deferred until that layout has been measured.
 */
@Override
public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    mostCurrent = this;
    // The first ever creation registers this class's subs and the display density; recreations
    // skip this and keep the existing runtime.
    if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "zendaria.transport", "zendaria.transport.entregas");
        processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	    BALayout.setDeviceScale(deviceScale);
        
    }
    else if (previousOne != null) {
		Activity p = previousOne.get();
		// The p != this check avoids finishing the instance that is being created right now.
		if (p != null && p != this) {
           BA.LogInfo("Killing previous instance (entregas).");
		   p.finish();
		}
    }
    // Stays paused until afterFirstLayout calls setActivityPaused(false) after activity_create.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // includeTitle is a constant false, so the title bar is always removed; Android requires
    // requestFeature to run before setContentView below.
    if (!includeTitle) {
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
		// Drops the old activity runtime reference until afterFirstLayout publishes the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The WaitForLayout runnable is handed to the starter helper, and it is posted here only
        // when that call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

}
	/**
	 * Re-posts itself every 5 ms while the root layout still has zero width. Once the width is
	 * known it pins the layout params to the measured size and calls afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops if a previous run already finished, or if the activity was paused and cleared
			// mostCurrent meanwhile.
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
	 * Creates the activity runtime, then runs process globals, activity globals, activity_create
	 * and activity_resume in that order. _globals must create the view wrappers before
	 * activity_create loads the layout that uses them.
	 */
	private void afterFirstLayout() {
        // A stale instance whose layout finished after a newer one took over does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zendaria.transport", "zendaria.transport.entregas");
		
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance will create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.entregas", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (entregas) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs user code that may have moved focus to another instance; in that
		// case the resume step is left to that instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (entregas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is rebuilt through reflection, so items added during
        // activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Accumulates items in call order; onCreateOptionsMenu adds them to the menu in the same
	 * order.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button only when a matching sub exists, lets a hook take over,
	 * then adds every collected item with its icon and click listener.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false with no items tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);			
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is Android's SHOW_AS_ACTION_IF_ROOM; it is applied only to items
				        // flagged addToBar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with the runtime culture, so the listener raises
			// "<name>_click" in the casing the runtime uses for its sub lookup.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 /**
  * The home button id raises activity_actionbarhomeclick and consumes the tap; every other item
  * goes to the listeners set in onCreateOptionsMenu through the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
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
    // Only hooks see the prepare step; returning true always keeps the menu displayable.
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
       // The event is raised only when the sub exists, which avoids a dispatch on every focus
       // change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Binds one menu item to its event name and always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * The class object passed to StartActivity and CallSubDelayed2 to address this activity.
     */
    public static Class<?> getObject() {
		return entregas.class;
	}
    /**
     * Raises activity_keypress for a key code. The handler is also used as a posted runnable so
     * that the back key is processed after onKeyDown returns.
     */
    private class HandleKeyDelayed implements Runnable {
    	int kc;
		public void run() {
			runDirectly(kc);
		}
        public boolean runDirectly(int keyCode) {
        	Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        	// A null or true result from activity_keypress means the key is consumed. A false
        	// result for the back key finishes the activity, and other keys fall back to default
        	// handling. Example: _activity_keypress in this file returns false, so back finishes
        	// the screen.
        	if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
        }
		
    }
	/**
	 * A hook can consume the key first. When activity_keypress exists, back on API 18 and later is
	 * posted and reported as handled at once, while other keys are evaluated inline.
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown, for activity_keyup, with its own cached existence check.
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
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Ignores pauses that arrive before creation finished (_activity still null) or that come from
     * a replaced instance. Otherwise it raises activity_pause with isFinishing as UserClosed.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // With dontPause set, the event is still raised, but the runtime stays unpaused and
        // mostCurrent is kept.
        if (!dontPause)
            BA.LogInfo("** Activity (entregas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (entregas) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing the reference keeps a destroyed instance from being finished again by the next
		// onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // activity_resume is posted rather than raised here so that it runs after onResume
        // returns; during first creation afterFirstLayout raises it instead.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the resuming instance weakly and fires activity_resume only if that same instance is
     * still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            entregas mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (entregas) Resume **");
            // Checked again because the log call and the unpause step give the current instance a
            // chance to change before the event.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
         // The result goes to the runtime first; hooks receive only the request and result codes,
         // not the data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	 }
    /**
     * Raises the globals event, which runs _globals and rebuilds every activity field.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult per permission, with true when the grant code is 0,
 * Android's PERMISSION_GRANTED. Example: two permissions with results {0, -1} produce events (p0,
 * true) and (p1, false).
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);   
    }
        
}

/**
 * Calls initializeProcessGlobals on the package's main class through reflection; any failure is
 * rethrown unchecked, which aborts creation.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public Common __c = null;
/**
 * The trip flags below are recomputed by every _carregarservicos call and read by the start/finish
 * click handler, so the handler acts on the state of the last reload.
 */
public static boolean _viageminiciada = false;
public static boolean _viagemfinalizada = false;
public static String _viageminiciadadata = "";
public static String _viagemfinalizadadata = "";
public static boolean _existeoutraviagemnaofinalizada = false;
public static boolean _existeentreganaofinalizada = false;
/**
 * Delivery numbers whose status is still en route or pending, collected in list order; the finish
 * flow records a cancellation for each one.
 */
public List _entregasnaofinalizadas = null;
/**
 * Starts true on each reload and is only lowered, either by a finish event or by an unfinished
 * delivery.
 */
public static boolean _permitirfinalizarviagem = false;
public B4XViewWrapper.XUI _xui = null;
public customlistview _clvservicos = null;
public B4XViewWrapper _lblopcoes = null;
public B4XViewWrapper _lbltitulo = null;
public B4XViewWrapper _lblvoltar = null;
public B4XViewWrapper _pnlfundo = null;
public B4XViewWrapper _pnlopcoes = null;
public B4XViewWrapper _pnltitulo = null;
public B4XViewWrapper _pnlvoltar = null;
public B4XViewWrapper _pnliniciarfinalizarviagem = null;
public B4XViewWrapper _lbliniciarfinalizarviagemicone = null;
public B4XViewWrapper _lbliniciarfinalizarviagemtitulo = null;
/**
 * The item labels and panels from _pnlitemsombra to _lblitemhorario are set right after an item
 * layout is loaded, so each time they affect only the panel just loaded.
 */
public B4XViewWrapper _pnlitemsombra = null;
public B4XViewWrapper _lblitemstatusicone = null;
public B4XViewWrapper _pnlitemstatus = null;
public B4XViewWrapper _lblitemendereco = null;
public B4XViewWrapper _lblitemendereco2 = null;
public B4XViewWrapper _pnlitemverpedido = null;
public B4XViewWrapper _lblitemverpedido = null;
public B4XViewWrapper _pnlitemverocorrencia = null;
public B4XViewWrapper _lblitemverocorrencia = null;
public B4XViewWrapper _lblitemstatus = null;
public B4XViewWrapper _lblitementrega = null;
public B4XViewWrapper _lblitemtitulo = null;
public B4XViewWrapper _pnlitem = null;
public B4XViewWrapper _pnlitementrega = null;
public B4XViewWrapper _lblitemobservacao = null;
public B4XViewWrapper _lblitemhorario = null;
public B4XViewWrapper _pnlocorrenciasfundo = null;
public B4XViewWrapper _pnlcancelamentoentregasfundo = null;
public customlistview _clvocorrencias = null;
public B4XViewWrapper _lblocorrenciaitemdescricao = null;
public B4XViewWrapper _lblocorrenciaitemcodigo = null;
public B4XViewWrapper _pnlocorrencias = null;
/**
 * Holds the selected occurrence code as text; the save handler treats "00" as no choice made.
 */
public B4XViewWrapper _lblcancelamentoentregasacaoindex = null;
public B4XViewWrapper _lblcancelamentoentregasacao = null;
public B4XViewWrapper _edtcancelamentoentregasobservacao = null;
public zendaria.transport.messagecustom _msg = null;
public dateutils _dateutils = null;
public zendaria.transport.main _main = null;
public zendaria.transport.rotas _rotas = null;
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
 * Sets up the message dialog on the activity view and loads the "entregas" layout. The list of
 * unfinished deliveries must be initialized here, because the activity_resume that follows clears
 * and fills it.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._msg._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (android.view.View)(mostCurrent._activity.getObject()))));
mostCurrent._msg._pnlattentionpositive.SetColorAndBorder(-13381290,(int) (0),(int) (0),Common.DipToCurrent((int) (8)));
mostCurrent._activity.LoadLayout("entregas",mostCurrent.activityBA);
mostCurrent._edtcancelamentoentregasobservacao.SetColorAndBorder(-1513240,(int) (0),(int) (0),Common.DipToCurrent((int) (8)));
mostCurrent._entregasnaofinalizadas.Initialize();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Reloads everything on each resume, so returning from the pedido or parada screens shows fresh
 * statuses.
 */
public static String  _activity_resume() throws Exception{
_carregarservicos();
return "";
}
/**
 * Resets the trip flags, then derives them from three queries: this trip's start/finish events,
 * other trips' highest event, and the merged rows of deliveries and stops. It fills clvServicos
 * with placeholder panels, sets the title count and the start/finish button, and rebuilds the
 * occurrence list.
 */
public static String  _carregarservicos() throws Exception{
String _sqlquery = "";
int _sinalizador = 0;
SQL.ResultSetWrapper _vcursor = null;
int _entrega = 0;
Map _dadosentrega = null;
String _nomefantasia = "";
String _endereco1 = "";
String _endereco2 = "";
Map _statusentrega = null;
String _status = "";
int _cor_borda_status_entrega = 0;
int _corfundo = 0;
Map _valoritem = null;
B4XViewWrapper _pnlitem = null;
String _observacao = "";
int _codigo_acompanhamento = 0;
String[] _dadossinalizador = null;
String _horario = "";
B4XViewWrapper _novaocorrenciapnlitem = null;
Map _dadosocorrencias = null;
int _coluna = 0;
int _limite_coluna = 0;
String _nome_coluna = "";
int _count = 0;
Common.LogImpl("428311554","vId_Viagem:"+mostCurrent._starter._vid_viagem,0);
_viageminiciada = Common.False;
_viageminiciadadata = "";
_viagemfinalizada = Common.False;
_viagemfinalizadadata = "";
_existeoutraviagemnaofinalizada = Common.False;
_permitirfinalizarviagem = Common.True;
_existeentreganaofinalizada = Common.False;
// Both collections are emptied first so repeated reloads never duplicate rows.
mostCurrent._entregasnaofinalizadas.Clear();
mostCurrent._clvservicos._clear();
_vcursor = new SQL.ResultSetWrapper();
// start/finish events of the current trip
_vcursor.setObject((android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT * FROM acompanhamento WHERE viagem = '"+Common.SmartStringFormatter("",(Object)(mostCurrent._starter._vid_viagem))+"' AND sinalizador in(1,2,3,4)")));
// switchObjectToInt returns the position of the match, so values 1 and 2 land in cases 0 and 1
// (trip started) and values 3 and 4 in cases 2 and 3 (trip finished). With several matching rows,
// the date of the last row read is kept.
while (_vcursor.NextRow()) {
_sinalizador = _vcursor.GetInt("sinalizador");
switch (BA.switchObjectToInt(_sinalizador,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: case 1: 
_viageminiciada = Common.True;
_viageminiciadadata = _vcursor.GetString("data");
 break;
case 2: case 3: 
_viagemfinalizada = Common.True;
_viagemfinalizadadata = _vcursor.GetString("data");
_permitirfinalizarviagem = Common.False;
 break;
}
;
 }
;
_vcursor.Close();
// highest start/finish event of every other trip
_vcursor.setObject((android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT viagem, max(sinalizador) sinalizador FROM acompanhamento WHERE viagem != '"+Common.SmartStringFormatter("",(Object)(mostCurrent._starter._vid_viagem))+"' AND sinalizador in(1,2,3,4) AND viagem in (SELECT id_viagem FROM viagem)  GROUP BY viagem")));
// Only trips whose highest flag is 1 or 2 count as open. Example: a trip with rows 1 and 3 has max
// 3 and is ignored, while a trip with only row 2 sets _existeoutraviagemnaofinalizada.
while (_vcursor.NextRow()) {
Common.LogImpl("428311617",_vcursor.GetString("viagem"),0);
Common.LogImpl("428311618",BA.NumberToString(_vcursor.GetInt("sinalizador")),0);
switch (BA.switchObjectToInt(_vcursor.GetInt("sinalizador"),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: case 1: 
_existeoutraviagemnaofinalizada = Common.True;
 break;
}
;
 }
;
_vcursor.Close();
// deliveries of the trip merged with their stops, ordered by delivery and time
_sqlquery = "\n\t\tSELECT \n\t\t ent.viagem\n\t\t,ent.ponto_entrega\n\t\t,ent.ordem entrega\n\t,'entrega' tipo\n\t\t,0 id_acompanhamento\n\t,'' sinalizador\n\t\t,COALESCE((SELECT MIN(aco2.data) FROM acompanhamento aco2 WHERE aco2.viagem=ent.viagem AND aco2.entrega=ent.ordem),'3000-12-31 00:00:00') data\n\t,'' observacao\n\t\tFROM entrega ent\n\t\tWHERE ent.viagem='"+Common.SmartStringFormatter("",(Object)(mostCurrent._starter._vid_viagem))+"'\n\t\t\n\t\tUNION Select \n\t\t aco.viagem\n\t,'' ponto_entrega\n\t\t,aco.entrega\n\t,'parada' tipo\n\t\t,aco.id_acompanhamento\n\t\t,aco.sinalizador\n\t\t,aco.data\n\t\t,aco.observacao\n\t\tFROM acompanhamento aco\n\t\tWHERE aco.viagem='"+Common.SmartStringFormatter("",(Object)(mostCurrent._starter._vid_viagem))+"' AND aco.sinalizador in (13,14,15,16) \n\t\t\n\t\tORDER BY entrega, data\n\t\t";
_vcursor.setObject((android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery(_sqlquery)));
// Counts only delivery rows, not stops; the count becomes the title.
_count = 0;
while (_vcursor.NextRow()) {
final String _tipo = _vcursor.GetString("tipo");
if (_tipo.equals("entrega")) {
_count = _count + 1;
_entrega = _vcursor.GetInt("entrega");
_dadosentrega = new Map();
_dadosentrega = mostCurrent._utilslucas._consultarpontoentrega(mostCurrent.activityBA,_vcursor.GetString("ponto_entrega"));
_nomefantasia = BA.ObjectToString(_dadosentrega.Get((Object)("nome_fantasia")));
_endereco1 = BA.ObjectToString(_dadosentrega.Get((Object)("logradouro")))+", "+BA.ObjectToString(_dadosentrega.Get((Object)("numero_logradouro")));
_endereco2 = BA.ObjectToString(_dadosentrega.Get((Object)("cidade")))+" - "+BA.ObjectToString(_dadosentrega.Get((Object)("estado")));
_statusentrega = new Map();
// The status text and two colors come from the status lookup for this trip and delivery number,
// and are stored in the item map for later rendering.
_statusentrega = mostCurrent._utilslucas._consultarstatusentrega(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,_entrega);
_status = BA.ObjectToString(_statusentrega.Get((Object)("status")));
_cor_borda_status_entrega = (int) (BA.ObjectToNumber(_statusentrega.Get((Object)("corBorda"))));
_corfundo = (int) (BA.ObjectToNumber(_statusentrega.Get((Object)("corFundo"))));
_valoritem = new Map();
_valoritem = Common.createMap(new Object[] {(Object)("tipoItem"),(Object)(_tipo),(Object)("entrega"),(Object)(_entrega),(Object)("nome"),(Object)(_nomefantasia),(Object)("endereco1"),(Object)(_endereco1),(Object)("endereco2"),(Object)(_endereco2),(Object)("status"),(Object)(_status),(Object)("corBorda"),(Object)(_cor_borda_status_entrega),(Object)("corFundo"),(Object)(_corfundo)});
// the item layout is loaded lazily in clvServicos_VisibleRangeChanged
_pnlitem = new B4XViewWrapper();
_pnlitem = mostCurrent._xui.CreatePanel(processBA,BA.ObjectToString(Common.Null));
// Delivery placeholders are 130dip tall and stop placeholders 90dip, both as wide as the list.
_pnlitem.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvservicos._asview().getWidth(),Common.DipToCurrent((int) (130)));
mostCurrent._clvservicos._add(_pnlitem,_valoritem.getObject());
// The comparison ignores case; these two statuses block a plain finish and add the delivery number
// to the list that gets cancelled.
if (_status.toLowerCase().equals(("Entrega em Rota").toLowerCase()) || _status.toLowerCase().equals(("Entrega Pendente").toLowerCase())) {
_permitirfinalizarviagem = Common.False;
_existeentreganaofinalizada = Common.True;
mostCurrent._entregasnaofinalizadas.Add((Object)(_entrega));
 };
 }else {
_sinalizador = _vcursor.GetInt("sinalizador");
_observacao = _vcursor.GetString("observacao");
_codigo_acompanhamento = _vcursor.GetInt("id_acompanhamento");
// The returned array supplies the status at index 0 and the border and fill colors at indexes 2
// and 3, which are parsed as doubles and truncated to int.
_dadossinalizador = (String[]) mostCurrent._utilslucas._pegasinalizador2(mostCurrent.activityBA,_sinalizador);
_status = _dadossinalizador[(int) (0)];
_cor_borda_status_entrega = (int) (Double.parseDouble(_dadossinalizador[(int) (2)]));
_corfundo = (int) (Double.parseDouble(_dadossinalizador[(int) (3)]));
// Dates are stored as "yyyy-MM-dd HH:mm:ss", so dropping the first 11 characters leaves HH:mm:ss
// for display.
_horario = _vcursor.GetString("data").substring((int) (11));
_valoritem = new Map();
_valoritem = Common.createMap(new Object[] {(Object)("tipoItem"),(Object)("parada"),(Object)("horario"),(Object)(_horario),(Object)("status"),(Object)(_status),(Object)("observacao"),(Object)(_observacao),(Object)("idAcompanhamento"),(Object)(_codigo_acompanhamento),(Object)("corBorda"),(Object)(_cor_borda_status_entrega),(Object)("corFundo"),(Object)(_corfundo)});
_pnlitem = new B4XViewWrapper();
_pnlitem = mostCurrent._xui.CreatePanel(processBA,BA.ObjectToString(Common.Null));
_pnlitem.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvservicos._asview().getWidth(),Common.DipToCurrent((int) (90)));
mostCurrent._clvservicos._add(_pnlitem,_valoritem.getObject());
 }
;
 }
;
_vcursor.Close();
mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence(BA.NumberToString(_count)+" Serviços"));
// The first matching branch sets the button. Example: a started trip with one pending delivery has
// _permitirfinalizarviagem false; if no other trip is open it falls through to "Finalizar Viagem e
// Cancelar Entregas!". The same trip with no pending delivery keeps the flag true and gets
// "Finalizar a Viagem".
if (_viagemfinalizada) {
mostCurrent._pnliniciarfinalizarviagem.setColor(-5526613);
mostCurrent._lbliniciarfinalizarviagemtitulo.setText(BA.ObjectToCharSequence("Viagem Finalizada Em "+_viagemfinalizadadata.substring((int) (11))));
 }else if(_permitirfinalizarviagem && _viageminiciada && Common.Not(_viagemfinalizada)) { 
mostCurrent._pnliniciarfinalizarviagem.setColor(-3062735);
mostCurrent._lbliniciarfinalizarviagemtitulo.setText(BA.ObjectToCharSequence("Finalizar a Viagem"));
 }else if(_existeoutraviagemnaofinalizada) { 
mostCurrent._pnliniciarfinalizarviagem.setColor(-5526613);
mostCurrent._lbliniciarfinalizarviagemtitulo.setText(BA.ObjectToCharSequence("Finalize a Viagem em Rota"));
 }else if(_viageminiciada && _existeentreganaofinalizada) { 
mostCurrent._pnliniciarfinalizarviagem.setColor(-3062735);
mostCurrent._lbliniciarfinalizarviagemtitulo.setText(BA.ObjectToCharSequence("Finalizar Viagem e Cancelar Entregas!"));
 }else if(_viageminiciada && Common.Not(_existeentreganaofinalizada)) { 
mostCurrent._pnliniciarfinalizarviagem.setColor(-3062735);
mostCurrent._lbliniciarfinalizarviagemtitulo.setText(BA.ObjectToCharSequence("Finalizar Viagem"));
 }else {
mostCurrent._pnliniciarfinalizarviagem.setColor(-13381290);
mostCurrent._lbliniciarfinalizarviagemtitulo.setText(BA.ObjectToCharSequence("Iniciar Viagem"));
 };
// Only occurrence types described as 'Falha' are listed. Unlike the service list, each row loads
// its layout immediately.
mostCurrent._clvocorrencias._clear();
_vcursor.setObject((android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT * FROM tipo_ocorrencia WHERE ds_tipo_ocorrencia='Falha'")));
while (_vcursor.NextRow()) {
_novaocorrenciapnlitem = new B4XViewWrapper();
_novaocorrenciapnlitem = mostCurrent._xui.CreatePanel(processBA,BA.ObjectToString(Common.Null));
_novaocorrenciapnlitem.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvocorrencias._asview().getWidth(),Common.DipToCurrent((int) (50)));
_novaocorrenciapnlitem.LoadLayout("ocorrenciaItem",mostCurrent.activityBA);
_dadosocorrencias = new Map();
_dadosocorrencias.Initialize();
_coluna = 0;
_limite_coluna = 0;
_nome_coluna = "";
// Column indexes run from 0 to getColumnCount()-1, so the loop below covers every column
// inclusively.
_limite_coluna = (int) (_vcursor.getColumnCount()-1);
// copy every column of the row into the map
{
final int step49 = 1;
final int limit49 = _limite_coluna;
_coluna = (int) (0) ;
for (;_coluna <= limit49 ;_coluna = _coluna + step49 ) {
_nome_coluna = _vcursor.GetColumnName(_coluna);
_dadosocorrencias.Put((Object)(_nome_coluna),(Object)(_vcursor.GetString(_nome_coluna)));
 }
};
// The labels refer to the layout just loaded into this row's panel, so they must be set before the
// next row loads its own.
mostCurrent._lblocorrenciaitemcodigo.setText(BA.ObjectToCharSequence(_dadosocorrencias.Get((Object)("cd_tipo_ocorrencia"))));
mostCurrent._lblocorrenciaitemdescricao.setText(BA.ObjectToCharSequence(_dadosocorrencias.Get((Object)("ds_nome"))));
mostCurrent._clvocorrencias._add(_novaocorrenciapnlitem,(Object)(_dadosocorrencias.getObject()));
 }
;
_vcursor.Close();
// The list is stretched to its content first, and the container is then sized to the list's bottom
// edge plus 10dip.
mostCurrent._utilslucas._clvesticar(mostCurrent.activityBA,mostCurrent._clvocorrencias);
mostCurrent._pnlocorrencias.setHeight((int) (mostCurrent._clvocorrencias._asview().getTop()+mostCurrent._clvocorrencias._asview().getHeight()+Common.DipToCurrent((int) (10))));
return "";
}
/**
 * Static event entry point; parent is null, so the sub works through mostCurrent.
 */
public static void  _clvocorrencias_itemclick(int _index,Object _value) throws Exception{
ResumableSub_clvOcorrencias_ItemClick rsub = new ResumableSub_clvOcorrencias_ItemClick(null,_index,_value);
rsub.resume(processBA, null);
}
/**
 * Copies the chosen occurrence's code and name into the cancellation panel, fades the occurrence
 * panel out over 100 ms, and after sleeping the same time sends it behind the other views.
 */
public static class ResumableSub_clvOcorrencias_ItemClick extends BA.ResumableSub {
public ResumableSub_clvOcorrencias_ItemClick(entregas parent,int _index,Object _value) {
this.parent = parent;
this._index = _index;
this._value = _value;
}
entregas parent;
int _index;
Object _value;
Map _m = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // The state is set before Sleep returns, so the later resume continues at case 1.
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_m = new Map();
// _value is the map stored with the row in _carregarservicos, holding every column of that
// tipo_ocorrencia row.
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _value);
mostCurrent._lblcancelamentoentregasacaoindex.setText(BA.ObjectToCharSequence(_m.Get((Object)("cd_tipo_ocorrencia"))));
mostCurrent._lblcancelamentoentregasacao.setText(BA.ObjectToCharSequence(_m.Get((Object)("ds_nome"))));
mostCurrent._pnlocorrenciasfundo.SetVisibleAnimated((int) (100),Common.False);
Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 1;
return;
case 1:
this.state = -1;
mostCurrent._pnlocorrenciasfundo.SendToBack();
break;

            }
        }
        
    }
}
/**
 * Keeps item layouts loaded only near the visible range. Scanning from max(0, first) to the end,
 * it loads empty panels within ten rows of the range and clears those beyond it. Example: first 5,
 * last 12 loads items 5 to 21 and empties 22 and later; items before 5 are not visited.
 */
public static String  _clvservicos_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
int _i = 0;
B4XViewWrapper _pnl = null;
Map _itemsatual = null;
String _status = "";
int _corborda = 0;
int _corfundo = 0;
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._clvservicos._getsize()-1);
_i = (int) (Common.Max(0,_firstindex)) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_pnl = new B4XViewWrapper();
_pnl = mostCurrent._clvservicos._getpanel(_i);
// only items near the visible range keep their layout loaded
if (_i>_firstindex-10 && _i<_lastindex+10) {
// An already filled panel is left as is, so scrolling does not rebuild rows that are still in
// range.
if (_pnl.getNumberOfViews()==0) {
_itemsatual = new Map();
_itemsatual = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) mostCurrent._clvservicos._getvalue(_i));
Common.LogImpl("428246024",BA.ObjectToString(_itemsatual),0);
_status = BA.ObjectToString(_itemsatual.Get((Object)("status")));
// tipoItem chooses between the stop layout and the delivery layout; each reads the fields stored
// for its type.
if ((_itemsatual.Get((Object)("tipoItem"))).equals((Object)("parada"))) {
_pnl.LoadLayout("paradaItem",mostCurrent.activityBA);
mostCurrent._lblitemobservacao.setText(BA.ObjectToCharSequence(mostCurrent._utilslucas._colocariniciofrasemaiuscula(mostCurrent.activityBA,BA.ObjectToString(_itemsatual.Get((Object)("observacao"))))));
mostCurrent._lblitemhorario.setText(BA.ObjectToCharSequence(_itemsatual.Get((Object)("horario"))));
 }else if((_itemsatual.Get((Object)("tipoItem"))).equals((Object)("entrega"))) { 
_pnl.LoadLayout("entregaItem",mostCurrent.activityBA);
mostCurrent._lblitemtitulo.setText(BA.ObjectToCharSequence(_itemsatual.Get((Object)("nome"))));
mostCurrent._lblitemendereco.setText(BA.ObjectToCharSequence(_itemsatual.Get((Object)("endereco1"))));
mostCurrent._lblitemendereco2.setText(BA.ObjectToCharSequence(_itemsatual.Get((Object)("endereco2"))));
// NumberFormat with at least 2 integer digits and no decimals shows delivery 3 as "03".
mostCurrent._lblitementrega.setText(BA.ObjectToCharSequence(Common.NumberFormat(BA.ObjectToNumber(_itemsatual.Get((Object)("entrega"))),(int) (2),(int) (0))));
_corborda = (int) (BA.ObjectToNumber(_itemsatual.Get((Object)("corBorda"))));
_corfundo = (int) (BA.ObjectToNumber(_itemsatual.Get((Object)("corFundo"))));
mostCurrent._pnlitementrega.SetColorAndBorder(_corfundo,Common.DipToCurrent((int) (3)),_corborda,Common.DipToCurrent((int) (20)));
// Each finished status shows the shadow panel and its own icon glyph tinted with the border color;
// other statuses keep the layout's defaults.
if (_status.toLowerCase().equals(("Entrega finalizada - sucesso").toLowerCase())) {
mostCurrent._pnlitemsombra.setVisible(Common.True);
mostCurrent._lblitemstatusicone.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf00c))));
mostCurrent._lblitemstatusicone.setTextColor(_corborda);
mostCurrent._pnlitemstatus.SetColorAndBorder(_corfundo,Common.DipToCurrent((int) (2)),_corborda,Common.DipToCurrent((int) (15)));
 }else if(_status.toLowerCase().equals(("Entrega finalizada - falha").toLowerCase())) { 
mostCurrent._pnlitemsombra.setVisible(Common.True);
mostCurrent._lblitemstatusicone.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf00d))));
mostCurrent._lblitemstatusicone.setTextColor(_corborda);
mostCurrent._pnlitemstatus.SetColorAndBorder(_corfundo,Common.DipToCurrent((int) (2)),_corborda,Common.DipToCurrent((int) (15)));
 };
 };
// Applies to both item types; the status text is passed through the capitalization helper.
mostCurrent._lblitemstatus.setText(BA.ObjectToCharSequence(mostCurrent._utilslucas._colocariniciocadapalavramaiuscula(mostCurrent.activityBA,_status)));
 };
 }else {
// Panels outside the window lose their views and show empty; the zero view count makes them load
// again once they come back into range.
if (_pnl.getNumberOfViews()>0) {
_pnl.RemoveAllViews();
 };
 };
 }
;
 }
return "";
}
/**
 * Runs before every activity_create, so all flags start false and each view wrapper is a fresh,
 * unbound object for this instance.
 */
public static String  _globals() throws Exception{
mostCurrent._msg = new zendaria.transport.messagecustom();
_viageminiciada = Common.False;
_viagemfinalizada = Common.False;
_viageminiciadadata = "";
_viagemfinalizadadata = "";
_existeoutraviagemnaofinalizada = Common.False;
_existeentreganaofinalizada = Common.False;
mostCurrent._entregasnaofinalizadas = new List();
_permitirfinalizarviagem = Common.False;
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._clvservicos = new customlistview();
mostCurrent._lblopcoes = new B4XViewWrapper();
mostCurrent._lbltitulo = new B4XViewWrapper();
mostCurrent._lblvoltar = new B4XViewWrapper();
mostCurrent._pnlfundo = new B4XViewWrapper();
mostCurrent._pnlopcoes = new B4XViewWrapper();
mostCurrent._pnltitulo = new B4XViewWrapper();
mostCurrent._pnlvoltar = new B4XViewWrapper();
mostCurrent._pnliniciarfinalizarviagem = new B4XViewWrapper();
mostCurrent._lbliniciarfinalizarviagemicone = new B4XViewWrapper();
mostCurrent._lbliniciarfinalizarviagemtitulo = new B4XViewWrapper();
mostCurrent._pnlitemsombra = new B4XViewWrapper();
mostCurrent._lblitemstatusicone = new B4XViewWrapper();
mostCurrent._pnlitemstatus = new B4XViewWrapper();
mostCurrent._lblitemendereco = new B4XViewWrapper();
mostCurrent._lblitemendereco2 = new B4XViewWrapper();
mostCurrent._pnlitemverpedido = new B4XViewWrapper();
mostCurrent._lblitemverpedido = new B4XViewWrapper();
mostCurrent._pnlitemverocorrencia = new B4XViewWrapper();
mostCurrent._lblitemverocorrencia = new B4XViewWrapper();
mostCurrent._lblitemstatus = new B4XViewWrapper();
mostCurrent._lblitementrega = new B4XViewWrapper();
mostCurrent._lblitemtitulo = new B4XViewWrapper();
mostCurrent._pnlitem = new B4XViewWrapper();
mostCurrent._pnlitementrega = new B4XViewWrapper();
mostCurrent._lblitemobservacao = new B4XViewWrapper();
mostCurrent._lblitemhorario = new B4XViewWrapper();
mostCurrent._pnlocorrenciasfundo = new B4XViewWrapper();
mostCurrent._pnlcancelamentoentregasfundo = new B4XViewWrapper();
mostCurrent._clvocorrencias = new customlistview();
mostCurrent._lblocorrenciaitemdescricao = new B4XViewWrapper();
mostCurrent._lblocorrenciaitemcodigo = new B4XViewWrapper();
mostCurrent._pnlocorrencias = new B4XViewWrapper();
mostCurrent._lblcancelamentoentregasacaoindex = new B4XViewWrapper();
mostCurrent._lblcancelamentoentregasacao = new B4XViewWrapper();
mostCurrent._edtcancelamentoentregasobservacao = new B4XViewWrapper();
return "";
}
/**
 * Brings the occurrence panel to the front, then yields with Sleep(0) before fading it in, so it
 * animates from the front.
 */
public static void  _pnlcancelamentoentregasacao_click() throws Exception{
ResumableSub_pnlCancelamentoEntregasAcao_Click rsub = new ResumableSub_pnlCancelamentoEntregasAcao_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pnlCancelamentoEntregasAcao_Click extends BA.ResumableSub {
public ResumableSub_pnlCancelamentoEntregasAcao_Click(entregas parent) {
this.parent = parent;
}
entregas parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._pnlocorrenciasfundo.BringToFront();
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
mostCurrent._pnlocorrenciasfundo.SetVisibleAnimated((int) (100),Common.True);
break;

            }
        }
        
    }
}
public static String  _pnlcancelamentoentregasfundo_click() throws Exception{
return "";
}
/**
 * Checks that an occurrence was chosen and that the observation is not blank. A failed check shows
 * a message and returns without a wait, so the sub ends there and the panel stays open. Otherwise
 * the panel closes and the Positive response is delivered.
 */
public static void  _pnlcancelamentoentregassalvar_click() throws Exception{
ResumableSub_pnlCancelamentoEntregasSalvar_Click rsub = new ResumableSub_pnlCancelamentoEntregasSalvar_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pnlCancelamentoEntregasSalvar_Click extends BA.ResumableSub {
public ResumableSub_pnlCancelamentoEntregasSalvar_Click(entregas parent) {
this.parent = parent;
}
entregas parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// "00" means no action was chosen
if ((mostCurrent._lblcancelamentoentregasacaoindex.getText()).equals("00")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
mostCurrent._msg._show2("Infome uma ação!","Atenção","OK","");
return;

case 4:
this.state = 7;
// The check uses trim, so an observation of only spaces counts as empty.
if (mostCurrent._edtcancelamentoentregasobservacao.getText().trim().equals("")) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._msg._show2("Infome uma observação!","Atenção","OK","");
return;

case 7:
this.state = -1;
mostCurrent._pnlcancelamentoentregasfundo.SetVisibleAnimated((int) (100),Common.False);
Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 8;
return;
case 8:
this.state = -1;
mostCurrent._pnlcancelamentoentregasfundo.SendToBack();
// Delivered later as the respostaCancelamentoEntregas event; the finish flow waiting at that event
// receives this value in result[0].
Common.CallSubDelayed2(processBA,entregas.getObject(),"respostaCancelamentoEntregas",(Object)(mostCurrent._xui.DialogResponse_Positive));
break;

            }
        }
        
    }
}
/**
 * Closes the cancellation panel like the save path but delivers Cancel, which makes the waiting
 * finish flow stop without finishing the trip.
 */
public static void  _pnlcancelamentoentregasvoltar_click() throws Exception{
ResumableSub_pnlCancelamentoEntregasVoltar_Click rsub = new ResumableSub_pnlCancelamentoEntregasVoltar_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pnlCancelamentoEntregasVoltar_Click extends BA.ResumableSub {
public ResumableSub_pnlCancelamentoEntregasVoltar_Click(entregas parent) {
this.parent = parent;
}
entregas parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._pnlcancelamentoentregasfundo.SetVisibleAnimated((int) (100),Common.False);
Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 1;
return;
case 1:
this.state = -1;
mostCurrent._pnlcancelamentoentregasfundo.SendToBack();
Common.CallSubDelayed2(processBA,entregas.getObject(),"respostaCancelamentoEntregas",(Object)(mostCurrent._xui.DialogResponse_Cancel));
break;

            }
        }
        
    }
}
public static void  _pnliniciarfinalizarviagem_click() throws Exception{
ResumableSub_pnlIniciarFinalizarViagem_Click rsub = new ResumableSub_pnlIniciarFinalizarViagem_Click(null);
rsub.resume(processBA, null);
}
/**
 * Acts on the flags from the last reload: it warns about an open trip or an already finished one,
 * offers to start, or offers to finish. Finishing can first cancel the open deliveries and then
 * inserts a finish event for the trip. Each numbered case is one step, and the waits resume at
 * cases 56 to 63.
 */
public static class ResumableSub_pnlIniciarFinalizarViagem_Click extends BA.ResumableSub {
public ResumableSub_pnlIniciarFinalizarViagem_Click(entregas parent) {
this.parent = parent;
}
entregas parent;
/**
 * The fields below act as the sub's locals and must survive between resumes, because each wait
 * leaves resume and comes back later.
 */
BA.IterableList group36;
int groupLen36;
int index36;
int _result = 0;
boolean _bsucesso = false;
int _referencia = 0;
String _observacao = "";
int _entrega = 0;
SQL.CursorWrapper _vcursor = null;
int _idacompanhamento = 0;
long _datafinal = 0L;
long _tolerancia = 0L;
List _vlist = null;
Map _vmap = null;
List _latlon = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 13;
// When finishing is allowed the warnings are skipped; otherwise the flow first checks for another
// open trip and for an already finished trip.
if (_permitirfinalizarviagem && _viageminiciada && Common.Not(_viagemfinalizada)) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 13;
break;

case 5:
this.state = 6;
break;

case 6:
this.state = 9;
if (_existeoutraviagemnaofinalizada) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
// show2 is not awaited and the state is left at 9, so the sub ends after this message and nothing
// else happens for this tap.
mostCurrent._msg._show2("Finalize a viagem em aberto para poder iniciar outra viagem!","Atenção","OK","");
return;

case 9:
this.state = 12;
if (_viagemfinalizada) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
mostCurrent._msg._show2("Viagem já finalizada!","Atenção","OK","");
return;

case 12:
this.state = 13;
break;

case 13:
this.state = 20;
// trip not started yet: ask to start it
if (Common.Not(_viageminiciada) && Common.Not(_viagemfinalizada)) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
// WaitFor sets case 56 as the resume point; result[0] then holds the dialog response as an
// Integer.
Common.WaitFor("complete", processBA, this, mostCurrent._msg._show2("Deseja iniciar a viagem?","Confirmação","Sim","Não"));
this.state = 56;
return;
case 56:
this.state = 16;
_result = (Integer) result[0];
break;

case 16:
this.state = 19;
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
// After the start helper completes, the list is reloaded so the flags and the button show the
// started trip.
Common.WaitFor("complete", processBA, this, mostCurrent._utilslucas._iniciarviagem(mostCurrent.activityBA,mostCurrent._starter._vid_viagem));
this.state = 57;
return;
case 57:
this.state = 19;
_bsucesso = (Boolean) result[0];
_carregarservicos();
break;

case 19:
this.state = 20;
// Returning with no pending wait ends the sub, so the finish question below is never asked in the
// same tap that started the trip.
return;

case 20:
this.state = 55;
// trip in progress: ask to finish it
if (_viageminiciada && Common.Not(_viagemfinalizada)) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
Common.WaitFor("complete", processBA, this, mostCurrent._msg._show2("Tem certeza que deseja finalizar esta viagem?","Confirmação","Sim","Não"));
this.state = 58;
return;
case 58:
this.state = 23;
_result = (Integer) result[0];
break;

case 23:
this.state = 54;
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 25;
}
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 43;
// With open deliveries the user must first give a cancellation reason; without them the flow goes
// straight to writing the finish event.
if (_existeentreganaofinalizada) { 
this.state = 28;
}
break;

case 28:
this.state = 29;
// show the cancellation panel and wait for its answer
mostCurrent._pnlcancelamentoentregasfundo.BringToFront();
// Sleep(0) yields once so the bring-to-front takes effect before the fade-in starts.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 59;
return;
case 59:
this.state = 29;
mostCurrent._pnlcancelamentoentregasfundo.SetVisibleAnimated((int) (100),Common.True);
// There is no sender object; the flow resumes when either cancellation panel button raises
// respostaCancelamentoEntregas.
Common.WaitFor("respostacancelamentoentregas", processBA, this, null);
this.state = 60;
return;
case 60:
this.state = 29;
_result = (Integer) result[0];
break;

case 29:
this.state = 42;
// Any answer other than Positive ends the sub here, leaving the trip unfinished.
if (_result!=mostCurrent._xui.DialogResponse_Positive) { 
this.state = 31;
}else {
this.state = 33;
}
break;

case 31:
this.state = 42;
return;

case 33:
this.state = 34;
Common.LogImpl("428508208",mostCurrent._lblcancelamentoentregasacaoindex.getText(),0);
Common.LogImpl("428508210",mostCurrent._edtcancelamentoentregasobservacao.getText(),0);
// The code label is parsed as a double and truncated. Example: "05" becomes 5, while "00" never
// arrives here because the save handler blocks it.
_referencia = (int) (Double.parseDouble(mostCurrent._lblcancelamentoentregasacaoindex.getText()));
_observacao = mostCurrent._edtcancelamentoentregasobservacao.getText();
break;

case 34:
this.state = 41;
if (_referencia>0) { 
this.state = 36;
}
break;

case 36:
this.state = 37;
break;

case 37:
this.state = 40;
// iterate over the unfinished deliveries
group36 = mostCurrent._entregasnaofinalizadas;
index36 = 0;
groupLen36 = group36.getSize();
this.state = 61;
break;

case 61:
this.state = 40;
if (index36 < groupLen36) {
this.state = 39;
_entrega = (int) (BA.ObjectToNumber(group36.Get(index36)));
}
break;

case 62:
this.state = 61;
index36++;
break;

case 39:
this.state = 62;
Common.LogImpl("428508219",BA.NumberToString(_entrega),0);
Common.LogImpl("428508221","insert canhoto:"+BA.NumberToString(_entrega)+":"+_observacao+":"+BA.NumberToString(_referencia),0);
// Each open delivery gets an acompanhamento with flag 24, the typed observation and the chosen
// occurrence code.
Common.WaitFor("complete", processBA, this, mostCurrent._utilslucas._adicionaracompanhamento(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,_entrega,(int) (24),_observacao,_referencia));
this.state = 63;
return;
case 63:
this.state = 62;
_bsucesso = (Boolean) result[0];
break;

case 40:
this.state = 41;
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 44;
_vcursor = new SQL.CursorWrapper();
_vcursor.setObject((android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT * FROM VIAGEM WHERE ID_VIAGEM = '"+mostCurrent._starter._vid_viagem+"'")));
_vcursor.setPosition((int) (0));
// The new event id is the trip's highest id plus one; COALESCE makes the first event of an empty
// trip get id 1.
_idacompanhamento = (int) (Double.parseDouble(mostCurrent._starter._vsql.ExecQuerySingleResult("SELECT COALESCE(MAX(id_acompanhamento), 0) from acompanhamento where viagem = '"+mostCurrent._starter._vid_viagem+"'")));
// These formats are global to the runtime; they parse the arrival time below and also shape the
// date written at case 49.
DateTime.setDateFormat("yyyy-MM-dd");
DateTime.setTimeFormat("HH:mm:ss");
// planned end: arrival date and time
_datafinal = DateTime.DateTimeParse(_vcursor.GetString("data_chegada").substring((int) (0),(int) (10)),_vcursor.GetString("data_chegada").substring((int) (11)));
// tolerance is stored in minutes
_tolerancia = (long) (_vcursor.GetLong("tolerancia")*DateTime.TicksPerMinute);
_vcursor.Close();
_vlist = new List();
_vlist.Initialize();
_vmap = new Map();
_vmap.Initialize();
_vmap.Put((Object)("viagem"),(Object)(mostCurrent._starter._vid_viagem));
_vmap.Put((Object)("id_acompanhamento"),(Object)(_idacompanhamento+1));
break;

case 44:
this.state = 49;
// The trip is finished with flag 4 when now is past arrival plus tolerance, and with flag 3
// otherwise. Example: tolerance 30 gives 1,800,000 ms; with arrival at 18:00, finishing at 18:31
// writes 4 and at 18:20 writes 3.
if (DateTime.getNow()>_datafinal+_tolerancia) { 
this.state = 46;
}else {
this.state = 48;
}
break;

case 46:
this.state = 49;
_vmap.Put((Object)("sinalizador"),(Object)(4));
break;

case 48:
this.state = 49;
_vmap.Put((Object)("sinalizador"),(Object)(3));
break;

case 49:
this.state = 50;
// Produces "yyyy-MM-dd HH:mm:ss", the shape that the substring(11) calls in _carregarservicos
// expect.
_vmap.Put((Object)("data"),(Object)(DateTime.Date(DateTime.getNow())+" "+DateTime.Time(DateTime.getNow())));
_latlon = new List();
_latlon = mostCurrent._utils._pegalocalizacao(mostCurrent.activityBA);
break;

case 50:
this.state = 53;
// The location is optional; an uninitialized list leaves latitude and longitude out of the row.
if (_latlon.IsInitialized()) { 
this.state = 52;
}
break;

case 52:
this.state = 53;
_vmap.Put((Object)("latitude"),_latlon.Get((int) (0)));
_vmap.Put((Object)("longitude"),_latlon.Get((int) (1)));
break;

case 53:
this.state = 54;
_vlist.Add(_vmap.getObject());
// A single row is inserted; the reload that follows sees the flag 3 or 4 event and switches the
// button to the finished state.
mostCurrent._dbutils._insertmaps(mostCurrent.activityBA,mostCurrent._starter._vsql,"ACOMPANHAMENTO",_vlist);
Common.ToastMessageShow(BA.ObjectToCharSequence("Viagem finalizada com sucesso"),Common.True);
_carregarservicos();
break;

case 54:
this.state = 55;
return;

case 55:
this.state = -1;
break;

            }
        }
        
    }
}
/**
 * Fades the occurrence panel out over 100 ms, then sends it to the back after the same delay.
 */
public static void  _pnlocorrenciasfundo_click() throws Exception{
ResumableSub_pnlOcorrenciasFundo_Click rsub = new ResumableSub_pnlOcorrenciasFundo_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pnlOcorrenciasFundo_Click extends BA.ResumableSub {
public ResumableSub_pnlOcorrenciasFundo_Click(entregas parent) {
this.parent = parent;
}
entregas parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._pnlocorrenciasfundo.SetVisibleAnimated((int) (100),Common.False);
Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 1;
return;
case 1:
this.state = -1;
mostCurrent._pnlocorrenciasfundo.SendToBack();
break;

            }
        }
        
    }
}
/**
 * Sender identifies the tapped view, and getitemfromview maps it to its row; that row's delivery
 * number is passed through the starter module to the pedido screen.
 */
public static String  _pnlitemverocorrencia_click() throws Exception{
int _index = 0;
Map _item = null;
_index = mostCurrent._clvservicos._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA)));
_item = new Map();
_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) mostCurrent._clvservicos._getvalue(_index));
mostCurrent._starter._videntrega = (int) (BA.ObjectToNumber(_item.Get((Object)("entrega"))));
Common.StartActivity(processBA,(Object)(zendaria.transport.pedido.getObject()));
return "";
}
/**
 * Passes the tapped stop's idAcompanhamento through the starter module before opening parada.
 */
public static String  _pnlitemverparada_click() throws Exception{
int _index = 0;
Map _item = null;
_index = mostCurrent._clvservicos._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA)));
_item = new Map();
_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) mostCurrent._clvservicos._getvalue(_index));
mostCurrent._starter._vidacompanhamento = (int) (BA.ObjectToNumber(_item.Get((Object)("idAcompanhamento"))));
Common.StartActivity(processBA,(Object)(zendaria.transport.parada.getObject()));
return "";
}
public static String  _pnlitemverpedido_click() throws Exception{
int _index = 0;
Map _item = null;
_index = mostCurrent._clvservicos._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA)));
_item = new Map();
_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) mostCurrent._clvservicos._getvalue(_index));
mostCurrent._starter._videntrega = (int) (BA.ObjectToNumber(_item.Get((Object)("entrega"))));
Common.StartActivity(processBA,(Object)(zendaria.transport.pedido.getObject()));
return "";
}
public static String  _pnlopcoes_click() throws Exception{
// Sets the shared id to 0 before opening parada, unlike the stop click, which passes a real id.
mostCurrent._starter._vidacompanhamento = (int) (0);
Common.StartActivity(processBA,(Object)(zendaria.transport.parada.getObject()));
return "";
}
public static String  _pnlvoltar_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Reached through HandleKeyDelayed; returning false means the key is not consumed, so the back key
 * finishes this activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
return false;
}
/**
 * Empty subs named like the events awaited through WaitFor in this file.
 */
public static void  _complete(int _result) throws Exception{
}
public static void  _respostacancelamentoentregas(int _result) throws Exception{
}
}
