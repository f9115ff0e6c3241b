/*
 * Tests the overlay's slider and music panels. Long presses on the level tiles open brightness and
 * volume sliders, and the position of a press sets the system value. The music tile opens a panel
 * that plays, pauses and steps through the songs served by the Songs provider. Songs also gives
 * each path a 200-second duration in ShadowMediaPlayer, so the player's progress can be traced.
 * The tests reuse ControlCenterTest's startOverlay and touch and rely on main-looper idling for
 * posted updates.
 */
package obdelor.info.ioslauncher.ioscontrolcenter;

import static obdelor.info.ioslauncher.ioscontrolcenter.ControlCenterTest.startOverlay;
import static obdelor.info.ioslauncher.ioscontrolcenter.ControlCenterTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import obdelor.info.ioslauncher.R;
import obdelor.info.ioslauncher.ioscontrolcenter.service.ServiceC;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    /** The device's music: three songs of 200 s each. */
    public static class Songs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection and sort order and fills rows in the caller's projection. The
         * projection must therefore name three columns, in title, artist, path order. The rows
         * always come in A, B, C order, and the previous and next checks depend on that. Every
         * query also registers each path's 200000 ms media info with ShadowMediaPlayer.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String name : new String[]{"A", "B", "C"}) {
                cursor.addRow(new Object[]{"Song " + name, "Artist " + name, "/music/" + name + ".mp3"});
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + name + ".mp3"), new ShadowMediaPlayer.MediaInfo(200000, 0));
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Presses at the given fraction of the height, measured from the bottom: 0.8 on a 100-pixel
     * slider gives y 20. Only a down event is sent, so the slider must take its value from the
     * press alone.
     */
    private static void drag(View slider, float fraction) {
        touch(slider, MotionEvent.ACTION_DOWN, (int) (slider.getHeight() * (1 - fraction)));
    }

    @Test
    public void levelTilesOpenSlidersThatSetBrightnessAndVolume() {
        ServiceC service = startOverlay();
        // 102 of 255 is 40%, which is the value the slider must show when it opens.
        Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        touch(service.touchOverlay, MotionEvent.ACTION_DOWN, 5);
        touch(service.touchOverlay, MotionEvent.ACTION_MOVE, 300);
        touch(service.touchOverlay, MotionEvent.ACTION_UP, 300);

        // A long press, not a click, opens the slider in place of the grid.
        service.actionView.moveTarget14.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, service.brightnessSlider.getVisibility());
        assertEquals(View.GONE, service.actionView.getVisibility());
        assertEquals(40, service.brightnessSlider.value);
        // 80% of 255 is 204. It is written to the brightness setting and shown in the tile's
        // label.
        drag(service.brightnessSlider, 0.8f);
        assertEquals(204, Settings.System.getInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals("Brightness\n80%", service.actionView.moveTarget14.text.getText().toString());

        // A touch on the root layout at y 2 closes the slider and brings the grid back, instead of
        // collapsing the overlay.
        touch(service.rootLayout, MotionEvent.ACTION_DOWN, 2);
        touch(service.rootLayout, MotionEvent.ACTION_UP, 2);
        assertEquals(View.GONE, service.brightnessSlider.getVisibility());
        assertEquals(View.VISIBLE, service.actionView.getVisibility());

        service.actionView.moveTarget15.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, service.volumeSlider.getVisibility());
        assertEquals(service.actionView.getVol(), service.volumeSlider.value);
        drag(service.volumeSlider, 0.2f);
        AudioManager audio = service.actionView.audioManager;
        // The volume is rounded from 20% of the music stream's maximum: with a maximum of 15 that
        // is 3.
        assertEquals(Math.round(0.2f * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume\n20%", service.actionView.moveTarget15.text.getText().toString());
    }

    @Test
    public void musicPanelPlaysPausesAndMovesThroughTheSongs() throws InterruptedException {
        // The provider is registered before the service starts. The last test shows that without
        // it no song is ever chosen.
        Robolectric.setupContentProvider(Songs.class, "media");
        ServiceC service = startOverlay();
        service.actionView.moveTarget13.performLongClick();
        assertEquals(View.VISIBLE, service.musicPanel.getVisibility());
        assertEquals("Song A", service.musicPanel.titleText.getText().toString());

        // Ids 908, 909 and 910 are the panel's play, next and previous views.
        View play = service.musicPanel.findViewById(908);
        play.performClick();
        assertTrue(service.musicPlayer.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(service.musicPanel.playButton.getDrawable()).getCreatedFromResId());
        assertEquals("Song A\nArtist A", service.actionView.getvMusic().text.getText().toString());
        play.performClick();
        assertFalse(service.musicPlayer.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(service.musicPanel.playButton.getDrawable()).getCreatedFromResId());

        View next = service.musicPanel.findViewById(909), previous = service.musicPanel.findViewById(910);
        // Previous from the first song wraps to the last one, and next from the last wraps to the
        // first.
        previous.performClick();
        assertEquals("Song C", service.musicPanel.titleText.getText().toString());
        next.performClick();
        assertEquals("Song A", service.musicPanel.titleText.getText().toString());
        next.performClick();
        assertEquals("Song B\nArtist B", service.actionView.getvMusic().text.getText().toString());
        // Changing songs while playing keeps the new song playing.
        assertTrue(service.musicPlayer.mediaPlayer.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // 50 s of 200 s is 25 on the seek bar's scale. The duration of 200 s reads as 03:20.
        assertEquals(25, service.musicPanel.progressSeekBar.getProgress());
        assertEquals("00:50", service.musicPanel.currentTimeText.getText().toString());
        assertEquals("03:20", service.musicPanel.durationText.getText().toString());

        // The listener is called directly with fromUser true. 75 on the progress bar seeks to 75%
        // of 200000 ms, which is 150000. The same callback on the volume bar sets the volume to
        // 60.
        service.musicPanel.onProgressChanged(service.musicPanel.progressSeekBar, 75, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150000, service.musicPlayer.mediaPlayer.getCurrentPosition());
        service.musicPanel.onProgressChanged(service.musicPanel.volumeSeekBar, 60, true);
        assertEquals(60, service.actionView.getVol());
        assertEquals("Volume\n60%", service.actionView.moveTarget15.text.getText().toString());

        // The player is saved before onDestroy. END shows onDestroy released it.
        MediaPlayer playing = service.musicPlayer.mediaPlayer;
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void withNoSongsPlayDoesNothing() {
        ServiceC service = startOverlay();
        // With no provider registered there are no songs, so play creates no MediaPlayer and picks
        // no current song.
        service.actionView.getvMusic().playWord.performClick();
        assertNull(service.musicPlayer.mediaPlayer);
        assertNull(service.musicPlayer.getCurrentSong());
    }
}
