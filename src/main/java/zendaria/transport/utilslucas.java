/*
 * Static helpers for a delivery-tracking app, all run against the shared database handle
 * starter._vsql and the caller's BA. The UI helpers show and hide dialogs, toasts and the
 * keyboard, open URLs and size views. The text helpers format names, phone numbers and amounts.
 * The date helpers move values between masks and ticks. The lookups return trip, delivery and stop
 * rows as maps of column name to string, and derive a delivery's status. Three resumable subs
 * insert tracking rows stamped with the current time and location. _process_globals must run
 * first, because the device-id and bitmap helpers read _xui's default folder, and the two bitmap
 * converters share one file there named temp.
 */
package zendaria.transport;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.bitmapcreator;
import b4a.example.dateutils;
import b4a.example3.customlistview;

/**
 * Every method is static and takes the caller's BA as its first argument. The only state shared
 * between calls is _xui, the temp file in the default folder and the process-wide DateTime
 * settings that some methods change.
 */
public class utilslucas {
	private static utilslucas mostCurrent = new utilslucas();
	/**
	 * Stays null until _process_globals assigns it. _aparelhoid, _b4xbitmaptobytes and
	 * _bytestob4xbitmap call getDefaultFolder on it, so they fail if _process_globals has not run.
	 */
	public static B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public zendaria.transport.main _main = null;
public zendaria.transport.rotas _rotas = null;
public zendaria.transport.entregas _entregas = null;
public zendaria.transport.parada _parada = null;
public zendaria.transport.pedido _pedido = null;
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
 * A code module has no wrapped object, so every call here ends in a RuntimeException.
 */
public static Object getObject() {
 throw new RuntimeException("Code module does not support this method.");
}
/**
 * Passing false as the last argument makes the dialog non-cancelable, so it stays up until
 * _fecharprogresso hides it. Like the other B4A subs with no result, it returns an empty string.
 */
public static String  _abrirprogresso(BA _ba,String _mensagem) throws Exception{
 Common.ProgressDialogShow2(_ba,BA.ObjectToCharSequence(_mensagem),false);
 return "";
}
/**
 * _longo picks the long toast duration; false gives the short one.
 */
public static String  _abrirtoast(BA _ba,String _mensagem,boolean _longo) throws Exception{
 Common.ToastMessageShow(BA.ObjectToCharSequence(_mensagem),_longo);
 return "";
}
/**
 * Builds an ACTION_VIEW intent for the URL and starts it from the process-level BA. Only URLs that
 * begin with http get the full space and accent encoding of _convertercodigoshtml. A mailto URL
 * only has its spaces encoded, and only when it carries a subject or body; for example
 * "mailto:?subject=Ola mundo" becomes "mailto:?subject=Ola%20mundo".
 */
public static String  _abrirurl(BA _ba,String _url) throws Exception{
IntentWrapper _intent1 = null;
 // Both prefix checks cut fixed-length substrings of 4 and 6 characters, so the URL needs at least
 // six characters or substring throws before any intent is built.
 if (_url.substring((int) (0),(int) (4)).equals("http")) { 
_url = _convertercodigoshtml(_ba,_url);};
 if (_url.substring((int) (0),(int) (6)).equals("mailto")) { 
 if (_url.contains("subject") || _url.contains("body")) { 
_url = _url.replace(" ","%20");};};
 Common.LogImpl("435192841",_url,0);
 _intent1 = new IntentWrapper();
 _intent1.Initialize("android.intent.action.VIEW",_url);
 // processBA is null when _ba is already the process-level context, so this picks the process
 // context either way. The same ternary appears in each resume and catch block below.
 Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_intent1.getObject()));
 return "";
}
/**
 * Creates the resumable sub and resumes it at once. Its body never waits, so the insert finishes
 * before this returns. The wrapper still lets a caller use Wait For, and that yields true.
 */
public static Common.ResumableSubWrapper  _adicionaracompanhamento(BA _ba,String _viagem,int _entrega,int _sinalizador,String _observacao,int _referencia) throws Exception{
ResumableSub_adicionarAcompanhamento _rsub = new ResumableSub_adicionarAcompanhamento(null,_ba,_viagem,_entrega,_sinalizador,_observacao,_referencia);
 _rsub.resume(_ba.processBA == null ? _ba : _ba.processBA,null);
 return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _rsub);
}
public static Common.ResumableSubWrapper  _adicionaracompanhamentofoto(BA _ba,String _viagem,int _entrega,String _observacao,String _campofoto,B4XViewWrapper.B4XBitmapWrapper _ofoto) throws Exception{
ResumableSub_adicionarAcompanhamentoFoto _rsub = new ResumableSub_adicionarAcompanhamentoFoto(null,_ba,_viagem,_entrega,_observacao,_campofoto,_ofoto);
 _rsub.resume(_ba.processBA == null ? _ba : _ba.processBA,null);
 return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _rsub);
}
/**
 * Returns a device id that persists across runs. It reads aparelhoID.txt from the default folder,
 * and if the file is missing or empty it generates an id with _gerarcodigoaparelhoid and writes it
 * back, so every later call returns that same id.
 */
public static String  _aparelhoid(BA _ba) throws Exception{
String _codigo = "";
 if (File.Exists(_xui.getDefaultFolder(),"aparelhoID.txt")) { 
_codigo = File.ReadString(_xui.getDefaultFolder(),"aparelhoID.txt");};
 if (_codigo.equals("")) { 
 _codigo = _gerarcodigoaparelhoid(_ba);
 File.WriteString(_xui.getDefaultFolder(),"aparelhoID.txt",_codigo);
 return _codigo;
 }
 return _codigo;
}
/**
 * Encodes the bitmap by going through the file named temp: it deletes any earlier copy, writes the
 * bitmap as JPEG at quality 30, closes the stream and reads the whole file back as a byte array.
 * _bytestob4xbitmap uses the same file, so calls to the two must not overlap.
 */
public static byte[]  _b4xbitmaptobytes(BA _ba,B4XViewWrapper.B4XBitmapWrapper _image) throws Exception{
File.OutputStreamWrapper _out = null;
 if (File.Exists(_xui.getDefaultFolder(),"temp")) { 
File.Delete(_xui.getDefaultFolder(),"temp");};
 _out = new File.OutputStreamWrapper();
 _out = File.OpenOutput(_xui.getDefaultFolder(),"temp",false);
 _image.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (30),BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
 // The stream is closed before the file is reopened for reading, so the bytes read back include
 // everything WriteToStream produced.
 _out.Close();
 return Bit.InputStreamToBytes((java.io.InputStream)(File.OpenInput(_xui.getDefaultFolder(),"temp").getObject()));
}
/**
 * Gives the bottom edge of the view in its parent's coordinates. For example, top 100 and height
 * 50 give 150.
 */
public static float  _bottom(BA _ba,B4XViewWrapper _v) throws Exception{
 return (float) (_v.getTop()+_v.getHeight());
}
/**
 * Returns the invoice numbers of one trip, stop and delivery as a single string separated by " ,
 * ", or an empty string when no row matches.
 */
public static String  _buscarnotaspedido(BA _ba,String _viagem,String _entrega,String _seqentrega) throws Exception{
String _sql1 = "";
SQL.ResultSetWrapper _rs = null;
String _listdocumento = "";
 _sql1 = ("\n"
+"	SELECT numero_nota\n"
+"	FROM nota_fiscal \n"
+"	WHERE nota_fiscal.viagem = ?\n"
+"	AND nota_fiscal.ponto_entrega = ?\n"
+"	AND nota_fiscal.entrega = ?\n"
+"	");
 // The bind order differs from the parameter order: _seqentrega fills ponto_entrega and _entrega
 // fills the entrega column.
 _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_sql1,new String[]{Common.SmartStringFormatter("",(Object)(_viagem)),Common.SmartStringFormatter("",(Object)(_seqentrega)),Common.SmartStringFormatter("",(Object)(_entrega))}));
 _listdocumento = "";
 // Each row adds the separator before its number, so the string starts with " , " until the
 // substring below removes those three characters. For example, rows 101 and 102 build " , 101 ,
 // 102", which becomes "101 , 102".
 while (_rs.NextRow()) {
 _listdocumento = _listdocumento+" , "+_rs.GetString("numero_nota");
 }
 _rs.Close();
 if (_listdocumento.length()>0) { 
 _listdocumento = _listdocumento.substring((int) (3));
 };
 return _listdocumento;
}
public static B4XViewWrapper.B4XBitmapWrapper  _bytestob4xbitmap(BA _ba,byte[] _data) throws Exception{
File.OutputStreamWrapper _out = null;
 if (File.Exists(_xui.getDefaultFolder(),"temp")) { 
File.Delete(_xui.getDefaultFolder(),"temp");};
 _out = new File.OutputStreamWrapper();
 _out = File.OpenOutput(_xui.getDefaultFolder(),"temp",false);
 _out.WriteBytes(_data,(int) (0),_data.length);
 _out.Close();
 // LoadBitmap decodes the file, so _data must hold an encoded image, such as the JPEG bytes from
 // _b4xbitmaptobytes. The byte array is written in full from offset 0.
 return _xui.LoadBitmap(_xui.getDefaultFolder(),"temp");
}
/**
 * Builds two locations from latitude and longitude strings and measures the distance between them
 * with Location.distanceTo, which returns meters.
 */
