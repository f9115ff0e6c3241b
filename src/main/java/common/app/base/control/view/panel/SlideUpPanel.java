/*
 * Shared base for the detail panels, giving each a dark translucent rounded background and the
 * ControlListener that subclasses report to.
 */
package common.app.base.control.view.panel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

/**
 * Base of the detail panels: a rounded translucent background whose corner radius, in dp, is type.
 */
public class SlideUpPanel extends RelativeLayout {
    /**
     * Corner radius in dp; 0, the default, gives square corners.
     */
    public int type;
    public ControlListener listener;

    public SlideUpPanel(Context context) {
        super(context);
    }

    public void setControlListener(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3303030);
        // type is read only here, on attach, so it must be set before the panel is added to a
        // window; 12 on a density of 3 gives a 36 px radius.
        background.setCornerRadius(type * getResources().getDisplayMetrics().density);
        setBackground(background);
        // Clips the children to the rounded outline that the GradientDrawable background provides.
        setClipToOutline(true);
    }
}
