/*
 * Views of the music panel and their input. ServiceC creates the text views, seek bars and play
 * button and assigns the public fields, then the panel turns clicks and user drags into calls on
 * serviceC, and setVolume, setSong and setPlaying let the service push state back. All these
 * depend on setServiceC and the field assignment having happened first.
 */
package common.app.base.control.view.panel;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import common.app.base.control.music.MusicInfo;

import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceC;

/**
 * The music panel: ServiceC builds its views, and the panel handles their clicks and seek bars.
 */
public class MusicPanel extends SlideUpPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public TextView artistText, titleText, currentTimeText, durationText;
    public SeekBar volumeSeekBar, progressSeekBar;
    public ImageView playButton;
    public ServiceC serviceC;

    /**
     * The view fields stay null until ServiceC assigns them.
     */
    public MusicPanel(Context context) {
        super(context);
    }

    public void setServiceC(ServiceC serviceC) {
        this.serviceC = serviceC;
    }

    public void setVolume(int volume) {
        volumeSeekBar.setProgress(volume);
    }

    public void setSong(MusicInfo song) {
        // A null song, as getCurrentSong gives with no music, shows "Music" and an empty artist.
        titleText.setText(song != null ? song.title : "Music");
        artistText.setText(song != null ? song.artist : "");
    }

    public void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button ids 908, 909 and 910 must match those ServiceC sets on the views it
            // builds.
            case 908:
                serviceC.playPause();
                break;
            case 909:
                serviceC.next();
                break;
            case 910:
                serviceC.previous();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring changes not made by the user stops MusicCallback's setProgress and setVolume
        // from seeking or changing the volume back.
        if (!fromUser) {
            return;
        }
        MediaPlayer mediaPlayer = serviceC.musicPlayer.mediaPlayer;
        // Only the volume bar, id 906, is reported as slider 701; any other bar is taken as the
        // progress bar.
        if (seekBar.getId() == 906) {
            serviceC.onSliderChange(701, progress);
        } else if (mediaPlayer != null) {
            // Progress is a percentage: 25 of a 200000 ms track seeks to 50000 ms.
            mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
