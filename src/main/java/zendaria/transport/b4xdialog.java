/*
 * Shows a modal dialog over a parent view. ShowCustom covers the parent with a tinted overlay
 * panel, centres the given content on it with extra height for buttons, and returns a resumable
 * sub that waits for dialogclosed. Close removes both views, resets _background to mark the dialog
 * as closed, and posts DialogClosed with the result, which resumes the waiting ShowCustom with
 * that number. Initialize must run first so that ba and the parent are set. The colour, border and
 * button-height fields are read when ShowCustom runs, so they can be changed after Initialize.
 */
package zendaria.transport;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Dialog shown over the parent view: a dimmed overlay that takes the touches, with the content
 * centred on it. ShowCustom completes with the result passed to Close.
 */
public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * One sub table shared by all instances, filled by reflection from the first instance only.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
      // A second Initialize keeps the existing ba but still reruns class_globals, which resets
      // every field.
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "zendaria.transport.b4xdialog");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
      }
      ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mparent = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _background = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _content = null;
public int _borderwidth = 0;
public int _bordercolor = 0;
public int _bordercornersradius = 0;
public int _backgroundcolor = 0;
public int _overlaycolor = 0;
public int _buttonsheight = 0;
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_mparent = new anywheresoftware.b4a.objects.B4XViewWrapper();
_background = new anywheresoftware.b4a.objects.B4XViewWrapper();
_content = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Sizes are converted from dip to pixels once, here: a 2 dip border, 5 dip corners and a 40 dip
// button strip.
_borderwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
_bordercolor = 0xff555555;
_bordercornersradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
_backgroundcolor = 0xff555555;
// The alpha byte is 0x80, so the overlay is half-transparent black.
_overlaycolor = 0x80000000;
_buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_mparent = _parent;
return "";
}
public String  _background_click() throws Exception{
// The overlay takes the touches so that the views behind the dialog can't be used.
return "";
}
public String  _close(int _result) throws Exception{
// _background is initialized only while the dialog is shown, so Close on a closed dialog does
// nothing and posts no result.
if (_background.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_content.RemoveViewFromParent();
_background.RemoveViewFromParent();
// A fresh uninitialized wrapper marks the dialog as closed for both Close and Resize.
_background = new anywheresoftware.b4a.objects.B4XViewWrapper();
// CallSubDelayed2 posts the call instead of making it directly, so the waiting ShowCustom resumes
// only after Close has returned.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"DialogClosed",(Object)(_result));
return "";
}
public String  _resize(int _width,int _height) throws Exception{
if (_background.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_background.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_width,_height);
// Centres the content without resizing it. For a 400 by 600 size and a 300 by 200 content, the
// content goes to left 50 and top 200.
_content.SetLayoutAnimated((int) (0),(int) ((_width-_content.getWidth())/(double)2),(int) ((_height-_content.getHeight())/(double)2),_content.getWidth(),_content.getHeight());
return "";
}
/**
 * State 0 runs at once, so the dialog is already visible when this returns. The wrapper lets the
 * caller Wait For the int result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _showcustom(anywheresoftware.b4a.objects.B4XViewWrapper _dialogcontent,Object _yes,Object _no,Object _cancel) throws Exception{
ResumableSub_ShowCustom rsub = new ResumableSub_ShowCustom(this,_dialogcontent);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowCustom extends BA.ResumableSub {
public ResumableSub_ShowCustom(zendaria.transport.b4xdialog parent,anywheresoftware.b4a.objects.B4XViewWrapper _dialogcontent) {
this.parent = parent;
this._dialogcontent = _dialogcontent;
}
zendaria.transport.b4xdialog parent;
anywheresoftware.b4a.objects.B4XViewWrapper _dialogcontent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
// A dialog that is open is closed first.
parent._close(parent._xui.DialogResponse_Cancel);
// A new overlay is created on every show, with event prefix background so that its clicks reach
// background_click.
parent._background = parent._xui.CreatePanel(ba,"background");
parent._background.setColor(parent._overlaycolor);
parent._mparent.AddView(parent._background,(int) (0),(int) (0),parent._mparent.getWidth(),parent._mparent.getHeight());
parent._content = _dialogcontent;
parent._content.SetColorAndBorder(parent._backgroundcolor,parent._borderwidth,parent._bordercolor,parent._bordercornersradius);
// The content gets buttonsheight of extra height and is centred as a whole. With a 400 by 600
// parent, 300 by 200 content and 40 px buttons, it is placed at left 50 and top (600-200-40)/2 =
// 180, with a size of 300 by 240.
parent._background.AddView(parent._content,(int) ((parent._mparent.getWidth()-_dialogcontent.getWidth())/(double)2),(int) ((parent._mparent.getHeight()-_dialogcontent.getHeight()-parent._buttonsheight)/(double)2),_dialogcontent.getWidth(),_dialogcontent.getHeight()+parent._buttonsheight);
parent._background.BringToFront();
// Suspends on dialogclosed from this object; state 1 runs when Close posts DialogClosed.
anywheresoftware.b4a.keywords.Common.WaitFor("dialogclosed", ba, this, null);
this.state = 1;
return;

case 1:
this.state = -1;
// The result is the int that Close posted, returned to the caller's Wait For.
_result = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_result);
return;
}
}
}
}
/**
 * Records the sender and handles no sub itself.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Gives the posted DialogClosed call a target; the result reaches ShowCustom through its Wait For.
 */
public void  _dialogclosed(int _result) throws Exception{
}
}
