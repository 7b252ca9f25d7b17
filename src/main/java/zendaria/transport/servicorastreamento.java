/*
 * Runs a location-sampling service that schedules itself to start again one minute after each
 * start. Each start goes foreground, takes a partial wake lock, connects the fused location
 * provider if needed and requests high-accuracy updates. The first location callback that comes
 * more than 10 seconds after the previous save writes the stored user fields, battery level,
 * coordinates and a timestamp into the coordenadas table. It then calls _service_destroy, which
 * stops updates and releases the lock. The static fields _tracking, _lastupdatetime, _lock and
 * _flp are set up by _process_globals and shared by every run in the process.
 */
package zendaria.transport;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;

import uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper;
import uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest;

public class servicorastreamento extends Service {
	/**
	 * Turns any broadcast into a start of this service. The incoming intent is kept under the
	 * b4a_internal_intent extra so the start path can recover it.
	 */
	public static class servicorastreamento_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (servicorastreamento) OnReceive **");
			Intent in = new Intent(context, servicorastreamento.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy. _service_create and _service_start reach _service
     * through it, so they need a live instance.
     */
    static servicorastreamento mostCurrent;
    /**
     * Created only in the first onCreate of the process and kept afterwards. It is shared by all
     * the static subs below.
     */
    public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
        return servicorastreamento.class;
    }
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "zendaria.transport", "zendaria.transport.servicorastreamento");
			if (BA.isShellModeRuntimeCheck(processBA))
				processBA.raiseEvent2(null, true, "SHELL", false);
			try {
				// Process-wide globals are initialised through main by reflection. Any failure
				// aborts creation as a RuntimeException.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;
		if (BA.isShellModeRuntimeCheck(processBA))
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.servicorastreamento", processBA, _service, Common.Density);
		// If the start helper refuses here, service_create is raised later by the deferred
		// runnable in onStartCommand.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (servicorastreamento) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
		processBA.runHook("oncreate", this, null);
	}
	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// When the helper does not run the start at once, creation and start are queued until
		// layout. service_create is raised before handleStart, so _flp is initialised before any
		// location request.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}
		})) {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {

				@Override
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (servicorastreamento) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}

			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY the system does not recreate a killed service. The next run comes
		// only from the StartServiceAt call in _service_start.
		return Service.START_NOT_STICKY;
	}
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (servicorastreamento) Start **");
        // The declared parameter count of the start sub decides whether the intent is wrapped and
        // passed. _service_start takes one IntentWrapper, so the first branch applies.
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (servicorastreamento) Timeout **");
        // The start id is passed to the timeout event inside a map under the key StartId.
        Map params = new Map();
        params.Initialize();
        params.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", params);
	}
   @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (servicorastreamento) Destroy **");
	    // The destroy event is raised while service and mostCurrent are still set; the instance is
	    // marked paused only afterwards.
	    processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
	    mostCurrent = null;
	    processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

public Common __c = null;
/**
 * Notification id, set to 1 by _process_globals. The foreground notification and the completion
 * notice share this id, so the second replaces the first.
 */
public static int _nid = 0;
/**
 * True from the moment updates are requested until _service_destroy. While it is true,
 * obterLocalizacao returns at once instead of requesting again.
 */
public static boolean _tracking = false;
/**
 * Time of the last saved fix in milliseconds. It starts at 0, so the first fix of the process
 * always passes the 10-second check.
 */
public static long _lastupdatetime = 0L;
/**
 * Partial wake lock taken in _service_start and released in _service_destroy.
 */
public static Phone.PhoneWakeState _lock = null;
public dateutils _dateutils = null;
public static FusedLocationProviderWrapper _flp = null;
public zendaria.transport.main _main = null;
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
public zendaria.transport.startatbootreceiver _startatbootreceiver = null;
public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
public zendaria.transport.httputils2service _httputils2service = null;
public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
public static Object  _createbatteryintentfilter() throws Exception{
JavaObject _filter = null;
_filter = new JavaObject();
_filter.InitializeNewInstance("android.content.IntentFilter",new Object[]{(Object)("android.intent.action.BATTERY_CHANGED")});
return _filter.getObject();
}
public static NotificationWrapper  _createnotification(String _message) throws Exception{
NotificationWrapper _n = null;
_n = new NotificationWrapper();
_n.Initialize2(2);
_n.setIcon("icon");
// main is passed as the activity target of the notification.
_n.SetInfoNew(processBA,BA.ObjectToCharSequence("Sincroniza\u00e7\u00e3o"),BA.ObjectToCharSequence(_message),main.getObject());
return _n;
}
/**
 * Only logs. The resumable sub waiting for flp_connectionsuccess is not resumed by this event.
 */
