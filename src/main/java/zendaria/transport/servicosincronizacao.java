/*
 * Runs a periodic background sync between the local SQLite database and a server. Android
 * lifecycle callbacks forward into processBA, which raises service_create, service_start,
 * service_timeout and service_destroy on the static _service_* methods found through htSubs.
 * _service_start moves the service to the foreground, calls _enviardados, then schedules the next
 * start. _enviardados drives ResumableSub_enviarDados through four phases in a fixed order:
 * coordinates, tracking tables, photos, then an import of statements from the server. Each HTTP
 * call suspends the sub until jobdone. The pieces share processBA, mostCurrent, the
 * _notificacao/_nid pair and the starter's _vsql connection.
 */
package zendaria.transport;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicosincronizacao extends android.app.Service {
	/**
	 * Turns any broadcast aimed at this receiver into a start of the service. The incoming intent
	 * is attached as an extra instead of being reused, because the service intent must name this
	 * class as its component.
	 */
	public static class servicosincronizacao_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (servicosincronizacao) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, servicosincronizacao.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * The live service instance. It is set in onCreate and cleared in onDestroy. Static code such
     * as _service_start and the end of the resumable sub reaches the ServiceHelper through it, so
     * that code assumes the service is still alive.
     */
    static servicosincronizacao mostCurrent;
	/**
	 * Shared by every instance in the process. It is built on the first onCreate and kept across
	 * later service instances; only its service field is repointed each time.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
		return servicosincronizacao.class;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process does this setup: build processBA, run main's
        // initializeProcessGlobals through reflection, and load the handler table. Any reflection
        // failure is rethrown unchecked, so the service fails to create rather than run with
        // uninitialized globals.
        if (processBA == null) {
            processBA = new BA(this, null, null, "zendaria.transport", "zendaria.transport.servicosincronizacao");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, the name-to-method table that handleStart reads to find service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.servicosincronizacao", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // The service_create event is raised here only when the starter helper allows it.
        // Otherwise it is raised later by the deferred runnable queued in onStartCommand, just
        // before the first start is handled.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (servicosincronizacao) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper accepts the runnable, it runs handleStart itself. When it returns false,
    	// the start is queued with addWaitForLayout, and that queued run raises service_create
    	// first, then handles the start, then clears the wait.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (servicosincronizacao) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means Android does not recreate the service after killing it. The next
		// run depends on the StartServiceAt call made in _service_start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Looks up service_start in htSubs and does nothing if it is absent. If the handler takes a
     * parameter, the intent is wrapped first; _service_start here takes one, so the first branch
     * is used.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicosincronizacao) Start **");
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
    
    /**
     * The startId is passed to the service_timeout event inside a Map under the key "StartId".
     */
    @Override
    public void onTimeout(int startId) {
    	BA.LogInfo("** Service (servicosincronizacao) Timeout **");
        anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
        params.Initialize();
        params.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", params);
    }
    /**
     * The destroy event is raised while processBA.service still points at this instance. Only
     * after that are the references cleared and the runtime marked paused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (servicosincronizacao) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

/**
 * Returning null makes the service start-only; it cannot be bound.
 */
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * One notification object shared by _createnotification, which fills it, and the end of the
 * resumable sub, which cancels it. It is created in _process_globals.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper _notificacao = null;
/**
 * The same id is used for StartForeground, Cancel and StopForeground, so all three act on one
 * notification.
 */
public static int _nid = 0;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4a.example.dateutils _dateutils = null;
public zendaria.transport.main _main = null;
public zendaria.transport.rotas _rotas = null;
public zendaria.transport.entregas _entregas = null;
public zendaria.transport.parada _parada = null;
public zendaria.transport.pedido _pedido = null;
public zendaria.transport.utilslucas _utilslucas = null;
public zendaria.transport.dbutils _dbutils = null;
public zendaria.transport.deletarutilscomunicacao2 _deletarutilscomunicacao2 = null;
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
 * Reinitializes the shared notification on every call and returns that same instance, so a later
 * call changes what earlier callers hold. The title is fixed, the body is _texto, and the main
 * object is passed as the target opened from the notification.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper  _createnotification(String _texto) throws Exception{
_notificacao.Initialize2((int) (2));
_notificacao.setIcon("icon");
_notificacao.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notificacao.SetInfoNew(processBA,BA.ObjectToCharSequence("Sincronização"),BA.ObjectToCharSequence(_texto),(Object)(zendaria.transport.main.getObject()));
return _notificacao;
}
/**
 * Starts the sync with a null parent and returns as soon as the sub reaches its first WaitFor, not
 * when the sync ends. _service_start therefore schedules the next run while the uploads are still
 * pending.
 */
public static void  _enviardados() throws Exception{
ResumableSub_enviarDados rsub = new ResumableSub_enviarDados(null);
rsub.resume(processBA, null);
}
/**
 * Every local variable is a field so its value survives between resume calls; state picks where
 * execution continues. While catchState is nonzero a Try block is active and an exception jumps
 * there. The phases run one after another whether or not an earlier one failed; a failed phase
 * only logs and leaves its rows marked 'N' for the next run.
 */
public static class ResumableSub_enviarDados extends BA.ResumableSub {
public ResumableSub_enviarDados(zendaria.transport.servicosincronizacao parent) {
this.parent = parent;
}
zendaria.transport.servicosincronizacao parent;
anywheresoftware.b4a.objects.collections.Map _payload = null;
String _id_coordenada = "";
String _id_login = "";
String _ds_senha = "";
String _ds_empresa = "";
String _id_gps = "";
String _vl_bateria = "";
String _nr_latitude = "";
String _nr_longitude = "";
String _data = "";
String _sincronizado = "";
String _data_sincronizado = "";
anywheresoftware.b4a.objects.collections.List _coordenadas = null;
anywheresoftware.b4a.objects.collections.List _coordenadasenviadas = null;
String _query = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs2 = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.Map _coordenada = null;
String _url = "";
String _json = "";
String _ultimoacompanhamento = "";
String _ultimadevolucao = "";
String _ultimaentrega = "";
String _ultimamensagem = "";
httpjob _job = null;
anywheresoftware.b4a.objects.collections.Map _response = null;
anywheresoftware.b4a.objects.collections.List _acompanhamento = null;
anywheresoftware.b4a.objects.collections.Map _mdados = null;
int _i = 0;
String _nomecoluna = "";
anywheresoftware.b4a.objects.collections.List _devolucao = null;
anywheresoftware.b4a.objects.collections.List _entrega = null;
anywheresoftware.b4a.objects.collections.List _mensagem = null;
anywheresoftware.b4a.objects.collections.List _apagarfotos = null;
anywheresoftware.b4a.objects.collections.List _ximg = null;
String _nomefoto = "";
httpjob._multipartfiledata _mp = null;
String _campofoto = "";
anywheresoftware.b4a.objects.collections.List _listresponse = null;
/**
 * Each step/limit pair holds the bounds of one For loop across suspensions. group71, index71 and
 * groupLen71 walk _coordenadasenviadas.
 */
int step94;
int limit94;
int step108;
int limit108;
int step122;
int limit122;
int step136;
int limit136;
int step214;
int limit214;
int step274;
int limit274;
BA.IterableList group71;
int index71;
int groupLen71;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The loop ends only at a WaitFor return, with state already set to the resume point, or when
    // state reaches -1.
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("438469633","enviarDados "+_obterdata(),_xui.Color_Green);
anywheresoftware.b4a.keywords.Common.LogImpl("438469635","************************************** ENVIANDO COORDENADAS **************************************",_xui.Color_Green);
_payload = new anywheresoftware.b4a.objects.collections.Map();
_payload.Initialize();
_id_coordenada = "";
_id_login = "";
_ds_senha = "";
_ds_empresa = "";
_id_gps = "";
_vl_bateria = "";
_nr_latitude = "";
_nr_longitude = "";
_data = "";
_sincronizado = "";
_data_sincronizado = "";
_coordenadas = new anywheresoftware.b4a.objects.collections.List();
_coordenadas.Initialize();
_coordenadasenviadas = new anywheresoftware.b4a.objects.collections.List();
_coordenadasenviadas.Initialize();
// one login a run, so that its coordinates go with its own credentials; the others follow in the next runs
_query = "select id_login from coordenadas where sincronizado='N' and ds_empresa<>'' group by id_login order by id_login limit 1";
_rs2 = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Both queries run on the starter's shared _vsql connection.
_rs2 = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery(_query));
if (true) break;

case 1:
//do while
this.state = 8;
// Because of the limit 1 in the query, this outer loop runs at most once. When the query returns
// no row it goes straight to closing _rs2.
if (_rs2.NextRow()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_id_login = _rs2.GetString("id_login");
// Collects every pending coordinate row of the chosen login.
_query = "select * from coordenadas where sincronizado='N' and ds_empresa<>'' and id_login="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id_login));
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery(_query));
if (true) break;

