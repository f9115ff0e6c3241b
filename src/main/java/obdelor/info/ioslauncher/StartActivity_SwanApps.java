/*
 * Starts the home screen, puts the guide on top of it while the "guid" flag is not false, and then
 * closes itself.
 */
package obdelor.info.ioslauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import obdelor.info.ioslauncher.ioscontrolcenter.GuidActivity;

/**
 * Opens the launcher home, with the guide on top until it has been seen.
 */
public class StartActivity_SwanApps extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home is started first so that the guide, started second, sits above it and leaving
        // the guide lands on the home.
        startActivity(new Intent(this, MainActivity.class));
        // Defaults to true, so the guide is shown on every start until something writes "guid" as
        // false.
        if (getSharedPreferences("preference", MODE_PRIVATE).getBoolean("guid", true)) {
            startActivity(new Intent(this, GuidActivity.class));
        }
        // Finishing keeps this activity out of the back stack.
        finish();
    }
}
