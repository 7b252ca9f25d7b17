/*
 * Shows one delivery of a trip and records what happens to it. The screen fills labels with the
 * delivery point, invoices, weight and status. It lists each invoice item with its last returned
 * quantity, takes a camera photo of the receipt, and stores a new returned quantity per item.
 * Android lifecycle callbacks go to the shared processBA, which raises the activity_* events. The
 * static underscore methods handle those events and reach the screen only through mostCurrent. The
 * trip, the delivery and the database all come from starter fields.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One live instance at a time: mostCurrent is the instance that last ran onCreate or onResume,
 * every static handler acts on it, and a newer creation finishes the instance kept in previousOne.
 */
public class pedido extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause; WaitForLayout,
	 * afterFirstLayout, onPause and ResumeMessage compare against it so a replaced instance raises
	 * no events.
	 */
	public static pedido mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout once the layout has a width, which
	 * ends the polling and makes later polls return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed as the
	 * first-time flag and, being static, stays false for later instances.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once per process from the application context in the first onCreate and reused by
	 * later instances, so it outlives any single activity.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout runs; onResume uses that null to tell a creation still waiting
	 * for layout from a real resume.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak, so holding it never keeps an old activity alive; onPause stores an instance that is
     * not finishing and the next onCreate finishes it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks processBA paused nor clears
     * mostCurrent.
     */
    public static boolean dontPause;

    public static Class<?> getObject() {
		return pedido.class;
	}
    /**
     * Null until the first key press, then caches whether activity_keypress exists so the lookup
     * runs once per instance; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first creation in the process builds processBA and sets the device scale for
        // layouts; later creations skip this and reuse it.
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "zendaria.transport", "zendaria.transport.pedido");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// An older instance that paused without finishing is finished here, unless it is this
			// very object.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (pedido).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout or a ResumeMessage marks it resumed, so
        // nothing counts as resumed before the layout exists.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature has to run before setContentView, and includeTitle is false, so the title
		// bar is always removed here.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		
        // Drops the link to the previous instance's activityBA; afterFirstLayout stores the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first 5 ms layout poll is posted only when startFromActivity returns true; wl is
        // handed to that call as well.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then fixes the layout params to the
	 * measured size and runs afterFirstLayout once; it stops early when mostCurrent is null.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Writes the measured pixels into the params, so a layout measured at 1080 by 1920
			// keeps exactly that size afterwards.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A poll that fires after another instance took over must not build a second activityBA
        // for a stale activity.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zendaria.transport", "zendaria.transport.pedido");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode SHELL is raised only on the first creation, then CREATE passes the runtime
        // objects before the activity is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.pedido", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, through the main class, and then this screen's globals, so
        // the wrappers exist before activity_create loads the layout into them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (pedido) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became mostCurrent while activity_create ran, no resume is raised
		// for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (pedido) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the menu is rebuilt with items added
        // during activity_create; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items keep their order of addition and become menu entries in onCreateOptionsMenu; the list
	 * is created on the first add.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click exists; a
            // reflection failure is printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", Boolean.TYPE)
                    .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over the menu completely, so menuItems are not added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false means no menu is shown when no item was ever added.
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
			// The event name is lowercased with BA.cul, so an item with eventName mnuSave raises
			// mnusave_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the item with this id raises activity_actionbarhomeclick; items from addMenuItem are
    // handled by their own click listeners.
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
    // The hook's result is ignored and true is always returned, so the menu is always shown.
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
       // activity_windowfocuschanged is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Raises the lowercased eventName plus _click, with the item title as sender, and always
	 * reports the click as handled.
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
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook returning true consumes the key before any activity_keypress handling.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and later Back is consumed at once and the handler runs in a later
			// message; other keys run directly and fall through to the default when the handler
			// returns false.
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
	 * runDirectly treats a null or true handler result as consumed; a false result for Back
	 * finishes the activity, and a false result for any other key returns false so Android handles
	 * it.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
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
    // Same pattern as onKeyDown: a hook, then activity_keyup only when it exists, where a null or
    // true result consumes the key.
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
		// getIntent then returns the newest intent rather than the one that created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	 public void onPause() {
		super.onPause();
        // Returns early when creation never reached afterFirstLayout or when a newer instance is
        // current, so a stale instance raises no pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (pedido) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (pedido) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing as its UserClosed argument.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is kept, so that the next onCreate can finish it.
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
        // Becomes current again at once; when activityBA already exists the resume event is posted
        // through ResumeMessage instead of being raised inline.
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
          // processBA.onActivityResult receives every result, including the camera request of
          // _pnlcanhotofoto_click; the hook gets the two codes but not the data.
          processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Holds the activity weakly, so a posted message never keeps it alive, and raises
     * activity_resume only if that activity is still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            pedido mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (pedido) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Raises the globals event, whose handler _globals gives mostCurrent fresh wrappers on every
	 * creation.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // One activity_permissionresult event per permission, carrying the permission and whether
        // its grant result equals 0.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Calls initializeProcessGlobals of the package's main class by reflection; any failure is
 * rethrown as a RuntimeException and stops the creation.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
public anywheresoftware.b4a.keywords.Common __c = null;
public zendaria.transport.starter _starter = null;
public zendaria.transport.utilslucas _utilslucas = null;
public zendaria.transport.dbutils _dbutils = null;
public B4XViewWrapper.XUI _xui = null;
/**
 * Item map of the last clicked list row, which holds the invoice, item id, product code and
 * description that the confirm button stores.
 */
