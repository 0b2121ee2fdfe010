// Stand-in for the toolkit runtime's service helper (no registry serves that runtime): it starts
// the app's starter module before the activity goes on.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import java.lang.reflect.Field;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /**
         * Once per process (while <package>.starter.processBA is unset) runs the process globals and
         * the starter's service_create. True: the caller posts afterStart itself.
         */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable afterStart, boolean resuming) {
            try {
                Class<?> starter = Class.forName(ba.packageName + ".starter");
                Field starterBA = starter.getField("processBA");
                if (starterBA.get(null) == null) {
                    // Unlike the runtime, which starts the starter as an Android service, this
                    // stub builds the starter's BA itself, raises only service_create and never
                    // service_start.
                    BA sba = new BA(activity.getApplicationContext(), null, null, ba.packageName, starter.getName());
                    sba.loadHtSubs(starter);
                    starterBA.set(null, sba);
                    Class.forName(ba.packageName + ".main").getMethod("initializeProcessGlobals").invoke(null);
                    sba.raiseEvent2(null, true, "service_create", false);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
    }
}
