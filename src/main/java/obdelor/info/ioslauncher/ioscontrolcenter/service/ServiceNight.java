/*
 * Keeps a full-screen tint overlay in step with NightFilter's enabled setting. The overlay is a
 * plain view in the night colour, placed in a window that takes neither touch nor focus, so input
 * passes through to the apps below. onCreate and each start intent with action "night" check
 * isEnabled: if it is on, the view is added; if it is off, the view is removed and the service
 * stops. overlayAdded keeps both the add and the remove from running twice.
 */
package obdelor.info.ioslauncher.ioscontrolcenter.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import common.app.base.control.night.NightFilter;

import obdelor.info.ioslauncher.R;

/**
 * Service bật/tắt Night Filter overlay
 * Tạo overlay tối màu toàn màn hình
 */
public class ServiceNight extends Service {
    /**
     * Tracks whether overlayView is attached, so addView and removeView each run only when the
     * state actually changes.
     */
    public boolean overlayAdded;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    /**
     * Supplies the enabled setting that is read on create and on each "night" intent.
     */
    public NightFilter nightFilter;

    public View overlayView;

    @Override
    public void onCreate() {
        super.onCreate();
        nightFilter = new NightFilter(this);
        overlayView = new View(this);
        overlayView.setBackgroundColor(getResources().getColor(R.color.night));
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // set kích thước full màn hình
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT; // hỗ trợ trong suốt
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        // không nhận focus và touch, không chặn touch
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // add view ngay khi enabled
        if (nightFilter.isEnabled()) {
            if (!overlayAdded) {
                overlayAdded = true;
                windowManager.addView(overlayView, layoutParams);
            }
        } else {
            // nếu chưa enabled mà service gọi -> remove nếu còn
            if (overlayAdded) {
                overlayAdded = false;
                windowManager.removeView(overlayView);
                stopSelf();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check covers the null intent that a START_STICKY restart delivers; such a
        // restart relies only on onCreate's check.
        if (intent != null) {
            String action = intent.getAction();

            // xử lý lệnh NIGHT toggled
            if (action != null && action.equals("night")) {
                if (nightFilter.isEnabled()) {
                    if (!overlayAdded) {
                        overlayAdded = true;
                        windowManager.addView(overlayView, layoutParams);
                    }
                } else {
                    if (overlayAdded) {
                        overlayAdded = false;
                        windowManager.removeView(overlayView);
                        // After removing the overlay, the service stops itself because it has
                        // nothing left to show.
                        stopSelf();
                    }
                }
            }
        }

        return START_STICKY; // service sẽ được restart nếu bị kill
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