case 4:
//do while
this.state = 7;
if (_rs.NextRow()) { 
this.state = 6;
}if (true) break;

// Only latitude, longitude and data go into each coordinate map. id_gps, vl_bateria, ds_senha and
// ds_empresa are overwritten on every row, so the payload carries the last row's values. For
// example, rows with battery "80" then "75" send vl_bateria "75".
case 6:
this.state = 4;
_id_coordenada = _rs.GetString("id_coordenada");
_id_login = _rs.GetString("id_login");
_ds_senha = _rs.GetString("ds_senha");
_ds_empresa = _rs.GetString("ds_empresa");
_id_gps = _rs.GetString("id_gps");
_vl_bateria = _rs.GetString("vl_bateria");
_nr_latitude = _rs.GetString("nr_latitude");
_nr_longitude = _rs.GetString("nr_longitude");
_data = _rs.GetString("data");
_sincronizado = _rs.GetString("sincronizado");
_data_sincronizado = _rs.GetString("data_sincronizado");
_coordenada = new anywheresoftware.b4a.objects.collections.Map();
_coordenada.Initialize();
_coordenada.Put((Object)("nr_latitude"),(Object)(_nr_latitude));
_coordenada.Put((Object)("nr_longitude"),(Object)(_nr_longitude));
_coordenada.Put((Object)("data"),(Object)(_data));
_coordenadas.Add((Object)(_coordenada.getObject()));
// The ids are kept in a separate list so that, after success, only the rows actually sent are
// marked, not rows added meanwhile.
_coordenadasenviadas.Add((Object)(_id_coordenada));
 if (true) break;

