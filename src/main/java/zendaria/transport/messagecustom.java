/*
 * A modal message box built on a b4xdialog whose own border, background and buttons are hidden, so
 * only the content panel loaded from the "attention" layout shows. _initialize must run first: it
 * creates the BA context, attaches the dialog to the parent view and builds _mbase. _show2 fills
 * the title, text and button labels and sizes the background depending on whether a negative text
 * is given. It then shows the dialog and waits for "sleepresponse". Clicking a panel calls _close,
 * which posts that response and closes the inner dialog, so _show2 resumes and returns the
 * response code. _show is the single-button form; it awaits _show2's "complete".
 */
package zendaria.transport;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class messagecustom extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table loaded by the first instance is shared by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
      // ba is created once per instance; repeated initialization keeps the existing context.
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "zendaria.transport.messagecustom");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
        
      }
      // In shell mode the globals sub is invoked reflectively; otherwise it is raised as the
      // class_globals event.
      if (BA.isShellModeRuntimeCheck(ba)) 
          this.getClass().getMethod("_class_globals", zendaria.transport.messagecustom.class).invoke(this, new Object[] {null});
      else
          ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public zendaria.transport.b4xdialog _dialog = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mparent = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblattentiontitle = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblattentiontext = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnlattentionpositive = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblattentionpositive = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnlattentionnegative = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblattentionnegative = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnlattentionbackground = null;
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
public zendaria.transport.comunicacao _comunicacao = null;
public zendaria.transport.keeprunningservice _keeprunningservice = null;
public zendaria.transport.servicorastreamento _servicorastreamento = null;
public zendaria.transport.startatbootreceiver _startatbootreceiver = null;
public zendaria.transport.utilsatualizaversao _utilsatualizaversao = null;
public zendaria.transport.httputils2service _httputils2service = null;
public zendaria.transport.xuiviewsutils _xuiviewsutils = null;
/**
 * Runs from innerInitialize, so each _initialize call replaces these wrappers before _mparent is
 * assigned.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_dialog = new zendaria.transport.b4xdialog();
_mparent = new anywheresoftware.b4a.objects.B4XViewWrapper();
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblattentiontitle = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblattentiontext = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnlattentionpositive = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblattentionpositive = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnlattentionnegative = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblattentionnegative = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnlattentionbackground = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
public String  _close(int _resp) throws Exception{
// Wakes up the Show2 sub waiting for SleepResponse
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"sleepResponse",_resp);
// CallSubDelayed2 queues the call, so the waiting _show2 resumes only after the inner dialog has
// been closed.
_dialog._close(_resp);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _m) throws Exception{
innerInitialize(_ba);
_mparent = _m;
_dialog._initialize(ba,_mparent);
// Zero border, transparent background and zero button height leave only _mbase visible inside the
// dialog.
_dialog._borderwidth = (int) (0);
_dialog._backgroundcolor = _xui.Color_Transparent;
_dialog._buttonsheight = (int) (0);
_mbase = _xui.CreatePanel(ba,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
// Panel width is the parent width minus 60dip, with a fixed height of 400dip.
_mbase.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_mparent.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400)));
_mbase.LoadLayout("attention",ba);
return "";
}
public String  _pnlattentionnegative_click() throws Exception{
// The negative panel answers DialogResponse_Negative and the positive panel
// DialogResponse_Positive, which is the code _show2 returns.
_close(_xui.DialogResponse_Negative);
return "";
}
public String  _pnlattentionpositive_click() throws Exception{
_close(_xui.DialogResponse_Positive);
return "";
}
/**
 * Applies the same 60dip margin and 400dip height to the new width, then clears _mbase and reloads
 * the layout into it.
 */
public String  _resize(int _width,int _height) throws Exception{
_dialog._resize(_width,_height);
_mbase.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400)));
_mbase.RemoveAllViews();
_mbase.LoadLayout("attention",ba);
return "";
}
/**
 * Passes "OK" and an empty negative text to _show2, so only the positive button appears.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _show(String _text1,String _title1) throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this,_text1,_title1);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(zendaria.transport.messagecustom parent,String _text1,String _title1) {
this.parent = parent;
this._text1 = _text1;
this._title1 = _title1;
}
zendaria.transport.messagecustom parent;
String _text1;
String _title1;
int _coderesponse = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each resume call runs from the stored state until a WaitFor stores the next state and
    // returns; the following resume delivers the awaited value in result.
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
// Wait for Show2 to complete with the user's response
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._show2(_text1,_title1,"OK",""));
this.state = 1;
return;

case 1:
this.state = -1;
// result[0] holds the response that _show2 returned through its complete event.
_coderesponse = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_coderesponse);
return;
}
}
}
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _show2(String _text1,String _title1,String _positivetext1,String _negativetext1) throws Exception{
ResumableSub_Show2 rsub = new ResumableSub_Show2(this,_text1,_title1,_positivetext1,_negativetext1);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Show2 extends BA.ResumableSub {
public ResumableSub_Show2(zendaria.transport.messagecustom parent,String _text1,String _title1,String _positivetext1,String _negativetext1) {
this.parent = parent;
this._text1 = _text1;
this._title1 = _title1;
this._positivetext1 = _positivetext1;
this._negativetext1 = _negativetext1;
}
zendaria.transport.messagecustom parent;
String _text1;
String _title1;
String _positivetext1;
String _negativetext1;
int _coderesponse = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent._lblattentiontitle.setText(BA.ObjectToCharSequence(_title1));
parent._lblattentiontext.setText(BA.ObjectToCharSequence(_text1));
parent._lblattentionpositive.setText(BA.ObjectToCharSequence(_positivetext1));
parent._lblattentionnegative.setText(BA.ObjectToCharSequence(_negativetext1));
// The break leaves only the switch; the loop then continues with the new state.
if (true) break;

case 1:
this.state = 6;
// Without a negative text only the positive button is shown
if ((_negativetext1.trim().equals(""))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The background ends 20dip below the positive panel.
parent._pnlattentionbackground.setHeight(parent._pnlattentionpositive.getTop()+parent._pnlattentionpositive.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
// The negative panel is hidden, so the background only needs to reach the positive panel.
parent._pnlattentionnegative.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 5:
this.state = 6;
// Example: at density 2, a negative panel with top 200 and height 60 gives a background height of
// 200+60+40 = 300.
parent._pnlattentionbackground.setHeight(parent._pnlattentionnegative.getTop()+parent._pnlattentionnegative.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
parent._pnlattentionnegative.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 6:
this.state = -1;
// The prepared _mbase is passed as the dialog content, with empty strings for the remaining
// arguments.
parent._dialog._showcustom(parent._mbase,"","","");
// Close raises SleepResponse with the chosen button
anywheresoftware.b4a.keywords.Common.WaitFor("sleepresponse", ba, this, null);
this.state = 7;
return;

case 7:
this.state = -1;
// result[0] is the response code that _close passed to CallSubDelayed2.
_coderesponse = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_coderesponse);
return;
}
}
}
}
/**
 * Records the sender and reports every sub name as not found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public void  _complete(int _response) throws Exception{
}
/**
 * Named by _close's CallSubDelayed2 and by _show2's WaitFor; the value goes to the waiting
 * resumable sub, so the body is empty.
 */
public void  _sleepresponse(int _response) throws Exception{
}
}
