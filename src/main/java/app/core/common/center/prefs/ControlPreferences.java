/*
 * Opens the shared "preference" file once, in private mode, and reads its "enable" flag.
 */
package app.core.common.center.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "preference" file that the screens and ServiceC share.
 */
public class ControlPreferences {
    public SharedPreferences preferences;

    public ControlPreferences(Context context) {
        preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        // Reads false until something writes "enable".
        return preferences.getBoolean("enable", false);
    }
}
