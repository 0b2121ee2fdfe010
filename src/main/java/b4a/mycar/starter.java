/*
 * Static settings that meter and the tests read and change directly; the car parameters are kept
 * as strings. _process_globals resets them to defaults. _service_create must run after it and
 * after main's globals, since it uses the file provider and the preference manager they create.
 */
package b4a.mycar;

import anywheresoftware.b4a.BA;

/**
 * Process-wide settings and state. It is started before the activity goes on: service_create gets
 * the file provider ready and reads the calibration back from the preference "editRif".
 */
public class starter {
public static BA processBA;
/**
 * MeterRun sets the mode to METER, AVG or DYN before the activity is created.
 */
public static String _gstr_mode = "";
public static String _gstr_level = "";
public static String _gstr_maxspl = "";
public static String _gstr_chart = "";
public static String _gstr_speedunit = "";
public static String _gstr_powerunit = "";
public static String _gstr_unit = "";
public static String _gstr_scale = "";
public static String _gstr_weight = "";
public static String _gstr_fr = "";
public static String _gstr_drag = "";
public static String _gstr_h = "";
public static String _gstr_w = "";
public static String _gstr_air = "";
public static double _gdbl_calibrationangle = 0;
public static boolean _gbln_track = false;
public static boolean _gbln_slope = false;
public static boolean _gbln_power = false;
public static b4a.mycar.fileprovider _fileprovider = null;
/**
 * Chart, units and scale stay empty here: meter gives them their defaults on resume. The car is
 * 1200 kg with a frontal area of 1.5 m x 1.4 m.
 */
public static String  _process_globals() throws Exception{
_gstr_mode = "METER";
_gstr_level = "";
_gstr_maxspl = "120";
_gstr_chart = "";
_gstr_speedunit = "";
_gstr_powerunit = "";
_gstr_unit = "";
_gstr_scale = "";
_gstr_weight = "1200";
_gstr_fr = "0.01";
_gstr_drag = "0.3";
_gstr_h = "1.4";
_gstr_w = "1.5";
_gstr_air = "1.2";
_gdbl_calibrationangle = 0;
_gbln_track = false;
_gbln_slope = false;
_gbln_power = false;
_fileprovider = new b4a.mycar.fileprovider();
return "";
}
public static String  _service_create() throws Exception{
String _rif = "";
_fileprovider._initialize(processBA);
_rif = main._preferencemanager.GetString("editRif");
// An empty preference keeps the angle at 0; text such as "4" becomes 4.0, and non-numeric text
// makes parseDouble throw.
if ((_rif).equals("") == false) { 
_gdbl_calibrationangle = Double.parseDouble(_rif);};
return "";
}
}
