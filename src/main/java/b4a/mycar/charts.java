/*
 * Draws line and bar charts into a panel through a CanvasWrapper. A caller fills a _graph with
 * title, axis names, Y range, grid step and axis colour, and a _linedata or _bardata with target,
 * colours and points through the add, scroll and insert helpers, then calls _drawlinechart or
 * _drawbarschart. Both paint the frame with _drawgraph, which returns the plot rectangle, and
 * place each value with _valuetoy. Changing the lists draws nothing; the screen only changes on a
 * draw call.
 */
package b4a.mycar;

import android.graphics.Paint;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * Line and bar charts drawn on their Target panel: the background, the title, the axis names, the
 * Y grid with its labels, then the data in its colours.
 */
public class charts {
public static class _graph{
public boolean IsInitialized;
public String Title;
public String XAxis;
public String YAxis;
/**
 * YStart sits at the plot bottom and YEnd at its top; they must differ, since _valuetoy divides by
 * their difference.
 */
public float YStart;
public float YEnd;
/**
 * Grid step used by _drawgraph; it must be positive or the grid loop never gets past YEnd.
 */
public float YInterval;
public int AxisColor;
public void Initialize() {
IsInitialized = true;
Title = "";
XAxis = "";
YAxis = "";
YStart = 0f;
YEnd = 0f;
YInterval = 0f;
AxisColor = 0;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
public static class _linepoint{
public boolean IsInitialized;
public String X;
public float Y;
public boolean ShowTick;
public void Initialize() {
IsInitialized = true;
X = "";
Y = 0f;
ShowTick = false;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
public static class _linedata{
public boolean IsInitialized;
public PanelWrapper Target;
/**
 * Colours are kept boxed as Integer; _drawlinechart reads only index 0, so one colour must be
 * added before drawing two or more points.
 */
public anywheresoftware.b4a.objects.collections.List LinesColors;
public anywheresoftware.b4a.objects.collections.List Points;
public void Initialize() {
IsInitialized = true;
Target = new PanelWrapper();
LinesColors = new anywheresoftware.b4a.objects.collections.List();
LinesColors.Initialize();
Points = new anywheresoftware.b4a.objects.collections.List();
Points.Initialize();
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
public static class _barpoint{
public boolean IsInitialized;
public String X;
/**
 * Value j is drawn in BarsColors entry j, so a point must not hold more values than there are
 * colours.
 */
public float[] YValues;
public void Initialize() {
IsInitialized = true;
X = "";
YValues = new float[0];
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
public static class _bardata{
public boolean IsInitialized;
public PanelWrapper Target;
public anywheresoftware.b4a.objects.collections.List BarsColors;
public anywheresoftware.b4a.objects.collections.List Points;
public int BarsWidth;
public boolean Stacked;
public void Initialize() {
IsInitialized = true;
Target = new PanelWrapper();
BarsColors = new anywheresoftware.b4a.objects.collections.List();
BarsColors.Initialize();
Points = new anywheresoftware.b4a.objects.collections.List();
Points.Initialize();
BarsWidth = 0;
Stacked = false;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
public static String  _addlinecolor(BA _ba,b4a.mycar.charts._linedata _ld,int _color) throws Exception{
_ld.LinesColors.Add((Object)(_color));
return "";
}
public static String  _addlinepoint(BA _ba,b4a.mycar.charts._linedata _ld,String _x,float _y,boolean _showtick) throws Exception{
b4a.mycar.charts._linepoint _p = null;
_p = new b4a.mycar.charts._linepoint();
_p.Initialize();
_p.X = _x;
_p.Y = _y;
_p.ShowTick = _showtick;
_ld.Points.Add((Object)(_p));
return "";
}
/**
 * Adds the new point and drops the oldest, so the number of points stays the same.
 */
public static String  _scrolllinepoint(BA _ba,b4a.mycar.charts._linedata _ld,String _x,float _y,boolean _showtick) throws Exception{
// The add runs before the remove, so a list of n points keeps n; on an empty list the new point is
// the one removed and the list stays empty.
_addlinepoint(_ba,_ld,_x,_y,_showtick);
_ld.Points.RemoveAt((int) (0));
return "";
}
public static String  _addbarcolor(BA _ba,b4a.mycar.charts._bardata _bd,int _color) throws Exception{
_bd.BarsColors.Add((Object)(_color));
return "";
}
/**
 * One bar with a value for each bar colour.
 */
public static String  _addbarpoint(BA _ba,b4a.mycar.charts._bardata _bd,String _x,float[] _yvalues) throws Exception{
b4a.mycar.charts._barpoint _p = null;
_p = new b4a.mycar.charts._barpoint();
_p.Initialize();
_p.X = _x;
_p.YValues = _yvalues;
_bd.Points.Add((Object)(_p));
return "";
}
/**
 * The newest bar goes in and the oldest goes out.
 */
public static String  _insertbarpoint(BA _ba,b4a.mycar.charts._bardata _bd,String _x,float[] _yvalues) throws Exception{
_addbarpoint(_ba,_bd,_x,_yvalues);
_bd.Points.RemoveAt((int) (0));
return "";
}
/**
 * The y of a value in the plot area, YStart at its bottom and YEnd at its top.
 */
public static float  _valuetoy(b4a.mycar.charts._graph _g,Rect _gr,float _value) throws Exception{
// Example: YStart 0, YEnd 25, plot bottom 400 and height 300 put value 5 at 400 - 5/25*300 = 340.
// Values outside the range are not clamped and land outside the plot.
return _gr.bottom-(_value-_g.YStart)/(_g.YEnd-_g.YStart)*_gr.height();
}
/**
 * Puts the canvas over the target panel and paints the background, the title, the axis names, the
 * Y grid and its labels from YStart to YEnd every YInterval, and the axes. Returns the plot area.
 */
public static Rect  _drawgraph(BA _ba,CanvasWrapper _cvs,b4a.mycar.charts._graph _g,PanelWrapper _target,int _backcolor) throws Exception{
Rect _gr = null;
float _textsize = 0f;
float _v = 0f;
float _y = 0f;
_cvs.Initialize((android.view.View)(_target.getObject()));
_textsize = Common.DipToCurrent((int) (12));
// Margins of 40, 36, 10 and 40 dip on the left, top, right and bottom; a 300 by 200 panel at one
// pixel per dip gives Rect(40, 36, 290, 160).
_gr = new Rect(Common.DipToCurrent((int) (40)),Common.DipToCurrent((int) (36)),_target.getWidth()-Common.DipToCurrent((int) (10)),_target.getHeight()-Common.DipToCurrent((int) (40)));
_cvs.DrawColor(_backcolor);
_cvs.DrawText(_g.Title,_target.getWidth()/(float)2,_textsize*1.3f,_textsize*1.3f,_g.AxisColor,Paint.Align.CENTER);
_cvs.DrawText(_g.YAxis,_gr.left,_gr.top-_textsize,_textsize,_g.AxisColor,Paint.Align.CENTER);
_cvs.DrawText(_g.XAxis,_gr.centerX(),_gr.bottom+Common.DipToCurrent((int) (26)),_textsize,_g.AxisColor,Paint.Align.CENTER);
// With YStart 0, YEnd 25 and YInterval 5 this draws grid lines and labels at 0, 5, 10, 15, 20 and
// 25.
for (_v = _g.YStart; _v <= _g.YEnd; _v = _v + _g.YInterval) {
_y = _valuetoy(_g,_gr,_v);
_cvs.DrawLine(_gr.left,_y,_gr.right,_y,Common.Colors.RGB((int) (210),(int) (210),(int) (210)),(float) (1));
// The label is right-aligned 4 dip left of the plot, and its baseline is lowered by a third of the
// text size to centre it on its line.
_cvs.DrawText(BA.NumberToString(_v),_gr.left-Common.DipToCurrent((int) (4)),_y+_textsize/(float)3,_textsize,_g.AxisColor,Paint.Align.RIGHT);
 }
_cvs.DrawLine(_gr.left,_gr.top,_gr.left,_gr.bottom,_g.AxisColor,(float) (2));
_cvs.DrawLine(_gr.left,_gr.bottom,_gr.right,_gr.bottom,_g.AxisColor,(float) (2));
return _gr;
}
/**
 * The points spread evenly over the plot width, joined in the first line colour; a point asked to
 * show its tick gets one under the X axis.
 */
public static String  _drawlinechart(BA _ba,b4a.mycar.charts._graph _g,b4a.mycar.charts._linedata _ld,int _backcolor) throws Exception{
CanvasWrapper _cvs = null;
Rect _gr = null;
b4a.mycar.charts._linepoint _p = null;
float _dx = 0f;
float _x = 0f;
float _y = 0f;
float _lastx = 0f;
float _lasty = 0f;
int _i = 0;
_cvs = new CanvasWrapper();
_gr = _drawgraph(_ba,_cvs,_g,_ld.Target,_backcolor);
// The first point sits on the left edge and the last on the right: 200 points over a width of 250
// give dx = 250/199, about 1.26. At least two points are needed; one point gives a zero divisor,
// and with none the loop does not run.
_dx = _gr.width()/(float)(_ld.Points.getSize()-1);
final int limit = _ld.Points.getSize()-1;
for (_i = 0; _i <= limit; _i++) {
_p = (b4a.mycar.charts._linepoint)(_ld.Points.Get(_i));
_x = _gr.left+_i*_dx;
_y = _valuetoy(_g,_gr,_p.Y);
// The first point only records its position; each later point draws the segment from the one
// before.
if (_i>0) { 
_cvs.DrawLine(_lastx,_lasty,_x,_y,(Integer)(_ld.LinesColors.Get((int) (0))),(float) (Common.DipToCurrent((int) (2))));};
if (_p.ShowTick) { 
_cvs.DrawLine(_x,_gr.bottom,_x,_gr.bottom+Common.DipToCurrent((int) (5)),_g.AxisColor,(float) (1));};
_lastx = _x;
_lasty = _y;
 }
_ld.Target.Invalidate();
return "";
}
/**
 * Each bar sits in its own slot with its label under it. Its values stand side by side, or one on
 * another when Stacked, each in its bar colour.
 */
public static String  _drawbarschart(BA _ba,b4a.mycar.charts._graph _g,b4a.mycar.charts._bardata _bd,int _backcolor) throws Exception{
CanvasWrapper _cvs = null;
CanvasWrapper.RectWrapper _rect = null;
Rect _gr = null;
b4a.mycar.charts._barpoint _p = null;
float _slot = 0f;
float _left = 0f;
float _base = 0f;
int _i = 0;
int _j = 0;
_cvs = new CanvasWrapper();
_rect = new CanvasWrapper.RectWrapper();
_gr = _drawgraph(_ba,_cvs,_g,_bd.Target,_backcolor);
// Each point gets an equal slot: 11 points over 220 pixels give 20 each. With no points the loop
// does not run.
_slot = _gr.width()/(float)_bd.Points.getSize();
final int limit = _bd.Points.getSize()-1;
for (_i = 0; _i <= limit; _i++) {
_p = (b4a.mycar.charts._barpoint)(_bd.Points.Get(_i));
// The bar group is centred in its slot: side by side it spans BarsWidth times the value count,
// stacked just BarsWidth. A slot of 50, a width of 10 and 3 values side by side start 10 pixels
// into the slot.
_left = _gr.left+_slot*_i+(_slot-_bd.BarsWidth*(_bd.Stacked ? 1 : _p.YValues.length))/(float)2;
_base = _g.YStart;
for (_j = 0; _j <= _p.YValues.length-1; _j++) {
// The rectangle runs from the value's top down to base, truncated to whole pixels; stacked values
// {2, 3} with YStart 0 give segments 0 to 2 and 2 to 5.
_rect.Initialize((int) (_left),(int) (_valuetoy(_g,_gr,_base+_p.YValues[_j])),(int) (_left+_bd.BarsWidth),(int) (_valuetoy(_g,_gr,_base)));
_cvs.DrawRect(_rect.getObject(),(Integer)(_bd.BarsColors.Get(_j)),Common.True,(float) (0));
if (_bd.Stacked) { 
_base = _base+_p.YValues[_j];}
else {
_left = _left+_bd.BarsWidth;};
 }
_cvs.DrawText(_p.X,_gr.left+_slot*(_i+0.5f),_gr.bottom+Common.DipToCurrent((int) (12)),Common.DipToCurrent((int) (10)),_g.AxisColor,Paint.Align.CENTER);
 }
_bd.Target.Invalidate();
return "";
}
}
