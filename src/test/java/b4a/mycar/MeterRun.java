package b4a.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a fresh process would, through its launcher intent. */
class MeterRun {
    static ActivityController<meter> controller;

    static meter launch() throws Exception {
        return launch("METER");
    }

    /** The starter's mode is set after the process globals and before activity_create. */
    static meter launch(String mode) throws Exception {
        // an earlier launch in the same test closes, so its GPS no longer reports
        if (controller != null && controller.get().getApplication() == RuntimeEnvironment.getApplication())
            controller.pause().stop().destroy();
        meter.processBA = null;
        meter.mostCurrent = null;
        meter.isFirst = true;
        starter.processBA = null;
        Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("b4a.mycar");
        controller = Robolectric.buildActivity(meter.class, launcher).create();
        starter._gstr_mode = mode;
        controller.start().postCreate(null).resume().visible();
        idle(100);
        return controller.get();
    }

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device reports one satellite, used in the fix or not. */
    static void satellite(boolean usedInFix) {
        shadowOf(locations()).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 45f, 90f, true, true, usedInFix, false, 0f, false, 0f).build());
        idle(0);
    }

    /** The device reports a fix, then a second passes. */
    static void fix(float speed, long time, double altitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(45.5);
        l.setLongitude(9.2);
        l.setSpeed(speed);
        l.setTime(time);
        l.setAltitude(altitude);
        l.setAccuracy(5);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations()).simulateLocation(l);
        idle(1000);
    }

    static void click(android.view.View v) {
        v.performClick();
        idle(10);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
