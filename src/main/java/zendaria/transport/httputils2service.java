/*
 * Runs the requests of httpjob. SubmitJob gives each job the next task id, keeps it in a map, and
 * executes its request on one shared OkHttp client with event prefix hc. On success the body is
 * streamed into a cache file named by the task id, and response_streamfinish completes the job. On
 * error, the error body or the reason becomes the message. CompleteJob removes the job from the
 * map, sets its status, and calls its Complete, which posts JobDone.
 */
package zendaria.transport;

import anywheresoftware.b4a.BA;

/**
 * Sends the jobs of httpjob through one OkHttp client. The answer of task n is saved in the cache
 * folder under the name n, and the job is then completed.
 */
public class httputils2service {
	private static httputils2service mostCurrent = new httputils2service();
	public static BA processBA;
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
public static anywheresoftware.b4a.objects.collections.Map _taskidtojob = null;
public static String _tempfolder = "";
public static int _taskcounter = 0;
public static String  _process_globals() throws Exception{
// Creates the BA that receives the hc and response events of this module.
processBA = new BA(BA.applicationContext, null, null, "zendaria.transport", "zendaria.transport.httputils2service");
processBA.loadHtSubs(httputils2service.class);
_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_taskidtojob = new anywheresoftware.b4a.objects.collections.Map();
_tempfolder = "";
_taskcounter = 0;
return "";
}
public static String  _initialize() throws Exception{
_tempfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
_hc.Initialize("hc");
_taskidtojob.Initialize();
return "";
}
public static String  _submitjob(httpjob _job) throws Exception{
// Setup happens lazily on the first job; an uninitialized map means Initialize has not run yet.
if (_taskidtojob.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_initialize();};
// Task ids start at 1 and rise by one per job. The same id keys the map and names the cache file.
_taskcounter = (int) (_taskcounter+1);
_taskidtojob.Put((Object)(_taskcounter),(Object)(_job));
_hc.Execute(processBA,_job._getrequest(),_taskcounter);
return "";
}
public static String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
((httpjob) _taskidtojob.Get((Object)(_taskid)))._response = _response;
// Streams the body into a file named by the task id, with append set to False, and the task id
// comes back in response_streamfinish.
_response.GetAsynchronously(processBA,"response",(java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_tempfolder,BA.NumberToString(_taskid),anywheresoftware.b4a.keywords.Common.False).getObject()),anywheresoftware.b4a.keywords.Common.True,_taskid);
return "";
}
public static String  _response_streamfinish(boolean _success,int _taskid) throws Exception{
if (_success) { 
// An empty message marks a complete answer.
_completejob(_taskid,_success,"");
 }else {
// A stream that fails part-way completes the job as failed, with a fixed message.
_completejob(_taskid,_success,"Falha ao receber a resposta");
 };
return "";
}
public static String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
String _body = "";
((httpjob) _taskidtojob.Get((Object)(_taskid)))._response = _response;
_body = _response.getErrorResponse();
_response.Release();
// An empty error body falls back to the reason that the client reported.
if (_body.length()>0) { 
_completejob(_taskid,anywheresoftware.b4a.keywords.Common.False,_body);
 }else {
_completejob(_taskid,anywheresoftware.b4a.keywords.Common.False,_reason);
 };
return "";
}
public static String  _completejob(int _taskid,boolean _success,String _errormessage) throws Exception{
httpjob _job = null;
_job = (httpjob) _taskidtojob.Get((Object)(_taskid));
// Removed before the job is completed, so the map holds only jobs that are still running.
_taskidtojob.Remove((Object)(_taskid));
_job._success = _success;
_job._errormessage = _errormessage;
// Complete stores the task id in the job, so GetString and Release can find its file.
_job._complete(_taskid);
return "";
}
}
