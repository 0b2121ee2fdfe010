/*
 * Holds the process-wide preference manager and sets up the process globals of main, starter and
 * meter in that order, behind a flag.
 */
package b4a.mycar;

/**
 * Process-wide module. meter reaches initializeProcessGlobals by reflection, and reads the preference
 * manager.
 */
public class main {
private static boolean processGlobalsRun = false;
public static anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _preferencemanager = null;
/**
 * Runs every module's process globals, once per process.
 */
public static void initializeProcessGlobals() {
if (main.processGlobalsRun == false) {
// The flag is set before the calls, so a failure part-way through is not retried; MeterRun clears
// it by reflection to mimic a new process.
main.processGlobalsRun = true;
try {
main._process_globals();
starter._process_globals();
meter._process_globals();
} catch (Exception e) {
throw new RuntimeException(e);
}
}
}
public static String  _process_globals() throws Exception{
_preferencemanager = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager();
return "";
}
}
