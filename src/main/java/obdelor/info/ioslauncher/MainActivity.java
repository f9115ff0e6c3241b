/*
 * Shows the launcher's home screen and opens SettingActivity when the tv_settings view is tapped.
 */
package obdelor.info.ioslauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obdelor.info.ioslauncher.ioscontrolcenter.SettingActivity;

/**
 * The launcher's home screen; its one row opens the control centre's settings.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.tv_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only tv_settings has this listener, so the view is not checked.
        startActivity(new Intent(this, SettingActivity.class));
    }
}
