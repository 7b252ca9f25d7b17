package zendaria.transport.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Designer script for the menuviagensitem layout. It splits pnlitem into three equal columns:
 * paradas, km and kg.
 */
public class LS_menuviagensitem {

/**
 * Every named view must be present in views. A missing key makes get return null, and the
 * following call then throws. ScaleAll never runs here, so any view not resized below keeps its
 * designer size.
 */
public static void LS_general(BA ba, View parent, LayoutValues LV, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int FW, int FH, float Scale) throws Exception
{
// Width of each column: (pnlitem width - 80*Scale) / 3; the int casts drop any fraction. All widths
// are set before any left, because each left is read from the previous panel's final left and
// width, plus a 10*Scale gap.
double _widthnovo = 0;
//BA.debugLineNum = 1;BA.debugLine="SetScaleRate(0.3)";
LayoutBuilder.setScaleRate(0.3);
//BA.debugLineNum = 2;BA.debugLine="Dim WidthNovo As Double = (Views.Get(\"pnlitem\").vw.Width-(80*Scale))/3";
_widthnovo = (views.get("pnlitem").vw.getWidth()-(80*(double)Scale))/(double)3;
//BA.debugLineNum = 3;BA.debugLine="Views.Get(\"pnlitemparadas\").vw.Width = WidthNovo";
views.get("pnlitemparadas").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 4;BA.debugLine="Views.Get(\"imvitemparadas\").vw.Width = WidthNovo";
views.get("imvitemparadas").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 5;BA.debugLine="Views.Get(\"lblitemparadas\").vw.Width = WidthNovo";
views.get("lblitemparadas").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 6;BA.debugLine="Views.Get(\"pnlitemkm\").vw.Width = WidthNovo";
views.get("pnlitemkm").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 7;BA.debugLine="Views.Get(\"imvitemkm\").vw.Width = WidthNovo";
views.get("imvitemkm").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 8;BA.debugLine="Views.Get(\"lblitemkm\").vw.Width = WidthNovo";
views.get("lblitemkm").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 9;BA.debugLine="Views.Get(\"pnlitemkg\").vw.Width = WidthNovo";
views.get("pnlitemkg").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 10;BA.debugLine="Views.Get(\"imvitemkg\").vw.Width = WidthNovo";
views.get("imvitemkg").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 11;BA.debugLine="Views.Get(\"lblitemkg\").vw.Width = WidthNovo";
views.get("lblitemkg").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_widthnovo))));
//BA.debugLineNum = 12;BA.debugLine="Views.Get(\"pnlitemkm\").vw.Left = Views.Get(\"pnlitemparadas\").vw.Left + Views.Get(\"pnlitemparadas\").vw.Width +(10*Scale)";
views.get("pnlitemkm").vw.setLeft((int) ((views.get("pnlitemparadas").vw.getLeft()+views.get("pnlitemparadas").vw.getWidth()+(10*(double)Scale))));
//BA.debugLineNum = 13;BA.debugLine="Views.Get(\"pnlitemkg\").vw.Left = Views.Get(\"pnlitemkm\").vw.Left + Views.Get(\"pnlitemkm\").vw.Width+(10*Scale)";
views.get("pnlitemkg").vw.setLeft((int) ((views.get("pnlitemkm").vw.getLeft()+views.get("pnlitemkm").vw.getWidth()+(10*(double)Scale))));
//BA.debugLineNum = 16;BA.debugLine="End Sub";
}
}
