/*
 * Static helpers for the app's SQLite database, which is opened and held in the starter module as
 * _vsql, with its folder in _vpathdb. _apaga_banco and _verifica_banco both replace transport.db
 * with the copy in the assets folder using the same order: close the connection, delete the file,
 * copy, reopen. That order keeps the open connection from pointing at a deleted file. _insertmaps
 * works on whatever SQL object it is given and builds one parameterised INSERT per map.
 */
package zendaria.transport;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

public class dbutils {
/**
 * A single static instance; the methods reach the starter and main modules through its fields, so
 * those fields must be set before any method here runs.
 */
private static dbutils mostCurrent = new dbutils();
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public rotas _rotas = null;
public entregas _entregas = null;
public parada _parada = null;
public pedido _pedido = null;
public utilslucas _utilslucas = null;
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

public static Object getObject() {
    // Always throws, so no caller can get an object from this module.
    throw new RuntimeException("Code module does not support this method.");
}

// Asks whether to wipe the database; on "Não" it offers to only clear the ENVIADO flags instead.
public static String  _apaga_banco(anywheresoftware.b4a.BA ba) throws Exception{
int _confirmar = 0;
_confirmar = Common.Msgbox2(BA.ObjectToCharSequence("Deseja apagar a base de dados?"),BA.ObjectToCharSequence("Atenção"),"Sim","","Não",(Bitmap)(Common.Null),ba);
// Only an explicit "Não" leads to the second question. Any other result of the first dialog goes
// to the else branch and replaces the database.
if (_confirmar==DialogResponse.NEGATIVE) { 
_confirmar = Common.Msgbox2(BA.ObjectToCharSequence("Só atualizar Enviados?"),BA.ObjectToCharSequence("Atenção"),"Sim","","Não",(Bitmap)(Common.Null),ba);
if (_confirmar==DialogResponse.POSITIVE) { 
// Setting ENVIADO back to '' on these eight tables keeps all their rows; the WHERE clause limits
// the write to rows that currently have a mark.
mostCurrent._starter._vsql.ExecNonQuery("UPDATE ITENS SET ENVIADO='' WHERE ENVIADO<>''");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE VENCPED SET ENVIADO='' WHERE ENVIADO<>''");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE RESULTADOVISITA SET ENVIADO='' WHERE ENVIADO<>''");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE LOJA SET ENVIADO='' WHERE ENVIADO<>''");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE FICHACRED SET ENVIADO='' WHERE ENVIADO<>''");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE FICHACRED_SOCIOS SET ENVIADO='' WHERE ENVIADO<>''");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE FICHACRED_ATBVALOR SET ENVIADO='' WHERE ENVIADO<>''");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE PEDIDOS SET ENVIADO='' WHERE ENVIADO<>''");
 };
 }else {
 // Replace the database with the copy shipped in the assets
mostCurrent._starter._vsql.Close();
if (File.Exists(mostCurrent._starter._vpathdb,"transport.db")) { 
File.Delete(mostCurrent._starter._vpathdb,"transport.db");};
File.Copy(File.getDirAssets(),"transport.db",mostCurrent._starter._vpathdb,"transport.db");
// The final False means the file is opened but not created, so the asset copy must exist at this
// point.
mostCurrent._starter._vsql.Initialize(mostCurrent._starter._vpathdb,"transport.db",Common.False);
if (mostCurrent._starter._vsql.IsInitialized()) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Deletado e Recriado!"),Common.True);};
 };