public anywheresoftware.b4a.objects.collections.Map _vitemdevolucao = null;
public B4XViewWrapper _lblpedidoponto = null;
public B4XViewWrapper _lblpedidoendereco = null;
public B4XViewWrapper _lblpedidotelefone = null;
public B4XViewWrapper _lblpedidonotas = null;
public B4XViewWrapper _lblpedidopeso = null;
public B4XViewWrapper _lblpedidostatus = null;
public B4XViewWrapper _pnltitulocanhoto = null;
public B4XViewWrapper _pnltitulodevolucao = null;
public B4XViewWrapper _pnlcanhoto = null;
public B4XViewWrapper _pnldevolucao = null;
public B4XViewWrapper _lbldevolucaoitensproduto = null;
public B4XViewWrapper _lbldevolucaoitensnota = null;
public B4XViewWrapper _lbldevolucaoitensquantidadepedido = null;
public B4XViewWrapper _lbldevolucaoitensquantidade = null;
/**
 * Each row's value is the item map built in _carregardevolucao, and it is handed back to
 * _clvdevolucaoitens_itemclick.
 */
public b4a.example3.customlistview _clvdevolucaoitens = null;
public B4XViewWrapper _pnlquantidadedevolucao = null;
public B4XViewWrapper _lblquantidadedevolucaoproduto = null;
public B4XViewWrapper _edtquantidadedevolucao = null;
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Runs on each creation before activity_create, so no wrapper carries a view over from an earlier
 * instance.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._vitemdevolucao = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._lblpedidoponto = new B4XViewWrapper();
mostCurrent._lblpedidoendereco = new B4XViewWrapper();
mostCurrent._lblpedidotelefone = new B4XViewWrapper();
mostCurrent._lblpedidonotas = new B4XViewWrapper();
mostCurrent._lblpedidopeso = new B4XViewWrapper();
mostCurrent._lblpedidostatus = new B4XViewWrapper();
mostCurrent._pnltitulocanhoto = new B4XViewWrapper();
mostCurrent._pnltitulodevolucao = new B4XViewWrapper();
mostCurrent._pnlcanhoto = new B4XViewWrapper();
mostCurrent._pnldevolucao = new B4XViewWrapper();
mostCurrent._lbldevolucaoitensproduto = new B4XViewWrapper();
mostCurrent._lbldevolucaoitensnota = new B4XViewWrapper();
mostCurrent._lbldevolucaoitensquantidadepedido = new B4XViewWrapper();
mostCurrent._lbldevolucaoitensquantidade = new B4XViewWrapper();
mostCurrent._clvdevolucaoitens = new b4a.example3.customlistview();
mostCurrent._pnlquantidadedevolucao = new B4XViewWrapper();
mostCurrent._lblquantidadedevolucaoproduto = new B4XViewWrapper();
mostCurrent._edtquantidadedevolucao = new B4XViewWrapper();
return "";
}
/**
 * The delivery starter._videntrega of the trip starter._vid_viagem: its point, invoices, weight and
 * status, then the canhoto part (a photo of the signed receipt) or the devolucao part (the returned
 * quantity of each invoice item), chosen in the title bar.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout must be loaded before the labels and list are filled; the screen then opens on the
// receipt part.
mostCurrent._activity.LoadLayout("pedido",mostCurrent.activityBA);
_carregarpedido();
_carregardevolucao();
_mostrarparte(Common.True);
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Three lookups by trip and delivery: the delivery gives ponto_entrega, that point id gives the
 * point data, and the status comes separately.
 */
