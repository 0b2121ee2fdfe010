// Stand-in for the toolkit runtime's GPS library (no registry serves that runtime), on Android's
// LocationManager: raises <event>_locationchanged(LocationWrapper) for each fix and
// <event>_gpsstatus(List of GpsSatellite) for each satellite status.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@SuppressWarnings({"deprecation", "MissingPermission"})
public class GPS {
    private String event;
    private BA ba;
    private LocationManager manager;

    // Only fixes are handled here: turning the provider on or off raises no _userenabled event,
    // unlike B4A's GPS, and Start registers no NMEA listener, so _nmea is never raised.
    private final LocationListener fixes = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationWrapper fix = new LocationWrapper();
            fix.setObject(location);
            ba.raiseEvent(GPS.this, event + "_locationchanged", fix);
        }
    };

    private final GnssStatus.Callback satellites = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            List list = new List();
            list.Initialize();
            try {
                Method create = GpsStatus.class.getDeclaredMethod("create", GnssStatus.class, int.class);
                create.setAccessible(true);
                for (GpsSatellite s : ((GpsStatus) create.invoke(null, status, 0)).getSatellites())
                    list.Add(s);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            ba.raiseEvent(GPS.this, event + "_gpsstatus", list);
        }
    };

    public void Initialize(String eventName) {
        event = eventName;
        manager = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void Start(BA ba, long minimumTime, float minimumDistance) {
        this.ba = ba;
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, fixes,
                Looper.getMainLooper());
        manager.registerGnssStatusCallback(satellites, BA.handler);
    }

    public void Stop() {
        manager.removeUpdates(fixes);
        manager.unregisterGnssStatusCallback(satellites);
    }

    public boolean getGPSEnabled() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