case 7:
this.state = 1;
_rs.Close();
 if (true) break;

case 8:
this.state = 9;
_rs2.Close();
if (true) break;

case 9:
//if
this.state = 30;
if (_coordenadasenviadas.getSize()>0) { 
this.state = 11;
}else {
this.state = 29;
}if (true) break;

case 11:
this.state = 12;
_payload.Put((Object)("id_versao"),(Object)(zendaria.transport.starter._vappversaoserial));
_payload.Put((Object)("id_gps"),(Object)(_id_gps));
_payload.Put((Object)("vl_bateria"),(Object)(_vl_bateria));
_payload.Put((Object)("id_login"),(Object)(_id_login));
_payload.Put((Object)("ds_senha"),(Object)(_ds_senha));
_payload.Put((Object)("coordenadas"),(Object)(_coordenadas.getObject()));
// The company id in the URL comes from the last coordinate row's ds_empresa, not from the
// CD_EMPRESA config used by the later phases.
_url = zendaria.transport.utils._getconfig(processBA,"END_ACESSO")+"mobile/exportarCoordenadas?id_empresa="+_ds_empresa;
_json = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _payload.getObject())).ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("438469725","url: "+_url,0);
_job = new httpjob();
_job._initialize(processBA,"",servicosincronizacao.getObject());
_job._poststring(_url,_json);
_job._getrequest().SetContentType("application/json");
// Suspends the sub: state becomes 149 and resume returns. When jobdone fires for this job, resume
// is called again with the job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 149;
return;
case 149:
this.state = 12;
_job = (httpjob) result[0];
if (true) break;

case 12:
//if
this.state = 27;
// On failure only the error is logged. The rows stay 'N' and are picked up on the next run.
if (_job._success) { 
this.state = 14;
}else {
this.state = 26;
}if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("438469734","job.Success",0);
anywheresoftware.b4a.keywords.Common.LogImpl("438469736",_job._getstring(),0);
if (true) break;

case 15:
//try
this.state = 24;
// Rows are marked only if the response parses as a JSON object. If parsing throws, control jumps
// to state 23, which logs the error, and nothing is updated.
this.catchState = 23;
this.state = 17;
if (true) break;

case 17:
this.state = 18;
this.catchState = 23;
_response = new anywheresoftware.b4a.objects.collections.Map();
_response = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _job._getstring())).ToMap();
anywheresoftware.b4a.keywords.Common.LogImpl("438469748","Enviado com sucesso "+BA.ObjectToString(_response.GetDefault((Object)("msg"),(Object)(""))),0);
if (true) break;

case 18:
//for
this.state = 21;
group71 = _coordenadasenviadas;
index71 = 0;
groupLen71 = group71.getSize();
this.state = 150;
if (true) break;

case 150:
this.state = 21;
if (index71 < groupLen71) {
this.state = 20;
_id_coordenada = BA.ObjectToString(group71.Get(index71));
}
if (true) break;

case 20:
this.state = 151;
// Each sent row gets 'S' and the current timestamp from _obterdata, one statement per id.
_query = "update coordenadas SET sincronizado = 'S', data_sincronizado = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_obterdata())+"' where id_coordenada = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id_coordenada))+"'";
zendaria.transport.starter._vsql.ExecNonQuery(_query);
 if (true) break;

case 151:
this.state = 150;
index71++;
if (true) break;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("438469756","Resposta não é JSON válido",0);
 if (true) break;

case 24:
this.state = 27;
this.catchState = 0;
 if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.LogImpl("438469760","Erro ao enviar: "+_job._errormessage,0);
 if (true) break;

case 27:
this.state = 30;
// Reached from both the success and failure branches, so the job is always released before the
// next phase.
_job._release();
 if (true) break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.LogImpl("438469764","Nenhuma coordenada para enviar!",0);
 if (true) break;

case 30:
this.state = 31;
anywheresoftware.b4a.keywords.Common.LogImpl("438469772","************************************** ENVIANDO ACOMPANHAMENTOS **************************************",_xui.Color_Green);
// The payload map is reused for the next phase, so it is emptied first.
_payload.Clear();
_acompanhamento = new anywheresoftware.b4a.objects.collections.List();
_acompanhamento.Initialize();
_query = "select * from ACOMPANHAMENTO where sincronizado='N'";
// The max rowid is taken before the rows are read, and the final update marks only rows at or
// below it. For example, if the snapshot is 120 and row 121 is inserted during the upload, row 121
// stays 'N'. ifnull yields 0 for an empty table, so the update then matches nothing.
_ultimoacompanhamento = zendaria.transport.starter._vsql.ExecQuerySingleResult("select ifnull(max(rowid), 0) from ACOMPANHAMENTO");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery(_query));
if (true) break;

case 31:
//do while
this.state = 38;
if (_rs.NextRow()) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
// Copies every column of the row as a string keyed by its column name, for i from 0 to
// columnCount-1. The server therefore receives the table's columns as they are.
_mdados = new anywheresoftware.b4a.objects.collections.Map();
_mdados.Initialize();
if (true) break;