public static float  _calculardistancia(BA _ba,String _lat1,String _long1,String _lat2,String _long2) throws Exception{
LocationWrapper _primeirolocal = null;
LocationWrapper _segundolocal = null;
String _distanciastr = "";
float _distanciaflt = 0f;
 _primeirolocal = new LocationWrapper();
 _primeirolocal.Initialize2(_lat1,_long1);
 _segundolocal = new LocationWrapper();
 _segundolocal.Initialize2(_lat2,_long2);
 // NumberFormat2 is called with no decimals and grouping turned off, so the result is whole meters
 // with no separator that Double.parseDouble would reject. For example, 1234.6 m formats as "1235"
 // and comes back as 1235.0.
 _distanciastr = Common.NumberFormat2(_primeirolocal.DistanceTo((android.location.Location)(_segundolocal.getObject())),(int) (1),(int) (0),(int) (0),false);
 _distanciaflt = (float)(Double.parseDouble(_distanciastr));
 return _distanciaflt;
}
/**
 * Sums peso_total over every item of every invoice of one trip, stop and delivery. It works in two
 * queries: the first collects the invoice numbers, the second adds up the item weights.
 */
public static double  _calcularpesopedido(BA _ba,String _viagem,String _entrega,String _seqentrega) throws Exception{
String _sql1 = "";
SQL.ResultSetWrapper _rs = null;
String _listadocumentos = "";
SQL.ResultSetWrapper _rsi = null;
double _peso = 0;
 _sql1 = ("\n"
+"	SELECT numero_nota\n"
+"	FROM nota_fiscal \n"
+"	WHERE nota_fiscal.viagem = ?\n"
+"	AND nota_fiscal.ponto_entrega = ?\n"
+"	AND nota_fiscal.entrega = ?\n"
+"	");
 // This uses the same bind order as _buscarnotaspedido: _seqentrega for ponto_entrega, then
 // _entrega for entrega.
 _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_sql1,new String[]{Common.SmartStringFormatter("",(Object)(_viagem)),Common.SmartStringFormatter("",(Object)(_seqentrega)),Common.SmartStringFormatter("",(Object)(_entrega))}));
 _listadocumentos = "";
 while (_rs.NextRow()) {
 // Each number is quoted and preceded by a comma. For example, 101 and 102 give ",'101','102'",
 // and the leading comma is dropped when the IN clause is built.
 _listadocumentos = _listadocumentos+",'"+_rs.GetString("numero_nota")+"'";
 }
 _rs.Close();
 // The invoice list is pasted into the SQL text rather than bound. With no invoices the clause
 // becomes IN(), which SQLite accepts as matching nothing, so the weight returned is 0.
 _sql1 = ("\n"
+"	SELECT peso_total\n"
+"	FROM nota_fiscal_item \n"
+"	WHERE nota_fiscal_item.nota_fiscal IN("+Common.SmartStringFormatter("",(Object)((_listadocumentos.length()>0 ? _listadocumentos.substring((int) (1)) : _listadocumentos)))+")");
 _rsi = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery(_sql1));
 _peso = 0;
 while (_rsi.NextRow()) {
 _peso = _peso+_rsi.GetDouble("peso_total");
 }
 _rsi.Close();
 return _peso;
}
/**
 * Gives a CustomListView the full height of its content. Both the outer view and its inner scroll
 * view get the content height, so the list shows every item without scrolling itself.
 */
public static String  _clvesticar(BA _ba,customlistview _listview) throws Exception{
 _listview._asview().setHeight(_listview._sv.getScrollViewContentHeight());
 _listview._sv.setHeight(_listview._sv.getScrollViewContentHeight());
 return "";
}
/**
 * Trims and lowercases the text, splits it on single spaces and upper-cases the first letter of
 * each word. For example, "  joão  DA silva" becomes "João  Da Silva". A double space yields an
 * empty word, which keeps its space but adds no letter. Text that is empty after trimming is
 * returned as that empty string.
 */
public static String  _colocariniciocadapalavramaiuscula(BA _ba,String _texto) throws Exception{
String _snovotexto = "";
String[] _rrarray = null;
int _iindex = 0;
String _s = "";
 _texto = _texto.trim().toLowerCase();
 if (_texto.length()>0) { 
 _snovotexto = "";
 _rrarray = Regex.Split(" ",_texto);
 // Percorre as palavras colocando a primeira letra em maiúscula
 for (_iindex = 0; _iindex <= _rrarray.length-1; _iindex++) {
 _s = _rrarray[_iindex];
 if (_snovotexto.length()>0) { 
_snovotexto = _snovotexto+" ";};
 if (_s.length()>0) { 
_snovotexto = _snovotexto+_s.substring((int) (0),(int) (1)).toUpperCase();};
 if (_s.length()>1) { 
_snovotexto = _snovotexto+_s.substring((int) (1));};
 }
 return _snovotexto;
 };
 return _texto;
}
/**
 * For example, "BOM DIA" becomes "Bom dia". Text of one character or none is returned unchanged,
 * so "a" stays lowercase.
 */
public static String  _colocariniciofrasemaiuscula(BA _ba,String _texto) throws Exception{
 if (_texto.length()>1) { 
 // colocar a frase em minusculas
 _texto = _texto.toLowerCase();
 // colocar a primeira letra em maiuscula e concatenar com o resto do texto
 _texto = _texto.substring((int) (0),(int) (1)).toUpperCase()+_texto.substring((int) (1));
 };
 return _texto;
}
/**
 * Formats a phone number of 11 characters as (AA)NNNNN-NNNN and one of 10 as (AA)NNNN-NNNN. For
 * example, "12345678901" becomes "(12)34567-8901". The length is measured without spaces, but the
 * substrings cut the string as given, so the input should hold digits only.
 */
public static String  _colocarpontostelefone(BA _ba,String _nmero) throws Exception{
 if (_nmero.trim().replace(" ","").length()==11) { 
 _nmero = "("+_nmero.substring((int) (0),(int) (2))+")"+_nmero.substring((int) (2),(int) (7))+"-"+_nmero.substring((int) (7),(int) (11));
 };
 // After the 11-digit branch the string has 14 characters, so this 10-digit check cannot apply to
 // it a second time.
 if (_nmero.trim().replace(" ","").length()==10) { 
 return "("+_nmero.substring((int) (0),(int) (2))+")"+_nmero.substring((int) (2),(int) (6))+"-"+_nmero.substring((int) (6),(int) (10));
 };
 return _nmero;
}
/**
 * Formats with grouping and exactly two decimals, then swaps the separators through a "/"
 * placeholder: commas become "/", dots become commas and "/" becomes a dot. If NumberFormat2 gives
 * comma grouping and a dot decimal, 1234567.5 goes from "1,234,567.50" to "1.234.567,50".
 */
public static String  _colocarpontosvalor(BA _ba,double _valor) throws Exception{
 return Common.NumberFormat2(_valor,(int) (1),(int) (3),(int) (2),true).replace(",","/").replace(".",",").replace("/",".");
}
/**
 * Same swap as _colocarpontosvalor but with exactly three decimals. For example, 1234.5 becomes
 * "1.234,500".
 */
public static String  _colocarpontosvalor3casas(BA _ba,double _valor) throws Exception{
 return Common.NumberFormat2(_valor,(int) (1),(int) (3),(int) (3),true).replace(",","/").replace(".",",").replace("/",".");
}
/**
 * Returns the entrega row found by trip id and ordem as a map of column name to the value read as
 * a string. When nothing matches, the map is initialized but empty. If several rows matched, later
 * rows would overwrite the same keys, so the last row wins.
 */
