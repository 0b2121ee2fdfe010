// Stand-in for the toolkit runtime's location wrapper (no registry serves that runtime).
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public void Initialize() {
        setObject(new Location(""));
    }

    public void Initialize2(String latitude, String longitude) {
        Initialize();
        // Only decimal degrees parse here; B4A's Location also accepts degrees-and-minutes and
        // degrees-minutes-seconds strings.
        setLatitude(Double.parseDouble(latitude));
        setLongitude(Double.parseDouble(longitude));
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public void setLatitude(double value) {
        getObject().setLatitude(value);
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public void setLongitude(double value) {
        getObject().setLongitude(value);
    }

    public double getAltitude() {
        return getObject().getAltitude();
    }

    public void setAltitude(double value) {
        getObject().setAltitude(value);
    }

    public float getSpeed() {
        return getObject().getSpeed();
    }

    public void setSpeed(float value) {
        getObject().setSpeed(value);
    }

    public long getTime() {
        return getObject().getTime();
    }

    public void setTime(long value) {
        getObject().setTime(value);
    }

    public float getAccuracy() {
        return getObject().getAccuracy();
    }

    public void setAccuracy(float value) {
        getObject().setAccuracy(value);
    }

    public boolean getAccuracyValid() {
        return getObject().hasAccuracy();
    }
}