public static String  _carregarpedido() throws Exception{
anywheresoftware.b4a.objects.collections.Map _dadosentrega = null;
anywheresoftware.b4a.objects.collections.Map _dadosponto = null;
anywheresoftware.b4a.objects.collections.Map _statusentrega = null;
String _ponto = "";
_dadosentrega = mostCurrent._utilslucas._consultarentrega(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,mostCurrent._starter._videntrega);
_ponto = BA.ObjectToString(_dadosentrega.Get((Object)("ponto_entrega")));
_dadosponto = mostCurrent._utilslucas._consultarpontoentrega(mostCurrent.activityBA,_ponto);
_statusentrega = mostCurrent._utilslucas._consultarstatusentrega(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,mostCurrent._starter._videntrega);
// NumberFormat pads to at least two integer digits with no decimals, so delivery 5 at a point
// named X reads as 05 - X.
mostCurrent._lblpedidoponto.setText(BA.ObjectToCharSequence(Common.NumberFormat(mostCurrent._starter._videntrega,(int) (2),(int) (0))+" - "+BA.ObjectToString(_dadosponto.Get((Object)("nome_fantasia")))));
// Two lines: street, number and district, then city and state.
mostCurrent._lblpedidoendereco.setText(BA.ObjectToCharSequence(BA.ObjectToString(_dadosponto.Get((Object)("logradouro")))+", "+BA.ObjectToString(_dadosponto.Get((Object)("numero_logradouro")))+" - "+BA.ObjectToString(_dadosponto.Get((Object)("bairro")))+Common.CRLF+BA.ObjectToString(_dadosponto.Get((Object)("cidade")))+" - "+BA.ObjectToString(_dadosponto.Get((Object)("estado")))));
mostCurrent._lblpedidotelefone.setText(BA.ObjectToCharSequence("Telefone: "+mostCurrent._utilslucas._colocarpontostelefone(mostCurrent.activityBA,BA.ObjectToString(_dadosponto.Get((Object)("telefone"))))));
// the helpers take the point as their last argument (seqentrega)
mostCurrent._lblpedidonotas.setText(BA.ObjectToCharSequence("Notas fiscais: "+mostCurrent._utilslucas._buscarnotaspedido(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,BA.NumberToString(mostCurrent._starter._videntrega),_ponto)));
mostCurrent._lblpedidopeso.setText(BA.ObjectToCharSequence("Peso: "+mostCurrent._utilslucas._colocarpontosvalor(mostCurrent.activityBA,mostCurrent._utilslucas._calcularpesopedido(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,BA.NumberToString(mostCurrent._starter._videntrega),_ponto))+" Kg"));
mostCurrent._lblpedidostatus.setText(BA.ObjectToCharSequence(mostCurrent._utilslucas._colocariniciocadapalavramaiuscula(mostCurrent.activityBA,BA.ObjectToString(_statusentrega.Get((Object)("status"))))));
// corBorda is converted to an int and used as the color of the status text.
mostCurrent._lblpedidostatus.setTextColor((int) (BA.ObjectToNumber(_statusentrega.Get((Object)("corBorda")))));
return "";
}
/**
 * One row per invoice item of the delivery, in the columns of the header that LS_pedido lays
 * out, with the last returned quantity kept for the item.
 */
