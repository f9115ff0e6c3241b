/*
 * Callbacks from the panels and the tile grid to whatever shows them.
 */
package common.app.base.control.view.panel;

/**
 * What the detail panels and the grid report to the control centre.
 */
public interface ControlListener {
    /**
     * sliderId is the view id of the reporting slider; value is 0 to 100.
     */
    void onSliderChange(int sliderId, int value);

    void onDismiss();

    void previous();

    void playPause();

    void next();
}
