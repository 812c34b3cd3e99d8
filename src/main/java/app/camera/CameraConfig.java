/*
 * Reads the camera's current preview format and preview size, and the display's pixel size, into
 * public fields that the camera manager and preview callback read.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/** Camera and screen resolution and the preview format, read from the camera. */
public final class CameraConfig {

    public final Context context;
    public Point screenResolution;
    public Point cameraResolution;
    public int previewFormat;
    public String previewFormatString;

    public CameraConfig(Context context) {
        this.context = context;
    }

    /**
     * Must run after the camera is open and before anything reads screenResolution or
     * cameraResolution, which both stay null until then.
     */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        previewFormat = parameters.getPreviewFormat();
        // Keeps the raw "preview-format" parameter string alongside the numeric format.
        previewFormatString = parameters.get("preview-format");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Size size = parameters.getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }
}