public static String  _flp_connectionfailed(int _errorcode) throws Exception{
Common.LogImpl("443974657","FLP_ConnectionFailed",0);
return "";
}
public static void  _flp_connectionsuccess() throws Exception{
}
public static String  _flp_locationchanged(LocationWrapper _location) throws Exception{
Common.LogImpl("444040193","FLP_LocationChanged",0);
// Only handle a new location if at least 10 seconds passed since the last one
if (DateTime.getNow()>_lastupdatetime+10000L) { 
_createnotification("Sincroniza\u00e7\u00e3o Conclu\u00edda").Notify(_nid);
Common.LogImpl("444040201","Sincroniza\u00e7\u00e3o Conclu\u00edda",0);
_lastupdatetime = DateTime.getNow();
// Saving ends with _service_destroy, which removes the location request and clears _tracking, so
// updates stop after the first saved fix.
_salvarlocalizacao(BA.NumberToString(_location.getLatitude()),BA.NumberToString(_location.getLongitude()));
 };
return "";
}
public static float  _getbatterylevel() throws Exception{
JavaObject _jo = null;
Object _filter = null;
JavaObject _batteryintent = null;
int _level = 0;
int _scale = 0;
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_filter = _createbatteryintentfilter();
// Registering a null receiver returns the sticky battery intent
_batteryintent = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.RunMethod("registerReceiver",new Object[]{Common.Null,_filter}));
// A missing level or scale extra reads as -1. For example, level 45 with scale 100 gives 45.0, and
// level 3 with scale 4 gives 75.0.
_level = (int)(BA.ObjectToNumber(_batteryintent.RunMethod("getIntExtra",new Object[]{(Object)("level"),(Object)(-1)})));
_scale = (int)(BA.ObjectToNumber(_batteryintent.RunMethod("getIntExtra",new Object[]{(Object)("scale"),(Object)(-1)})));
if (_scale > 0) {
// A missing extra reads as -1, so any scale of 0 or less yields -1.0.
return (float) (_level/(double)_scale*100.0);
}
return -1.0f;
}
public static String  _obterdata() throws Exception{
String _data = "";
// every part is read from the same instant
long _now = DateTime.getNow();
// NumberFormat with at least 2 integer digits pads single digits, so day 7 becomes 07. The year is
// written unpadded.
String _day = Common.NumberFormat(DateTime.GetDayOfMonth(_now),2,0);
String _month = Common.NumberFormat(DateTime.GetMonth(_now),2,0);
String _year = BA.NumberToString(DateTime.GetYear(_now));
String _hour = Common.NumberFormat(DateTime.GetHour(_now),2,0);
String _minute = Common.NumberFormat(DateTime.GetMinute(_now),2,0);
String _second = Common.NumberFormat(DateTime.GetSecond(_now),2,0);
// yyyy-MM-dd HH:mm:ss
_data = Common.SmartStringFormatter("",_year)+"-"+Common.SmartStringFormatter("",_month)+"-"+Common.SmartStringFormatter("",_day)+" "+Common.SmartStringFormatter("",_hour)+":"+Common.SmartStringFormatter("",_minute)+":"+Common.SmartStringFormatter("",_second);
return _data;
}
public static void  _obterlocalizacao() throws Exception{
// The resumable sub has no parent instance. It can return while waiting and continue later from
// the flp_connectionsuccess event.
new ResumableSub_obterLocalizacao(null).resume(processBA, null);
}
public static String  _process_globals() throws Exception{
_nid = (int) (1);
_flp = new FusedLocationProviderWrapper();
_tracking = false;
_lastupdatetime = (long) (0);
_lock = new Phone.PhoneWakeState();
return "";
}
public static String  _salvarlocalizacao(String _latitude,String _longitude) throws Exception{
 SQL.ResultSetWrapper _rs = null;
String _id_login = "";
String _ds_senha = "";
String _ds_empresa = "";
Map _mapescrever = null;
List _listaescrever = null;
Map _maplog = null;
Common.LogImpl("444236801","salvarLocalizacao",0);
// Reads every row of usuario through the starter's shared SQL connection. The loop keeps only the
// last row's values. An empty table leaves id_login empty, so nothing is saved.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery("select * from usuario"));
_id_login = "";
_ds_senha = "";
_ds_empresa = "";
while (_rs.NextRow()) {
_id_login = _rs.GetString("id_login");
_ds_senha = _rs.GetString("ds_senha");
_ds_empresa = _rs.GetString("ds_empresa");
 }
;
_rs.Close();
if ((_id_login).equals("") == false) { 
_mapescrever = new Map();
_mapescrever.Initialize();
_mapescrever.Put((Object)("id_login"),(Object)(_id_login));
_mapescrever.Put((Object)("ds_senha"),(Object)(_ds_senha));
_mapescrever.Put((Object)("ds_empresa"),(Object)(_ds_empresa));
_mapescrever.Put((Object)("id_gps"),(Object)(Common.True));
// This can be -1.0 when the battery extras are unusable.
_mapescrever.Put((Object)("vl_bateria"),(Object)(_getbatterylevel()));
_mapescrever.Put((Object)("nr_latitude"),(Object)(_latitude));
_mapescrever.Put((Object)("nr_longitude"),(Object)(_longitude));
_mapescrever.Put((Object)("data"),(Object)(_obterdata()));
_listaescrever = new List();
_listaescrever.Initialize();
_listaescrever.Add((Object)(_mapescrever.getObject()));
// The row is inserted into coordenadas as a one-element list.
dbutils._insertmaps(processBA,starter._vsql,"coordenadas",_listaescrever);
// Log a copy without the password
_maplog = new Map();
_maplog.Initialize();
_maplog.getObject().putAll(_mapescrever.getObject());
_maplog.Put((Object)("ds_senha"),(Object)("***"));
Common.LogImpl("444236835",((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), _maplog.getObject())).ToString(),0);
 }else {
Common.LogImpl("444236837","Localiza\u00e7\u00e3o n\u00e3o foi salva, nenhum usu\u00e1rio conectado!",0);
 };
