/*
 * Runs the control-center overlay service ServiceC under Robolectric and checks it. Each test
 * feeds touch events to the overlay's strip and panels or clicks grid tiles. It then checks the
 * window layout params, view visibility, tile colours, and the system setting each tile changes.
 * It also checks that ServiceNight adds or removes its tint view as NightFilter says, and that the
 * background bitmap swaps its sides when the screen turns. PanelsTest imports startOverlay and
 * touch statically. touch idles the main looper after every event, so posted callbacks have run
 * before the next assertion.
 */
package obdelor.info.ioslauncher.ioscontrolcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import common.app.base.control.night.NightFilter;
import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.ioscontrolcenter.custom.ViewAction;
import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceC;
import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceNight;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    /**
     * Robolectric gives each test its own Application, so settings, shadow grants and recorded
     * services set in one test do not reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs onCreate, then onStartCommand with flags 0 and start id 1, and returns the live service
     * so tests can reach its package-visible views.
     */
    static ServiceC startOverlay() {
        return Robolectric.buildService(ServiceC.class).create().startCommand(0, 1).get();
    }

    /**
     * Sends one single-pointer event at x 10 and the given y, with the down time and event time
     * equal. It then lets one second of main-looper time pass, so delayed work the handlers posted
     * finishes before the caller asserts.
     */
    static void touch(View view, int action, int y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The collapsed state: the overlay window is sized to the width_noti by height_noti strip, not
     * to the full screen.
     */
    private static void assertStrip(ServiceC service) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.rootView.getLayoutParams();
        assertEquals(service.getResources().getDimensionPixelSize(R.dimen.width_noti), params.width);
        assertEquals(service.getResources().getDimensionPixelSize(R.dimen.height_noti), params.height);
    }

    @Test
    public void pullingTheStripOpensTheGridAndATapClosesIt() {
        ServiceC service = startOverlay();
        // A parent means the root view was added to the window.
        assertNotNull(service.rootView.getParent());
        assertEquals(Gravity.END | Gravity.TOP, ((WindowManager.LayoutParams) service.rootView.getLayoutParams()).gravity);
        assertStrip(service);

        // A press alone already stretches the window to full height, before any drag.
        touch(service.touchOverlay, MotionEvent.ACTION_DOWN, 5);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, service.rootView.getLayoutParams().height);
        // A press released without moving does not open anything: the layout stays gone and the
        // window shrinks back to the strip.
        touch(service.touchOverlay, MotionEvent.ACTION_UP, 5);
        assertEquals(View.GONE, service.rootLayout.getVisibility());
        assertStrip(service);

        // Dragging from y 5 to y 300 before the release opens the grid, and after the idle its
        // slide-in translation has settled at 0.
        touch(service.touchOverlay, MotionEvent.ACTION_DOWN, 5);
        touch(service.touchOverlay, MotionEvent.ACTION_MOVE, 300);
        touch(service.touchOverlay, MotionEvent.ACTION_UP, 300);
        assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, service.actionView.getVisibility());
        assertEquals(0f, service.actionView.getTranslationY(), 0f);

        // A down and up on the open root layout at y 450 collapses the overlay back to the strip.
        touch(service.rootLayout, MotionEvent.ACTION_DOWN, 450);
        touch(service.rootLayout, MotionEvent.ACTION_UP, 450);
        assertEquals(View.GONE, service.rootLayout.getVisibility());
        assertStrip(service);
    }

    /**
     * Checks the tile's on flag and its colour together. The background must be a plain
     * ColorDrawable holding COLOR_ON or COLOR_OFF; any other drawable fails the cast.
     */
    private static void assertShows(ViewAction.Tile tile, boolean on) {
        assertEquals(on, tile.on);
        assertEquals(on ? ViewAction.COLOR_ON : ViewAction.COLOR_OFF, ((ColorDrawable) tile.getBackground()).getColor());
    }

    @Test
    public void tilesSwitchTheSystemAndShowTheNewState() {
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        // Camera 0 gives the torch tile a camera to switch. The policy-access grant lets the
        // do-not-disturb tile change the interruption filter.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        ServiceC service = startOverlay();
        ViewAction grid = service.actionView;

        // The test reads the starting state instead of assuming it, so it holds whichever way
        // Wi-Fi or Bluetooth begins.
        boolean wifi = app.getSystemService(WifiManager.class).isWifiEnabled();
        grid.moveTarget03.performClick();
        assertEquals(!wifi, app.getSystemService(WifiManager.class).isWifiEnabled());
        assertShows(grid.moveTarget03, !wifi);

        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        grid.moveTarget04.performClick();
        assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertShows(grid.moveTarget04, !bluetooth);

        // updateStatus makes the tile read the normal ringer before the click. One click from
        // normal goes to vibrate, which is labelled Vibrate and shown as off.
        grid.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        grid.updateStatus();
        grid.moveTarget02.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, grid.audioManager.getRingerMode());
        assertEquals("Vibrate", grid.moveTarget02.text.getText().toString());
        assertShows(grid.moveTarget02, false);

        // With auto-rotate on, a click writes 0 and the tile shows on. The default of 1 in getInt
        // makes a missing key fail the check.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        grid.updateStatus();
        grid.moveTarget06.performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1));
        assertShows(grid.moveTarget06, true);

        // Two clicks show the tile toggles between INTERRUPTION_FILTER_NONE and
        // INTERRUPTION_FILTER_ALL.
        grid.moveTarget07.performClick();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, grid.notificationManager.getCurrentInterruptionFilter());
        assertShows(grid.moveTarget07, true);
        grid.moveTarget07.performClick();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, grid.notificationManager.getCurrentInterruptionFilter());
        assertShows(grid.moveTarget07, false);

        grid.moveTarget09.performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertShows(grid.moveTarget09, true);

        // The night tile does two things: it stores the flag that a new NightFilter reads back,
        // and it starts ServiceNight with the action night.
        grid.moveTarget08.performClick();
        assertTrue(new NightFilter(app).isEnabled());
        assertShows(grid.moveTarget08, true);
        Intent night = shadowOf(app).getNextStartedService();
        assertEquals(ServiceNight.class.getName(), night.getComponent().getClassName());
        assertEquals("night", night.getAction());
    }

    @Test
    public void aShortcutTileOpensItsScreenAndClosesTheOverlay() {
        ServiceC service = startOverlay();
        // The grid is opened with the same drag as in the first test before the shortcut tile is
        // clicked.
        touch(service.touchOverlay, MotionEvent.ACTION_DOWN, 5);
        touch(service.touchOverlay, MotionEvent.ACTION_MOVE, 300);
        touch(service.touchOverlay, MotionEvent.ACTION_UP, 300);
        service.actionView.moveTarget16.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, which has no task of its own.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(View.GONE, service.rootLayout.getVisibility());
        assertStrip(service);
    }

    @Test
    public void nightStartAddsOrRemovesTheTint() {
        // ServiceNight reads NightFilter on each start command. When the filter is enabled it adds
        // overlayView to the window. When it is disabled it removes the view and stops itself.
        NightFilter filter = new NightFilter(app);
        Intent night = new Intent(app, ServiceNight.class).setAction("night");
        // Only create is run here, so startCommand can be called twice, with start ids 1 and 2, on
        // the same instance.
        ServiceController<ServiceNight> controller = Robolectric.buildService(ServiceNight.class, night).create();
        ServiceNight service = controller.get();
        filter.setEnabled(true);
        controller.startCommand(0, 1);
        assertNotNull(service.overlayView.getParent());

        filter.setEnabled(false);
        controller.startCommand(0, 2);
        assertNull(service.overlayView.getParent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void backgroundTurnsWithTheScreen() {
        ServiceC service = startOverlay();
        // The wallpaper bitmap is 40 wide and 20 high, and bgView keeps it that way in portrait.
        assertEquals(40, service.bgView.bitmap.getWidth());
        // A copy of the current configuration, with only the orientation changed, is dispatched
        // straight to bgView. Landscape turns the bitmap to 20 by 40, and portrait turns it back
        // to 40 by 20.
        Configuration configuration = new Configuration(service.getResources().getConfiguration());
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.bgView.dispatchConfigurationChanged(configuration);
        assertEquals(20, service.bgView.bitmap.getWidth());
        assertEquals(40, service.bgView.bitmap.getHeight());
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        service.bgView.dispatchConfigurationChanged(configuration);
        assertEquals(40, service.bgView.bitmap.getWidth());
        assertEquals(20, service.bgView.bitmap.getHeight());
    }
}
