/*
 * A Runnable whose kind picks the work. Kinds 10 and 11 re-bind the browser's download controls
 * for a URL, taking the activity from a ResourceHolder or a DownloadLinkListener held in a
 * TaskRunner. Kind 12 reads a barcode from a picture file and reports it to the scanner screen.
 * The type of owner must match the kind, or the casts throw. Any other kind does nothing.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.holder.ResourceHolder;
import app.shell.web.BrowserActivity;
import app.web.DownloadLinkListener;
import app.webview.AppHelper;
import poeb.w4pc.xide.camera.activity.FlashlightActivity;

import yiyuntech.net.R;

/** Runnable chosen by kind: re-binds the download controls (10, 11) or decodes a picked picture (12). */
public final class PostedTask implements Runnable {

    public final int kind;
    public final Object owner;

    public PostedTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                TaskRunner runner = (TaskRunner) owner;
                // The ResourceHolder's target is the browser activity, and runner.second carries
                // the URL string.
                BrowserActivity activity = (BrowserActivity) ((ResourceHolder) runner.first).target;
                AppHelper.bindControls(activity, (String) runner.second);
                break;
            }
            case 11: {
                TaskRunner runner = (TaskRunner) owner;
                AppHelper.bindControls(((DownloadLinkListener) runner.first).activity, (String) runner.second);
                break;
            }
            case 12: {
                // Decodes the picture at selectedPath; no picture or no code gives an empty text (a failed decode).
                FlashlightActivity activity = (FlashlightActivity) owner;
                Result result = null;
                // decodeFile returns null when the file is missing or is not a decodable image,
                // and that case goes straight to the empty result.
                Bitmap picture = BitmapFactory.decodeFile(activity.selectedPath);
                if (picture != null) {
                    int width = picture.getWidth();
                    int height = picture.getHeight();
                    // getPixels fills ARGB ints row by row with stride width, which is the layout
                    // RGBLuminanceSource expects.
                    int[] pixels = new int[width * height];
                    picture.getPixels(pixels, 0, width, 0, 0, width, height);
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                    try {
                        // ReaderException covers not-found, checksum and format failures, and any
                        // of them leaves result null.
                        result = new MultiFormatReader().decode(bitmap);
                    } catch (ReaderException e) {
                    }
                }
                if (result == null) {
                    result = new Result("", null, null, null);
                }
                // The dialog is dismissed in every case, before the result is sent to the preview
                // handler.
                activity.progressDialog.dismiss();
                Message.obtain(activity.previewHandler, R.id.d6, result).sendToTarget();
                break;
            }
        }
    }
}
