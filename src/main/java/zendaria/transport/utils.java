/*
 * Static helpers for a B4A app. They read and write columns of the CONFIGURACOES table through the
 * shared SQL handle in starter._vsql, so that handle must be open before _getconfig or _setconfig
 * runs. The rest style views and drawables, render Font Awesome glyphs to bitmaps, and convert
 * between bitmaps and JPEG bytes. They also slice and parse strings, reformat date and number
 * text, look up signal codes and read the device's last known location. Every method is static and
 * takes a BA context, and the instance fields below are only declared as null here.
 */
package zendaria.transport;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

public class utils {
	/**
	 * Single instance kept as mostCurrent, while every method works statically.
	 */
	private static utils mostCurrent = new utils();
	public static Object getObject() {
		// Always throws, so no object can be obtained from this module through getObject.
		throw new RuntimeException("Code module does not support this method.");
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
	public zendaria.transport.comunicacao _comunicacao = null;
	public zendaria.transport.keeprunningservice _keeprunningservice = null;
	public zendaria.transport.servicorastreamento _servicorastreamento = null;
	public zendaria.transport.startatbootreceiver _startatbootreceiver = null;
	public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
	public zendaria.transport.httputils2service _httputils2service = null;
	public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Reads only the first row of CONFIGURACOES and returns the column named by item, so item must be
 * an existing column name and the table needs at least one row for setPosition(0) to land on.
 */
public static String  _getconfig(anywheresoftware.b4a.BA _ba,String _item) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
String _retorno = "";
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c.setObject((android.database.Cursor)(zendaria.transport.starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES")));
_c.setPosition((int) (0));
_retorno = "";
_retorno = _c.GetString(_item);
// A NULL column comes back from GetString as Java null and is mapped to "", so callers never
// receive null.
if (_retorno== null) { 
_retorno = "";}
_c.Close();
return _retorno;
}
/**
 * The UPDATE has no WHERE clause, so it sets the column in every row; with the one-row table that
 * _getconfig reads, a value written here is what _getconfig returns next. Always returns "".
 */
public static String  _setconfig(anywheresoftware.b4a.BA _ba,String _item,String _valor) throws Exception{
anywheresoftware.b4a.objects.collections.List _args = null;
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_valor));
// the value is passed as a bound parameter, the column name comes from the caller
zendaria.transport.starter._vsql.ExecNonQuery2("UPDATE CONFIGURACOES SET "+_item+" = ?",_args);
return "";
}
/**
 * Builds a background drawable with a light gray pressed state and a flat RGB(55,78,128) fill for
 * the enabled state and for every other state.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _abcolor(anywheresoftware.b4a.BA _ba,de.amberhome.SimpleActionBar.ActionBarWrapper _abw) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cdpressed = null;
anywheresoftware.b4a.objects.drawable.GradientDrawable _gdenabled = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _stdr = null;
_cdpressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_gdenabled = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
// Both gradient stops are the same colour, so the gradient draws as one flat colour.
_gdenabled.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (55),(int) (78),(int) (128)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (55),(int) (78),(int) (128))});
_cdpressed.Initialize(anywheresoftware.b4a.keywords.Common.Colors.LightGray,(int) (0));
_stdr = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_stdr.Initialize();
// 16842919 = state_pressed, 16842910 = state_enabled
_stdr.AddState((int) (16842919),(android.graphics.drawable.Drawable)(_cdpressed.getObject()));
_stdr.AddState((int) (16842910),(android.graphics.drawable.Drawable)(_gdenabled.getObject()));
// The catch-all state covers states that match neither entry, for example a disabled view, so the
// view still gets the flat fill.
_stdr.AddCatchAllState((android.graphics.drawable.Drawable)(_gdenabled.getObject()));
return _stdr;
}
/**
 * Strokes an unfilled rectangle over the whole view area through a canvas bound to the view. The
 * stroke width is thickness plus an extra that _se picks from the device scale: nothing when the
 * scale is above 1.5, else one dip in pixels. For example, at scale 1.0 and thickness 2 the stroke
 * is 2+1 = 3 px, and at scale 2.0 it stays 2 px. _se returns text, so the extra is parsed back
 * with Double.parseDouble.
 */
public static String  _drawborder(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _view,int _color,int _thickness) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs.Initialize((android.view.View)(_view.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),_view.getWidth(),_view.getHeight());
_cvs.DrawRect((android.graphics.Rect)(_r.getObject()),_color,anywheresoftware.b4a.keywords.Common.False,(float) (_thickness+Double.parseDouble(_se(_ba,anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(_ba).Scale>1.5,BA.NumberToString(0),BA.NumberToString(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)))))));
// redraw the view so the border becomes visible
_view.Invalidate();
return "";
}
/**
 * Same as _drawborder, but the stroke width is exactly thickness with no adjustment for the device
 * scale.
 */
