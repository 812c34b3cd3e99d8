/*
 * Wraps a PopupWindow together with the view it hangs from. show drops the popup down from that
 * anchor at the given x and y offsets.
 */
package app.dispatch;

import android.view.View;
import android.widget.PopupWindow;

/** The overflow popup, shown below its anchor view. */
public final class BrowserWindow {
    public final PopupWindow popup;
    public final View anchor;

    public BrowserWindow(PopupWindow popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    public boolean isShowing() {
        return this.popup.isShowing();
    }

    public void show(int x, int y, boolean useOffsets, boolean showTitle) {
        // The offsets are relative to the anchor's bottom-left corner.
        this.popup.showAsDropDown(this.anchor, x, y);
    }
}
