/*
 * Keeps the night filter's state as the "night" flag in the shared "preference" file, read and
 * written on demand rather than cached.
 */
package common.app.base.control.night;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The night filter's on/off state, kept as the "night" flag in "preference".
 */
public class NightFilter {
    public SharedPreferences preferences;

    public NightFilter(Context context) {
        preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return preferences.getBoolean("night", false);
    }

    public void setEnabled(boolean enabled) {
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // isEnabled sees the new state straight away.
        preferences.edit().putBoolean("night", enabled).apply();
    }
}
