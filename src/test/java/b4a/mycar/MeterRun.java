package b4a.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
