/*
 * Hands the code under test a fresh 40-by-20 ARGB bitmap as the wallpaper, so the background
 * view's size before and after a screen turn can be checked exactly.
 */
package obdelor.info.ioslauncher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow needs an SDK 36 class, so under SDK 35 this one
 * takes its place: the device's wallpaper is a 40 x 20 bitmap.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    @Implementation
    protected Drawable getDrawable() {
        // A new bitmap is made on every call, so callers never share the same pixels.
        return new BitmapDrawable(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
    }
}