public static String  _carregardevolucao() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _vcursor = null;
anywheresoftware.b4a.objects.collections.Map _valoritem = null;
B4XViewWrapper _pnlitem = null;
// Clearing first keeps a reload after each confirm from duplicating rows.
mostCurrent._clvdevolucaoitens._clear();
// Joins each invoice item to the invoices of this trip and delivery. The subquery takes the
// quantity of the itens_devolucao row with the highest id_devolucao, or 0 if there is none, so
// rows 3 with quantity 2 and 7 with quantity 1 show 1.
_vcursor = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._starter._vsql.ExecQuery2("SELECT nfi.nota_fiscal, nfi.id_item, nfi.cd_produto, nfi.ds_produto, nfi.quantidade, COALESCE((SELECT dev.quantidade FROM itens_devolucao dev WHERE dev.viagem = nf.viagem AND dev.entrega = nf.entrega AND dev.nota_fiscal = nfi.nota_fiscal AND dev.id_item = nfi.id_item ORDER BY dev.id_devolucao DESC LIMIT 1), 0) quantidade_devolucao FROM nota_fiscal nf INNER JOIN nota_fiscal_item nfi ON nfi.nota_fiscal = nf.numero_nota WHERE nf.viagem = ? AND nf.entrega = ? ORDER BY nfi.nota_fiscal, nfi.id_item",new String[]{mostCurrent._starter._vid_viagem,BA.NumberToString(mostCurrent._starter._videntrega)}));
while (_vcursor.NextRow()) {
// Only the identifying fields go into the row value; the ordered and returned quantities are shown
// but not kept.
_valoritem = Common.createMap(new Object[] {(Object)("nota_fiscal"),(Object)(_vcursor.GetString("nota_fiscal")),(Object)("id_item"),(Object)(_vcursor.GetString("id_item")),(Object)("cd_produto"),(Object)(_vcursor.GetString("cd_produto")),(Object)("ds_produto"),(Object)(_vcursor.GetString("ds_produto"))});
_pnlitem = mostCurrent._xui.CreatePanel(processBA,"");
// Each row is 40 dip high and as wide as the list, and the height must be set before the columns
// take it.
_pnlitem.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvdevolucaoitens._asview().getWidth(),Common.DipToCurrent((int) (40)));
_adicionarcoluna(_pnlitem,mostCurrent._lbldevolucaoitensproduto,_vcursor.GetString("ds_produto"));
_adicionarcoluna(_pnlitem,mostCurrent._lbldevolucaoitensnota,_vcursor.GetString("nota_fiscal"));
_adicionarcoluna(_pnlitem,mostCurrent._lbldevolucaoitensquantidadepedido,_vcursor.GetString("quantidade"));
_adicionarcoluna(_pnlitem,mostCurrent._lbldevolucaoitensquantidade,_vcursor.GetString("quantidade_devolucao"));
mostCurrent._clvdevolucaoitens._add(_pnlitem,_valoritem.getObject());
 }
_vcursor.Close();
return "";
}
/**
 * Puts a centered black label at the header label's left and width and at the row's full height,
 * so every column lines up under its header.
 */
public static String  _adicionarcoluna(B4XViewWrapper _pnl,B4XViewWrapper _titulo,String _texto) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setText(BA.ObjectToCharSequence(_texto));
_lbl.setTextColor(Common.Colors.Black);
_lbl.setGravity(Common.Gravity.CENTER);
_pnl.AddView((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (android.view.View)(_lbl.getObject())),_titulo.getLeft(),(int) (0),_titulo.getWidth(),_pnl.getHeight());
return "";
}
/**
 * Exactly one of the two panels is visible at a time.
 */
public static String  _mostrarparte(boolean _canhoto) throws Exception{
mostCurrent._pnlcanhoto.setVisible(_canhoto);
mostCurrent._pnldevolucao.setVisible(Common.Not(_canhoto));
// the part shown has its title darker
mostCurrent._pnltitulocanhoto.setColor(_canhoto ? -15904856 : -14782503);
mostCurrent._pnltitulodevolucao.setColor(_canhoto ? -14782503 : -15904856);
return "";
}
public static String  _pnltitulocanhoto_click() throws Exception{
_mostrarparte(Common.True);
return "";
}
public static String  _pnltitulodevolucao_click() throws Exception{
_mostrarparte(Common.False);
return "";
}
/**
 * The camera takes the photo of the signed receipt; its result arrives as ion_event.
 */
