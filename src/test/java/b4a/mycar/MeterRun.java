/*
 * Makes every launch look like a new process, and feeds meter simulated GNSS status, fixes,
 * clicks, menu choices and dialog answers. Robolectric's main looper is driven by hand, so each
 * action ends with idle() to run posted work and advance the clock. A fix idles a full second, so
 * successive fixes are a second apart. controller keeps the last launched activity.
 */
package b4a.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.BA;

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
        // Clearing these statics makes meter treat the launch as a first start, and clearing the
        // flag lets initializeProcessGlobals reset every starter setting to its default.
        meter.processBA = null;
        meter.mostCurrent = null;
        meter.isFirst = true;
        starter.processBA = null;
        Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        // The launcher intent comes from the package's manifest, as for a real start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("b4a.mycar");
        controller = Robolectric.buildActivity(meter.class, launcher).create();
        starter._gstr_mode = mode;
        controller.start().postCreate(null).resume().visible();
        // Lets the work posted during start-up finish before the test looks at the screen.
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
        // The fix is stamped with the current elapsed-realtime clock, which idle() advances.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations()).simulateLocation(l);
        idle(1000);
    }

    static void click(android.view.View v) {
        v.performClick();
        idle(10);
    }

    /** Clicks the menu item with that title and lets its event run. */
    static void menu(meter m, String title) {
        android.view.Menu menu = shadowOf(m).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title))
                ((com.android.internal.view.menu.MenuItemImpl) menu.getItem(i)).invoke();
        }
        idle(10);
    }

    /** Answers the next dialog once it shows; called before the step that opens that dialog. */
    static void answer(final Consumer<AlertDialog> answer) {
        // The latest dialog at this moment is remembered, so only a newer one that is showing gets
        // answered.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        BA.handler.post(new Runnable() {
            int tries;

            public void run() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d != null && d != before && d.isShowing())
                    answer.accept(d);
                else if (++tries < 100)
                    BA.handler.post(this);
                else
                    throw new AssertionError("no dialog showed");
            }
        });
    }

    /** Picks an item of the next list dialog. */
    static void pick(int item) {
        answer(d -> shadowOf(d).clickOnItem(item));
    }

    static void idle(long ms) {
        // idleFor moves the looper clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