case 34:
//for
this.state = 37;
this.step94 = 1;
this.limit94 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
this.state = 152;
if (true) break;

case 152:
this.state = 37;
if ((step94 > 0 && _i <= limit94) || (step94 < 0 && _i >= limit94)) this.state = 36;
if (true) break;

case 36:
this.state = 153;
_nomecoluna = _rs.GetColumnName(_i);
_mdados.Put((Object)(_nomecoluna),(Object)(_rs.GetString(_nomecoluna)));
 if (true) break;

case 153:
this.state = 152;
_i = ((int)(0 + _i + step94)) ;
if (true) break;

case 37:
this.state = 31;
_acompanhamento.Add((Object)(_mdados.getObject()));
 if (true) break;

case 38:
this.state = 39;
_rs.Close();
_devolucao = new anywheresoftware.b4a.objects.collections.List();
_devolucao.Initialize();
// Devolution, delivery and message rows follow the same pattern as above: snapshot the max rowid,
// then copy each pending row column by column.
_query = "select * from ITENS_DEVOLUCAO where sincronizado='N'";
_ultimadevolucao = zendaria.transport.starter._vsql.ExecQuerySingleResult("select ifnull(max(rowid), 0) from ITENS_DEVOLUCAO");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery(_query));
if (true) break;

case 39:
//do while
this.state = 46;
if (_rs.NextRow()) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_mdados = new anywheresoftware.b4a.objects.collections.Map();
_mdados.Initialize();
if (true) break;

case 42:
//for
this.state = 45;
this.step108 = 1;
this.limit108 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
this.state = 154;
if (true) break;

case 154:
this.state = 45;
if ((step108 > 0 && _i <= limit108) || (step108 < 0 && _i >= limit108)) this.state = 44;
if (true) break;

case 44:
this.state = 155;
_nomecoluna = _rs.GetColumnName(_i);
_mdados.Put((Object)(_nomecoluna),(Object)(_rs.GetString(_nomecoluna)));
 if (true) break;

case 155:
this.state = 154;
_i = ((int)(0 + _i + step108)) ;
if (true) break;

case 45:
this.state = 39;
_devolucao.Add((Object)(_mdados.getObject()));
 if (true) break;

case 46:
this.state = 47;
_rs.Close();
_entrega = new anywheresoftware.b4a.objects.collections.List();
_entrega.Initialize();
_query = "select * from ITENS_ENTREGA where sincronizado='N'";
_ultimaentrega = zendaria.transport.starter._vsql.ExecQuerySingleResult("select ifnull(max(rowid), 0) from ITENS_ENTREGA");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery(_query));
if (true) break;

case 47:
//do while
this.state = 54;
if (_rs.NextRow()) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
_mdados = new anywheresoftware.b4a.objects.collections.Map();
_mdados.Initialize();
if (true) break;

case 50:
//for
this.state = 53;
this.step122 = 1;
this.limit122 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
this.state = 156;
if (true) break;

case 156:
this.state = 53;
if ((step122 > 0 && _i <= limit122) || (step122 < 0 && _i >= limit122)) this.state = 52;
if (true) break;

case 52:
this.state = 157;
_nomecoluna = _rs.GetColumnName(_i);
_mdados.Put((Object)(_nomecoluna),(Object)(_rs.GetString(_nomecoluna)));
 if (true) break;

case 157:
this.state = 156;
_i = ((int)(0 + _i + step122)) ;
if (true) break;

case 53:
this.state = 47;
_entrega.Add((Object)(_mdados.getObject()));
 if (true) break;

case 54:
this.state = 55;
_rs.Close();
_mensagem = new anywheresoftware.b4a.objects.collections.List();
_mensagem.Initialize();
_query = "select * from MENSAGEM where sincronizado='N'";
_ultimamensagem = zendaria.transport.starter._vsql.ExecQuerySingleResult("select ifnull(max(rowid), 0) from MENSAGEM");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery(_query));
if (true) break;

case 55:
//do while
this.state = 62;
if (_rs.NextRow()) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
_mdados = new anywheresoftware.b4a.objects.collections.Map();
_mdados.Initialize();
if (true) break;

case 58:
//for
this.state = 61;
this.step136 = 1;
this.limit136 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
this.state = 158;
if (true) break;

case 158:
this.state = 61;
if ((step136 > 0 && _i <= limit136) || (step136 < 0 && _i >= limit136)) this.state = 60;
if (true) break;

case 60:
this.state = 159;
_nomecoluna = _rs.GetColumnName(_i);
_mdados.Put((Object)(_nomecoluna),(Object)(_rs.GetString(_nomecoluna)));
 if (true) break;

case 159:
this.state = 158;
_i = ((int)(0 + _i + step136)) ;
if (true) break;

case 61:
this.state = 55;
_mensagem.Add((Object)(_mdados.getObject()));
 if (true) break;

case 62:
this.state = 63;
_rs.Close();
if (true) break;