public static Map  _consultarentrega(BA _ba,String _viagem,int _entrega) throws Exception{
Map _vmap = null;
String _vsql1 = "";
SQL.ResultSetWrapper _vresult = null;
int _i = 0;
String _coluna = "";
 _vmap = new Map();
 _vmap.Initialize();
 _vsql1 = "SELECT * FROM entrega WHERE viagem = ? AND ordem = ?";
 _vresult = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_vsql1,new String[]{Common.SmartStringFormatter("",(Object)(_viagem)),Common.SmartStringFormatter("",(Object)(_entrega))}));
 while (_vresult.NextRow()) {
 final int _limite = _vresult.getColumnCount()-1;
 for (_i = 0; _i <= _limite; _i++) {
 _coluna = _vresult.GetColumnName(_i);
 _vmap.Put((Object)(_coluna),(Object)(_vresult.GetString(_coluna)));
 }
 }
 _vresult.Close();
 return _vmap;
}
/**
 * Same column-to-string map as _consultarentrega, here for the ponto_entrega row with the given
 * id_ponto.
 */
public static Map  _consultarpontoentrega(BA _ba,String _idponto) throws Exception{
Map _vmap = null;
String _vsql1 = "";
SQL.ResultSetWrapper _vresult = null;
int _i = 0;
String _coluna = "";
 _vmap = new Map();
 _vmap.Initialize();
 _vsql1 = " SELECT * FROM ponto_entrega WHERE id_ponto = ?";
 _vresult = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_vsql1,new String[]{Common.SmartStringFormatter("",(Object)(_idponto))}));
 while (_vresult.NextRow()) {
 final int _limite = _vresult.getColumnCount()-1;
 for (_i = 0; _i <= _limite; _i++) {
 _coluna = _vresult.GetColumnName(_i);
 _vmap.Put((Object)(_coluna),(Object)(_vresult.GetString(_coluna)));
 }
 }
 _vresult.Close();
 return _vmap;
}
/**
 * Derives a display status from acompanhamento in a fixed priority order. A sinalizador 6 row
 * means success. Failing that, a sinalizador 24 row whose referencia is a tipo_ocorrencia
 * described as 'Falha' means failure. Failing that, any row with 20 to 23 means en route.
 * Otherwise the delivery is pending. The map always has the keys status, corBorda and corFundo,
 * filled from the matching solido and transparente color helpers.
 */
public static Map  _consultarstatusentrega(BA _ba,String _viagem,int _entrega) throws Exception{
Map _mapstatus = null;
String _vsql1 = "";
SQL.ResultSetWrapper _vresult = null;
 _mapstatus = new Map();
 _mapstatus.Initialize();
 _mapstatus.Clear();
 _vsql1 = "SELECT * FROM acompanhamento WHERE viagem = ? AND entrega = ? AND sinalizador = 6";
 _vresult = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_vsql1,new String[]{Common.SmartStringFormatter("",(Object)(_viagem)),Common.SmartStringFormatter("",(Object)(_entrega))}));
 // The loop writes the same constants on every row, so only whether a row exists matters, not how
 // many rows there are.
 while (_vresult.NextRow()) {
 _mapstatus.Put((Object)("status"),(Object)("Entrega Finalizada - Sucesso"));
 _mapstatus.Put((Object)("corBorda"),(Object)(_corverdesolido(_ba)));
 _mapstatus.Put((Object)("corFundo"),(Object)(_corverdetransparente(_ba)));
 }
 _vresult.Close();
 // A non-empty map means this query matched. Returning here keeps a lower-priority status from
 // replacing it.
 if (_mapstatus.getSize()>0) { 
return _mapstatus;};
 _vsql1 = "SELECT * FROM acompanhamento INNER JOIN tipo_ocorrencia ON cd_tipo_ocorrencia=referencia AND ds_tipo_ocorrencia='Falha' WHERE viagem = ? AND entrega = ? AND sinalizador = 24";
 _vresult = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_vsql1,new String[]{Common.SmartStringFormatter("",(Object)(_viagem)),Common.SmartStringFormatter("",(Object)(_entrega))}));
 while (_vresult.NextRow()) {
 _mapstatus.Put((Object)("status"),(Object)("Entrega Finalizada - Falha"));
 _mapstatus.Put((Object)("corBorda"),(Object)(_corvermelhosolido(_ba)));
 _mapstatus.Put((Object)("corFundo"),(Object)(_corvermelhotransparente(_ba)));
 }
 _vresult.Close();
 if (_mapstatus.getSize()>0) { 
return _mapstatus;};
 _vsql1 = "SELECT * FROM acompanhamento WHERE viagem = ? AND entrega = ? AND sinalizador in (20,21,22,23) order by data";
 _vresult = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_vsql1,new String[]{Common.SmartStringFormatter("",(Object)(_viagem)),Common.SmartStringFormatter("",(Object)(_entrega))}));
 while (_vresult.NextRow()) {
 _mapstatus.Put((Object)("status"),(Object)("Entrega Em Rota"));
 _mapstatus.Put((Object)("corBorda"),(Object)(_coramarelosolido(_ba)));
 _mapstatus.Put((Object)("corFundo"),(Object)(_coramarelotransparente(_ba)));
 }
 _vresult.Close();
 if (_mapstatus.getSize()>0) { 
return _mapstatus;};
 // This is reached only when none of the three queries matched any row.
 _mapstatus.Put((Object)("status"),(Object)("Entrega Pendente"));
 _mapstatus.Put((Object)("corBorda"),(Object)(_corlaranjasolido(_ba)));
 _mapstatus.Put((Object)("corFundo"),(Object)(_corlaranjatransparente(_ba)));
 return _mapstatus;
}
/**
 * Builds the same column-to-string map for a viagem row. The correlated subquery adds
 * ultima_entrega, the highest ordem among the trip's entrega rows.
 */
public static Map  _consultarviagem(BA _ba,String _idviagem) throws Exception{
Map _vmap = null;
String _vsql1 = "";
SQL.ResultSetWrapper _vresult = null;
int _i = 0;
String _coluna = "";
 _vmap = new Map();
 _vmap.Initialize();
 _vsql1 = " SELECT *, (select max(ordem) from entrega where entrega.viagem=viagem.id_viagem) ultima_entrega FROM viagem WHERE id_viagem = ?";
 _vresult = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), starter._vsql.ExecQuery2(_vsql1,new String[]{Common.SmartStringFormatter("",(Object)(_idviagem))}));
 while (_vresult.NextRow()) {
 final int _limite = _vresult.getColumnCount()-1;
 for (_i = 0; _i <= _limite; _i++) {
 _coluna = _vresult.GetColumnName(_i);
 _vmap.Put((Object)(_coluna),(Object)(_vresult.GetString(_coluna)));
 }
 }
 _vresult.Close();
 return _vmap;
}
/**
 * Percent-encodes spaces and a fixed set of accented Latin letters as their UTF-8 byte sequences.
 * For example, "São Paulo" becomes "S%C3%A3o%20Paulo". Every other character, including "%" and
 * other reserved URL characters, passes through unchanged.
 */
