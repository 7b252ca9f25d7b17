/*
 * An Android service that turns its lifecycle callbacks (create, start, timeout, destroy) into
 * named events raised through the shared processBA, which land in the static _service_* methods
 * below. Process-wide setup happens once, on the first create. The static fields processBA and
 * mostCurrent are shared state: mostCurrent is set in onCreate and cleared in onDestroy. _start
 * posts a notification with id _notificationid and puts the service in the foreground. _stop and
 * the timeout handler release the foreground state using the same id. Every static sub reaches
 * _service through mostCurrent, so a service instance must exist before any of them is called.
 */
package zendaria.transport;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

public class keeprunningservice extends Service {
	/**
	 * Forwards each broadcast to the service by attaching the received intent as the
	 * "b4a_internal_intent" extra, then starts the service through the starter helper.
	 */
	public static class keeprunningservice_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (keeprunningservice) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, keeprunningservice.class);
            // A null intent is simply not attached; the service is still started.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    public static int _notificationid;
    public static String _notificationtitle = "";
    /**
     * Live instance, set in onCreate and cleared in onDestroy; _start, _stop and the event
     * handlers dereference it and throw NullPointerException when it is null.
     */
    static keeprunningservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return keeprunningservice.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Runs only while processBA is null, so a service recreated in the same process reuses the
        // earlier BA and its sub table.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "zendaria.transport", "zendaria.transport.keeprunningservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Any failure in the reflective call to main.initializeProcessGlobals is rethrown
                // unchecked, which aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Builds the name-to-method table that raiseEvent and handleStart look subs up in.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.keeprunningservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only when the helper returns true; otherwise the deferred
        // runnable in onStartCommand raises it just before the start event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (keeprunningservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}
    @Override
	public void onStart(android.content.Intent intent, int startId) {
        // Legacy entry point; delegates with zero flags and a zero startId.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
            // Starter service is not ready yet: run the create and start events once it is
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (keeprunningservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: the system does not recreate the service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (keeprunningservice) Start **");
    	// If no service_start sub is registered, nothing is raised. If the sub declares a
    	// parameter, the intent is wrapped by handleStartIntent and passed along; otherwise the
    	// sub is called with no arguments.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}
	/**
	 * Packs startId into a Map under "StartId" and raises service_timeout, whose handler below
	 * ends the foreground state.
	 */
	public void onTimeout(int startId) {
        BA.LogInfo("** Service (keeprunningservice) Timeout **");
        Map params = new Map();
        params.Initialize();
        params.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", params);
    }
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (keeprunningservice) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // The destroy event is raised before service and mostCurrent are cleared, so its handler
        // can still reach them.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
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
public zendaria.transport.servicorastreamento _servicorastreamento = null;
public zendaria.transport.startatbootreceiver _startatbootreceiver = null;
public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
public zendaria.transport.httputils2service _httputils2service = null;
public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
public static String  _process_globals() throws Exception{
// The same id 2323 is used by _start, _stop and the timeout handler, so all of them address one
// notification.
_notificationid = (int) (2323);
_notificationtitle = "Taking picture";
return "";
}
public static String  _service_create() throws Exception{
// Set on every create, before any service_start event is raised on either start path.
mostCurrent._service.AutomaticForegroundMode = 1;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_timeout(anywheresoftware.b4a.objects.collections.Map _extra) throws Exception{
mostCurrent._service.StopForeground(_notificationid);
return "";
}
/**
 * Builds the notification: app label as the title, _notificationtitle as the body, the "icon"
 * resource, and main as the target of a tap. It then promotes the service to the foreground under
 * _notificationid.
 */
public static String  _start() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _not = null;
_not = new anywheresoftware.b4a.objects.NotificationWrapper();
_not.Initialize2(2);
_not.setIcon("icon");
_not.SetInfoNew(processBA,BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.B4AApplication.getLabelName()),BA.ObjectToCharSequence(_notificationtitle),(Object)(zendaria.transport.main.getObject()));
mostCurrent._service.StartForeground(_notificationid,(android.app.Notification)(_not.getObject()));
return "";
}
public static String  _stop() throws Exception{
mostCurrent._service.StopForeground(_notificationid);
return "";
}
}
