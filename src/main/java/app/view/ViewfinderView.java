/*
 * Connects zxing's result point callback to CameraPreview. Each possible point found while
 * decoding is queued on the preview, which draws it at its next redraw.
 */
package app.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import app.browser.core.camera.view.CameraPreview;

/** Marks the points the reader finds on the camera preview. */
public final class ViewfinderView implements ResultPointCallback {

    public final CameraPreview cameraPreview;

    public ViewfinderView(CameraPreview cameraPreview) {
        this.cameraPreview = cameraPreview;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        cameraPreview.addPoint(point);
    }
}