public static String  _convertercodigoshtml(BA _ba,String _str) throws Exception{
 return _str.replace(" ","%20").replace("À","%C3%80").replace("Á","%C3%81").replace("Â","%C3%82").replace("Ã","%C3%83").replace("Ä","%C3%84").replace("Ç","%C3%87").replace("È","%C3%88").replace("É","%C3%89").replace("Ê","%C3%8A").replace("Ë","%C3%8B").replace("Ì","%C3%8C").replace("Í","%C3%8D").replace("Î","%C3%8E").replace("Ï","%C3%8F").replace("Ñ","%C3%91").replace("Ò","%C3%92").replace("Ó","%C3%93").replace("Ô","%C3%94").replace("Õ","%C3%95").replace("Ö","%C3%96").replace("Ù","%C3%99").replace("Ú","%C3%9A").replace("Û","%C3%9B").replace("Ü","%C3%9C").replace("à","%C3%A0").replace("á","%C3%A1").replace("â","%C3%A2").replace("ã","%C3%A3").replace("ä","%C3%A4").replace("ç","%C3%A7").replace("è","%C3%A8").replace("é","%C3%A9").replace("ê","%C3%AA").replace("ë","%C3%AB").replace("ì","%C3%AC").replace("í","%C3%AD").replace("î","%C3%AE").replace("ï","%C3%AF").replace("ñ","%C3%B1").replace("ò","%C3%B2").replace("ó","%C3%B3").replace("ô","%C3%B4").replace("õ","%C3%B5").replace("ö","%C3%B6").replace("ù","%C3%B9").replace("ú","%C3%BA").replace("û","%C3%BB").replace("ü","%C3%BC");
}
// Recebe uma data/hora numa mascara e retorna a data/hora em outra mascara. Mascaras permitidas: dd, MM, yyyy, hh, mm, ss
// Atalhos: d=dd/MM/yyyy  dh=dd/MM/yyyy hh:mm  dhs=dd/MM/yyyy hh:mm:ss  h=hh:mm  hs=hh:mm:ss  ymdhs=yyyy-MM-dd hh:mm:ss  ymdh=yyyy-MM-dd hh:mm  ymd=yyyy-MM-dd  ym=yyyy-MM  y=yyyy
public static String  _converterdata(BA _ba,String _valorentrada,String _fmtentrada,String _fmtsaida) throws Exception{
// Each field is found by where its letters sit in the input mask, and the same positions are cut
// from the value. The parts are then substituted into the output mask. For example, "14:07:09"
// read with "hs" and written with "h" gives hour "14" and minute "07", so the result is "14:07".
// Minutes use lowercase m and months uppercase M; indexOf is case-sensitive, so the two never
// collide.
int _nposdia = 0;
int _nposdiafim = 0;
int _nposmes = 0;
int _nposmesfim = 0;
int _nposano = 0;
int _nposanofim = 0;
int _nposhora = 0;
int _nposhorafim = 0;
int _nposmin = 0;
int _nposminfim = 0;
int _npossegu = 0;
int _npossegufim = 0;
String _sdia = "";
String _smes = "";
String _sano = "";
String _sano2 = "";
String _shora = "";
String _smin = "";
String _sseg = "";
try {
 // A value that is not a shortcut is used as a literal mask. An empty mask counts as "d".
 if (_fmtentrada.equals("") || _fmtentrada.equals("d")) { 
_fmtentrada = "dd/MM/yyyy";}
else if(_fmtentrada.equals("dh")) { 
_fmtentrada = "dd/MM/yyyy hh:mm";}
else if(_fmtentrada.equals("dhs")) { 
_fmtentrada = "dd/MM/yyyy hh:mm:ss";}
else if(_fmtentrada.equals("h")) { 
_fmtentrada = "hh:mm";}
else if(_fmtentrada.equals("hs")) { 
_fmtentrada = "hh:mm:ss";}
else if(_fmtentrada.equals("ymdhs")) { 
_fmtentrada = "yyyy-MM-dd hh:mm:ss";}
else if(_fmtentrada.equals("ymdh")) { 
_fmtentrada = "yyyy-MM-dd hh:mm";}
else if(_fmtentrada.equals("ymd")) { 
_fmtentrada = "yyyy-MM-dd";}
else if(_fmtentrada.equals("ym")) { 
_fmtentrada = "yyyy-MM";}
else if(_fmtentrada.equals("y")) { 
_fmtentrada = "yyyy";};
 if (_fmtsaida.equals("") || _fmtsaida.equals("d")) { 
_fmtsaida = "dd/MM/yyyy";}
else if(_fmtsaida.equals("dh")) { 
_fmtsaida = "dd/MM/yyyy hh:mm";}
else if(_fmtsaida.equals("dhs")) { 
_fmtsaida = "dd/MM/yyyy hh:mm:ss";}
else if(_fmtsaida.equals("h")) { 
_fmtsaida = "hh:mm";}
else if(_fmtsaida.equals("hs")) { 
_fmtsaida = "hh:mm:ss";}
else if(_fmtsaida.equals("ymdhs")) { 
_fmtsaida = "yyyy-MM-dd hh:mm:ss";}
else if(_fmtsaida.equals("ymdh")) { 
_fmtsaida = "yyyy-MM-dd hh:mm";}
else if(_fmtsaida.equals("ymd")) { 
_fmtsaida = "yyyy-MM-dd";}
else if(_fmtsaida.equals("ym")) { 
_fmtsaida = "yyyy-MM";}
else if(_fmtsaida.equals("y")) { 
_fmtsaida = "yyyy";};
 // Trimming first keeps leading spaces from shifting the field positions taken from the mask.
 _valorentrada = _valorentrada.trim();
 // Se valor vazio retorna vazio
 if (_valorentrada.equals("") || _valorentrada== null || _valorentrada.toLowerCase().equals("null")) { 
return "";};
 // Se o tamanho do valor for maior que a mascara iguala a mascara
 if (_valorentrada.length()>_fmtentrada.length()) { 
_valorentrada = _valorentrada.substring((int) (0),_fmtentrada.length());};
 // Se o tamanho da mascara for maior que o valor iguala a mascara
 if (_fmtentrada.length()>_valorentrada.length()) { 
_fmtentrada = _fmtentrada.substring((int) (0),_valorentrada.length());};
// Each field runs from the first to the last occurrence of its letter, so dd/MM/yyyy puts the day
// at 0 to 2, the month at 3 to 5 and the year at 6 to 10. A letter missing from the mask, which
// may have been truncated, gives -1, and that field becomes 0. For example, a five-character value
// with mask "d" keeps only dd/MM, so the year comes out as "0".
_nposdia = _fmtentrada.indexOf("d");
_nposdiafim = (int) (_fmtentrada.lastIndexOf("d")+1);
_nposmes = _fmtentrada.indexOf("M");
_nposmesfim = (int) (_fmtentrada.lastIndexOf("M")+1);
_nposano = _fmtentrada.indexOf("y");
_nposanofim = (int) (_fmtentrada.lastIndexOf("y")+1);
_nposhora = _fmtentrada.indexOf("h");
_nposhorafim = (int) (_fmtentrada.lastIndexOf("h")+1);
_nposmin = _fmtentrada.indexOf("m");
_nposminfim = (int) (_fmtentrada.lastIndexOf("m")+1);
_npossegu = _fmtentrada.indexOf("s");
_npossegufim = (int) (_fmtentrada.lastIndexOf("s")+1);
// Day, month, hour, minute and second are parsed as numbers and padded to two digits, so "5"
// becomes "05". A part that is not numeric throws, and the catch below logs the error and returns
// an empty string. The year is kept as text so all of its digits survive.
_sdia = Common.NumberFormat((double)(BA.ObjectToNumber((_nposdia>=0) ? (Object)(_valorentrada.substring(_nposdia,_nposdiafim)) : (Object)(0))),(int) (2),(int) (0));
_smes = Common.NumberFormat((double)(BA.ObjectToNumber((_nposmes>=0) ? (Object)(_valorentrada.substring(_nposmes,_nposmesfim)) : (Object)(0))),(int) (2),(int) (0));
_sano = BA.ObjectToString(((_nposano>=0) ? (Object)(_valorentrada.substring(_nposano,_nposanofim)) : (Object)(0)));
// the last two digits
_sano2 = _sano.substring((int) (Common.Max(0,_sano.length()-2)));
_shora = Common.NumberFormat((double)(BA.ObjectToNumber((_nposhora>=0) ? (Object)(_valorentrada.substring(_nposhora,_nposhorafim)) : (Object)(0))),(int) (2),(int) (0));
_smin = Common.NumberFormat((double)(BA.ObjectToNumber((_nposmin>=0) ? (Object)(_valorentrada.substring(_nposmin,_nposminfim)) : (Object)(0))),(int) (2),(int) (0));
_sseg = Common.NumberFormat((double)(BA.ObjectToNumber((_npossegu>=0) ? (Object)(_valorentrada.substring(_npossegu,_npossegufim)) : (Object)(0))),(int) (2),(int) (0));
// yyyy is replaced before yy so the four-digit token is not consumed as two-digit ones. The output
// mask is not checked, so letters that are not tokens pass through as written.
return _fmtsaida.replace("dd",_sdia).replace("MM",_smes).replace("yyyy",_sano).replace("yy",_sano2).replace("hh",_shora).replace("mm",_smin).replace("ss",_sseg);
 } 
       catch (Exception e91) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e91);
Common.LogImpl("435389542","Erro ao converter data("+_valorentrada+") : "+BA.ObjectToString(Common.LastException(_ba)),0);
 };
return "";
}
/**
 * Converts database dates in yyyy-MM-dd to display form dd/MM/yyyy. A longer input, such as a full
 * timestamp, is first cut to the ten characters of the mask.
 */
public static String  _converterdatabr(BA _ba,String _data) throws Exception{
return _converterdata(_ba,_data,"yyyy-MM-dd","dd/MM/yyyy");
}
/**
 * The reverse of _converterdatabr: dd/MM/yyyy becomes yyyy-MM-dd.
 */
public static String  _converterdatadb(BA _ba,String _data) throws Exception{
return _converterdata(_ba,_data,"dd/MM/yyyy","yyyy-MM-dd");
}
/**
 * Same as _converterdatabr but keeps hh:mm:ss, so the value is cut to 19 characters.
 */
public static String  _converterdatahorabr(BA _ba,String _datahora) throws Exception{
return _converterdata(_ba,_datahora,"yyyy-MM-dd hh:mm:ss","dd/MM/yyyy hh:mm:ss");
}
/**
 * The reverse of _converterdatahorabr, also cut to 19 characters.
 */
