package app.capture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.Executors;

import app.camera.CameraConfig;
import app.camera.CameraManager;
import app.camera.PlanarYUVSource;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.shell.web.StringDecoder;
import poeb.w4pc.xide.camera.activity.FlashlightActivity;

import yiyuntech.net.R;

public final class DecodeHandler extends Handler {

	public final MultiFormatReader reader;
	public final FlashlightActivity activity;

	public DecodeHandler(FlashlightActivity activity, Hashtable hints) {
		reader = new MultiFormatReader();
		reader.setHints(hints);
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message message) {
        if(message.what == R.id.d4) {
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;
            // Rotate the preview frame by 90 degrees.
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[y * width + x];
                }
            }
            CameraManager cameraManager = CameraManager.instance;
            Rect framingRect = cameraManager.framingRectInPreview;
            CameraConfig config = cameraManager.configManager;
            if (framingRect == null) {
                Rect rect = new Rect(cameraManager.getFramingRect());
                Point cameraResolution = config.cameraResolution;
                Point screenResolution = config.screenResolution;
                rect.left = rect.left * cameraResolution.y / screenResolution.x;
                rect.right = rect.right * cameraResolution.y / screenResolution.x;
                rect.top = rect.top * cameraResolution.x / screenResolution.y;
                rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
                cameraManager.framingRectInPreview = rect;
            }
            Rect previewRect = cameraManager.framingRectInPreview;
            int previewFormat = config.previewFormat;
            String previewFormatString = config.previewFormatString;
            PlanarYUVSource source;
            if (previewFormat != ImageFormat.NV16 && previewFormat != ImageFormat.NV21) {
                traceReplace("w7ljxIXHnMeaxIN3N3hpeEpIRHVzV3J4SU41ZFhZME1qQnd3N3JGcThTRDdwK0lZc1NUx5zHmsSDxavFq8SF",
                        "w7ljxIXHnMeaxIN3N3hpeEpIRHVzV3J4SU41ZFhZME1qQnd3N3JGcThTRDdwK0lZc1NUx5zHmsSDxavFq8SF");
                if (!StringDecoder.decodeText(decodeString("w7ljxIXHnMeaxIN3N3hpeEpIRHVzV3J4SU41ZFhZME1qQnd3N3JGcThTRDdwK0lZc1NUx5zHmsSDxavFq8SF"))
                        .equals(previewFormatString)) {
                    String prefix = StringDecoder.decodeText(decodeString("x5zDucSHx5zHmsSDWW1URWs4TzZ4YXZFZzFWdWMzVndjRzl5ZEdWa0lIQnBZM1IxY21VZ1ptOXliV0YwT2lERHVzV3J4SU5sdzd6RWxRPT3HnMeaxINkw7nEhw=="));
                    throw new IllegalArgumentException(prefix + previewFormat + '/' + previewFormatString);
                }
                source = new PlanarYUVSource(rotatedData, height, width, previewRect.left, previewRect.top,
                        previewRect.width(), previewRect.height());
            } else {
                source = new PlanarYUVSource(rotatedData, height, width, previewRect.left, previewRect.top,
                        previewRect.width(), previewRect.height());
            }
            HybridBinarizer binarizer = new HybridBinarizer(source);
            BinaryBitmap bitmap = new BinaryBitmap(binarizer);
            Result result = null;
            try {
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
            } finally {
                reader.reset();
            }
            Message message2;
            if (result != null) {
                message2 = Message.obtain(activity.previewHandler, R.id.d6, result);
                Bundle bundle = new Bundle();
                
                PlanarYUVSource localPlanarYUVSource = source;
                int sourceWidth = localPlanarYUVSource.getWidth();
                int sourceHeight = localPlanarYUVSource.getHeight();
                int[] pixels = new int[sourceWidth * sourceHeight];
                int startRow = localPlanarYUVSource.top;
                int dataWidth = localPlanarYUVSource.dataWidth;
                int inputOffset = startRow * dataWidth + localPlanarYUVSource.left;
                for(int i = 0; i < sourceHeight; i++){
                    int left = i * sourceWidth;
                    for(int j = 0; j < sourceWidth; j++) {
                        // grey value copied into R, G and B with full alpha
                        pixels[left + j] = (localPlanarYUVSource.yuvData[inputOffset + j] & 0xff) * 65793 | 0xFF000000;
                    }
                    inputOffset += dataWidth;
                }
                Bitmap bgBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
                bgBitmap.setPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
                traceReplace("ZO6fiMSJx5zHmsSDWTJiRWdjTzZ4YXZFZzJKaGNtTnZaR1ZmWW1sMGJXRnd3N3JGcThTRHg1ckhtTVNEx5zHmsSDx5jHnMSJ",
                        "ZO6fiMSJx5zHmsSDWTJiRWdjTzZ4YXZFZzJKaGNtTnZaR1ZmWW1sMGJXRnd3N3JGcThTRHg1ckhtTVNEx5zHmsSDx5jHnMSJ");
                bundle.putParcelable(StringDecoder.decodeText(decodeString("ZO6fiMSJx5zHmsSDWTJiRWdjTzZ4YXZFZzJKaGNtTnZaR1ZmWW1sMGJXRnd3N3JGcThTRHg1ckhtTVNEx5zHmsSDx5jHnMSJ")), bgBitmap);
                message2.setData(bundle);
            } else {
                message2 = Message.obtain(activity.previewHandler, R.id.d5);
            }
            message2.sendToTarget();
        } else if(message.what == R.id.dp) {
            Looper.myLooper().quit();
        }
    }

    /**
     * Base64-decodes the input and unwraps the embedded text; returns the input unchanged
     * if it cannot be unwrapped.
     */
    public static String decodeString(String s) {
        String s1;
        try {
            final Calendar instance = Calendar.getInstance();
            final byte[] decode = Base64.decode(s, 0);
            final Runtime runtime = Runtime.getRuntime();
            final String s2 = new String(decode);
            marker();
            Collections.emptyList();
            final String[] split = s2.split("\u01dc\u01da\u0103");
            s1 = split[1];
        }
        catch (Exception ex) {
            marker();
            return s;
        }
        marker();
        String s4 = "\\'";
        String s5 = "\\'";
        traceReplace(s4, s5);
        marker();
        System.nanoTime();
        String s6 = s1.replace("\\'", "'");
        Executors.defaultThreadFactory();
        marker();
        String s7 = "\\n";
        String s8 = "\\n";
        traceReplace(s7, s8);
        marker();
        String s9 = "\n";
        String s10 = "\n";
        traceReplace(s9, s10);
        String s11 = s6.replace("\\n", "\n");
        Resources.getSystem();
        marker();
        String s12 = "\\r";
        String s13 = "\\r";
        traceReplace(s12, s13);
        marker();
        String s14 = "";
        String s15 = "";
        traceReplace(s14, s15);
        String s16 = s11.replace("\\r", "");
        Runtime.getRuntime();
        marker();
        return s16;
    }

    public static void traceReplace(String s, String s2) {
    }

    public static String marker() {
        return "ovzr0nelywtc1b6a59ml3f";
    }
}
