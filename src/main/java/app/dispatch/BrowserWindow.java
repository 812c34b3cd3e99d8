package app.dispatch;

import android.view.View;
import android.widget.PopupWindow;

/** The overflow popup, shown below its anchor view. */
public final class BrowserWindow {
    public final PopupWindow popup;
    public final View content;

    public BrowserWindow(PopupWindow popup, View content) {
        this.popup = popup;
        this.content = content;
    }

    public boolean isReady() {
        return this.popup.isShowing();
    }

    public void load(int x, int y, boolean useOffsets, boolean showTitle) {
        this.popup.showAsDropDown(this.content, x, y);
    }
}