public static String  _converterdatahoradb(BA _ba,String _datahora) throws Exception{
return _converterdata(_ba,_datahora,"dd/MM/yyyy hh:mm:ss","yyyy-MM-dd hh:mm:ss");
}
/**
 * Parses the value with a mask the same way _converterdata does and returns ticks from
 * dateutils._setdateandtime. This version neither trims the input nor treats "null" specially. An
 * empty value, or any error while parsing, returns 0.
 */
public static long  _converterdatalong(BA _ba,String _valorentrada,String _fmtentrada) throws Exception{
int _nposdia = 0;
int _nposdiafim = 0;
int _nposmes = 0;
int _nposmesfim = 0;
int _nposano = 0;
int _nposanofim = 0;
int _nposhora = 0;
int _nposhorafim = 0;
int _nposmin = 0;
int _nposminfim = 0;
int _npossegu = 0;
int _npossegufim = 0;
String _sdia = "";
String _smes = "";
String _sano = "";
String _shora = "";
String _smin = "";
String _sseg = "";
if (_valorentrada.length()>0) { 
if (_fmtentrada.equals("") || _fmtentrada.equals("d")) { 
_fmtentrada = "dd/MM/yyyy";}
else if(_fmtentrada.equals("dh")) { 
_fmtentrada = "dd/MM/yyyy hh:mm";}
else if(_fmtentrada.equals("dhs")) { 
_fmtentrada = "dd/MM/yyyy hh:mm:ss";}
else if(_fmtentrada.equals("h")) { 
_fmtentrada = "hh:mm";}
else if(_fmtentrada.equals("hs")) { 
_fmtentrada = "hh:mm:ss";}
else if(_fmtentrada.equals("ymdhs")) { 
_fmtentrada = "yyyy-MM-dd hh:mm:ss";}
else if(_fmtentrada.equals("ymdh")) { 
_fmtentrada = "yyyy-MM-dd hh:mm";}
else if(_fmtentrada.equals("ymd")) { 
_fmtentrada = "yyyy-MM-dd";}
else if(_fmtentrada.equals("ym")) { 
_fmtentrada = "yyyy-MM";}
else if(_fmtentrada.equals("y")) { 
_fmtentrada = "yyyy";};
try {
if (_valorentrada.length()>_fmtentrada.length()) { 
_valorentrada = _valorentrada.substring((int) (0),_fmtentrada.length());};
if (_fmtentrada.length()>_valorentrada.length()) { 
_fmtentrada = _fmtentrada.substring((int) (0),_valorentrada.length());};
_nposdia = _fmtentrada.indexOf("d");
_nposdiafim = (int) (_fmtentrada.lastIndexOf("d")+1);
_nposmes = _fmtentrada.indexOf("M");
_nposmesfim = (int) (_fmtentrada.lastIndexOf("M")+1);
_nposano = _fmtentrada.indexOf("y");
_nposanofim = (int) (_fmtentrada.lastIndexOf("y")+1);
_nposhora = _fmtentrada.indexOf("h");
_nposhorafim = (int) (_fmtentrada.lastIndexOf("h")+1);
_nposmin = _fmtentrada.indexOf("m");
_nposminfim = (int) (_fmtentrada.lastIndexOf("m")+1);
_npossegu = _fmtentrada.indexOf("s");
_npossegufim = (int) (_fmtentrada.lastIndexOf("s")+1);
_sdia = Common.NumberFormat((double)(BA.ObjectToNumber((_nposdia>=0) ? (Object)(_valorentrada.substring(_nposdia,_nposdiafim)) : (Object)(0))),(int) (2),(int) (0));
_smes = Common.NumberFormat((double)(BA.ObjectToNumber((_nposmes>=0) ? (Object)(_valorentrada.substring(_nposmes,_nposmesfim)) : (Object)(0))),(int) (2),(int) (0));
_sano = BA.ObjectToString(((_nposano>=0) ? (Object)(_valorentrada.substring(_nposano,_nposanofim)) : (Object)(0)));
_shora = Common.NumberFormat((double)(BA.ObjectToNumber((_nposhora>=0) ? (Object)(_valorentrada.substring(_nposhora,_nposhorafim)) : (Object)(0))),(int) (2),(int) (0));
_smin = Common.NumberFormat((double)(BA.ObjectToNumber((_nposmin>=0) ? (Object)(_valorentrada.substring(_nposmin,_nposminfim)) : (Object)(0))),(int) (2),(int) (0));
_sseg = Common.NumberFormat((double)(BA.ObjectToNumber((_npossegu>=0) ? (Object)(_valorentrada.substring(_npossegu,_npossegufim)) : (Object)(0))),(int) (2),(int) (0));
// Each part is parsed as a double and cast to int, so "05" becomes 5. A field missing from the
// mask arrives here as 0.
return dateutils._setdateandtime(_ba,(int) (Double.parseDouble(_sano)),(int) (Double.parseDouble(_smes)),(int) (Double.parseDouble(_sdia)),(int) (Double.parseDouble(_shora)),(int) (Double.parseDouble(_smin)),(int) (Double.parseDouble(_sseg)));
 } 
       catch (Exception e30) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e30);
Common.LogImpl("435520579",BA.ObjectToString(Common.LastException(_ba)),0);
 };
 };
return 0L;
}
/**
 * Formats ticks into a mask, using the same shortcuts and token replacement as _converterdata. The
 * fields are read in whatever DateTime time zone is current.
 */
public static String  _converterlongdata(BA _ba,long _datalong,String _formatosaida) throws Exception{
String _sdia = "";
String _smes = "";
String _sano = "";
String _sano2 = "";
String _shora = "";
String _smin = "";
String _sseg = "";
try {
if (_formatosaida.equals("") || _formatosaida.equals("d")) { 
_formatosaida = "dd/MM/yyyy";}
else if(_formatosaida.equals("dh")) { 
_formatosaida = "dd/MM/yyyy hh:mm";}
else if(_formatosaida.equals("dhs")) { 
_formatosaida = "dd/MM/yyyy hh:mm:ss";}
else if(_formatosaida.equals("h")) { 
_formatosaida = "hh:mm";}
else if(_formatosaida.equals("hs")) { 
_formatosaida = "hh:mm:ss";}
else if(_formatosaida.equals("ymdhs")) { 
_formatosaida = "yyyy-MM-dd hh:mm:ss";}
else if(_formatosaida.equals("ymdh")) { 
_formatosaida = "yyyy-MM-dd hh:mm";}
else if(_formatosaida.equals("ymd")) { 
_formatosaida = "yyyy-MM-dd";}
else if(_formatosaida.equals("ym")) { 
_formatosaida = "yyyy-MM";}
else if(_formatosaida.equals("y")) { 
_formatosaida = "yyyy";};
// Sem data informada usa a data atual no fuso -3
if (_datalong==0) { 
DateTime.SetTimeZone((float) (-3));
_datalong = DateTime.getNow();
 };
_sdia = Common.NumberFormat((double)(DateTime.GetDayOfMonth(_datalong)),(int) (2),(int) (0));
_smes = Common.NumberFormat((double)(DateTime.GetMonth(_datalong)),(int) (2),(int) (0));
_sano = BA.NumberToString(DateTime.GetYear(_datalong));
// The two-digit year is taken from index 2, which assumes a year of at least three digits, as the
// four digits from GetYear are.
_sano2 = _sano.substring((int) (2));
_shora = Common.NumberFormat((double)(DateTime.GetHour(_datalong)),(int) (2),(int) (0));
_smin = Common.NumberFormat((double)(DateTime.GetMinute(_datalong)),(int) (2),(int) (0));
_sseg = Common.NumberFormat((double)(DateTime.GetSecond(_datalong)),(int) (2),(int) (0));
return _formatosaida.replace("dd",_sdia).replace("MM",_smes).replace("yyyy",_sano).replace("yy",_sano2).replace("hh",_shora).replace("mm",_smin).replace("ss",_sseg);
 } 
       catch (Exception e123) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e123);
Common.LogImpl("435455027",BA.ObjectToString(Common.LastException(_ba)),0);
 };
return "";
}
/**
 * Hides the dialog that _abrirprogresso showed.
 */
public static String  _fecharprogresso(BA _ba) throws Exception{
Common.ProgressDialogHide();
return "";
}
/**
 * Hides the soft keyboard through a new IME object for the context behind _ba. The event name
 * "ime1" only matters for IME events, which nothing here waits for.
 */
public static String  _fecharteclado(BA _ba,Object _view) throws Exception{
IME _keyboard = null;
_keyboard = new IME();
_keyboard.Initialize("ime1");
_keyboard.HideKeyboard(_ba);
return "";
}
/**
 * Uses the system android_id setting when it can be read and is not empty. Otherwise it builds an
 * id from a random six-digit number followed by the current ticks; Rnd excludes its upper bound,
 * so the number falls from 900000 to 999999. For example, 954321 followed by the tick digits.
 */
