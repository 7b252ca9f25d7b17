/*
 * Represents one HTTP POST. Initialize stores the job name and the target module. PostString,
 * PostBytes or PostMultipart then build the OkHttp request and post SubmitJob to
 * httputils2service. The service later fills _response, _success and _errormessage and calls
 * Complete with the task id, which posts JobDone to the target. GetString reads the answer from
 * the cache file named after that task id, and Release deletes the file, so GetString must come
 * before Release.
 */
package zendaria.transport;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One HTTP request. PostString/PostMultipart prepare it and hand it to httputils2service, which
 * sends it; when it ends, JobDone(job) is raised in the target module, with Success, ErrorMessage
 * (the error body, or the reason when there is none), the Response and the answer (GetString).
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * One sub table shared by all jobs, filled by reflection from the first instance only.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
      // A second Initialize keeps the existing ba but still reruns class_globals, which resets the
      // request, response and status.
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "zendaria.transport.httpjob");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
      }
      ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public int _taskid = 0;
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response = null;
/**
 * Describes one file part for PostMultipart. The file is read from Dir and FileName and sent under
 * KeyName with ContentType.
 */
public static class _multipartfiledata{
public boolean IsInitialized;
public String Dir;
public String FileName;
public String KeyName;
public String ContentType;
public void Initialize() {
IsInitialized = true;
Dir = "";
FileName = "";
KeyName = "";
ContentType = "";
}
@Override
		public String toString() {
			return BA.ObjectToString(FileName);
		}}
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = null;
_taskid = 0;
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_response = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
// The text is encoded as UTF-8 before it is posted.
_postbytes(_link,_text.getBytes("UTF8"));
return "";
}
public String  _postbytes(String _link,byte[] _data) throws Exception{
_req.InitializePost2(_link,_data);
// Sent from the message loop, so that the caller can still set the content type.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,httputils2service.class,"SubmitJob",this);
return "";
}
public String  _postmultipart(String _link,anywheresoftware.b4a.objects.collections.Map _namevalues,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
String _boundary = "";
java.io.ByteArrayOutputStream _stream = null;
int _i = 0;
_multipartfiledata _fd = null;
// The boundary is a run of dashes, a random number from the range given to Rnd, and the current
// time in milliseconds.
_boundary = "---------------------------"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (100000),(int) (999999)))+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow());
_stream = new java.io.ByteArrayOutputStream();
// Each name/value pair becomes one part: the boundary line, a Content-Disposition header with the
// name, a blank line, then the value followed by CRLF.
for (_i = 0; _i < _namevalues.getSize(); _i++) {
_stream.write(("--"+_boundary+"\r\nContent-Disposition: form-data; name=\""+BA.ObjectToString(_namevalues.GetKeyAt(_i))+"\"\r\n\r\n"+BA.ObjectToString(_namevalues.GetValueAt(_i))+"\r\n").getBytes("UTF8"));
}
for (_i = 0; _i < _files.getSize(); _i++) {
_fd = (_multipartfiledata) _files.Get(_i);
_stream.write(("--"+_boundary+"\r\nContent-Disposition: form-data; name=\""+_fd.KeyName+"\"; filename=\""+_fd.FileName+"\"\r\nContent-Type: "+_fd.ContentType+"\r\n\r\n").getBytes("UTF8"));
// The whole file is read into memory and appended as the body of its part.
_stream.write(anywheresoftware.b4a.keywords.Bit.InputStreamToBytes(anywheresoftware.b4a.keywords.Common.File.OpenInput(_fd.Dir,_fd.FileName).getObject()));
_stream.write("\r\n".getBytes("UTF8"));
}
// The closing delimiter is the boundary with "--" after it.
_stream.write(("--"+_boundary+"--\r\n").getBytes("UTF8"));
_postbytes(_link,_stream.toByteArray());
// The header carries the same boundary that separates the parts, so the server can split the body.
_req.SetContentType("multipart/form-data; boundary="+_boundary);
return "";
}
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _getstring() throws Exception{
// Reads the saved answer from the cache file named after the task id, so task 7 reads file "7". It
// works only between JobDone and Release.
return anywheresoftware.b4a.keywords.Common.File.ReadString(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
public String  _complete(int _id) throws Exception{
_taskid = _id;
// JobDone is posted, so it runs in the target from the message loop and receives this job.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",this);
return "";
}
public String  _release() throws Exception{
// Deletes the cache file that holds the answer, after which GetString has nothing to read.
anywheresoftware.b4a.keywords.Common.File.Delete(httputils2service._tempfolder,BA.NumberToString(_taskid));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and handles no sub itself.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
