/*
 * Builds the zxing decode hints (allowed formats, character set and the callback that marks found
 * points) and runs a looper thread whose DecodeHandler does the decoding. Callers must wait on
 * handlerInitLatch before using handler, because handler is only assigned once run has started on
 * the new thread.
 */
package app.capture;

import android.os.Looper;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import app.view.ViewfinderView;
import poeb.w4pc.xide.camera.activity.FlashlightActivity;

/** The thread that decodes preview frames: its looper runs a DecodeHandler built with the hints. */
public final class DecodeThread extends Thread {

    public final FlashlightActivity activity;
    public final Hashtable hints;
    public final CountDownLatch handlerInitLatch;
    public DecodeHandler handler;

    public DecodeThread(FlashlightActivity activity, Vector decodeFormats, String characterSet,
                        ViewfinderView resultPointCallback) {
        this.activity = activity;
        this.handlerInitLatch = new CountDownLatch(1);
        // A null format list or character set is left out, so zxing uses its defaults. The point
        // callback is always put.
        this.hints = new Hashtable(3);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counted down after the handler exists and before the loop blocks, so waiters always see
        // a non-null handler.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