public static String  _drawborder2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _view,int _color,int _thickness) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs.Initialize((android.view.View)(_view.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),_view.getWidth(),_view.getHeight());
_cvs.DrawRect((android.graphics.Rect)(_r.getObject()),_color,anywheresoftware.b4a.keywords.Common.False,(float) (_thickness));
// redraw the view so the border becomes visible
_view.Invalidate();
return "";
}
/**
 * Renders txt as a light gray Font Awesome glyph centred in a 32x32 dip square and overlays txt2
 * in red at 60% of the size. It returns the square as a bitmap.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _fontawesometobitmap(anywheresoftware.b4a.BA _ba,String _txt,float _size,String _txt2) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.B4XCanvas _c = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _xf = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _xf2 = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _r = null;
int _y = 0;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
// The panel exists only to give the canvas a 32x32 dip target; it is never added to a layout.
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (ViewGroup)(_xui.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA,"").getObject()));
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)));
_c = new anywheresoftware.b4a.objects.B4XCanvas();
_c.Initialize((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _pnl.getObject()));
_xf = _xui.CreateFontAwesome(_size);
_xf2 = _xui.CreateFontAwesome((float) (_size*0.6));
_r = _c.MeasureText(_txt,_xf);
// vertically centre the main glyph inside the target rect
_y = (int) ((_c.getTargetRect().getCenterY()-_r.getHeight()/(double)2-_r.getTop()));
_c.DrawText(_ba.processBA == null ? _ba : _ba.processBA,_txt,_c.getTargetRect().getCenterX(),(float) (_y),_xf,anywheresoftware.b4a.keywords.Common.Colors.LightGray,BA.getEnumFromString(Paint.Align.class,"CENTER"));
// The second glyph's baseline is 80% of the first, which places it higher: with y = 24 it is drawn
// at 19.2.
_c.DrawText(_ba.processBA == null ? _ba : _ba.processBA,_txt2,_c.getTargetRect().getCenterX(),(float) (_y*0.8),_xf2,anywheresoftware.b4a.keywords.Common.Colors.Red,BA.getEnumFromString(Paint.Align.class,"CENTER"));
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bmp = _c.CreateBitmap();
// The bitmap is taken before Release, so it outlives the canvas.
_c.Release();
return _bmp;
}
// returns sim when the condition holds, otherwise nao
public static String  _se(anywheresoftware.b4a.BA _ba,boolean _condiction,String _sim,String _nao) throws Exception{
// Both strings are evaluated by the caller before the call, whichever branch is returned.
if (_condiction) { 
return _sim;
 }else {
return _nao;
 }
}
/**
 * Decodes image bytes into a bitmap. If decoding fails, the exception is recorded and logged and a
 * wrapper around a null bitmap is returned instead of throwing. A null buffer fails on
 * buffer.length, before the try, so that case still throws.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _bytestoimage(anywheresoftware.b4a.BA _ba,byte[] _buffer) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in.InitializeFromBytesArray(_buffer,(int) (0),_buffer.length);
try {
_bmp.Initialize2((java.io.InputStream)(_in.getObject()));
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_bmp = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("440304649",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),(int) (0));
 }
return _bmp;
}
/**
 * Encodes the bitmap as JPEG at quality 30 into a growable in-memory stream, starting from size 0,
 * and returns its bytes. JPEG keeps no transparency.
 */
public static byte[]  _imagetobytes(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
_bmp.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (30),BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_out.Close();
return _out.ToBytesArray();
}
/**
 * Returns the first length characters, clamped to the string's length: ("ABCDE",3) gives "ABC" and
 * ("ABCDE",10) gives "ABCDE".
 */
public static String  _left(anywheresoftware.b4a.BA _ba,String _source,long _length) throws Exception{
int _tamanho = 0;
_tamanho = 0;
if (_length>_source.length()) { 
_tamanho = _source.length();
 }else {
_tamanho = (int) (_length);
 }
return _source.substring((int) (0),_tamanho);
}
/**
 * Returns the last length characters, clamped the same way: ("ABCDE",2) starts at 5-2 = 3 and
 * gives "DE".
 */
public static String  _right(anywheresoftware.b4a.BA _ba,String _source,long _length) throws Exception{
long _tamanho = 0L;
_tamanho = 0L;
if (_length>_source.length()) { 
_tamanho = _source.length();
 }else {
_tamanho = _length;
 }
return _source.substring((int) (_source.length()-_tamanho));
}
/**
 * Opens the HSV colour dialog preset to cor with a single "ok" button, and returns whatever RGB
 * value the dialog holds once Show returns.
 */
