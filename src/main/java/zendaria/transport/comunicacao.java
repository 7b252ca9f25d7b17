/*
 * Runs as a foreground Android service that, every 30 seconds, pushes unsynchronized rows from a
 * local SQLite database to a web endpoint and then pulls SQL statements back to apply locally. The
 * timer tick calls _enviardados. The success handler for its HTTP job 1 marks the sent rows as
 * synchronized and calls _iniciarreceberdados, which posts the stored trip ids as job 2. That
 * response is streamed to a cache file, and _response_streamfinish hands the file to _receberdados
 * to replay. The static _enviando flag keeps ticks from overlapping a cycle. It is cleared by the
 * error handler, the stream-finish handler, a failed tick, or when there are no trips to query.
 * All steps share the static _vsql connection, _httpcli client and _httpreq request, so only one
 * cycle can be in flight at a time.
 */
package zendaria.transport;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class comunicacao extends  android.app.Service{
	/**
	 * Forwards any broadcast it receives to the service, nesting the original intent under the
	 * b4a_internal_intent extra so start handling can recover it; a null intent starts the service
	 * with no extra.
	 */
	public static class comunicacao_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (comunicacao) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, comunicacao.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy only after service_destroy has been raised, so
     * _service_create and _service_destroy can reach the module references and ServiceHelper
     * through it.
     */
    static comunicacao mostCurrent;
	/**
	 * Shared by every instance for the life of the process; onCreate builds it only while it is
	 * null, so process-wide setup runs once even if the service is recreated.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return comunicacao.class;
	}
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "zendaria.transport", "zendaria.transport.comunicacao");
           if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
           }
            try {
                // Calls main.initializeProcessGlobals by reflection before the event map is
                // loaded; any failure aborts creation with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds processBA.htSubs, the lookup handleStart uses to find the service_start
            // method.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.comunicacao", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When this returns false, service_create is not raised here; the runnable queued in
        // onStartCommand raises it instead, just before the first start.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (comunicacao) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older start path funnels into onStartCommand with flags and startId of zero.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper accepts the start, it runs handleStart through this runnable;
    	// otherwise create and start are deferred together, raising service_create before
    	// handleStart so the database and timer exist first.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (comunicacao) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY asks Android to recreate the service after it is killed, which keeps the 30
		// second timer cycle running.
		return android.app.Service.START_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (comunicacao) Start **");
    	// The method is raised with an IntentWrapper only when it declares a parameter, which
    	// _service_start does, and the start event is skipped entirely when no such method was
    	// loaded.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		} else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	 BA.LogInfo("** Service (comunicacao) Timeout **");
        anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
        params.Initialize();
        params.Put("StartId", startId);
       processBA.raiseEvent(null, "service_timeout", params);
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (comunicacao) Destroy **");
        // Raised before mostCurrent is cleared because _service_destroy stops the foreground state
        // through mostCurrent._service.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String _vpathdb = "";
public static anywheresoftware.b4a.sql.SQL _vsql = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _httpcli = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _vphonewake = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _snotif = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _httpreq = null;
public static anywheresoftware.b4a.objects.Timer _vtimer = null;
/**
 * True while a send/receive cycle is in flight; _vtimer_tick returns immediately while it is set.
 */
public static boolean _enviando = false;
/**
 * Highest ROWID of each table captured during _enviardados, held as text and bound as the upper
 * limit of the synchronized update in the job 1 success handler.
 */
public static String _ultimoacompanhamento = "";
public static String _ultimadevolucao = "";
public static String _ultimaentrega = "";
public static String _ultimamensagem = "";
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
public zendaria.transport.keeprunningservice _keeprunningservice = null;
public zendaria.transport.servicorastreamento _servicorastreamento = null;
public zendaria.transport.startatbootreceiver _startatbootreceiver = null;
public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
public zendaria.transport.httputils2service _httputils2service = null;
public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns an empty string on every path; its real effect is the asynchronous HTTP job it starts,
 * or the direct call into the job -1 branch.
 */
public static String  _enviardados() throws Exception{
int _empresa = 0;
String _cpf = "";
String _senha = "";
String _url = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _curacompanhamento = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _curdevolucao = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _curentregas = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _curmensagens = null;
anywheresoftware.b4a.objects.collections.List _coletaacompanhamento = null;
anywheresoftware.b4a.objects.collections.List _coletadevolucao = null;
anywheresoftware.b4a.objects.collections.List _coletaentrega = null;
anywheresoftware.b4a.objects.collections.List _coletamensagem = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
int _k = 0;
int _i = 0;
int _j = 0;
int _l = 0;
anywheresoftware.b4a.objects.collections.Map _map2 = null;
anywheresoftware.b4a.objects.collections.Map _map3 = null;
anywheresoftware.b4a.objects.collections.Map _map4 = null;
String _dadosjson = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsonconverter = null;
String _dadosjson2 = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsonconverter2 = null;
String _dadosjson3 = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsonconverter3 = null;
String _dadosjson4 = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsonconverter4 = null;
String _corpo = "";
// CD_EMPRESA is parsed as a double and then truncated, so a stored 12 or 12.0 becomes 12; an empty
// value throws NumberFormatException, which _vtimer_tick catches and uses to clear _enviando.
_empresa = (int) (Double.parseDouble(_getconfig("CD_EMPRESA")));
_curacompanhamento = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Only rows flagged N are read, and every column is selected so the server receives each row's
// full set of columns.
_curacompanhamento.setObject((android.database.Cursor)(_vsql.ExecQuery("SELECT * FROM ACOMPANHAMENTO WHERE SINCRONIZADO = 'N'")));
_curdevolucao = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curdevolucao.setObject((android.database.Cursor)(_vsql.ExecQuery("SELECT * FROM ITENS_DEVOLUCAO WHERE SINCRONIZADO = 'N'")));
_curentregas = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curentregas.setObject((android.database.Cursor)(_vsql.ExecQuery("SELECT * FROM ITENS_ENTREGA WHERE SINCRONIZADO = 'N'")));
_curmensagens = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curmensagens.setObject((android.database.Cursor)(_vsql.ExecQuery("SELECT * FROM MENSAGEM WHERE SINCRONIZADO = 'N'")));
// Nothing pending to send: go straight to receiving data
if (_curacompanhamento.getRowCount()==0 && _curdevolucao.getRowCount()==0 && _curentregas.getRowCount()==0 && _curmensagens.getRowCount()==0) { 
_curacompanhamento.Close();
_curdevolucao.Close();
_curentregas.Close();
_curmensagens.Close();
// Passing a null response with job -1 reuses the success handler's routing, so the receive step
// runs even when there is nothing to send.
_vhttp_responsesuccess((anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse)(anywheresoftware.b4a.keywords.Common.Null),(int) (-1));
if (true) return "";
 };
_url = "";
// An ID_AMBIENTE of exactly N selects END_ACESSO; any other value, including an empty one, selects
// END_AMBIENTE.
if (_getconfig("ID_AMBIENTE").equals("N")) { 
_url = _getconfig("END_ACESSO").trim();
 }else {
_url = _getconfig("END_AMBIENTE").trim();
 };
_coletaacompanhamento = new anywheresoftware.b4a.objects.collections.List();
_coletaacompanhamento.Initialize();
_coletadevolucao = new anywheresoftware.b4a.objects.collections.List();
_coletadevolucao.Initialize();
_coletaentrega = new anywheresoftware.b4a.objects.collections.List();
_coletaentrega.Initialize();
_coletamensagem = new anywheresoftware.b4a.objects.collections.List();
_coletamensagem.Initialize();
// Each row becomes a map of column name to value
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_k = 0;
_i = 0;
_j = 0;
_l = 0;
{
final int step11 = 1;
// With zero rows the limit is -1 and the loop body never runs, leaving the list empty.
final int limit11 = (int) (_curacompanhamento.getRowCount()-1);
_k = (int) (0) ;
for (;(step11 > 0 && _k <= limit11) || (step11 < 0 && _k >= limit11) ;_k = ((int)(0 + _k + step11))  ) {
_curacompanhamento.setPosition(_k);
// Initialize runs once per row, so each row starts from an empty map before it is added to the
// list; values are read with GetString2, so every column reaches the server as text.
_map1.Initialize();
{
final int step17 = 1;
final int limit17 = (int) (_curacompanhamento.getColumnCount()-1);
_i = (int) (0) ;
for (;(step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17) ;_i = ((int)(0 + _i + step17))  ) {
_map1.Put((Object)(_curacompanhamento.GetColumnName(_i)),(Object)(_curacompanhamento.GetString2(_i)));
 }
};
_coletaacompanhamento.Add(_map1.getObject());
 }
};
_map2 = new anywheresoftware.b4a.objects.collections.Map();
{
final int step23 = 1;
final int limit23 = (int) (_curdevolucao.getRowCount()-1);
_j = (int) (0) ;
for (;(step23 > 0 && _j <= limit23) || (step23 < 0 && _j >= limit23) ;_j = ((int)(0 + _j + step23))  ) {
_curdevolucao.setPosition(_j);
_map2.Initialize();
{
final int step29 = 1;
final int limit29 = (int) (_curdevolucao.getColumnCount()-1);
_i = (int) (0) ;
for (;(step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29) ;_i = ((int)(0 + _i + step29))  ) {
_map2.Put((Object)(_curdevolucao.GetColumnName(_i)),(Object)(_curdevolucao.GetString2(_i)));
 }
};
_coletadevolucao.Add(_map2.getObject());
 }
};
_map3 = new anywheresoftware.b4a.objects.collections.Map();
{
final int step35 = 1;
final int limit35 = (int) (_curentregas.getRowCount()-1);
_l = (int) (0) ;
for (;(step35 > 0 && _l <= limit35) || (step35 < 0 && _l >= limit35) ;_l = ((int)(0 + _l + step35))  ) {
_curentregas.setPosition(_l);
_map3.Initialize();
{
final int step41 = 1;
final int limit41 = (int) (_curentregas.getColumnCount()-1);
_i = (int) (0) ;
for (;(step41 > 0 && _i <= limit41) || (step41 < 0 && _i >= limit41) ;_i = ((int)(0 + _i + step41))  ) {
_map3.Put((Object)(_curentregas.GetColumnName(_i)),(Object)(_curentregas.GetString2(_i)));
 }
};
_coletaentrega.Add(_map3.getObject());
 }
};
_map4 = new anywheresoftware.b4a.objects.collections.Map();
{
final int step47 = 1;
final int limit47 = (int) (_curmensagens.getRowCount()-1);
_j = (int) (0) ;
for (;(step47 > 0 && _j <= limit47) || (step47 < 0 && _j >= limit47) ;_j = ((int)(0 + _j + step47))  ) {
_curmensagens.setPosition(_j);
_map4.Initialize();
{
final int step51 = 1;
final int limit51 = (int) (_curmensagens.getColumnCount()-1);
_i = (int) (0) ;
for (;(step51 > 0 && _i <= limit51) || (step51 < 0 && _i >= limit51) ;_i = ((int)(0 + _i + step51))  ) {
_map4.Put((Object)(_curmensagens.GetColumnName(_i)),(Object)(_curmensagens.GetString2(_i)));
 }
};
_coletamensagem.Add(_map4.getObject());
 }
};
_curacompanhamento.Close();
_curdevolucao.Close();
_curentregas.Close();
_curmensagens.Close();
// The rows read above are the ones marked as synchronized once the server has them
_ultimoacompanhamento = _vsql.ExecQuerySingleResult("SELECT IFNULL(MAX(ROWID), 0) FROM ACOMPANHAMENTO");
// IFNULL makes an empty table yield 0, so the later ROWID <= 0 update matches no rows.
_ultimadevolucao = _vsql.ExecQuerySingleResult("SELECT IFNULL(MAX(ROWID), 0) FROM ITENS_DEVOLUCAO");
_ultimaentrega = _vsql.ExecQuerySingleResult("SELECT IFNULL(MAX(ROWID), 0) FROM ITENS_ENTREGA");
_ultimamensagem = _vsql.ExecQuerySingleResult("SELECT IFNULL(MAX(ROWID), 0) FROM MENSAGEM");
_dadosjson = "";
// A table with no pending rows contributes no section at all; for example, one pending
// ACOMPANHAMENTO row produces acompanhamento: followed by a one-element JSON array and a newline.
if (_coletaacompanhamento.getSize()>0) { 
_jsonconverter = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsonconverter.Initialize2(_coletaacompanhamento);
_dadosjson = "acompanhamento:"+_jsonconverter.ToString()+"\n";
 };
_dadosjson2 = "";
if (_coletadevolucao.getSize()>0) { 
_jsonconverter2 = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsonconverter2.Initialize2(_coletadevolucao);
_dadosjson2 = "devolucao:"+_jsonconverter2.ToString()+"\n";
 };
_dadosjson3 = "";
if (_coletaentrega.getSize()>0) { 
_jsonconverter3 = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsonconverter3.Initialize2(_coletaentrega);
_dadosjson3 = "entrega:"+_jsonconverter3.ToString()+"\n";
 };
_dadosjson4 = "";
if (_coletamensagem.getSize()>0) { 
_jsonconverter4 = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsonconverter4.Initialize2(_coletamensagem);
_dadosjson4 = "mensagem:"+_jsonconverter4.ToString()+"\n";
 };
_cpf = _getconfig("CD_USUARIO");
_senha = _getconfig("DS_SENHA");
_corpo = ("cpf="+java.net.URLEncoder.encode(_cpf,"UTF-8"));
_corpo = _corpo+("&senha="+java.net.URLEncoder.encode(_senha,"UTF-8"));
_corpo = _corpo+("&empresa="+BA.NumberToString(_empresa));
// The four sections are concatenated in fixed order (acompanhamento, devolucao, entrega, mensagem)
// and URL-encoded as a single dados field alongside the credentials read from CONFIGURACOES.
_corpo = _corpo+("&dados="+java.net.URLEncoder.encode(_dadosjson+_dadosjson2+_dadosjson3+_dadosjson4,"UTF-8"));
// The path is appended directly, so the configured base address must end with its own slash for
// the two to join.
_url = _url+"Transporte/WebService/Mobile.ReceberDados";
_httpreq.InitializePost2(_url,_corpo.getBytes("UTF8"));
// 60000 times 4 gives a timeout of 240000 ms, or four minutes.
_httpreq.setTimeout((int) (60000*4));
// The vHttp prefix routes completions to _vhttp_responsesuccess and _vhttp_responseerror, and the
// job number passed to Execute comes back as their job argument.
_httpcli.Initialize("vHttp");
// Job 1: sending pending data
_httpcli.Execute(processBA, _httpreq, (int) (1));
if (true) return "";
return "";
}
/**
 * Opens a fresh cursor on CONFIGURACOES for each call and reads the named column of its first row,
 * turning a null into an empty string, so callers get a non-null string.
 */
public static String  _getconfig(String _item) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
String _s = "";
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cur.setObject((android.database.Cursor)(_vsql.ExecQuery("SELECT * FROM CONFIGURACOES")));
_cur.setPosition((int) (0));
_s = _cur.GetString(_item);
if (_s== null) { 
_s = "";};
_cur.Close();
if (true) return _s;
return "";
}
public static String  _iniciarreceberdados() throws Exception{
int _empresa = 0;
String _cpf = "";
String _senha = "";
String _url = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _curalterado = null;
int _i = 0;
String _coletainiciar = "";
String _corpo = "";
_empresa = (int) (Double.parseDouble(_getconfig("CD_EMPRESA")));
_url = "";
if (_getconfig("ID_AMBIENTE").equals("N")) { 
_url = _getconfig("END_ACESSO").trim();
 }else {
_url = _getconfig("END_AMBIENTE").trim();
 };
_cpf = _getconfig("CD_USUARIO");
_senha = _getconfig("DS_SENHA");
_corpo = ("cpf="+java.net.URLEncoder.encode(_cpf,"UTF-8"));
_corpo = _corpo+("&senha="+java.net.URLEncoder.encode(_senha,"UTF-8"));
_corpo = _corpo+("&empresa="+BA.NumberToString(_empresa));
_curalterado = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curalterado.setObject((android.database.Cursor)(_vsql.ExecQuery("SELECT ID_VIAGEM FROM VIAGEM")));
_i = (int) (0);
_coletainiciar = "";
// Collects the trip ids separated by "|"
{
final int step24 = 1;
final int limit24 = (int) (_curalterado.getRowCount()-1);
_i = (int) (0) ;
for (;(step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24) ;_i = ((int)(0 + _i + step24))  ) {
_curalterado.setPosition(_i);
// Each id is prefixed with a separator, so trips 10 and 11 give |10|11, and the substring below
// drops the leading bar to leave 10|11.
_coletainiciar = _coletainiciar+"|"+_curalterado.GetString2((int) (0));
 }
};
_curalterado.Close();
// With no trips the flag is cleared here, ending the cycle without a request; otherwise it stays
// set until the job 2 response finishes or fails.
_enviando = _coletainiciar.length()>0;
if (_coletainiciar.length()>0) { 
_coletainiciar = _coletainiciar.substring((int) (1),_coletainiciar.length());
_url = _url+"DeliveryService/EXT.Query";
// The id list is URL-encoded as the viagens field after the credential fields, so 10|11 is sent as
// 10%7C11.
_coletainiciar = _corpo+"&viagens="+java.net.URLEncoder.encode(_coletainiciar,"UTF-8");
_httpreq.InitializePost2(_url,_coletainiciar.getBytes("UTF8"));
_httpreq.setTimeout((int) (60000*4));
_httpcli.Initialize("vHttp");
// Job 2: receiving data
_httpcli.Execute(processBA, _httpreq, (int) (2));
 };
if (true) return "";
return "";
}
public static String  _process_globals() throws Exception{
_vsql = new anywheresoftware.b4a.sql.SQL();
_vpathdb = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_httpcli = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_vphonewake = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_snotif = new anywheresoftware.b4a.objects.NotificationWrapper();
_httpreq = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_vtimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Returns true when the stream was applied, including when it was empty and nothing ran, and false
 * after abandoning the transaction at the first failing statement.
 */
public static boolean  _receberdados(anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in) throws Exception{
anywheresoftware.b4a.sql.SQL _sql = null;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String _line = "";
try { _line = "";
_sql = new anywheresoftware.b4a.sql.SQL();
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
// The fresh SQL object is replaced by the shared connection, so the statements run against
// transport.db.
_sql = _vsql;
_tr.Initialize((java.io.InputStream)(_in.getObject()));
// Each line of the received file is an SQL statement, run in a single transaction
if (_tr.Ready()) { 
_sql.BeginTransaction();
_line = _tr.ReadLine();
while (_line!= null) {
// DoEvents between statements lets queued messages be processed during a long replay.
anywheresoftware.b4a.keywords.Common.DoEvents();
// A line holding the literal text null is skipped rather than executed.
if ((_line).equals("null") == false) { 
_sql.ExecNonQuery(_line);
 };
_line = _tr.ReadLine();
 }
;
// TransactionSuccessful must come before EndTransaction for the batch to commit; without it,
// EndTransaction discards every statement.
_sql.TransactionSuccessful();
_tr.Close();
_sql.EndTransaction();
 };
_in.Close();
// VACUUM runs outside the transaction, after the import; a failure is only logged and leaves the
// true result unchanged.
try { _vsql.ExecNonQuery("VACUUM");
 } 
       catch (Exception e18) {
			processBA.setLastException(e18); anywheresoftware.b4a.keywords.Common.LogImpl("441156644",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e24) {
			// Logs the statement that failed, then ends any open transaction without marking it
			// successful, so none of the partial import is kept.
			processBA.setLastException(e24); anywheresoftware.b4a.keywords.Common.LogImpl("441156647",_line,0);
anywheresoftware.b4a.keywords.Common.LogImpl("441156648",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
if (_sql.getObject().inTransaction()) { 
_sql.EndTransaction();};
_tr.Close();
_in.Close();
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _response_streamfinish(boolean _success,int _jobid) throws Exception{
String _arquivo = "";
// The cycle ends here whatever the outcome, so the next tick may start a new one.
_enviando = anywheresoftware.b4a.keywords.Common.False;
_arquivo = _getconfig("CD_USUARIO")+".txt";
if (_success) { 
// Only job 2 writes a file, so other job ids need no further work on completion.
if (_jobid==2) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_arquivo)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("440894469",anywheresoftware.b4a.keywords.Common.File.GetText(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_arquivo),0);
// The file is deleted whether or not applying it succeeded, so a failed import is never replayed
// from the same file.
if (_receberdados(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_arquivo))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("440894472","OK",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("440894474","OCORREU ERROOO",0);
 };
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_arquivo);
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("440894480","OCORREU ERRO",0);
 };
return "";
}
public static String  _service_create() throws Exception{
if (_snotif.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_snotif.Initialize();};
_snotif.setIcon("icon");
// The notification is posted with id 1 and then handed to StartForeground under the same id,
// keeping the service in the foreground.
_snotif.SetInfoNew(processBA,BA.ObjectToCharSequence("Transporte"),BA.ObjectToCharSequence("Service Running"),(Object)(mostCurrent._main.getObject()));
_snotif.setSound(anywheresoftware.b4a.keywords.Common.False);
_snotif.Notify((int) (1));
_snotif.setVibrate(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_snotif.getObject()));
// Opens transport.db in the internal directory without creating it, so the file must already
// exist; every query in this service relies on this connection.
_vsql.Initialize(_vpathdb,"transport.db",anywheresoftware.b4a.keywords.Common.False);
// The timer is created only once, with a 30000 ms interval and the vTimer prefix that routes its
// ticks to _vtimer_tick.
if (_vtimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_vtimer.Initialize(processBA,"vTimer",(long) (30000));};
_vtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _service_destroy() throws Exception{
// Stops the foreground state and the timer, then releases the locks acquired in _service_start.
mostCurrent._service.StopForeground((int) (3));
_vtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.phone.Phone.PhoneWakeState.ReleaseKeepAlive();
anywheresoftware.b4a.phone.Phone.PhoneWakeState.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// A start without an initialized intent returns before any wake locks are taken.
if (_startingintent.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
anywheresoftware.b4a.phone.Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.phone.Phone.PhoneWakeState.PartialLock(processBA);
return "";
}
public static String  _vhttp_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _error,int _statuscode,int _jobnumber) throws Exception{
// Any failed request ends the cycle without marking rows, so pending rows stay N and are read
// again on the next tick.
_enviando = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _vhttp_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _jobno) throws Exception{
String _arquivo = "";
// Job -1: nothing was sent; job 1: data sent, mark as synchronized; job 2: save the received data to a file
if (_jobno==-1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("440828930","Receber Dados",0);
_iniciarreceberdados();
 };
if (_jobno==1) { 
// Bounding by the captured ROWID means rows inserted after the snapshot keep N and are sent in the
// next cycle.
_vsql.ExecNonQuery2("UPDATE ACOMPANHAMENTO SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimoacompanhamento)}));
_vsql.ExecNonQuery2("UPDATE ITENS_DEVOLUCAO SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimadevolucao)}));
_vsql.ExecNonQuery2("UPDATE ITENS_ENTREGA SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimaentrega)}));
_vsql.ExecNonQuery2("UPDATE MENSAGEM SET SINCRONIZADO = 'S' WHERE SINCRONIZADO = 'N' AND ROWID <= ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ultimamensagem)}));
// After marking, the cycle continues straight into the receive request.
_iniciarreceberdados();
 };
if (_jobno==2) { 
_arquivo = _getconfig("CD_USUARIO")+".txt";
// The body streams into a cache file named after CD_USUARIO, overwritten rather than appended, and
// the output is closed on completion; the response prefix routes the finish to
// _response_streamfinish with this job number.
_response.GetAsynchronously(processBA,"response",(java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_arquivo,anywheresoftware.b4a.keywords.Common.False).getObject()),anywheresoftware.b4a.keywords.Common.True,_jobno);
 };
return "";
}
public static String  _vtimer_tick() throws Exception{
if (_enviando) { 
return "";};
try { anywheresoftware.b4a.keywords.Common.LogImpl("440697858","Enviando",0);
_enviando = anywheresoftware.b4a.keywords.Common.True;
_enviardados();
 } 
       catch (Exception e6) {
			processBA.setLastException(e6); anywheresoftware.b4a.keywords.Common.LogImpl("440697861",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("440697862",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
// A failure while building or sending clears the flag, so the next tick retries the whole cycle.
_enviando = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}

@Override
 public android.os.IBinder onBind(android.content.Intent intent) {return null;}
}