case 63:
//if
this.state = 86;
// One request carries all four lists, and it is sent only if at least one of them has rows.
// Credentials come from the CD_USUARIO and DS_SENHA config, not from table rows.
if (_acompanhamento.getSize()>0 || _devolucao.getSize()>0 || _entrega.getSize()>0 || _mensagem.getSize()>0) { 
this.state = 65;
}else {
this.state = 85;
}if (true) break;

case 65:
this.state = 66;
_payload = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("id_versao"),(Object)(zendaria.transport.starter._vappversaoserial),(Object)("id_login"),(Object)(zendaria.transport.utils._getconfig(processBA,"CD_USUARIO")),(Object)("ds_senha"),(Object)(zendaria.transport.utils._getconfig(processBA,"DS_SENHA")),(Object)("acompanhamento"),(Object)(_acompanhamento.getObject()),(Object)("devolucao"),(Object)(_devolucao.getObject()),(Object)("entrega"),(Object)(_entrega.getObject()),(Object)("mensagem"),(Object)(_mensagem.getObject())});
_url = zendaria.transport.utils._getconfig(processBA,"END_ACESSO")+"mobile/exportar?id_empresa="+zendaria.transport.utils._getconfig(processBA,"CD_EMPRESA");
_json = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _payload.getObject())).ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("438469844","url: "+_url,0);
_job = new httpjob();
_job._initialize(processBA,"",servicosincronizacao.getObject());
_job._poststring(_url,_json);
_job._getrequest().SetContentType("application/json");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 160;
return;
case 160:
this.state = 66;
_job = (httpjob) result[0];
if (true) break;

case 66:
//if
this.state = 83;
if (_job._success) { 
this.state = 68;
}else {
this.state = 76;
}if (true) break;

case 68:
this.state = 69;
anywheresoftware.b4a.keywords.Common.LogImpl("438469853","job.Success",0);
anywheresoftware.b4a.keywords.Common.LogImpl("438469855",_job._getstring(),0);
if (true) break;

case 69:
//try
this.state = 74;
this.catchState = 73;
this.state = 71;
if (true) break;

