/*
 * Provides a designer-created view that holds one image. Initialize stores ba, the callback and
 * the event name. DesignerCreateView then wraps the base panel and adds a full-size ImageView, and
 * Load or SetBitmap put a bitmap into it, so both need DesignerCreateView to have run first.
 */
package zendaria.transport;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Image view made by the designer: an ImageView that fills its base panel and shows the whole
 * bitmap.
 */
public class b4ximageview extends B4AClass.ImplB4AClass{
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public String _meventname = "";
public Object _mcallback = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _iv = null;
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_meventname = "";
_mcallback = null;
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_iv = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
ba = _ba;
// class_globals runs before the event name and callback are stored, because it resets both.
_class_globals();
_meventname = _eventname;
_mcallback = _callback;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
android.widget.ImageView _imageview = null;
_mbase.setObject(_base);
_imageview = new android.widget.ImageView(ba.viewContext());
// FIT_CENTER scales the whole bitmap to fit inside the view, keeps its aspect ratio and centres
// it.
_imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
_iv.setObject(_imageview);
// MATCH_PARENT for width and height makes the ImageView follow the size of the base panel.
_mbase.AddView(_iv,(int) (0),(int) (0),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
return "";
}
public String  _load(String _dir,String _filename) throws Exception{
// Loads the file from the given folder and hands the bitmap to SetBitmap.
_setbitmap(_xui.LoadBitmap(_dir,_filename));
return "";
}
/**
 * Casts the wrapped view back to ImageView, which works only after DesignerCreateView has set _iv.
 */
public String  _setbitmap(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
((android.widget.ImageView) _iv.getObject()).setImageBitmap(_bmp.getObject());
return "";
}
}
