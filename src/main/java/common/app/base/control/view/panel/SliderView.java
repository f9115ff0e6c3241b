/*
 * Works as a self-drawn level control: setValue stores the level, swaps the icon and requests a
 * redraw, onDraw paints the fill from the level, and onTouchEvent turns the finger's height into a
 * level and reports it through the ControlListener inherited from SlideUpPanel.
 */
package common.app.base.control.view.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A vertical level slider from 0 to 100: the lower part is filled up to the level, and the icon for
 * the level sits at its bottom. A drag sets the level from the finger's height.
 */
public class SliderView extends SlideUpPanel {
    public int value;
    public int[] icons;
    public ImageView iconView;
    public Paint fillPaint = new Paint();

    public SliderView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this the fill would never be drawn.
        setWillNotDraw(false);
        fillPaint.setColor(0xFFFFFFFF);
        iconView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Keeps the icon 16 dp above the bottom edge.
        params.bottomMargin = (int) (16 * getResources().getDisplayMetrics().density);
        addView(iconView, params);
    }

    /**
     * Re-applies the current value so the icon matches it; icons must be set before any setValue,
     * which indexes into the array.
     */
    public void setIcons(int[] icons) {
        this.icons = icons;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = value;
        // With four icons, 49 gives 196 / 100 = 1, and 100 gives 4, clamped to the last index 3.
        iconView.setImageResource(icons[Math.min(icons.length - 1, value * icons.length / 100)]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill runs from (100 - value)% of the height down to the bottom: 30 on a 500 px view
        // fills from 350 to 500.
        canvas.drawRect(0, getHeight() * (100 - value) / 100f, getWidth(), getHeight(), fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y counts from the top, so on a 500 px view y 100 gives 80; the clamp covers fingers
        // dragged outside the view.
        setValue(Math.max(0, Math.min(100, (int) ((getHeight() - event.getY()) * 100 / getHeight()))));
        // Every touch event, down, move or up, reports the level, so a listener must be set before
        // the view gets touches.
        listener.onSliderChange(getId(), value);
        return true;
    }
}
