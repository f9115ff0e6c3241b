/*
 * Refreshes the music panel's seek bar and time labels from the service's current MediaPlayer each
 * time a message arrives. It reads serviceC.musicPlayer and writes serviceC.musicPanel, so both
 * must be built before messages are sent.
 */
package common.app.base.control.task;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceC;

/**
 * Shows the playing song's position and length in the music panel.
 */
public class MusicCallback implements Handler.Callback {
    public ServiceC serviceC;

    public MusicCallback(ServiceC serviceC) {
        this.serviceC = serviceC;
    }

    @Override
    public boolean handleMessage(Message message) {
        MediaPlayer mediaPlayer = serviceC.musicPlayer.mediaPlayer;
        // With no player or a paused one, nothing changes and the panel keeps its last values.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return true;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // Multiplying as a long avoids int overflow; 90000 ms of 240000 gives 37. A zero or
        // negative duration gives 0.
        serviceC.musicPanel.progressSeekBar.setProgress(duration > 0 ? (int) (100L * position / duration) : 0);
        serviceC.musicPanel.currentTimeText.setText(time(position));
        serviceC.musicPanel.durationText.setText(time(duration));
        return true;
    }

    public static String time(int millis) {
        // Minutes are not wrapped at hours: 125000 ms gives "02:05", 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