case 71:
this.state = 74;
this.catchState = 73;
_response = new anywheresoftware.b4a.objects.collections.Map();
_response = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _job._getstring())).ToMap();
anywheresoftware.b4a.keywords.Common.LogImpl("438469859","Enviado com sucesso "+BA.ObjectToString(_response.GetDefault((Object)("msg"),(Object)(""))),0);
// Each table is marked only up to its own snapshot taken before the read, and only rows still 'N'
// are touched.
zendaria.transport.starter._vsql.ExecNonQuery2("UPDATE ACOMPANHAMENTO SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimoacompanhamento)}));
zendaria.transport.starter._vsql.ExecNonQuery2("UPDATE ITENS_DEVOLUCAO SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimadevolucao)}));
zendaria.transport.starter._vsql.ExecNonQuery2("UPDATE ITENS_ENTREGA SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimaentrega)}));
zendaria.transport.starter._vsql.ExecNonQuery2("UPDATE MENSAGEM SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimamensagem)}));
 if (true) break;

case 73:
this.state = 74;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("438469867","Resposta não é JSON válido",0);
 if (true) break;

case 74:
this.state = 83;
this.catchState = 0;
 if (true) break;

case 76:
this.state = 77;
 if (true) break;

case 77:
//if
this.state = 82;
// A 401 status is logged as an invalid password; any other failure logs the job's error message.
// In both cases no rows are marked.
if (_job._response.getStatusCode()==401) { 
this.state = 79;
}else {
this.state = 81;
}if (true) break;

case 79:
this.state = 82;
anywheresoftware.b4a.keywords.Common.LogImpl("438469872","Senha inválida",0);
 if (true) break;

case 81:
this.state = 82;
anywheresoftware.b4a.keywords.Common.LogImpl("438469874","Ocorreu um erro ao tentar enviar os dados: "+_job._errormessage,0);
 if (true) break;

case 82:
this.state = 83;
 if (true) break;

case 83:
this.state = 86;
_job._release();
 if (true) break;

case 85:
this.state = 86;
anywheresoftware.b4a.keywords.Common.LogImpl("438469879","Nenhum acompanhamento para ser enviado!",0);
 if (true) break;

case 86:
this.state = 87;
anywheresoftware.b4a.keywords.Common.LogImpl("438469888","************************************** ENVIANDO FOTOS **************************************",_xui.Color_Green);
_payload.Clear();
if (true) break;

case 87:
//try
this.state = 124;
// The whole photo phase is one Try block. Any exception while reading rows, saving files or
// uploading jumps to state 123, which logs the message and skips all remaining photo rows.
this.catchState = 123;
this.state = 89;
if (true) break;

case 89:
this.state = 90;
this.catchState = 123;
_query = "select viagem,entrega,observacao,latitude,longitude,sincronizado,id_acompanhamento_foto from acompanhamento_foto where sincronizado='N'";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery(_query));
if (true) break;

case 90:
//do while
this.state = 121;
if (_rs.NextRow()) { 
this.state = 92;
}if (true) break;

case 92:
this.state = 93;
// For each pending photo row, up to twelve files are gathered: the signature, the canhoto and
// foto_entrega through foto_entrega10. The lists are rebuilt per row, so each upload holds only
// that row's files.
_apagarfotos = new anywheresoftware.b4a.objects.collections.List();
_apagarfotos.Initialize();
_ximg = new anywheresoftware.b4a.objects.collections.List();
_ximg.Initialize();
_ximg.Clear();
_nomefoto = "";
// The helper reads the newest photo row for the same viagem and entrega, which is not necessarily
// the current row.
_nomefoto = _existefotosdobancoesalvarparaenvio("foto_assinatura",_rs.GetString("viagem"),_rs.GetString("entrega"));
if (true) break;

case 93:
//if
this.state = 96;
if ((_nomefoto).equals("") == false) { 
this.state = 95;
}if (true) break;

case 95:
this.state = 96;
_mp = new httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = _xui.getDefaultFolder();
_mp.FileName = _nomefoto;
// KeyName is the viagem code, so every file part in the request uses the same form field name.
_mp.KeyName = _rs.GetString("viagem");
_mp.ContentType = "image/png";
_ximg.Add((Object)(_mp));
_apagarfotos.Add((Object)(_nomefoto));
_nomefoto = "";
 if (true) break;

case 96:
this.state = 97;
_nomefoto = _existefotosdobancoesalvarparaenvio("foto_canhoto",_rs.GetString("viagem"),_rs.GetString("entrega"));
if (true) break;

case 97:
//if
this.state = 100;
if ((_nomefoto).equals("") == false) { 
this.state = 99;
}if (true) break;

case 99:
this.state = 100;
_mp = new httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = _xui.getDefaultFolder();
_mp.FileName = _nomefoto;
_mp.KeyName = _rs.GetString("viagem");
_mp.ContentType = "image/png";
_ximg.Add((Object)(_mp));
_apagarfotos.Add((Object)(_nomefoto));
_nomefoto = "";
 if (true) break;

case 100:
//for
this.state = 111;
// Iterates i from 1 to 10. i=1 gives column "foto_entrega", i=2 gives "foto_entrega2", and so on
// up to "foto_entrega10".
this.step214 = 1;
this.limit214 = (int) (10);
_i = (int) (1) ;
this.state = 161;
if (true) break;

case 161:
this.state = 111;
if ((step214 > 0 && _i <= limit214) || (step214 < 0 && _i >= limit214)) this.state = 102;
if (true) break;

case 102:
this.state = 103;
_campofoto = "foto_entrega";
if (true) break;

case 103:
//if
this.state = 106;
if (_i>1) { 
this.state = 105;
}if (true) break;

case 105:
this.state = 106;
_campofoto = "foto_entrega"+BA.NumberToString(_i);
 if (true) break;

case 106:
this.state = 107;
_nomefoto = _existefotosdobancoesalvarparaenvio(_campofoto,_rs.GetString("viagem"),_rs.GetString("entrega"));
if (true) break;

case 107:
//if
this.state = 110;
if ((_nomefoto).equals("") == false) { 
this.state = 109;
}if (true) break;

case 109:
this.state = 110;
_mp = new httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = _xui.getDefaultFolder();
_mp.FileName = _nomefoto;
_mp.KeyName = _rs.GetString("viagem");
_mp.ContentType = "image/png";
_ximg.Add((Object)(_mp));
_apagarfotos.Add((Object)(_nomefoto));
_nomefoto = "";
 if (true) break;

case 110:
this.state = 162;
if (true) break;

case 162:
this.state = 161;
_i = ((int)(0 + _i + step214)) ;
if (true) break;

case 111:
//if
this.state = 120;
// A row with no saved file sends no request and is not marked, so it is read again on the next
// run.
if (_ximg.getSize()>0) { 
this.state = 113;
}if (true) break;

case 113:
this.state = 114;
_url = zendaria.transport.utils._getconfig(processBA,"END_ACESSO")+"mobile/exportarImagem?id_empresa="+zendaria.transport.utils._getconfig(processBA,"CD_EMPRESA");
// Sent as multipart form fields next to the files; ds_tipo is always "canhoto" for every photo
// kind.
_payload = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("id_versao"),(Object)(zendaria.transport.starter._vappversaoserial),(Object)("ds_tipo"),(Object)("canhoto"),(Object)("cd_viagem"),(Object)(_rs.GetString("viagem")),(Object)("cd_entrega"),(Object)(_rs.GetString("entrega")),(Object)("id_login"),(Object)(zendaria.transport.utils._getconfig(processBA,"CD_USUARIO")),(Object)("ds_senha"),(Object)(zendaria.transport.utils._getconfig(processBA,"DS_SENHA"))});
_json = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _payload.getObject())).ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("438469995","url: "+_url,0);
_job = new httpjob();
_job._initialize(processBA,"",servicosincronizacao.getObject());
_job._postmultipart(_url,_payload,_ximg);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 163;
return;
case 163:
this.state = 114;
_job = (httpjob) result[0];
 if (true) break;

case 114:
//if
this.state = 119;
if (_job._success) { 
this.state = 116;
}else {
this.state = 118;
}if (true) break;

