// Stand-in for the toolkit runtime's satellite wrapper (no registry serves that runtime).
package anywheresoftware.b4a.gps;

import android.location.GpsSatellite;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public class GpsSatelliteWrapper extends AbsObjectWrapper<GpsSatellite> {
    public boolean getUsedInFix() {
        return getObject().usedInFix();
    }
}
