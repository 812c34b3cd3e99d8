/*
 * Passes one camera preview frame to a waiting handler. The message carries the preview width and
 * height as arg1 and arg2 and the raw frame bytes as obj.
 */
package app.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/** Hands each preview frame to the handler and message it holds, once per request. */
public final class PreviewCallback implements Camera.PreviewCallback {

    public final CameraConfig configManager;
    public Handler previewHandler;
    public int previewMessage;

    public PreviewCallback(CameraConfig configManager) {
        this.configManager = configManager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.cameraResolution;
        if (previewHandler != null) {
            Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // Clearing the handler makes delivery one-shot, so frames that arrive before the
            // handler is set again are dropped.
            previewHandler = null;
        }
    }
}