case 116:
this.state = 119;
anywheresoftware.b4a.keywords.Common.LogImpl("438470003","job.Success",0);
anywheresoftware.b4a.keywords.Common.LogImpl("438470004",_job._getstring(),0);
// Only the current photo row is marked, by its id_acompanhamento_foto.
zendaria.transport.starter._vsql.ExecNonQuery("UPDATE acompanhamento_foto SET sincronizado = 'S' WHERE id_acompanhamento_foto="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetInt("id_acompanhamento_foto"))));
 if (true) break;

case 118:
this.state = 119;
anywheresoftware.b4a.keywords.Common.LogImpl("438470007",_job._errormessage,0);
 if (true) break;

case 119:
this.state = 120;
_job._release();
 if (true) break;

case 120:
this.state = 90;
 if (true) break;

case 121:
this.state = 124;
_rs.Close();
 if (true) break;

case 123:
this.state = 124;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("438470017",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 if (true) break;

case 124:
this.state = 125;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("438470026","************************************** BUSCANDO DADOS **************************************",_xui.Color_Green);
_payload.Clear();
// The import request always runs, whatever happened in the upload phases.
_payload = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("id_versao"),(Object)(zendaria.transport.starter._vappversaoserial),(Object)("id_login"),(Object)(zendaria.transport.utils._getconfig(processBA,"CD_USUARIO")),(Object)("ds_senha"),(Object)(zendaria.transport.utils._getconfig(processBA,"DS_SENHA"))});
_url = zendaria.transport.utils._getconfig(processBA,"END_ACESSO")+"mobile/importarInsert?id_empresa="+zendaria.transport.utils._getconfig(processBA,"CD_EMPRESA");
_json = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _payload.getObject())).ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("438470034","url: "+_url,0);
_job = new httpjob();
_job._initialize(processBA,"",servicosincronizacao.getObject());
_job._poststring(_url,_json);
_job._getrequest().SetContentType("application/json");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 164;
return;
case 164:
this.state = 125;
_job = (httpjob) result[0];
if (true) break;

case 125:
//if
this.state = 144;
if (_job._success) { 
this.state = 127;
}else {
this.state = 137;
}if (true) break;

case 127:
this.state = 128;
anywheresoftware.b4a.keywords.Common.LogImpl("438470043","job.Success",0);
anywheresoftware.b4a.keywords.Common.LogImpl("438470045",_job._getstring(),0);
if (true) break;

case 128:
//if
this.state = 135;
// A body that is exactly "[]" means nothing to import. Any other body is parsed as a list before
// the catch state is set, so a body that is not a JSON list propagates out of resume.
if ((_job._getstring()).equals("[]") == false) { 
this.state = 130;
}if (true) break;

case 130:
this.state = 131;
_listresponse = new anywheresoftware.b4a.objects.collections.List();
_listresponse = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _job._getstring())).ToList();
// The statements are applied inside one transaction. If any statement throws, control jumps to
// state 167, which ends the transaction without marking it successful, so none of the batch is
// kept.
zendaria.transport.starter._vsql.BeginTransaction();
this.catchState = 167;
if (true) break;

case 131:
//for
this.state = 134;
this.step274 = 1;
this.limit274 = (int) (_listresponse.getSize()-1);
_i = (int) (0) ;
this.state = 165;
if (true) break;

case 165:
this.state = 134;
if ((step274 > 0 && _i <= limit274) || (step274 < 0 && _i >= limit274)) this.state = 133;
if (true) break;

case 133:
this.state = 166;
_mdados = new anywheresoftware.b4a.objects.collections.Map();
// each item carries a SQL statement sent by the server under "query"
_mdados = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listresponse.Get(_i)));
_query = BA.ObjectToString(_mdados.GetDefault((Object)("query"),(Object)("")));
zendaria.transport.starter._vsql.ExecNonQuery(_query);
 if (true) break;

case 166:
this.state = 165;
_i = ((int)(0 + _i + step274)) ;
if (true) break;

case 134:
this.state = 135;
this.catchState = 0;
zendaria.transport.starter._vsql.TransactionSuccessful();
zendaria.transport.starter._vsql.EndTransaction();
 if (true) break;