// Runs whether or not a row was saved. It ends tracking and releases the wake lock taken in
// _service_start.
_service_destroy();
return "";
}
public static String  _service_create() throws Exception{
mostCurrent._service.AutomaticForegroundMode = 1;
// The event prefix flp routes the provider's callbacks to the _flp_ subs of this class.
_flp.Initialize(processBA,"flp");
return "";
}
public static String  _service_destroy() throws Exception{
// Updates are removed only if a request was made.
if (_tracking) { 
_flp.RemoveLocationUpdates();};
_tracking = Common.False;
_lock.ReleasePartialLock();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// startForeground must come before the location request. A service started with
// startForegroundService has to call it promptly, and the receiver starts this service that way
// from API 26 on.
mostCurrent._service.StartForeground(_nid,(Notification)(_createnotification("Sincronizando dados...").getObject()));
// each run holds the wake lock until its fix is saved
_lock.PartialLock(processBA);
_obterlocalizacao();
// Schedule the next run in one minute
Common.StartServiceAt(processBA,getObject(),DateTime.getNow()+DateTime.TicksPerMinute,Common.True);
return "";
}
/**
 * State machine for obterLocalizacao. States 0 and 1 log, then end early when _tracking is already
 * set. State 7 ends when fine-location permission is missing. State 10 connects if needed: state
 * 12 waits for flp_connectionsuccess and parks in 14. State 13 makes the request and moves to -1,
 * which ends the loop.
 */
public static class ResumableSub_obterLocalizacao extends BA.ResumableSub {
public ResumableSub_obterLocalizacao(zendaria.transport.servicorastreamento parent) {
this.parent = parent;
}
zendaria.transport.servicorastreamento parent;
LocationRequest _request = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("443909121","obterLocalizacao",0);
break;

case 1:
this.state = 6;
if (_tracking) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
if (Common.Not(starter._rp.Check(starter._rp.PERMISSION_ACCESS_FINE_LOCATION))) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
Common.LogImpl("443909124","No permission",0);
return;

case 10:
this.state = 13;
if (Common.Not(_flp.IsConnected())) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
// Connect is asynchronous; the result arrives only through the flp_ events.
_flp.Connect();
// The sub resumes only when flp_connectionsuccess is raised; flp_connectionfailed only logs.
Common.WaitFor("flp_connectionsuccess", processBA, this, null);
// Resuming in state 14 leads back to 13, so the request is made once the connection succeeds.
this.state = 14;
return;

case 13:
this.state = -1;
Common.LogImpl("443909132","FLP connected",0);
// Set before the request, so a second start during this run returns at state 3.
_tracking = Common.True;
_request = new LocationRequest();
_request.Initialize();
// High accuracy
_request.SetPriority(100);
// The provider delivers fixes about every 2 s and at most every 1 s, but flp_locationchanged saves
// at most once per 10 s.
_request.SetInterval((long) (2000));
_request.SetFastestInterval((long) (1000));
_flp.RequestLocationUpdates(_request.getObject());
break;

case 14:
this.state = 13;
break;

default:
break;
            }
        }
    }
}
}
