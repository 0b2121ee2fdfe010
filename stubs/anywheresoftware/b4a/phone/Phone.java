// Stand-in for the toolkit runtime's phone library (no registry serves that runtime): resources,
// a screen wake lock on PowerManager and the orientation sensor on SensorManager.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class Phone {
    public Drawable GetResourceDrawable(int id) {
        return BA.applicationContext.getResources().getDrawable(id, null);
    }

    public static class PhoneWakeState {
        private PowerManager.WakeLock lock;

        /** True keeps the screen on and bright; false lets the screen go off again. */
        public void KeepAlive(BA ba, boolean bright) {
            if (lock != null && lock.isHeld())
                lock.release();
            // Here false only releases the lock, whereas the runtime's KeepAlive(False) still
            // keeps the screen on and only lets it dim, leaving ReleaseKeepAlive to let it go off.
            if (bright) {
                lock = ((PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "B4A:KeepAlive");
                lock.acquire();
            }
        }
    }

    /** Raises <event>_orientationchanged(azimuth, pitch, roll), in degrees, from the orientation sensor. */
    public static class PhoneOrientation implements SensorEventListener {
        private BA ba;
        private String event;

        private static SensorManager sensors() {
            return (SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE);
        }

        public void StartListening(BA ba, String eventName) {
            this.ba = ba;
            this.event = eventName + "_orientationchanged";
            sensors().registerListener(this, sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }

        public void StopListening(BA ba) {
            sensors().unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent e) {
            ba.raiseEvent(this, event, e.values[0], e.values[1], e.values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