public static int  _muda_cor(anywheresoftware.b4a.BA _ba,int _cor) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.ColorDialogHSV _cd = null;
_cd = new anywheresoftware.b4a.agraham.dialogs.InputDialog.ColorDialogHSV();
_cd.setRGB(_cor);
_cd.Show("","ok","","",_ba,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
return _cd.getRGB();
}
/**
 * Asks for the last known location from the "gps" provider, then from "network" if gps yields
 * fewer than 3 items. It returns a new two-item list with the items at index 2 and 3, or a wrapper
 * around a null list when the result is empty.
 */
public static anywheresoftware.b4a.objects.collections.List  _pegalocalizacao(anywheresoftware.b4a.BA _ba) throws Exception{
smith.ed.location2.FindLocation _findlocation1 = null;
anywheresoftware.b4a.objects.collections.List _parms = null;
anywheresoftware.b4a.objects.collections.List _latlong = null;
_findlocation1 = new smith.ed.location2.FindLocation();
_findlocation1.Initialize(_ba.processBA != null ? _ba.processBA : _ba,"local");
_parms = new anywheresoftware.b4a.objects.collections.List();
_parms = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), _findlocation1.findLastLocation("gps"));
// fall back to the network provider when GPS has no usable fix
if (_parms.getSize()<3) { 
_parms = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), _findlocation1.findLastLocation("network"));
 }
if (_parms.getSize()>0) { 
_latlong = new anywheresoftware.b4a.objects.collections.List();
_latlong.Initialize();
_latlong.Add(_parms.Get((int) (2)));
_latlong.Add(_parms.Get((int) (3)));
return _latlong;
 }else {
return (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null));
 }
}
/**
 * Gives the panel a vertical gray-to-dark-gray gradient with square corners and adds a 1 dip dark
 * gray label along its bottom. Position and width come from the panel's current size, so call this
 * after the panel has its final dimensions.
 */
public static String  _pnl_barratop(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _grad = null;
anywheresoftware.b4a.objects.LabelWrapper _lblsombra = null;
_grad = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_grad.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.Colors.DarkGray});
_grad.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0))));
_pnl.setBackground(_grad.getObject());
_lblsombra = new anywheresoftware.b4a.objects.LabelWrapper();
_lblsombra.Initialize(_ba,"");
_lblsombra.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
// one pixel shadow line along the bottom edge of the panel
_pnl.AddView((android.view.View)(_lblsombra.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (_pnl.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),_pnl.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
return "";
}
// maps a signal code to its description and a status flag
public static Object  _pega_sinalizador(anywheresoftware.b4a.BA _ba,int _cd) throws Exception{
// The map is rebuilt on every call. Each value is a two-element String array holding a description
// and a flag "0", "1" or "2".
anywheresoftware.b4a.objects.collections.Map _mp = null;
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp.Initialize();
_mp.Put((Object)(1),(Object)(new String[]{"Início de rota planejado","0"}));
_mp.Put((Object)(2),(Object)(new String[]{"Início de rota atrasado","1"}));
_mp.Put((Object)(3),(Object)(new String[]{"Fim de rota planejado","0"}));
_mp.Put((Object)(4),(Object)(new String[]{"Fim de rota atrasado","1"}));
_mp.Put((Object)(5),(Object)(new String[]{"Entrega planejada","0"}));
_mp.Put((Object)(6),(Object)(new String[]{"Entrega realizada com sucesso","0"}));
_mp.Put((Object)(7),(Object)(new String[]{"Entrega realizada fora da ordem","1"}));
_mp.Put((Object)(8),(Object)(new String[]{"Entrega realizada com reentrega","1"}));
_mp.Put((Object)(9),(Object)(new String[]{"Solicitação devolução pelo motorista","2"}));
_mp.Put((Object)(10),(Object)(new String[]{"Devolução autorizada pela central","0"}));
_mp.Put((Object)(11),(Object)(new String[]{"Devolução revertida totalmente","1"}));
_mp.Put((Object)(12),(Object)(new String[]{"Devolução revertida parcialmente","1"}));
_mp.Put((Object)(13),(Object)(new String[]{"Parada para refeição","0"}));
_mp.Put((Object)(14),(Object)(new String[]{"Parada para descanso","0"}));
_mp.Put((Object)(15),(Object)(new String[]{"Parada para repouso","0"}));
_mp.Put((Object)(16),(Object)(new String[]{"Parada por espera","0"}));
_mp.Put((Object)(17),(Object)(new String[]{"Parada não programada dentro do raio","0"}));
_mp.Put((Object)(18),(Object)(new String[]{"Parada não programada fora do raio","1"}));
_mp.Put((Object)(19),(Object)(new String[]{"Solicitação entrega pela central","0"}));
// An unknown code returns "" rather than an array, which is why the return type is Object. For
// example, 7 gives {"Entrega realizada fora da ordem","1"} and 20 gives "".
return _mp.GetDefault((Object)(_cd),(Object)(""));
}
/**
 * Parses the longest numeric prefix of the text, or returns 0 when there is none.
 */
public static double  _val(anywheresoftware.b4a.BA _ba,String _texto) throws Exception{
// strip trailing characters until the text parses as a number
while (anywheresoftware.b4a.keywords.Common.IsNumber(_texto)==anywheresoftware.b4a.keywords.Common.False && _len(_ba,_texto)>0) {
_texto = _left(_ba,_texto,(long) (_len(_ba,_texto)-1));
 }
if (_len(_ba,_texto)>0) { 
return Double.parseDouble(_texto)/(double)1;}
else {
return 0;}
}
/**
 * Type 1 reorders a "DD/MM/YYYY" string into "YYYYMMDD" by fixed offsets. Type 2 turns
 * "YYYY-MM-DD" into "DD/MM/YYYY" through _mid. Any other type returns the text unchanged.
 */
public static String  _convertedata2(anywheresoftware.b4a.BA _ba,String _data,int _tipo) throws Exception{
if (_tipo==1) { 
return _data.substring((int) (6))+_data.substring((int) (3),(int) (5))+_data.substring((int) (0),(int) (2));}
else 
{
if (_tipo==2) { 
return _mid(_ba,_data,(int) (8),(int) (2))+"/"+_mid(_ba,_data,(int) (5),(int) (2))+"/"+_mid(_ba,_data,(int) (0),(int) (4));}
else {
return _data;}}
}
/**
 * Returns length characters from start when the source is longer than length, and otherwise the
 * whole source whatever start is. ("ABCDEFG",2,3) gives "CDE" and ("AB",5,3) gives "AB". A range
 * past the end, as in ("ABCD",3,2), throws inside the try and yields "" plus a log entry.
 */
public static String  _mid(anywheresoftware.b4a.BA _ba,String _source,int _start,int _length) throws Exception{
String _ret = "";
_ret = "";
try {
if (_source.length()>_length) { 
_ret = _source.substring(_start,(int) (_length+_start));
 }else {
_ret = _source;
 }
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_ret = "";
anywheresoftware.b4a.keywords.Common.LogImpl("439518217",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),(int) (0));
 }
return _ret;
}
/**
 * Reshapes a two-decimal amount as digits are typed or deleted. box is the previous text and key
 * the new text. With exactly two decimals, key is returned unchanged.
 */
