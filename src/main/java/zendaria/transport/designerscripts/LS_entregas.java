/*
 * Runs the general designer script for this layout: it fixes the scale rate at 0.3, then lets
 * scaleAll resize every view in the views map.
 */
package zendaria.transport.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_entregas {

/**
 * The call order matters here: setScaleRate must come first, so that scaleAll scales with 0.3 and
 * not with a rate set earlier.
 */
public static void LS_general(BA ba, View parent, LayoutValues LV, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int FW, int FH, float Scale) throws Exception
{
//BA.debugLineNum = 1;BA.debugLine="SetScaleRate(0.3)";
LayoutBuilder.setScaleRate(0.3);
//BA.debugLineNum = 2;BA.debugLine="ScaleAll(Views)";
LayoutBuilder.scaleAll(views);
//BA.debugLineNum = 3;BA.debugLine="End Sub";
}
}
