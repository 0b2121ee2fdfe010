// Stand-in for the toolkit runtime's preference manager (no registry serves that runtime): the
// app's default shared preferences.
package anywheresoftware.b4a.objects.preferenceactivity;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class PreferenceManager {
    private static SharedPreferences preferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
    }

    public void SetString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    /** An unset key reads as "". */
    public String GetString(String key) {
        return preferences().getString(key, "");
    }
}
