/*
 * Android service that runs first in the process and prepares shared state for the other modules.
 * onCreate builds the process-wide BA once, runs main's initializeProcessGlobals by reflection,
 * and registers this class's underscore methods so that raiseEvent can dispatch "service_create"
 * and "service_start" to them. _service_create opens the local SQLite file, replaces it with the
 * bundled asset when the stored version differs, and applies schema additions. _service_start then
 * starts the synchronisation service. The static fields set in _process_globals are read by other
 * modules through this class, so they must be set before those modules run.
 */
package zendaria.transport;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

@SuppressWarnings("ALL")
public class starter extends android.app.Service {
	/**
	 * Forwards a broadcast to the starter service. The received intent is attached as the
	 * "b4a_internal_intent" extra, so the service can still reach the original broadcast.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

        @Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
        }
    }
    /**
     * Points at the latest created instance; _service_start reaches the instance's ServiceHelper
     * through it.
     */
    static starter mostCurrent;
	/**
	 * Shared by the whole process and created only once in onCreate; every event raised here goes
	 * through it.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // A null check keeps a re-created service from rebuilding the BA and re-running process
        // globals, so static state from the first creation survives.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "zendaria.transport", "zendaria.transport.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The main class is found by package name at run time. Any failure, such as a
                // missing method, is rethrown unchecked and aborts service creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs from this class's methods; handleStart later looks up
            // "service_start" in that table.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "zendaria.transport.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		// If the helper reports false, nothing requested this start, so the service stops itself
		// right after creation.
		if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
    }
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback goes through the same path, with flags and startId passed as
		// zero.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When the helper returns false, handleStart cannot run yet. A runnable is queued that
        // raises service_create again before starting, then removes itself from the wait list.
        if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY keeps the system from re-creating the service on its own after the
        // process is killed.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Dispatches to the registered "service_start" sub, if there is one. If that sub takes
     * parameters, the intent is first wrapped; _service_start below takes one, so for this class
     * the wrapped branch is used.
     */
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (starter) Timeout **");
		// The start id is passed as a single-entry Map under the key "StartId", not as a plain
		// argument.
		anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
		params.Initialize();
		params.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", params);
	}
	@Override
	public void onDestroy() {
        // Only logs: no "service_destroy" event is raised here, so _service_destroy is not called
        // from this method.
        super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
	/**
	 * Lets other modules pass this service's class to StartService, in the same way _service_start
	 * uses servicosincronizacao.getObject().
	 */
	public static Class<?> getObject() {
		return starter.class;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static String _background_location_permission = "";
public static anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * Directory holding transport.db; _process_globals sets it to the app's internal files directory.
 */
public static String _vpathdb = "";
public static String _vformretorno = "";
public static String _vappversaoserial = "";
public static String _vversaobanco = "";
/**
 * Single database handle for the process. _service_create opens it, and reopens it after replacing
 * the file.
 */
public static anywheresoftware.b4a.sql.SQL _vsql = null;
public static String _vcodigopontoentrega = "";
public static int _id_action_home = 0;
public static int _id_action_novo = 0;
public static int _id_action_altera = 0;
public static int _id_action_exclui = 0;
public static int _id_action_consulta = 0;
public static int _id_action_salva = 0;
public static int _id_action_desbloqueia = 0;
public static int _id_action_avanca = 0;
public static int _id_action_retrocede = 0;
public static zendaria.transport.fileprovider _provider = null;
public static String _vid_viagem = "";
public static int _videntrega = 0;
public static int _vidacompanhamento = 0;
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
public zendaria.transport.utils _utils = null;
public zendaria.transport.comunicacao _comunicacao = null;
public zendaria.transport.keeprunningservice _keeprunningservice = null;
public zendaria.transport.servicorastreamento _servicorastreamento = null;
public zendaria.transport.startatbootreceiver _startatbootreceiver = null;
public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
public zendaria.transport.httputils2service _httputils2service = null;
public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
/**
 * Sets the starting values of the static fields above; until it runs, the strings are empty and
 * the object fields are null.
 */
public static String  _process_globals() throws Exception{
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_background_location_permission = "android.permission.ACCESS_BACKGROUND_LOCATION";
_phone = new anywheresoftware.b4a.phone.Phone();
_vpathdb = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_vformretorno = "";
_vappversaoserial = "2025081401";
// Expected database version; a mismatch replaces the database with the bundled copy
_vversaobanco = "20140715-1";
_vsql = new anywheresoftware.b4a.sql.SQL();
_vcodigopontoentrega = "";
_id_action_home = (int) (0);
_id_action_novo = (int) (1);
_id_action_altera = (int) (2);
_id_action_exclui = (int) (3);
_id_action_consulta = (int) (4);
_id_action_salva = (int) (5);
_id_action_desbloqueia = (int) (6);
_id_action_avanca = (int) (8);
_id_action_retrocede = (int) (9);
_provider = new zendaria.transport.fileprovider();
_vid_viagem = "";
_videntrega = (int) (0);
_vidacompanhamento = (int) (0);
return "";
}
/**
 * The order matters: the file must exist before it is opened, the version is checked before any
 * schema change, and the upgrades run last. That way they also apply to a freshly copied database.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Copy the bundled database on first run
if (anywheresoftware.b4a.keywords.Common.File.Exists(_vpathdb,"transport.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"transport.db",_vpathdb,"transport.db");};
_vsql.Initialize(_vpathdb,"transport.db",anywheresoftware.b4a.keywords.Common.False);
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_vsql.ExecQuery("SELECT VERSAO FROM CONFIGURACOES")));
// This expects CONFIGURACOES to have at least one row. With none, moving to row 0 throws, and
// because this step has no try block the exception leaves _service_create.
_cur.setPosition((int) (0));
// Example: if the stored VERSAO differs from _vversaobanco, the cursor and the database are closed
// before the file is overwritten. The file is then reopened, and every local row is replaced by
// the bundled copy.
if ((_vversaobanco).equals(_cur.GetString2((int) (0)))==false) { 
_cur.Close();
_vsql.Close();
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"transport.db",_vpathdb,"transport.db");
_vsql.Initialize(_vpathdb,"transport.db",anywheresoftware.b4a.keywords.Common.False);
 }else {
_cur.Close();
 };
try { 
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_vsql.ExecQuery("PRAGMA journal_mode = DELETE")));
_cur.Close();
} 
catch (Exception e11) {
processBA.setLastException(e11);Common.LogImpl("438731796",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
// Runs on every service creation and overwrites whatever END_ACESSO value the rows held before.
_vsql.ExecNonQuery("UPDATE CONFIGURACOES SET END_ACESSO = 'https://api.routing.example/'");
// Schema upgrades; failures are expected when a table or column already exists
try { 
// Each statement has its own try block, so a failure such as an existing column stops only that
// statement and the later upgrades still run.
_vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS acompanhamento_foto (\n"+"\t\t\t\t\tviagem       VARCHAR,\n"+"\t\t\t\t\tentrega      INTEGER DEFAULT Null,\n"+"\t\t\t\t\tfoto_entrega BLOB,\n"+"\t\t\t\t\tfoto_canhoto BLOB,\n"+"\t\t\t\t\tobservacao   TEXT,\n"+"\t\t\t\t\tlatitude     DECIMAL DEFAULT Null,\n"+"\t\t\t\t\tlongitude    DECIMAL DEFAULT Null,\n"+"\t\t\t\t\tsincronizado TEXT    DEFAULT 'N');");
} 
catch (Exception e22) {
processBA.setLastException(e22);Common.LogImpl("438731814",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_assinatura BLOB");
} 
catch (Exception e25) {
processBA.setLastException(e25);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD id_acompanhamento_foto INTEGER DEFAULT 0");
} 
catch (Exception e29) {
processBA.setLastException(e29);
 };
// These nine ALTERs share one try block. The first failure, for example foto_entrega2 already
// existing, skips all the ones after it, so these columns are only added as a group.
try { 
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega2 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega3 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega4 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega5 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega6 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega7 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega8 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega9 BLOB");
_vsql.ExecNonQuery("ALTER TABLE acompanhamento_foto ADD foto_entrega10 BLOB");
} 
catch (Exception e46) {
processBA.setLastException(e46);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE itens_devolucao ADD quantidade DECIMAL");
} 
catch (Exception e51) {
processBA.setLastException(e51);
 };
try { 
// CREATE TABLE IF NOT EXISTS does not fail when the table exists, so the catch handles other
// errors only. It records the exception without logging it.
_vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS configuracao(\n"+"\t\t\t\t\t\t\t\tid_configuracao text,\n"+"\t\t\t\t\t\t\t\tds_valor text);");
} 
catch (Exception e57) {
processBA.setLastException(e57);
 };
try { 
_vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS usuario (\n"+"\t\t\t\t\t\t\t\tnr_celular text,\n"+"\t\t\t\t\t\t\t\tdt_emissao text,\n"+"\t\t\t\t\t\t\t\tds_categoria text,\n"+"\t\t\t\t\t\t\t\tnr_cpf text,\n"+"\t\t\t\t\t\t\t\tds_placa text,\n"+"\t\t\t\t\t\t\t\tid_login text,\n"+"\t\t\t\t\t\t\t\tcd_motorista text,\n"+"\t\t\t\t\t\t\t\tnr_cnh text,\n"+"\t\t\t\t\t\t\t\tnm_motorista text,\n"+"\t\t\t\t\t\t\t\tdt_validade text,\n"+"\t\t\t\t\t\t\t\tds_endereco text);");
} 
catch (Exception e69) {
processBA.setLastException(e69);
Common.LogImpl("438731881",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE usuario ADD ds_senha text");
} 
catch (Exception e74) {
processBA.setLastException(e74);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE usuario ADD ds_empresa text");
} 
catch (Exception e79) {
processBA.setLastException(e79);
 };
try { 
// A newly created coordenadas already has ds_empresa. The ALTER below adds it to tables created
// without it and fails harmlessly otherwise.
_vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS coordenadas(\n"+"\t\tid_coordenada integer primary key autoincrement, \n"+"\t\tid_login text,\n"+"\t\tds_senha text,\n"+"\t\tds_empresa text,\n"+"\t\tid_gps text,\n"+"\t\tvl_bateria text,\n"+"\t\tnr_latitude text,\n"+"\t\tnr_longitude text,\n"+"\t\tdata text,\n"+"\t\tsincronizado text default 'N',\n"+"\t\tdata_sincronizado text default '');");
} 
catch (Exception e87) {
processBA.setLastException(e87);
Common.LogImpl("438731913",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE coordenadas ADD ds_empresa text default ''");
} 
catch (Exception e92) {
processBA.setLastException(e92);
 };
try { 
// id_foto_canhoto is part of the new table. The later ALTER covers tipo_ocorrencia tables that
// already existed without that column.
_vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS tipo_ocorrencia (\n"+"\t    cd_tipo_ocorrencia INTEGER PRIMARY KEY,\n"+"\t    ds_nome TEXT,\n"+"\t    ds_codigo_ocorrencia TEXT,\n"+"\t    ds_tipo_ocorrencia TEXT,\n"+"\t    id_gravar_video INTEGER,\n"+"\t    id_tirar_foto TEXT,\n"+"\t    cd_filial TEXT,\n"+"\t    id_assinatura TEXT,\n"+"\t\tid_foto_canhoto TEXT,\n"+"\t    ds_tipo_usuario TEXT,\n"+"\t    dt_atualizacao TEXT\n"+"\t\t);");
} 
catch (Exception e103) {
processBA.setLastException(e103);
Common.LogImpl("438731940",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE acompanhamento ADD referencia INTEGER DEFAULT 0");
} 
catch (Exception e108) {
processBA.setLastException(e108);
 };
// km, minutos and peso share one try block: if km already exists, the other two ALTERs are skipped
// as well.
try { 
_vsql.ExecNonQuery("ALTER TABLE viagem ADD km TEXT DEFAULT ''");
_vsql.ExecNonQuery("ALTER TABLE viagem ADD minutos TEXT DEFAULT ''");
_vsql.ExecNonQuery("ALTER TABLE viagem ADD peso TEXT DEFAULT ''");
} 
catch (Exception e114) {
processBA.setLastException(e114);
 };
try { 
_vsql.ExecNonQuery("ALTER TABLE tipo_ocorrencia ADD id_foto_canhoto TEXT DEFAULT ''");
} 
catch (Exception e119) {
processBA.setLastException(e119);
 };
// Keep a copy of the database, in the app's private cache: external storage is readable by other apps
try { 
// The outer try catches a failure of the storage check itself and logs the whole exception. The
// inner try catches only the copy and logs just its message.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
try { 
anywheresoftware.b4a.keywords.Common.File.Copy(_vpathdb,"transport.db",anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"transport.db");
} 
catch (Exception e124) {
processBA.setLastException(e124);
Common.LogImpl("438731974",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
 };
 } 
       catch (Exception e127) {
			processBA.setLastException(e127);
			Common.LogImpl("438731980",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
		};
// The file provider is set up after the database steps. An uncaught exception above, such as an
// empty CONFIGURACOES, leaves it uninitialised.
_provider._initialize(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Ends any automatic foreground mode before the synchronisation service is started. Because this
// runs on every start of the starter, servicosincronizacao is asked to start each time.
mostCurrent._service.StopAutomaticForeground();
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(zendaria.transport.servicosincronizacao.getObject()));
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Returns True for every error, without looking at the exception or the stack trace.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}
}
