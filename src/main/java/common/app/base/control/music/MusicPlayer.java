/*
 * Lists the device's music once, at construction, and plays it in a loop. The constructor fills
 * songs from MediaStore, currentIndex picks the track, and playCurrent replaces the single
 * MediaPlayer and reports the change to the listener. Each finished track calls playNext, which
 * advances the index with wrap-around and plays again, so play continues through the list until
 * the player is released elsewhere.
 */
package common.app.base.control.music;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's music, read once from MediaStore when made.
 */
public class MusicPlayer {
    /**
     * Told after every playCurrent: first onSongChanged, then onResume.
     */
    public interface Listener {
        void onPause();

        void onResume();

        void onSongChanged();
    }

    public Listener listener;
    public MediaPlayer mediaPlayer;
    /**
     * Starts at 0, the first title in sort order; always kept below songs.size() by playNext.
     */
    public int currentIndex;
    public List<MusicInfo> songs = new ArrayList<>();

    public MusicPlayer(Context context) {
        // The projection fixes the column order read below: 0 title, 1 artist, 2 file path, sorted
        // by title and limited to rows marked as music.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            // With no cursor the list stays empty and hasSongs reports false.
            return;
        }
        while (cursor.moveToNext()) {
            songs.add(new MusicInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
    }

    public boolean hasSongs() {
        return !songs.isEmpty();
    }

    public MusicInfo getCurrentSong() {
        // Returns null when the list is empty, never an out-of-range index.
        return hasSongs() ? songs.get(currentIndex) : null;
    }

    /**
     * Needs a listener and at least one song; callers check hasSongs first.
     */
    public void playCurrent() {
        if (mediaPlayer != null) {
            // Releasing before replacing keeps only one MediaPlayer alive at a time.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                playNext();
            }
        });
        try {
            mediaPlayer.setDataSource(songs.get(currentIndex).path);
            // prepare() is synchronous, so start() follows a fully loaded source.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("MusicPlayer", "cannot play " + songs.get(currentIndex).path, e);
        }
        // The listener is told even when the file could not be played, so the shown song always
        // follows currentIndex.
        listener.onSongChanged();
        listener.onResume();
    }

    public void playNext() {
        if (!hasSongs()) {
            return;
        }
        // With three songs, index 2 wraps to 0.
        currentIndex = (currentIndex + 1) % songs.size();
        playCurrent();
    }
}