public static String  _pnlcanhotofoto_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// No output file is given to the capture intent.
_i.Initialize("android.media.action.IMAGE_CAPTURE","");
// The callback re-raises the result as ion_event with the method name ResultArrived and the
// arguments resultCode and data.
processBA.startActivityForResult(new BA.IOnActivityResult() {
public void ResultArrived(int resultCode, Intent data) {
processBA.raiseEvent(null, "ion_event", "ResultArrived", new Object[] {resultCode, data});
}
}, (Intent) _i.getObject());
return "";
}
/**
 * Only RESULT_OK saves anything; a cancelled capture leaves no photo and shows no message.
 */
public static Object  _ion_event(String _methodname,Object[] _args) throws Exception{
B4XViewWrapper.B4XBitmapWrapper _bmp = null;
// the camera returns the photo in the "data" extra
if ((Integer) _args[0]==RESULT_OK) { 
_bmp = new B4XViewWrapper.B4XBitmapWrapper();
_bmp.setObject((android.graphics.Bitmap)(((Intent) _args[1]).getExtras().get("data")));
// The bitmap is stored for this trip and delivery under the type foto_canhoto.
mostCurrent._utilslucas._adicionaracompanhamentofoto(mostCurrent.activityBA,mostCurrent._starter._vid_viagem,mostCurrent._starter._videntrega,"","foto_canhoto",_bmp);
Common.ToastMessageShow(BA.ObjectToCharSequence("Foto do canhoto salva!"),Common.False);
 };
return Common.Null;
}
public static String  _clvdevolucaoitens_itemclick(int _index,Object _value) throws Exception{
// Keeps the clicked row's map for the confirm button and opens the quantity panel with an empty
// field.
mostCurrent._vitemdevolucao = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _value);
mostCurrent._lblquantidadedevolucaoproduto.setText(BA.ObjectToCharSequence(mostCurrent._vitemdevolucao.Get((Object)("ds_produto"))));
mostCurrent._edtquantidadedevolucao.setText(BA.ObjectToCharSequence(""));
mostCurrent._pnlquantidadedevolucao.setVisible(Common.True);
return "";
}
/**
 * The returned quantity of the item is kept in itens_devolucao, which the sync exports.
 */
public static String  _pnlquantidadedevolucaoconfirmar_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _vlist = null;
anywheresoftware.b4a.objects.collections.Map _vmap = null;
// These formats stay set for every later DateTime call in the process; the stored data value reads
// as date, a space, and time.
DateTime.setDateFormat("yyyy-MM-dd");
DateTime.setTimeFormat("HH:mm:ss");
// The typed quantity goes through _removerpontosvalor. Each confirm inserts a new row and never
// updates an old one, which is why the list query picks the newest by id_devolucao.
_vmap = Common.createMap(new Object[] {(Object)("viagem"),(Object)(mostCurrent._starter._vid_viagem),(Object)("entrega"),(Object)(mostCurrent._starter._videntrega),(Object)("nota_fiscal"),mostCurrent._vitemdevolucao.Get((Object)("nota_fiscal")),(Object)("id_item"),mostCurrent._vitemdevolucao.Get((Object)("id_item")),(Object)("cd_produto"),mostCurrent._vitemdevolucao.Get((Object)("cd_produto")),(Object)("quantidade"),(Object)(mostCurrent._utilslucas._removerpontosvalor(mostCurrent.activityBA,mostCurrent._edtquantidadedevolucao.getText())),(Object)("data"),(Object)(DateTime.Date(DateTime.getNow())+" "+DateTime.Time(DateTime.getNow()))});
_vlist = new anywheresoftware.b4a.objects.collections.List();
_vlist.Initialize();
_vlist.Add(_vmap.getObject());
// SQLite table names ignore case, so ITENS_DEVOLUCAO is the itens_devolucao table that the list
// query reads.
mostCurrent._dbutils._insertmaps(mostCurrent.activityBA,mostCurrent._starter._vsql,"ITENS_DEVOLUCAO",_vlist);
mostCurrent._pnlquantidadedevolucao.setVisible(Common.False);
// The list is reloaded so the item shows the quantity just stored.
_carregardevolucao();
return "";
}
public static String  _pnlquantidadedevolucaocancelar_click() throws Exception{
mostCurrent._pnlquantidadedevolucao.setVisible(Common.False);
return "";
}
public static String  _pnlvoltar_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
}
