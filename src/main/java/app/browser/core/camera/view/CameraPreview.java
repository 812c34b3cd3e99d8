/*
 * Draws the green outline of the scanner's framing rectangle over the live camera preview, plus a
 * dot for each result point the decoder reports. The decode thread feeds points through addPoint,
 * which queues them under the list's lock and asks for a redraw. onDraw takes the geometry from
 * the shared CameraManager instance, paints the queued points and then empties the list, so each
 * point shows for one frame only.
 */
package app.browser.core.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import app.camera.CameraManager;

/** The view over the camera preview: draws the framing rectangle and the points found in it. */
public final class CameraPreview extends View {

    public final Paint paint = new Paint();
    public final List<ResultPoint> points = new ArrayList<>();

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Called from the decode thread.
    public void addPoint(ResultPoint point) {
        // The list is locked because addPoint runs on the decode thread while onDraw reads and
        // clears it on the UI thread.
        synchronized (points) {
            points.add(point);
        }
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.instance;
        // Nothing is drawn until a manager exists and its configuration has read the screen size,
        // because getFramingRect depends on it.
        if (cameraManager == null || cameraManager.configManager.screenResolution == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        Rect preview = cameraManager.framingRectInPreview;
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        synchronized (points) {
            // Example: with frame left 100 and width 600 and a preview width of 300, a point at x
            // 150 lands at 100 + 150 * 600 / 300 = 400.
            for (ResultPoint point : points) {
                // Points are in the cropped preview frame; scale them to the framing rectangle.
                float x = frame.left + point.getX() * frame.width() / preview.width();
                float y = frame.top + point.getY() * frame.height() / preview.height();
                canvas.drawCircle(x, y, 6f, paint);
            }
            // Clearing after drawing means each batch of points appears once, and the next frame
            // shows only points added since.
            points.clear();
        }
    }
}