case 167:
this.state = 135;
this.catchState = 0;
zendaria.transport.starter._vsql.EndTransaction();
anywheresoftware.b4a.keywords.Common.LogImpl("438470052",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 if (true) break;

case 135:
this.state = 144;
 if (true) break;

case 137:
this.state = 138;
 if (true) break;

case 138:
//if
this.state = 143;
if (_job._response.getStatusCode()==401) { 
this.state = 140;
}else {
this.state = 142;
}if (true) break;

case 140:
this.state = 143;
anywheresoftware.b4a.keywords.Common.LogImpl("438470063","Senha inválida",0);
 if (true) break;

case 142:
this.state = 143;
anywheresoftware.b4a.keywords.Common.LogImpl("438470065","Ocorreu um erro ao tentar enviar os dados: "+_job._errormessage,0);
 if (true) break;

case 143:
this.state = 144;
 if (true) break;

case 144:
this.state = 145;
_job._release();
// Writes an empty file named sincronizacaoFinalizada in the default folder at the end of every run
// that gets this far, whether the import succeeded or not.
anywheresoftware.b4a.keywords.Common.File.WriteString(_xui.getDefaultFolder(),"sincronizacaoFinalizada","");
if (true) break;

case 145:
//if
this.state = 148;
// Removes the sync notification and leaves foreground mode using the same _nid that
// StartForeground used.
if (_notificacao.IsInitialized()) { 
this.state = 147;
}if (true) break;

case 147:
this.state = 148;
_notificacao.Cancel(_nid);
mostCurrent._service.StopForeground(_nid);
 if (true) break;

case 148:
this.state = -1;
if (true) break;

            }
        } catch (Exception e) {
            // inside a Try block the exception moves the flow to its catch state
            if (this.catchState == 0)
                throw e;
            // Inside a Try block the stored exception lets the catch state read it back through
            // LastException.
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Finds the highest id_acompanhamento_foto for the given viagem and entrega and returns "" when
 * there is none, since COALESCE gives 0. It then reads column _campo only if it is not null and
 * writes the blob to a .png file. It returns that file name, or "" if the column is null or saving
 * fails. For example, campo "foto_canhoto" with id 37 returns "foto_canhoto_37.png". The single
 * result comes back as text, so it is parsed through a double.
 */
public static String  _existefotosdobancoesalvarparaenvio(String _campo,String _cd_viagem,String _cd_entrega) throws Exception{
int _id_foto = 0;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _nomefoto = "";
_id_foto = (int)(Double.parseDouble(zendaria.transport.starter._vsql.ExecQuerySingleResult("SELECT COALESCE(MAX(id_acompanhamento_foto), 0) FROM acompanhamento_foto WHERE viagem = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cd_viagem))+"' and entrega = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cd_entrega))+"' ")));
if (_id_foto==0) { 
return "";
 };
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), zendaria.transport.starter._vsql.ExecQuery("SELECT "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_campo))+" FROM acompanhamento_foto WHERE id_acompanhamento_foto = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id_foto))+"' AND "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_campo))+" is not null "));
_nomefoto = "";
while (_rs.NextRow()) {
try {
// A failed save is logged and leaves _nomefoto unchanged, so the caller skips that column.
_savebytestofile(_rs.GetBlob(_campo),_campo+"_"+BA.NumberToString(_id_foto));
_nomefoto = _campo+"_"+BA.NumberToString(_id_foto)+".png";
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);
anywheresoftware.b4a.keywords.Common.LogImpl("438404111",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 }
_rs.Close();
return _nomefoto;
}
public static String  _obterdata() throws Exception{
// yyyy-MM-dd HH:mm:ss, every part read from the same instant
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// NumberFormat with minimum 2 and maximum 0 pads to two digits with no decimals, so month 3
// becomes "03" and second 7 becomes "07". The year is not padded.
return BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_now))+"-"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_now),(int) (2),(int) (0))+"-"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_now),(int) (2),(int) (0))+" "+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_now),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_now),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_now),(int) (2),(int) (0));
}
/**
 * Creates the shared notification, its id and the XUI helper that the other static methods use for
 * the default folder.
 */
public static String  _process_globals() throws Exception{
_notificacao = new anywheresoftware.b4a.objects.NotificationWrapper();
_nid = (int) (2);
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * The caller passes the name without an extension; ".png" is appended here. An existing file of
 * that name is deleted first, then the whole array is written and the stream closed.
 */
public static String  _savebytestofile(byte[] _imagedata,String _filename) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _imagestream = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_xui.getDefaultFolder(),_filename+".png")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_xui.getDefaultFolder(),_filename+".png");
 };
_imagestream = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_imagestream = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_xui.getDefaultFolder(),_filename+".png",anywheresoftware.b4a.keywords.Common.False);
_imagestream.WriteBytes(_imagedata,(int) (0),_imagedata.length);
_imagestream.Close();
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Goes to the foreground with the notification before starting the sync, then schedules the next
 * start. The default is now plus 15 minutes. If the tempo_transmissao file holds "5", the next
 * start is now plus 5*60*1000 = 300000 ms. Unreadable or non-numeric content is logged and the
 * 15-minute default stays, because it was set before the try.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
long _tempoproximaexecucao = 0L;
anywheresoftware.b4a.keywords.Common.LogImpl("438207489","ServicoSincronizacao - Service_Start",0);
mostCurrent._service.AutomaticForegroundMode = 1;
mostCurrent._service.StartForeground(_nid,(android.app.Notification)(_createnotification("Enviando dados...").getObject()));
_enviardados();
// default interval of 15 minutes, overridden by the "tempo_transmissao" file (in minutes)
_tempoproximaexecucao = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(15*60*1000));
try {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_xui.getDefaultFolder(),"tempo_transmissao")) { 
_tempoproximaexecucao = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(_xui.getDefaultFolder(),"tempo_transmissao"))*60*1000));
 };
 } 
       catch (Exception e26) {
			processBA.setLastException(e26);
anywheresoftware.b4a.keywords.Common.LogImpl("438207507",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("438207511","tempoProximaExecucao: "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_tempoproximaexecucao)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_tempoproximaexecucao),0);
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,servicosincronizacao.getObject(),_tempoproximaexecucao,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * HTTP results reach the resumable sub through WaitFor on jobdone, so this handler has no body.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
}
