/*
 * Boots the app under Robolectric and prints its first screen. It asks the package manager for the
 * package's launch intent, so whichever activity is declared MAIN/LAUNCHER is the one run, drives
 * it through setup() to the resumed state, and then walks its decor view printing every visible
 * TextView.
 */
package obdelor.info.ioslauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: opens the MAIN/LAUNCHER activity and prints what its screen
 * shows. An example, not a test: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the entry through the launch intent keeps this runner in step with the
        // manifest rather than a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> entry = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the views exist when the tree is printed.
        Activity activity = Robolectric.buildActivity(entry, launch).setup().get();
        System.out.println(activity.getTitle() + " (" + entry.getName() + ")");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first and in child order; Buttons are TextViews and print too.
     */
    private static void print(View view) {
        // Visibility is checked on the view alone, so text inside a hidden parent is still
        // printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                print(((ViewGroup) view).getChildAt(n));
            }
        }
    }
}
