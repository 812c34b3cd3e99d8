/*
 * Waits three seconds on its own thread, then dismisses the popup on the main thread.
 */
package app.web2;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** Dismisses the fullscreen popup after a while, on the UI thread. */
public final class PopupTimer extends Thread {

    public final PopupWindow popupWindow;

    public PopupTimer(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        // A PopupWindow must be touched on the UI thread, hence the post; an interrupt only
        // shortens the wait.
        new Handler(Looper.getMainLooper()).post(popupWindow::dismiss);
    }
}
