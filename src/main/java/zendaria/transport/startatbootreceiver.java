/*
 * Receives a broadcast and starts servicorastreamento as a foreground service, unless the device
 * runs API 34 or later and the background location permission is not granted. onReceive creates
 * the shared processBA once per process. It then raises receiver_receive with the wrapped intent
 * and a flag that is true only for the first broadcast in the process. _startforegroundservice
 * chooses the start call by API level.
 */
package zendaria.transport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

public class startatbootreceiver extends BroadcastReceiver {

	 static startatbootreceiver mostCurrent;
    public static BA processBA;
	private ReceiverHelper _receiver;
	/**
	 * Static, so it stays false for the rest of the process after the first broadcast.
	 */
	private static boolean firstTime = true;
    public static Class<?> getObject() {
        return startatbootreceiver.class;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		mostCurrent = this;
		// The processBA and the globals are created only on the first broadcast of the process;
		// later broadcasts reuse them.
		if (processBA == null) {
			processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "zendaria.transport.startatbootreceiver");
	        if (BA.isShellModeRuntimeCheck(processBA)) 
				processBA.raiseEvent2(null, true, "SHELL", false);
			try {
	            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
	        } catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
		}
		
		_receiver = new ReceiverHelper(this);
        if (BA.isShellModeRuntimeCheck(processBA)) 
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.startatbootreceiver", processBA, _receiver, Common.Density);
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Receiver (startatbootreceiver) Receive " + (firstTime ? "(first time)" : "") + " ***");
        IntentWrapper iw = new IntentWrapper();
        iw.setObject(intent);
		processBA.raiseEvent(null, "receiver_receive", firstTime, iw);
		// Cleared after the event is raised, so every later broadcast in this process passes
		// false.
		firstTime = false;
		
	}
public Common __c = null;
public dateutils _dateutils = null;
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
public zendaria.transport.servicorastreamento _servicorastreamento = null;
public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
public zendaria.transport.httputils2service _httputils2service = null;
public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _receiver_receive(boolean _firsttime,IntentWrapper _intent) throws Exception{
// Android 14+ needs the background location permission to start the tracking service
if (mostCurrent._starter._phone.getSdkVersion()>=34 && Common.Not(mostCurrent._starter._rp.Check(mostCurrent._starter._background_location_permission))) { 
// Logs and shows a long toast, then returns without starting the tracking service.
Common.LogImpl("444564484","Background location permission is missing.",0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Background location permission is missing."),Common.True);
return "";
 };
// The service class object is passed on as the start target.
_startforegroundservice(mostCurrent._servicorastreamento.getObject());
return "";
}
public static String  _startforegroundservice(Object _serviceclass) throws Exception{
Phone _p = null;
JavaObject _jo = null;
JavaObject _intent = null;
_p = new Phone();
// Below API 26 the service is started directly. From API 26 on, Context.startForegroundService is
// called through JavaObject, which requires the service to call startForeground soon after.
if (_p.getSdkVersion()<26) { 
// A plain service start suffices here, since the foreground requirement applies only from API 26.
Common.StartService(processBA,_serviceclass);
 }else {
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_intent = new JavaObject();
// Built from the context and the class object, this matches new Intent(context, serviceClass).
_intent.InitializeNewInstance("android.content.Intent",new Object[]{_jo.getObject(),_serviceclass});
_jo.RunMethod("startForegroundService",new Object[]{_intent.getObject()});
 };
return "";
}
}
