/*
 * Camera auto-focus callback that posts the focus outcome to its handler 1.5 seconds later, but
 * only while it is armed with a handler and message id. Posting a message disarms it.
 */
package app.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/** Hands the end of an auto focus to the handler and message it holds, after a pause. */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    public static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    public Handler autoFocusHandler;
    public int autoFocusMessage;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            // Clearing the handler makes each arming deliver a single message, and later focus
            // callbacks are ignored until the handler is set again.
            autoFocusHandler = null;
        }
    }
}
