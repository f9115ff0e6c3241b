/*
 * Draws a background bitmap stretched over a rectangle the size of the whole display, not the size
 * of the view. setBitmap swaps the bitmap and redraws. On a configuration change the rectangle is
 * read again from the display metrics, and the bitmap is turned 90 degrees one way for landscape
 * or the other way for portrait.
 */
package obdelor.info.ioslauncher.ioscontrolcenter.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import lib.common.media.image.bitmap.util.BitmapUtils;

public class ViewBg extends View {
    public Bitmap bitmap;

    public Rect screenRect;

    public ViewBg(Context context) {
        super(context);
        initializeRect();
    }

    public ViewBg(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initializeRect();
    }

    public ViewBg(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initializeRect();
    }

    public final void initializeRect() {
        // Display metrics give the full screen, e.g. 1080 by 2340 on a portrait phone, so the rect
        // is (0,0,1080,2340) whatever the view's own bounds are.
        screenRect = new Rect(0, 0, getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        screenRect.set(0, 0, this.getContext().getResources().getDisplayMetrics().widthPixels, this.getContext().getResources().getDisplayMetrics().heightPixels);
        // Rotate the background to follow the new orientation
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                this.bitmap = BitmapUtils.rotate(this.bitmap, 90.0f);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                this.bitmap = BitmapUtils.rotate(this.bitmap, -90.0f);
                break;
            }
            default: {
                // An undefined orientation leaves the bitmap unrotated and skips invalidate, even
                // though screenRect has already been updated.
                return;
            }
        }
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap != null) {
            // A null source rect draws the whole bitmap, scaled to fill screenRect without keeping
            // its aspect ratio.
            canvas.drawBitmap(this.bitmap, null, screenRect, null);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.invalidate();
    }
}
