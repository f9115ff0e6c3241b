/*
 * Tests the app's activities under Robolectric: the control-center checklist, the guide shown on
 * first start, and the settings screen that turns the overlay service on and off. Activities are
 * driven through ActivityController. Each click is checked by reading the intents the shadow
 * application recorded. Shared preferences named preference carry the guid, enable and open flags,
 * so the tests seed them before a screen opens and read them afterwards.
 */
package obdelor.info.ioslauncher.ioscontrolcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.StartActivity_SwanApps;
import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceC;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screens read and write this same file, as the assertions on guid, enable and open show.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("preference", Context.MODE_PRIVATE);

    /**
     * Takes one recorded activity intent off the queue, or gives null once none are left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void checklistRowsAskForWhatIsMissingAndLeaveOnceAllIsGranted() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Write-settings access is denied through app ops, so that checklist row starts out
        // unfinished.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Unqualified MainActivity is this package's checklist screen. The launcher's home is the
        // fully named obdelor.info.ioslauncher.MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Full alpha on all four rows means each of them still needs action.
        for (int id : new int[]{R.id.tv_per, R.id.tv_alert, R.id.tv_setting, R.id.tv_noti}) {
            assertEquals(1.0f, activity.findViewById(id).getAlpha(), 0f);
        }
        activity.alertText.performClick();
        Intent overlay = next();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:obdelor.info.ioslauncher", overlay.getDataString());
        activity.settingText.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next().getAction());
        activity.permissionText.performClick();
        // Both runtime permissions are asked for together in one request.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Drops whatever is still queued, so the next read sees only what the notification row
        // starts.
        shadowOf(app).clearNextStartedActivities();
        activity.notificationText.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, next().getAction());
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        // Once policy access is granted, the same row stops opening settings and sets the
        // interruption filter to NONE instead.
        shadowOf(notificationManager).setNotificationPolicyAccessGranted(true);
        activity.notificationText.performClick();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notificationManager.getCurrentInterruptionFilter());

        ShadowSettings.setCanDrawOverlays(true);
        // The grants are checked again on resume. The overlay row dims to 0.5, and clicking it
        // then starts nothing.
        controller.pause().resume();
        assertEquals(0.5f, activity.alertText.getAlpha(), 0f);
        activity.alertText.performClick();
        assertNull(next());
        assertFalse(activity.isFinishing());

        // With the remaining grants in place, the next resume leaves the checklist: it starts
        // StartActivity_SwanApps and finishes.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        controller.pause().resume();
        assertEquals(StartActivity_SwanApps.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOpensTheHomeWithTheGuideOnTopUntilTheGuideIsSeen() {
        Robolectric.buildActivity(StartActivity_SwanApps.class).setup();
        // On first start two activities are recorded, the guide and the home. The guide's intent
        // is read off first.
        assertEquals(GuidActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(obdelor.info.ioslauncher.MainActivity.class.getName(), next().getComponent().getClassName());

        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        View pager = guide.findViewById(R.id.vp);
        // Dragging left from x 300 to x 20 turns to the second page. There the next button shows
        // and the second dot takes the chosen drawable. Dragging back reverses both.
        swipe(pager, 300, 20);
        assertEquals(View.VISIBLE, guide.nextButton.getVisibility());
        assertEquals(R.drawable.choose, shadowOf(guide.secondDot.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.not_choose, shadowOf(guide.firstDot.getBackground()).getCreatedFromResId());
        swipe(pager, 20, 300);
        assertEquals(View.GONE, guide.nextButton.getVisibility());
        assertEquals(R.drawable.choose, shadowOf(guide.firstDot.getBackground()).getCreatedFromResId());
        swipe(pager, 300, 20);
        // Finishing through the next button stores guid as false. The default of true in the check
        // makes a missing key fail.
        guide.nextButton.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(preferences.getBoolean("guid", true));

        // Once guid is false, a later start records only the home and nothing else.
        Robolectric.buildActivity(StartActivity_SwanApps.class).setup();
        assertEquals(obdelor.info.ioslauncher.MainActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    /**
     * Down, move and up share one timestamp and y 100, so the whole horizontal drag arrives in a
     * single move.
     */
    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void settingsSwitchStoresEnableAndRunsTheService() {
        // enable is seeded before setup, so the switch starts checked and ServiceC is started as
        // the screen opens.
        preferences.edit().putBoolean("enable", true).apply();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        Switch enable = activity.findViewById(R.id.sw);
        assertTrue(enable.isChecked());
        // open is true while the settings screen is showing, and the end of the test shows stop
        // sets it back to false.
        assertTrue(preferences.getBoolean("open", false));
        assertEquals(ServiceC.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Unchecking stores enable as false and stops ServiceC. Checking again stores true and
        // restarts it.
        enable.setChecked(false);
        assertFalse(preferences.getBoolean("enable", true));
        assertEquals(ServiceC.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        enable.setChecked(true);
        assertTrue(preferences.getBoolean("enable", false));
        assertEquals(ServiceC.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.ll_guid).performClick();
        assertEquals(GuidActivity.class.getName(), next().getComponent().getClassName());
        // The launcher is built from the very intent this row started, and its settings entry must
        // lead back to SettingActivity.
        activity.findViewById(R.id.launcher).performClick();
        Intent home = next();
        assertEquals(obdelor.info.ioslauncher.MainActivity.class.getName(), home.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(obdelor.info.ioslauncher.MainActivity.class, home).setup().get();
        launcher.findViewById(R.id.tv_settings).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());

        controller.pause().stop();
        assertFalse(preferences.getBoolean("open", true));
    }
}
