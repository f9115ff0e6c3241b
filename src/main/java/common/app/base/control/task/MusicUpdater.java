/*
 * Loops, sleeping a second before each empty message 0 to the handler, whose callback does the
 * refresh, so run() blocks its own thread until the loop ends.
 */
package common.app.base.control.task;

import android.os.Handler;

import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceC;

/**
 * Asks the handler to refresh the music panel every second until the service is destroyed.
 */
public class MusicUpdater implements Runnable {
    public ServiceC serviceC;
    public Handler handler;

    public MusicUpdater(ServiceC serviceC, Handler handler) {
        this.serviceC = serviceC;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            while (true) {
                Thread.sleep(1000);
                // Checked after each sleep, so it ends up to a second after serviceC.overlayAdded
                // turns false.
                if (!serviceC.overlayAdded) {
                    return;
                }
                handler.sendEmptyMessage(0);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the owner of the thread can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
