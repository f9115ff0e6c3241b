/*
 * Holds the title, artist and file path read from MediaStore for one track.
 */
package common.app.base.control.music;

/**
 * One song of the device's music.
 */
public class MusicInfo {
    public String title;
    public String artist;
    public String path;

    public MusicInfo(String title, String artist, String path) {
        this.title = title;
        this.artist = artist;
        this.path = path;
    }
}