public static String  _formata_numero(anywheresoftware.b4a.BA _ba,String _box,String _key,int _cursor) throws Exception{
// Three or more decimals means a digit was appended, and it shifts into the amount. "0.00"/"0.001"
// gives "0.01", "0.01"/"0.012" gives "0.12", "0.12"/"0.123" gives "1.23" and "1.23"/"1.234" gives
// "12.34".
if (_key.substring((int) (_key.indexOf(".")+1)).length()>2) { 
if (_box.equals("0.00")) { 
_box = "0.0"+BA.ObjectToString(_key.charAt(_key.length()-1));
 }else 
{
if (_box.substring((int) (0),(int) (3)).equals("0.0")) { 
_box = "0."+_key.substring((int) (_key.length()-2));
 }else 
{
if (_box.substring((int) (0),(int) (2)).equals("0.")) { 
_key = _key.replace(".","");
_box = _key.substring((int) (1),(int) (2))+"."+_key.substring((int) (_key.length()-2));
 }else {
_key = _key.replace(".","");
_box = _key.substring((int) (0),(int) (_key.length()-2))+"."+_key.substring((int) (_key.length()-2));
 }}}
return _box;
 }else 
{
// Fewer than two decimals means a digit was deleted, and the dot moves one place left.
if (_key.substring((int) (_key.indexOf(".")+1)).length()<2) { 
_key = _key.replace(".","");
// "12.34"/"12.3" removes the dot from key ("123") and puts it one place earlier than in box,
// giving "1.23".
if (_box.indexOf(".")>1) { 
_box = _key.substring((int) (0),(int) (_box.indexOf(".")-1))+"."+_key.substring((int) (_box.indexOf(".")-1));
 }else 
{
// A box with one integer digit becomes "0." plus the digits: "1.23"/"1.2" gives "0.12" and
// "0.01"/"0.0" gives "0.00".
if (_box.indexOf(".")==1) { 
_box = "0."+_key.substring((int) (0));
 }else 
{
if (_box.equals("0.")) { 
_box = "0."+_key;
 }else {
if (_box.equals("0.0")) { 
_box = "0.00";}
else {
_box = _key;}
 }}}
return _box;
 }
 }
return _key;
}
/**
 * Length as a long, used by _val together with _left.
 */
public static long  _len(anywheresoftware.b4a.BA _ba,String _source) throws Exception{
return (long) (_source.length());
}
}
