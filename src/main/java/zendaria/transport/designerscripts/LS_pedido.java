package zendaria.transport.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Designer script for the pedido layout. It places the canhoto and devolucao title panels side by
 * side, lays out the devolucao item header columns, and sizes the confirm and cancel pair inside
 * pnlquantidadedevolucao.
 */
public class LS_pedido {

/**
 * ScaleAll runs first, so the widths read below are already scaled. The widths and lefts set
 * afterwards are final and are not scaled again. Each named view must exist in views, or get
 * returns null and the call throws. Within each row, a view is sized and placed before the view to
 * its right, because that view's left is taken from its neighbour's left plus width.
 */
public static void LS_general(BA ba, View parent, LayoutValues LV, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int FW, int FH, float Scale) throws Exception
{
// Reused for two rows: first the width of each title panel (canhoto and devolucao) of pnltitulo,
// then the width of each half of pnlquantidadedevolucao. The header columns use neither value.
// The int casts drop any fraction.
double _panelwidth = 0;
//BA.debugLineNum = 1;BA.debugLine="SetScaleRate(0.3)";
LayoutBuilder.setScaleRate(0.3);
//BA.debugLineNum = 2;BA.debugLine="ScaleAll(Views)";
LayoutBuilder.scaleAll(views);
//BA.debugLineNum = 3;BA.debugLine="Dim PanelWidth As Double = (Views.Get(\"pnltitulo\").vw.Width-(60*Scale)-(60*Scale)-(15*Scale))/2";
_panelwidth = (views.get("pnltitulo").vw.getWidth()-(60*(double)Scale)-(60*(double)Scale)-(15*(double)Scale))/(double)2;
//BA.debugLineNum = 4;BA.debugLine="Views.Get(\"pnltitulodevolucao\").vw.Width = PanelWidth";
views.get("pnltitulodevolucao").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_panelwidth))));
//BA.debugLineNum = 5;BA.debugLine="Views.Get(\"lbltitulodevolucao\").vw.Width = PanelWidth";
views.get("lbltitulodevolucao").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_panelwidth))));
//BA.debugLineNum = 6;BA.debugLine="Views.Get(\"pnltitulocanhoto\").vw.Width = PanelWidth";
views.get("pnltitulocanhoto").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_panelwidth))));
//BA.debugLineNum = 7;BA.debugLine="Views.Get(\"lbltitulocanhoto\").vw.Width = PanelWidth";
views.get("lbltitulocanhoto").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_panelwidth))));
//BA.debugLineNum = 8;BA.debugLine="Views.Get(\"pnltitulocanhoto\").vw.Left = (60*Scale)+(5*Scale)";
views.get("pnltitulocanhoto").vw.setLeft((int) ((60*(double)Scale)+(5*(double)Scale)));
//BA.debugLineNum = 9;BA.debugLine="Views.Get(\"pnltitulodevolucao\").vw.Left = Views.Get(\"pnltitulocanhoto\").vw.Left + Views.Get(\"pnltitulocanhoto\").vw.Width+(5*Scale)";
views.get("pnltitulodevolucao").vw.setLeft((int) ((views.get("pnltitulocanhoto").vw.getLeft()+views.get("pnltitulocanhoto").vw.getWidth()+(5*(double)Scale))));
//BA.debugLineNum = 11;BA.debugLine="Views.Get(\"lbldevolucaoitensproduto\").vw.Width = Views.Get(\"pnldevolucaoitenstitulo\").vw.Width - (165*Scale) - (40*Scale)";
views.get("lbldevolucaoitensproduto").vw.setWidth((int) ((views.get("pnldevolucaoitenstitulo").vw.getWidth()-(205*(double)Scale))));
//BA.debugLineNum = 12;BA.debugLine="Views.Get(\"lbldevolucaoitensproduto\").vw.Left = 5*Scale";
views.get("lbldevolucaoitensproduto").vw.setLeft((int) (5*(double)Scale));
//BA.debugLineNum = 13;BA.debugLine="Views.Get(\"lbldevolucaoitensnota\").vw.Width = 80*Scale";
views.get("lbldevolucaoitensnota").vw.setWidth((int) (80*(double)Scale));
//BA.debugLineNum = 14;BA.debugLine="Views.Get(\"lbldevolucaoitensnota\").vw.Left = Views.Get(\"lbldevolucaoitensproduto\").vw.Left + Views.Get(\"lbldevolucaoitensproduto\").vw.Width + (5*Scale)";
views.get("lbldevolucaoitensnota").vw.setLeft((int) ((views.get("lbldevolucaoitensproduto").vw.getLeft()+views.get("lbldevolucaoitensproduto").vw.getWidth()+(5*(double)Scale))));
//BA.debugLineNum = 15;BA.debugLine="Views.Get(\"lbldevolucaoitensquantidadepedido\").vw.Width = 50*Scale";
views.get("lbldevolucaoitensquantidadepedido").vw.setWidth((int) (50*(double)Scale));
//BA.debugLineNum = 16;BA.debugLine="Views.Get(\"lbldevolucaoitensquantidadepedido\").vw.Left = Views.Get(\"lbldevolucaoitensnota\").vw.Left + Views.Get(\"lbldevolucaoitensnota\").vw.Width + (5*Scale)";
views.get("lbldevolucaoitensquantidadepedido").vw.setLeft((int) ((views.get("lbldevolucaoitensnota").vw.getLeft()+views.get("lbldevolucaoitensnota").vw.getWidth()+(5*(double)Scale))));
//BA.debugLineNum = 17;BA.debugLine="Views.Get(\"lbldevolucaoitensquantidade\").vw.Width = 50*Scale";
views.get("lbldevolucaoitensquantidade").vw.setWidth((int) (50*(double)Scale));
//BA.debugLineNum = 18;BA.debugLine="Views.Get(\"lbldevolucaoitensquantidade\").vw.Left = Views.Get(\"lbldevolucaoitensquantidadepedido\").vw.Left + Views.Get(\"lbldevolucaoitensquantidadepedido\").vw.Width + (5*Scale)";
views.get("lbldevolucaoitensquantidade").vw.setLeft((int) ((views.get("lbldevolucaoitensquantidadepedido").vw.getLeft()+views.get("lbldevolucaoitensquantidadepedido").vw.getWidth()+(5*(double)Scale))));
//BA.debugLineNum = 19;BA.debugLine="PanelWidth = (Views.get(\"pnlquantidadedevolucao\").vw.Width - (50*Scale))/2";
_panelwidth = (views.get("pnlquantidadedevolucao").vw.getWidth()-(50*(double)Scale))/(double)2;
//BA.debugLineNum = 20;BA.debugLine="Views.Get(\"pnlquantidadedevolucaoconfirmar\").vw.Width = PanelWidth";
views.get("pnlquantidadedevolucaoconfirmar").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_panelwidth))));
//BA.debugLineNum = 21;BA.debugLine="Views.Get(\"lblquantidadedevolucaoconfirmaricone\").vw.Left = PanelWidth - (50*Scale)";
views.get("lblquantidadedevolucaoconfirmaricone").vw.setLeft((int) ((Double.parseDouble(BA.NumberToString(_panelwidth))-(50*(double)Scale))));
//BA.debugLineNum = 22;BA.debugLine="Views.Get(\"lblquantidadedevolucaoconfirmar\").vw.Width = PanelWidth - (50*Scale)";
views.get("lblquantidadedevolucaoconfirmar").vw.setWidth((int) ((Double.parseDouble(BA.NumberToString(_panelwidth))-(50*(double)Scale))));
//BA.debugLineNum = 23;BA.debugLine="Views.Get(\"pnlquantidadedevolucaocancelar\").vw.Width = PanelWidth";
views.get("pnlquantidadedevolucaocancelar").vw.setWidth((int) (Double.parseDouble(BA.NumberToString(_panelwidth))));
//BA.debugLineNum = 24;BA.debugLine="Views.Get(\"lblquantidadedevolucaocancelaricone\").vw.Left = PanelWidth - (50*Scale)";
views.get("lblquantidadedevolucaocancelaricone").vw.setLeft((int) ((Double.parseDouble(BA.NumberToString(_panelwidth))-(50*(double)Scale))));
//BA.debugLineNum = 25;BA.debugLine="Views.Get(\"lblquantidadedevolucaocancelar\").vw.Width = PanelWidth - (50*Scale)";
views.get("lblquantidadedevolucaocancelar").vw.setWidth((int) ((Double.parseDouble(BA.NumberToString(_panelwidth))-(50*(double)Scale))));
//BA.debugLineNum = 27;BA.debugLine="End Sub";
}
}