public static String  _gerarcodigoaparelhoid(BA _ba) throws Exception{
String _codigo = "";
try {
Phone _telefone = new Phone();
_codigo = _telefone.GetSettings("android_id");
 } 
       catch (Exception e8) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e8);
Common.LogImpl("436372495",BA.ObjectToString(Common.LastException(_ba)),0);
_codigo = "";
 };
if (_codigo.equals("")) { 
_codigo = BA.NumberToString(Common.Rnd((int) (900000),(int) (1000000)))+BA.NumberToString(DateTime.getNow());
 };
return _codigo;
}
/**
 * Starts the trip-start resumable sub at once. The sub never waits, so its insert and toast finish
 * before the wrapper is returned.
 */
public static Common.ResumableSubWrapper  _iniciarviagem(BA _ba,String _idviagem) throws Exception{
ResumableSub_iniciarViagem _rsub = new ResumableSub_iniciarViagem(null,_ba,_idviagem);
 _rsub.resume(_ba.processBA == null ? _ba : _ba.processBA,null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _rsub);
}
/**
 * Copies the bitmap into a bitmapcreator and scans it row by row from the top, left to right. It
 * stops at the first pixel whose red, green or blue is not 255. Alpha is never checked. A bitmap
 * of zero width or height skips both loops and returns true.
 */
public static boolean  _isbitmapwhite(BA _ba,CanvasWrapper.BitmapWrapper _bmp) throws Exception{
boolean _isemptyb = false;
int _mx = 0;
int _my = 0;
bitmapcreator _bc = null;
int _row = 0;
int _col = 0;
bitmapcreator._argbcolor _c = null;
_isemptyb = true;
_mx = _bmp.getWidth();
_my = _bmp.getHeight();
_bc = new bitmapcreator();
_bc._initialize(_ba.processBA == null ? _ba : _ba.processBA,_mx,_my);
_bc._copypixelsfrombitmap((B4XViewWrapper.B4XBitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_bmp.getObject()))));
for (_row = 0; _row <= _my-1; _row++) {
for (_col = 0; _col <= _mx-1; _col++) {
_c = new bitmapcreator._argbcolor();
_bc._getargb(_col,_row,_c);
// qualquer pixel que não seja branco encerra a busca
if (_c.r!=255 || _c.g!=255 || _c.b!=255) { 
_isemptyb = false;
break;
 };
 }
// The inner break only leaves the column loop; this check also ends the row loop after the first
// pixel that is not white.
if (_isemptyb==false) { 
break;
 };
 }
return _isemptyb;
}
/**
 * Formats the current moment into a mask with the same shortcuts and token replacement as
 * _converterlongdata. Unlike that method, it uses the current time zone and never changes it.
 */
public static String  _obterdata(BA _ba,String _formatosaida) throws Exception{
String _sdia = "";
String _smes = "";
String _sano = "";
String _sano2 = "";
String _shora = "";
String _smin = "";
String _sseg = "";
if (_formatosaida.equals("") || _formatosaida.equals("d")) { 
_formatosaida = "dd/MM/yyyy";}
else if(_formatosaida.equals("dh")) { 
_formatosaida = "dd/MM/yyyy hh:mm";}
else if(_formatosaida.equals("dhs")) { 
_formatosaida = "dd/MM/yyyy hh:mm:ss";}
else if(_formatosaida.equals("h")) { 
_formatosaida = "hh:mm";}
else if(_formatosaida.equals("hs")) { 
_formatosaida = "hh:mm:ss";}
else if(_formatosaida.equals("ymdhs")) { 
_formatosaida = "yyyy-MM-dd hh:mm:ss";}
else if(_formatosaida.equals("ymdh")) { 
_formatosaida = "yyyy-MM-dd hh:mm";}
else if(_formatosaida.equals("ymd")) { 
_formatosaida = "yyyy-MM-dd";}
else if(_formatosaida.equals("ym")) { 
_formatosaida = "yyyy-MM";}
else if(_formatosaida.equals("y")) { 
_formatosaida = "yyyy";};
// Every field is read from the same instant.
long _now = DateTime.getNow();
_sdia = Common.NumberFormat(DateTime.GetDayOfMonth(_now),(int) (2),(int) (0));
_smes = Common.NumberFormat(DateTime.GetMonth(_now),(int) (2),(int) (0));
_sano = BA.NumberToString(DateTime.GetYear(_now));
_sano2 = _sano.substring((int) (2));
_shora = Common.NumberFormat(DateTime.GetHour(_now),(int) (2),(int) (0));
_smin = Common.NumberFormat(DateTime.GetMinute(_now),(int) (2),(int) (0));
_sseg = Common.NumberFormat(DateTime.GetSecond(_now),(int) (2),(int) (0));
return _formatosaida.replace("dd",_sdia).replace("MM",_smes).replace("yyyy",_sano).replace("yy",_sano2).replace("hh",_shora).replace("mm",_smin).replace("ss",_sseg);
}
/**
 * Maps a stop menu code to its label: -1 is the "Selecione" placeholder and 13 to 16 are the stop
 * kinds, the same codes _pegasinalizador2 uses for stops. Any other code returns an empty string.
 */
public static Object  _pegaacao(BA _ba,int _menuacao) throws Exception{
Map _motivo = null;
_motivo = new Map();
_motivo.Initialize();
_motivo.Put((Object)(-1),(Object)("Selecione"));
_motivo.Put((Object)(13),(Object)("Parada Para Refeição"));
_motivo.Put((Object)(14),(Object)("Parada Para Descanso"));
_motivo.Put((Object)(15),(Object)("Parada Para Repouso"));
_motivo.Put((Object)(16),(Object)("Parada Por Espera"));
return _motivo.GetDefault((Object)(_menuacao),(Object)(""));
}
/**
 * Looks up a sinalizador and returns a four-element String array: description, a digit flag from
 * "0" to "2", and the solido and transparente colors as decimal text. Only -1 and 1 to 23 are in
 * the map, so any other code returns an empty string instead of an array; callers must check the
 * type before casting. The map is rebuilt on every call.
 */
