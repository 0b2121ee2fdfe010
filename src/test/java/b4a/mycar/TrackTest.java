/*
 * Robolectric tests of the meter activity's tracking. Each test relaunches the activity through
 * MeterRun, then presses Play and feeds satellite status, GPS fixes or orientation events, or
 * pauses and resumes the controller. It then reads the results straight from the static fields of
 * meter and starter and from the views. Play starts GPS updates, a wake lock, the GPS timer and
 * the orientation listener, each fix becomes a measurement shown in the labels, the chart and the
 * speed bar, and pause undoes all of it. track() sets the mode flags and a fixed pitch before
 * feeding a series of fixes.
 */
package b4a.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.PowerManager;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** Play/Pause, and GPS fixes becoming measurements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackTest {
    /**
     * Compares the button's background bitmap with the icon's bitmap pixel by pixel through
     * sameAs; the class's NATIVE graphics mode gives bitmaps real pixels, which this and the
     * speed-bar getPixel checks rely on.
     */
    static boolean shows(View button, int icon) {
        Bitmap expected = ((BitmapDrawable) button.getResources().getDrawable(icon, null)).getBitmap();
        return ((BitmapDrawable) button.getBackground()).getBitmap().sameAs(expected);
    }

    /**
     * Joins every readout into one line, so a single assertion checks the current value,
     * min/avg/max, speed, power, acceleration, slope and point count together.
     */
    static String labels(meter m) {
        return m._label1.getText() + " " + m._lblmin.getText() + "/" + m._lblavg.getText() + "/" + m._lblmax.getText()
                + " v=" + m._lblspeedv.getText() + " P=" + m._lblpowerv.getText() + " a=" + m._lblaccv.getText()
                + " s=" + m._lblslopev.getText() + " n=" + m._lbltest.getText();
    }

    @Test
    public void playTracksFixesAndPauseStops() throws Exception {
        meter m = MeterRun.launch();
        MeterRun.click(m._btnplay.getObject());
        assertTrue(starter._gbln_track);
        // The first GPS request asks for a fix every 1000 ms.
        assertEquals(1000, shadowOf(MeterRun.locations()).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertFalse(m._btninc.getObject().isShown() || m._btndec.getObject().isShown());
        assertTrue(shows(m._btnplay.getObject(), android.R.drawable.ic_media_pause));

        // Fixes are measured only once a satellite is used in the fix (see
        // fixWithoutSatelliteFixWaitsOrWarns), so the satellite status comes first.
        MeterRun.satellite(true);
        MeterRun.fix(10, 0, 100);
        MeterRun.fix(12, 1000, 100);
        MeterRun.fix(14, 2000, 100);
        // power: (9.8*0.01*1200 + 0.5*1.2*0.3*2.1*v²)*v/1000 plus the mean of the acceleration powers
        // 28.8 and 33.6 kW over 4 samples; acceleration 1000*15.6/(14*1200)
        assertEquals("14 10/12/14 v=14 P=18.3 a=0.9 s=0 n=3", labels(m));
        // The chart keeps 200 points with the newest speed at the end, index 199, while _gpspoints
        // holds only the three fixes.
        assertEquals(200, m._linedata.Points.getSize());
        assertEquals(14f, ((charts._linepoint) m._linedata.Points.Get(199)).Y, 0);
        assertEquals(3, meter._gpspoints.getSize());
        // 14 of 100 m/s: blue from 10 px to 10 + 14% of the 280 px bar
        Bitmap bar = ((BitmapDrawable) m._panel1.getObject().getBackground()).getBitmap();
        // The filled part ends near 10 + 0.14 * 280 = 49.2 px, so x=45 is still blue and x=53
        // already shows the unfilled colour.
        assertEquals(android.graphics.Color.BLUE, bar.getPixel(45, 12));
        assertEquals(android.graphics.Color.rgb(176, 196, 230), bar.getPixel(53, 12));

        MeterRun.click(m._btnplay.getObject());
        assertFalse(starter._gbln_track);
        assertTrue(m._btninc.getObject().isShown() && m._btndec.getObject().isShown());
        assertTrue(shows(m._btnplay.getObject(), android.R.drawable.ic_media_play));
    }

    @Test
    public void calibrationWarningAsksBeforePlay() throws Exception {
        meter m = MeterRun.launch();
        // Slope mode with a pitch of 8 degrees makes Play ask for calibration before tracking.
        starter._gbln_slope = true;
        meter._orientationangle = 8;
        MeterRun.click(m._btnplay.getObject());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Calibration needed", shadowOf(warning).getTitle().toString());
        // The neutral button is Cancel (DialogResponse.CANCEL), so tracking must stay off; the
        // idle lets the dismissal, which Android posts, raise msgbox_result first.
        warning.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        MeterRun.idle(10);
        assertFalse(starter._gbln_track);

        MeterRun.click(m._btnplay.getObject());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MeterRun.idle(10);
        assertTrue(starter._gbln_track);

        // a warning that a pause closes answers Cancel, and leaves the next dialog's answer to its own sub
        MeterRun.click(m._btnplay.getObject());
        MeterRun.click(m._btnplay.getObject());
        MeterRun.controller.pause().resume();
        MeterRun.idle(10);
        MeterRun.menu(m, "Calibrate");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MeterRun.idle(10);
        // The Calibrate dialog's OK stores the pitch of 8 set above, and tracking stays off, so
        // that answer reached the calibration sub and not the closed Play warning.
        assertEquals(8, starter._gdbl_calibrationangle, 0);
        assertFalse(starter._gbln_track);
    }

    @Test
    public void fixWithoutSatelliteFixWaitsOrWarns() throws Exception {
        meter m = MeterRun.launch();
        MeterRun.click(m._btnplay.getObject());
        MeterRun.fix(10, 0, 100);
        // The first fix arrives before any satellite is used, so it only opens the wait dialog and
        // is not stored, as the count of one below shows.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Sat fixing in progress, wait!", shadowOf(wait).getMessage().toString());
        MeterRun.satellite(true);
        MeterRun.fix(10, 1000, 100);
        assertFalse(wait.isShowing());
        assertEquals(1, meter._gpspoints.getSize());

        MeterRun.satellite(false);
        shadowOf(MeterRun.locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MeterRun.idle(2000);
        LocationWrapper fix = new LocationWrapper();
        fix.Initialize2("45.5", "9.2");
        // The event is raised straight through processBA by name, with no sender and with no speed
        // or time set on the location; it draws the disabled-GPS toast and adds no point.
        meter.processBA.raiseEvent(null, "gps_locationchanged", fix);
        assertEquals("No GPS data, GPS disabled!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, meter._gpspoints.getSize());
    }

    @Test
    public void satelliteStatusCountsSatellitesUsedInFix() throws Exception {
        MeterRun.launch();
        MeterRun.satellite(true);
        // One satellite used in the fix makes the count 1, and a status with none clears both
        // fields.
        assertTrue(meter._hasfix);
        assertEquals(1, meter._fixedsatellites);
        MeterRun.satellite(false);
        assertFalse(meter._hasfix);
        assertEquals(0, meter._fixedsatellites);
    }

    @Test
    public void gpsTimerReportsTheGpsState() throws Exception {
        meter m = MeterRun.launch();
        MeterRun.click(m._btnplay.getObject());
        MeterRun.idle(2000);
        // After 2 s of tracking without a satellite fix the label asks to wait; a stored fix
        // clears it and a disabled provider replaces it.
        assertEquals("GPS fixing, wait", m._lbltni.getText());
        MeterRun.satellite(true);
        MeterRun.fix(10, 0, 100);
        MeterRun.idle(1000);
        assertEquals("", m._lbltni.getText());
        shadowOf(MeterRun.locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MeterRun.idle(2000);
        assertEquals("GPS disabled, enable it!", m._lbltni.getText());
    }

    /**
     * Orientation values are azimuth, pitch and roll in that order, so only pitch and roll are
     * set.
     */
    static void tilt(float pitch, float roll) {
        Sensor orientation = sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {0, pitch, roll}).build());
    }

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
    }

    @Test
    public void orientationGivesPitchInPortraitAndRollInLandscape() throws Exception {
        // The shadow SensorManager has no sensors until one is added, so the orientation sensor
        // must exist before launch for the activity and tilt() to find it as the default.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        MeterRun.launch();
        tilt(-7, 3);
        assertTrue(meter._orientationknown);
        // Portrait uses the pitch with its sign flipped: -7 gives 7.
        assertEquals(7, meter._orientationangle, 0);
        RuntimeEnvironment.setQualifiers("+land");
        MeterRun.launch();
        tilt(-7, 3);
        // After relaunching with the +land qualifier the roll is used, also negated: 3 gives -3.
        assertEquals(-3, meter._orientationangle, 0);
    }

    @Test
    public void pauseStopsEverythingAndResumeRestartsTracking() throws Exception {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        meter m = MeterRun.launch();
        MeterRun.click(m._btnplay.getObject());
        // Play acquires a wake lock; the latest one is kept to check that pause releases it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        MeterRun.controller.pause();
        assertFalse(starter._gbln_track);
        assertFalse(lock.isHeld());
        assertTrue(shadowOf(MeterRun.locations()).getLocationUpdateListeners().isEmpty());
        // The GPS timer is a Runnable posted on BA.handler, so pausing must remove its callbacks.
        assertFalse(BA.handler.hasCallbacks(meter._gpstimer));
        assertFalse(shadowOf(sensors()).hasListener(meter._phoneorientation));

        MeterRun.controller.resume();
        MeterRun.idle(10);
        assertTrue(starter._gbln_track);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(BA.handler.hasCallbacks(meter._gpstimer));
        assertTrue(shadowOf(sensors()).hasListener(meter._phoneorientation));
    }

    /** Tracks fixes of the given speeds at the given times (ms), all at altitude 100 but the last. */
    static meter track(boolean slope, boolean power, float[] speeds, long[] times, double lastAltitude) throws Exception {
        meter m = MeterRun.launch();
        starter._gbln_slope = slope;
        starter._gbln_power = power;
        // Marks the orientation as known at 3 degrees, so slope mode has a pitch without any
        // sensor events.
        meter._orientationknown = true;
        meter._orientationangle = 3;
        MeterRun.click(m._btnplay.getObject());
        MeterRun.satellite(true);
        for (int i = 0; i < speeds.length; i++)
            MeterRun.fix(speeds[i], times[i], i == speeds.length - 1 ? lastAltitude : 100);
        return m;
    }

    @Test
    public void powerSlopeAndAccelerationBranches() throws Exception {
        // on flat ground 10 m/s takes 1.554 kW; slope mode adds the pitch, averaged over 4 readings
        assertEquals("1.6", track(false, false, new float[] {10, 10}, new long[] {0, 1000}, 100)._lblpowerv.getText());
        // Slope mode shows 3/4 = 0.75 degrees; climbing takes 1200*9.8*sin(0.75°)*10 ≈ 1.54 kW,
        // and added to 1.554 kW on the flat it gives 3.1.
        meter m = track(true, false, new float[] {10, 10}, new long[] {0, 1000}, 100);
        assertEquals("3.1", m._lblpowerv.getText());
        assertEquals("Pitch 0.8 °", m._lbltrack.getText());
        // braking gives no negative acceleration power unless _gbln_power is on
        assertEquals("0", track(false, false, new float[] {14, 10}, new long[] {0, 1000}, 100)._lblaccv.getText());
        // Going from 14 to 10 m/s in 1 s is -4 m/s², or 1200*(-4)*10 = -48 kW; its mean over 4
        // samples, -12 kW, divided by 10 m/s and 1200 kg gives -1. In the repeated-timestamp case
        // below, the mean after the first step is 28.8/4 = 7.2 kW, and 7200/(14*1200) ≈ 0.43 shows
        // as 0.4.
        assertEquals("-1", track(false, true, new float[] {14, 10}, new long[] {0, 1000}, 100)._lblaccv.getText());
        // a repeated timestamp reuses the mean acceleration power
        assertEquals("0.4", track(false, false, new float[] {10, 12, 14}, new long[] {0, 1000, 1000}, 100)._lblaccv.getText());
        // climbing 2 m while driving 20 m
        track(false, false, new float[] {10, 10}, new long[] {0, 2000}, 102);
        // Driving 10 m/s for 2 s covers 20 m, so a 2 m rise gives ATanD(2/20) ≈ 5.71 degrees,
        // stored on the second fix.
        assertEquals(5.71, ((meter._gpscol) meter._gpspoints.Get(1)).ESlope, 0.01);
    }
}