return "";
}
public static String  _globals(anywheresoftware.b4a.BA ba) throws Exception{
return "";
}
// Inserts every map of the list as one row of the table, all inside a single transaction.
public static String  _insertmaps(anywheresoftware.b4a.BA ba,SQL _sql,String _table,anywheresoftware.b4a.objects.collections.List _data) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _columns = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _values = null;
anywheresoftware.b4a.objects.collections.List _listofvalues = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
String _key = "";
int _i = 0;
int _j = 0;
Object _val = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_columns = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_values = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// Every row shares one transaction. A failure on any map skips TransactionSuccessful, so
// EndTransaction rolls back all rows inserted before it.
_sql.BeginTransaction();
try {
{
final int step8 = 1;
// An empty list gives a limit of -1, so the loop never runs and an empty transaction is committed.
final int limit8 = (int) (_data.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
// The three builders and the argument list are reset for each map, so each row gets its own
// statement.
_sb.Initialize();
_columns.Initialize();
_values.Initialize();
_listofvalues = new anywheresoftware.b4a.objects.collections.List();
_listofvalues.Initialize();
_sb.Append("INSERT INTO ["+_table+"] (");
_map = new anywheresoftware.b4a.objects.collections.Map();
_map = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_data.Get(_i)));
{
final int step11 = 1;
final int limit11 = (int) (_map.getSize()-1);
_j = (int) (0) ;
// Column names and placeholders come from the same loop in the map's own order, so the n-th "?"
// always binds to the n-th column. For example, {A=1, B="x"} on table T gives INSERT INTO [T]
// ([A], [B]) VALUES (?, ?) with arguments [1, "x"].
for (;_j <= limit11 ;_j = _j + step11 ) {
_key = "";
_key = BA.ObjectToString(_map.GetKeyAt(_j));
_val = new Object();
_val = _map.GetValueAt(_j);
if (_j>0) { 
_columns.Append(", ");
_values.Append(", ");
 };
_columns.Append("[").Append(_key).Append("]");
_values.Append("?");
_listofvalues.Add(_val);
 }
};
// An empty map yields "() VALUES ()", which SQLite rejects. That error lands in the catch below.
_sb.Append(_columns.ToString()).Append(") VALUES (").Append(_values.ToString()).Append(")");
_sql.ExecNonQuery2(_sb.ToString(),_listofvalues);
 }
};
_sql.TransactionSuccessful();
 } 
       catch (Exception e17) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e17);
// The exception is logged and shown as a toast but not rethrown, so the caller cannot tell a
// rolled-back insert from a successful one.
Common.LogImpl("437158946",Common.LastException(ba).getMessage(),0);
Common.ToastMessageShow(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),Common.True);
 };
_sql.EndTransaction();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
// Recreates the database from the assets when its stored version is older than the app's,
// then writes the previous user settings back.
public static String  _verifica_banco(anywheresoftware.b4a.BA ba) throws Exception{
double _versao = 0;
SQL.CursorWrapper _rs = null;
_rs = new SQL.CursorWrapper();
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_rs, mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
// With no CONFIGURACOES row, no version check happens and the file is left as it is.
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
// Versions are compared as numbers, not text. Stored "1.5" against app "2.0" triggers a rebuild. A
// value that is not numeric makes parseDouble throw a NumberFormatException.
_versao = Double.parseDouble(_rs.GetString("NR_SERIALVERSAO"));
if (_versao<Double.parseDouble(mostCurrent._main._vappversao)) { 
mostCurrent._starter._vsql.Close();
if (File.Exists(mostCurrent._starter._vpathdb,"transport.db")) { 
File.Delete(mostCurrent._starter._vpathdb,"transport.db");};
File.Copy(File.getDirAssets(),"transport.db",mostCurrent._starter._vpathdb,"transport.db");
mostCurrent._starter._vsql.Initialize(mostCurrent._starter._vpathdb,"transport.db",Common.False);
if (mostCurrent._starter._vsql.IsInitialized()) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Banco de dados Recriado!"),Common.True);};
// The user columns are read from the cursor that was opened on the previous file.
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
List _args = new List();
_args.Initialize();
_args.Add(_rs.GetString("CD_USUARIO"));
_args.Add(_rs.GetString("DS_SENHA"));
_args.Add(_rs.GetString("NM_USUARIO"));
_args.Add(_rs.GetString("ID_AMBIENTE"));
_args.Add(mostCurrent._main._vappversao);
// The UPDATE has no WHERE clause, so it writes these values to every CONFIGURACOES row of the
// fresh copy. Storing the app version there keeps the next call from rebuilding again.
mostCurrent._starter._vsql.ExecNonQuery2("UPDATE CONFIGURACOES SET CD_USUARIO=?, DS_SENHA=?, NM_USUARIO=?, ID_AMBIENTE=?, NR_SERIALVERSAO=?", _args);
 };
 };
 };
_rs.Close();
return "";
}
}
