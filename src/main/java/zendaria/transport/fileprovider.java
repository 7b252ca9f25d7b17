/*
 * Builds content URIs for files in a "shared" folder under the internal directory, using androidx
 * FileProvider. Initialize creates the folder, and files must be written there before GetFileUri
 * is used. GetFileUri builds a java.io.File and calls FileProvider.getUriForFile through
 * JavaObject reflection, with the app context and the provider authority.
 */
package zendaria.transport;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Shares files of the app's "shared" folder with other apps through the FileProvider that the
 * manifest declares (authority <package>.provider, paths in res/xml/provider_paths.xml).
 */
public class fileprovider extends B4AClass.ImplB4AClass{
public anywheresoftware.b4a.keywords.Common __c = null;
public String _sharedfolder = "";
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
ba = _ba;
_sharedfolder = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"shared");
// MakeDir is given an empty parent together with the full path built above.
anywheresoftware.b4a.keywords.Common.File.MakeDir("",_sharedfolder);
return "";
}
public Object  _getfileuri(String _filename) throws Exception{
anywheresoftware.b4j.object.JavaObject _f = null;
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _fp = null;
_f = new anywheresoftware.b4j.object.JavaObject();
_f.InitializeNewInstance("java.io.File",new Object[]{(Object)(_sharedfolder),(Object)(_filename)});
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(ba);
_fp = new anywheresoftware.b4j.object.JavaObject();
_fp.InitializeStatic("androidx.core.content.FileProvider");
// The authority is the package name plus ".provider" (package p gives p.provider), and it must
// match the provider the manifest declares.
return _fp.RunMethod("getUriForFile",new Object[]{_context.getObject(),(Object)(BA.applicationContext.getPackageName()+".provider"),_f.getObject()});
}
}
