/*
 * Owns the single shared camera. open attaches the preview to a surface, rotates it for a portrait
 * layout and loads the configuration that the framing rectangle and the preview callback depend
 * on. The static instance and camera fields let other code, such as the preview overlay, reach the
 * active manager. The preview and auto-focus callbacks are created once per manager and are armed
 * by setting their handler fields.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/** The one camera of the scanner: opens it, keeps its configuration and the preview and focus callbacks. */
public final class CameraManager {

    public static CameraManager instance;
    /**
     * The camera is static, so an opened camera outlives a manager and the next open call reuses
     * it.
     */
    public static Camera camera;

    public final CameraConfig configManager;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;
    public final boolean useOneShotPreviewCallback;
    public boolean previewing;
    public Rect framingRect;
    public Rect framingRectInPreview;

    public CameraManager(Context context) {
        this.configManager = new CameraConfig(context);
        this.useOneShotPreviewCallback = true;
        this.previewCallback = new PreviewCallback(configManager);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    // Opens the camera if needed, shows its preview on the holder and reads its configuration.
    public void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera, and this method
            // reports that as an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
        }
        camera.setPreviewDisplay(holder);
        // Rotates the preview 90 degrees clockwise for a portrait screen.
        camera.setDisplayOrientation(90);
        configManager.initFromCameraParameters(camera);
    }

    // The square in the middle of the screen where codes are looked for.
    public Rect getFramingRect() {
        // Computed once and cached, and open must have run first because screenResolution is null
        // before that. Example: a 1080x1920 screen gives side 1080 * 3 / 4 = 810, left (1080 -
        // 810) / 2 = 135 and top (1920 - 810) / 2 = 555.
        if (framingRect == null) {
            Point screen = configManager.screenResolution;
            int side = Math.min(screen.x, screen.y) * 3 / 4;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