public static Object  _pegasinalizador2(BA _ba,int _sinalizador) throws Exception{
Map _tabelastatus = null;
_tabelastatus = new Map();
_tabelastatus.Initialize();
_tabelastatus.Put((Object)(-1),(Object)(new String[]{"Entrega pendente","0",BA.NumberToString(_corlaranjasolido(_ba)),BA.NumberToString(_corlaranjatransparente(_ba))}));
_tabelastatus.Put((Object)(1),(Object)(new String[]{"Início de rota planejado","0",BA.NumberToString(_coramarelosolido(_ba)),BA.NumberToString(_coramarelotransparente(_ba))}));
_tabelastatus.Put((Object)(2),(Object)(new String[]{"Início de rota atrasado","1",BA.NumberToString(_coramarelosolido(_ba)),BA.NumberToString(_coramarelotransparente(_ba))}));
_tabelastatus.Put((Object)(3),(Object)(new String[]{"Fim de rota planejado","0",BA.NumberToString(_coramarelosolido(_ba)),BA.NumberToString(_coramarelotransparente(_ba))}));
_tabelastatus.Put((Object)(4),(Object)(new String[]{"Fim de rota atrasado","1",BA.NumberToString(_coramarelosolido(_ba)),BA.NumberToString(_coramarelotransparente(_ba))}));
_tabelastatus.Put((Object)(5),(Object)(new String[]{"Entrega planejada","0",BA.NumberToString(_corverdesolido(_ba)),BA.NumberToString(_corverdetransparente(_ba))}));
_tabelastatus.Put((Object)(6),(Object)(new String[]{"Entrega realizada com sucesso","0",BA.NumberToString(_corverdesolido(_ba)),BA.NumberToString(_corverdetransparente(_ba))}));
_tabelastatus.Put((Object)(7),(Object)(new String[]{"Entrega realizada fora da ordem","1",BA.NumberToString(_corverdesolido(_ba)),BA.NumberToString(_corverdetransparente(_ba))}));
_tabelastatus.Put((Object)(8),(Object)(new String[]{"Entrega realizada com reentrega","1",BA.NumberToString(_corverdesolido(_ba)),BA.NumberToString(_corverdetransparente(_ba))}));
_tabelastatus.Put((Object)(9),(Object)(new String[]{"Solicitação devolução pelo motorista","2",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(10),(Object)(new String[]{"Devolução autorizada pela central","0",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(11),(Object)(new String[]{"Devolução revertida totalmente","1",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(12),(Object)(new String[]{"Devolução revertida parcialmente","1",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(13),(Object)(new String[]{"Parada para refeição","0",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(14),(Object)(new String[]{"Parada para descanso","0",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(15),(Object)(new String[]{"Parada para repouso","0",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(16),(Object)(new String[]{"Parada por espera","0",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(17),(Object)(new String[]{"Parada não programada dentro do raio","0",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(18),(Object)(new String[]{"Parada não programada fora do raio","1",BA.NumberToString(_corvermelhosolido(_ba)),BA.NumberToString(_corvermelhotransparente(_ba))}));
_tabelastatus.Put((Object)(19),(Object)(new String[]{"Solicitação entrega pela central","0",BA.NumberToString(_corverdesolido(_ba)),BA.NumberToString(_corverdetransparente(_ba))}));
_tabelastatus.Put((Object)(20),(Object)(new String[]{"Rota iniciada","0",BA.NumberToString(_coramarelosolido(_ba)),BA.NumberToString(_coramarelotransparente(_ba))}));
_tabelastatus.Put((Object)(21),(Object)(new String[]{"Chegou ao local","0",BA.NumberToString(_coramarelosolido(_ba)),BA.NumberToString(_coramarelotransparente(_ba))}));
_tabelastatus.Put((Object)(22),(Object)(new String[]{"Iniciou o serviço","0",BA.NumberToString(_coramarelosolido(_ba)),BA.NumberToString(_coramarelotransparente(_ba))}));
_tabelastatus.Put((Object)(23),(Object)(new String[]{"Serviço finalizado - entrega","0",BA.NumberToString(_corverdesolido(_ba)),BA.NumberToString(_corverdetransparente(_ba))}));
return _tabelastatus.GetDefault((Object)(_sinalizador),(Object)(""));
}
/**
 * Creates the shared XUI instance that the methods working with the default folder read through
 * _xui.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
return "";
}
/**
 * The inverse of _colocarpontosvalor: it drops every dot, then turns the comma into a decimal
 * point before parsing. For example, " 1.234,50 " becomes "1234.50" and returns 1234.5. A dot used
 * as a decimal point is lost, so "1.5" returns 15. Text that is not a number after the swap
 * returns 0.
 */
public static double  _removerpontosvalor(BA _ba,String _valor) throws Exception{
String _s = "";
_s = _valor.trim().replace(".","").replace(",",".");
return BA.ObjectToNumber(Common.IsNumber(_s) ? (Object)(Double.valueOf(Double.parseDouble(_s))) : (Object)(Integer.valueOf(0)));
}
public static float  _right(BA _ba,B4XViewWrapper _v) throws Exception{
return (float) (_v.getLeft()+_v.getWidth());
}
public static String  _somentenumeros(BA _ba,String _str) throws Exception{
int _i = 0;
String _vretorno = "";
// Each character is tested alone with IsNumber, so only digits pass; signs, dots, spaces and
// letters are dropped. For example, "(12) 3456-7890" gives "1234567890".
for (_i = 0; _i <= _str.length()-1; _i++) {
if (Common.IsNumber(BA.ObjectToString(_str.charAt(_i)))) { 
_vretorno = _vretorno+BA.ObjectToString(_str.charAt(_i));};
 }
return _vretorno;
}
/**
 * Fixed color ints that come in solido and transparente pairs. _consultarstatusentrega puts the
 * solido value in corBorda and the transparente value in corFundo, and _pegasinalizador2 lists
 * them in that same order.
 */
public static int  _coramarelosolido(BA _ba) throws Exception{
return -144859;
}
public static int  _coramarelotransparente(BA _ba) throws Exception{
return 855493157;
}
public static int  _corazulsolido(BA _ba) throws Exception{
return -15044142;
}
public static int  _corazultransparente(BA _ba) throws Exception{
return 840593874;
}
public static int  _corcinzasolido(BA _ba) throws Exception{
return -7040880;
}
public static int  _corcinzatransparente(BA _ba) throws Exception{
return 848597136;
}
public static int  _corlaranjasolido(BA _ba) throws Exception{
return -160731;
}
public static int  _corlaranjatransparente(BA _ba) throws Exception{
return 855477285;
}
public static int  _corroxosolido(BA _ba) throws Exception{
return -6874414;
}
public static int  _corroxotransparente(BA _ba) throws Exception{
return 848763602;
}
public static int  _corverdesolido(BA _ba) throws Exception{
return -11546085;
}
public static int  _corverdetransparente(BA _ba) throws Exception{
return 844091931;
}
public static int  _corvermelhosolido(BA _ba) throws Exception{
return -2154718;
}
public static int  _corvermelhotransparente(BA _ba) throws Exception{
return 853483298;
}
/**
 * Keeps the arguments between resume calls. The body never waits, so all the work happens in the
 * first resume. Setting state to -1 marks the sub finished, so any later resume just returns null.
 */
public static class ResumableSub_adicionarAcompanhamento extends BA.ResumableSub {
int _idacompanhamento = 0;
List _vlist = null;
Map _vmap = null;
List _latlon = null;
utilslucas parent;
BA _ba;
String _viagem;
int _entrega;
int _sinalizador;
String _observacao;
int _referencia;
public ResumableSub_adicionarAcompanhamento(utilslucas parent,BA _ba,String _viagem,int _entrega,int _sinalizador,String _observacao,int _referencia) {
this.parent = parent;
this._ba = _ba;
this._viagem = _viagem;
this._entrega = _entrega;
this._sinalizador = _sinalizador;
this._observacao = _observacao;
this._referencia = _referencia;
}
@Override
public void resume(BA ba, Object[] result) throws Exception{
if (state == -1) {
Common.ReturnFromResumableSub(this, null);
return;
}
// The new id is the highest id_acompanhamento for this trip plus one. COALESCE turns an empty trip
// into 0, so its first row gets 1. Ids therefore count per trip, and the single result comes back
// as text, hence the parse through double.
_idacompanhamento = (int) (Double.parseDouble(starter._vsql.ExecQuerySingleResult2("SELECT COALESCE(MAX(id_acompanhamento), 0) from acompanhamento where viagem = ?",new String[]{_viagem})));
// These formats are process-wide. They make DateTime.Date and Time produce yyyy-MM-dd and 24-hour
// HH:mm:ss, and they stay set for any later DateTime call elsewhere in the app.
DateTime.setDateFormat("yyyy-MM-dd");
DateTime.setTimeFormat("HH:mm:ss");
(_vlist = new List()).Initialize();
(_vmap = new Map()).Initialize();
_vmap.Put((Object)("viagem"),(Object)(_viagem));
_vmap.Put((Object)("id_acompanhamento"),(Object)(_idacompanhamento+1));
_vmap.Put((Object)("entrega"),(Object)(_entrega));
// Stored as text in the form "yyyy-MM-dd HH:mm:ss", built from the two formats set just above.
_vmap.Put((Object)("data"),(Object)(DateTime.Date(DateTime.getNow())+" "+DateTime.Time(DateTime.getNow())));
_vmap.Put((Object)("observacao"),(Object)(_observacao));
_latlon = new List();
_latlon = utils._pegalocalizacao(_ba);
try {
// Location is optional. Without a fix the list is uninitialized, reading it fails and 0 is stored
// for both.
if (_latlon != null) {
_vmap.Put((Object)("latitude"),_latlon.Get(0));
_vmap.Put((Object)("longitude"),_latlon.Get(1));
 }
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.LogImpl("434996244",BA.ObjectToString(Common.LastException(_ba)),0);
_vmap.Put((Object)("latitude"),(Object)(0));
_vmap.Put((Object)("longitude"),(Object)(0));
 }
// sinalizador and referencia are stored as given. _consultarstatusentrega later reads sinalizador
// 6, 24 and 20 to 23, and joins referencia to tipo_ocorrencia.
_vmap.Put((Object)("sinalizador"),(Object)(_sinalizador));
_vmap.Put((Object)("referencia"),(Object)(_referencia));
_vlist.Add(_vmap.getObject());
// One map becomes one ACOMPANHAMENTO row. Only the keys set above are written, so any other column
// keeps its default.
dbutils._insertmaps(_ba,starter._vsql,"ACOMPANHAMENTO",_vlist);
state = -1;
// Always completes with true. A failure in the query or insert throws out of resume instead of
// yielding false.
Common.ReturnFromResumableSub(this, true);
}
}
/**
 * Stores one photo for a trip and delivery in acompanhamento_foto, where a single row per trip and
 * delivery holds several photo columns and the last observacao.
 */
public static class ResumableSub_adicionarAcompanhamentoFoto extends BA.ResumableSub {
int _id_acompanhamento_foto = 0;
List _vlistfoto = null;
Map _vmapfoto = null;
int _i = 0;
List _latlon = null;
utilslucas parent;
BA _ba;
String _viagem;
int _entrega;
String _observacao;
String _campofoto;
B4XViewWrapper.B4XBitmapWrapper _ofoto;
public ResumableSub_adicionarAcompanhamentoFoto(utilslucas parent,BA _ba,String _viagem,int _entrega,String _observacao,String _campofoto,B4XViewWrapper.B4XBitmapWrapper _ofoto) {
this.parent = parent;
this._ba = _ba;
this._viagem = _viagem;
this._entrega = _entrega;
this._observacao = _observacao;
this._campofoto = _campofoto;
this._ofoto = _ofoto;
}
@Override
public void resume(BA ba, Object[] result) throws Exception{
if (state == -1) {
Common.ReturnFromResumableSub(this, null);
return;
}
// This looks for an existing photo row for this trip and delivery; 0 means there is none yet.
_id_acompanhamento_foto = (int) (Double.parseDouble(starter._vsql.ExecQuerySingleResult2("SELECT COALESCE(MAX(id_acompanhamento_foto), 0) FROM acompanhamento_foto WHERE viagem = ? and entrega = ? ",new String[]{Common.SmartStringFormatter("",(Object)(_viagem)),Common.SmartStringFormatter("",(Object)(_entrega))})));
Common.LogImpl("435061763","adicionarAcompanhamentoFoto",0);
Common.LogImpl("435061764","id_acompanhamento_foto:"+BA.NumberToString(_id_acompanhamento_foto),0);
Common.LogImpl("435061765","campoFoto:"+_campofoto,0);
Common.LogImpl("435061766","oFoto:"+BA.ObjectToString(_ofoto),0);
if (_id_acompanhamento_foto == 0) {
// Ainda não existe registro de fotos para a entrega: insere um novo
_id_acompanhamento_foto = (int) (Double.parseDouble(starter._vsql.ExecQuerySingleResult("SELECT COALESCE(MAX(id_acompanhamento_foto), 0) FROM acompanhamento_foto")));
(_vlistfoto = new List()).Initialize();
(_vmapfoto = new Map()).Initialize();
_vmapfoto.Put((Object)("id_acompanhamento_foto"),(Object)(_id_acompanhamento_foto+1));
_vmapfoto.Put((Object)("viagem"),(Object)(_viagem));
_vmapfoto.Put((Object)("entrega"),(Object)(_entrega));
_vmapfoto.Put((Object)("observacao"),(Object)(_observacao));
// Every photo column starts null: foto_assinatura, foto_canhoto, foto_entrega and foto_entrega2 to
// foto_entrega10. Only the column named by _campofoto receives data, so _campofoto must be one of
// these names.
_vmapfoto.Put((Object)("foto_assinatura"),Common.Null);
_vmapfoto.Put((Object)("foto_canhoto"),Common.Null);
_vmapfoto.Put((Object)("foto_entrega"),Common.Null);
for (_i = 2; _i <= 10; _i++) {
_vmapfoto.Put((Object)("foto_entrega"+Common.SmartStringFormatter("",(Object)(_i))),Common.Null);
 }
// An uninitialized bitmap stores null, so a call without a photo still creates the row and its
// observacao.
if (_ofoto.IsInitialized()) {
_vmapfoto.Put((Object)(_campofoto),(Object)(utilslucas._b4xbitmaptobytes(_ba,_ofoto)));
 } else {
_vmapfoto.Put((Object)(_campofoto),Common.Null);
 }
_latlon = new List();
_latlon = utils._pegalocalizacao(_ba);
try {
if (_latlon != null) {
_vmapfoto.Put((Object)("latitude"),_latlon.Get(0));
_vmapfoto.Put((Object)("longitude"),_latlon.Get(1));
 }
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.LogImpl("435061805",BA.ObjectToString(Common.LastException(_ba)),0);
_vmapfoto.Put((Object)("latitude"),(Object)(0));
_vmapfoto.Put((Object)("longitude"),(Object)(0));
 }
_vlistfoto.Add(_vmapfoto.getObject());
dbutils._insertmaps(_ba,starter._vsql,"ACOMPANHAMENTO_FOTO",_vlistfoto);
 } else if (_ofoto.IsInitialized()) {
starter._vsql.ExecNonQuery2("UPDATE acompanhamento_foto SET "+Common.SmartStringFormatter("",(Object)(_campofoto))+"=?, observacao=?, sincronizado='N' WHERE id_acompanhamento_foto=? ",Common.ArrayToList(new Object[]{utilslucas._b4xbitmaptobytes(_ba,_ofoto),_observacao,Integer.valueOf(_id_acompanhamento_foto)}));
 } else {
// Without a photo, the chosen column of the existing row is set to null and the other photo
// columns are left as they are.
starter._vsql.ExecNonQuery2("UPDATE acompanhamento_foto SET "+Common.SmartStringFormatter("",(Object)(_campofoto))+"=?, observacao=?, sincronizado='N' WHERE id_acompanhamento_foto=? ",Common.ArrayToList(new Object[]{Common.Null,_observacao,Integer.valueOf(_id_acompanhamento_foto)}));
 }
state = -1;
Common.ReturnFromResumableSub(this, true);
}
}
/**
 * Records a trip's start as acompanhamento row 1. It is flagged late (sinalizador 2) or on time
 * (1) by comparing now with the trip's data_saida plus its tolerance, then shows a toast.
 */
public static class ResumableSub_iniciarViagem extends BA.ResumableSub {
SQL.CursorWrapper _vcursor = null;
long _datainicial = 0L;
long _tolerancia = 0L;
List _vlist = null;
Map _vmap = null;
List _latlon = null;
utilslucas parent;
BA _ba;
String _idviagem;
public ResumableSub_iniciarViagem(utilslucas parent,BA _ba,String _idviagem) {
this.parent = parent;
this._ba = _ba;
this._idviagem = _idviagem;
}
@Override
public void resume(BA ba, Object[] result) throws Exception{
if (state == -1) {
Common.ReturnFromResumableSub(this, null);
return;
}
_vcursor = new SQL.CursorWrapper();
_vcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery2("SELECT * FROM VIAGEM WHERE ID_VIAGEM = ?",new String[]{Common.SmartStringFormatter("",(Object)(_idviagem))}));
// Moving to position 0 assumes the trip exists. On an empty cursor the reads below fail and the
// sub throws.
_vcursor.setPosition((int) (0));
DateTime.setDateFormat("yyyy-MM-dd");
DateTime.setTimeFormat("HH:mm:ss");
// data_saida is split into its first ten characters for the date and everything from index 11 for
// the time. This matches the formats set just above, so the column must hold "yyyy-MM-dd
// HH:mm:ss".
_datainicial = DateTime.DateTimeParse(_vcursor.GetString("data_saida").substring((int) (0),(int) (10)),_vcursor.GetString("data_saida").substring((int) (11)));
// tolerancia em minutos
_tolerancia = _vcursor.GetLong("tolerancia")*DateTime.TicksPerMinute;
_vcursor.Close();
(_vlist = new List()).Initialize();
(_vmap = new Map()).Initialize();
_vmap.Put((Object)("viagem"),(Object)(_idviagem));
// The id is fixed at 1, so later _adicionaracompanhamento calls on this trip continue from 2.
_vmap.Put((Object)("id_acompanhamento"),(Object)(1));
// For example, a tolerance of 15 minutes gives 15 × 60000 = 900000 ticks. Starting 16 minutes
// after data_saida exceeds that and stores 2, while starting exactly at the limit stores 1 because
// the test is strict.
if (DateTime.getNow() > _datainicial+_tolerancia) {
_vmap.Put((Object)("sinalizador"),(Object)(2));
 } else {
_vmap.Put((Object)("sinalizador"),(Object)(1));
 }
_vmap.Put((Object)("data"),(Object)(DateTime.Date(DateTime.getNow())+" "+DateTime.Time(DateTime.getNow())));
_latlon = new List();
_latlon = utils._pegalocalizacao(_ba);
try {
if (_latlon != null) {
_vmap.Put((Object)("latitude"),_latlon.Get(0));
_vmap.Put((Object)("longitude"),_latlon.Get(1));
 }
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.LogImpl("434930714",BA.ObjectToString(Common.LastException(_ba)),0);
_vmap.Put((Object)("latitude"),(Object)(0));
_vmap.Put((Object)("longitude"),(Object)(0));
 }
_vlist.Add(_vmap.getObject());
dbutils._insertmaps(_ba,starter._vsql,"ACOMPANHAMENTO",_vlist);
// The toast runs only after the insert has returned without throwing.
utilslucas._abrirtoast(_ba,"Viagem iniciada com sucesso",true);
state = -1;
Common.ReturnFromResumableSub(this, true);
}
}
}
