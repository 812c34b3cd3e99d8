package app.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.widget.Toast;

import app.webview.AnalyticsEvent;

import app.camera.AutoFocusCallback;
import app.camera.CameraManager;
import app.camera.PreviewCallback;

import app.view.ViewfinderView;

import java.util.Collections;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import com.google.zxing.Result;

import app.shell.web.StringDecoder;
import poeb.w4pc.xide.camera.activity.FlashlightActivity;

import yiyuntech.net.R;

import org.greenrobot.eventbus.EventBus;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureHandler extends Handler {

	public final FlashlightActivity activity;
	public final DecodeThread decodeThread;
	public int state;

	public CaptureHandler(FlashlightActivity activity, Vector decodeFormats,
                          String characterSet) {
	    this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderView(activity.cameraPreview));
		decodeThread.start();
		state = 2;

		// Start ourselves capturing previews and decoding.
		CameraManager cameraManager = CameraManager.instance;
		Camera camera = CameraManager.camera;
		if (camera != null && !cameraManager.previewing) {
			camera.startPreview();
			cameraManager.previewing = true;
		}
		requestPreviewAndFocus();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case R.id.d5: {
				state = 1;
				CameraManager cameraManager = CameraManager.instance;
				try {
					decodeThread.handlerInitLatch.await();
				} catch (InterruptedException e) {
				}
				DecodeHandler decodeHandler = decodeThread.handler;
				Camera camera = CameraManager.camera;
				if (camera != null && cameraManager.previewing) {
					PreviewCallback previewCallback = cameraManager.previewCallback;
					previewCallback.previewHandler = decodeHandler;
					previewCallback.previewMessage = R.id.d4;
					if (cameraManager.useOneShotPreviewCallback) {
						camera.setOneShotPreviewCallback(previewCallback);
					} else {
						camera.setPreviewCallback(previewCallback);
					}
				}
                break;
			}
			case R.id.ct:
				if (state == 1) {
					CameraManager cameraManager = CameraManager.instance;
					Camera camera = CameraManager.camera;
					if (camera != null && cameraManager.previewing) {
						AutoFocusCallback autoFocusCallback = cameraManager.autoFocusCallback;
						autoFocusCallback.autoFocusHandler = this;
						autoFocusCallback.autoFocusMessage = R.id.ct;
						camera.autoFocus(autoFocusCallback);
					}
				}
				break;
			case R.id.d6:
				state = 2;
				Bundle bundle = message.getData();
				if (bundle != null) {
                    Bitmap barcode = bundle.getParcelable(StringDecoder.decodeText(decodeString("")));
				}
				Result result = (Result) message.obj;
				if(activity.resumed) {
						Vibrator vibrator = (Vibrator) activity.getSystemService(StringDecoder.decodeText(decodeString("")));
						vibrator.vibrate(200);
				}
				String resultString = result.getText();
				if(TextUtils.isEmpty(resultString)) {
						Toast.makeText(activity, StringDecoder.decodeText(decodeString("")), Toast.LENGTH_SHORT).show();
						// decode failed
				} else {
            AnalyticsEvent event = new AnalyticsEvent(33221);
            event.data = resultString;
            EventBus.getDefault().post(event);
				}
				activity.finish();
				break;
			case R.id.dr:
				activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
				activity.finish();
                break;
			case R.id.dq:
				requestPreviewAndFocus();
				break;
			case R.id.de:
				String url = (String) message.obj;
            String actionName = StringDecoder.decodeText(decodeString(""));
            Intent intent = new Intent(actionName, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				activity.startActivity(intent);
                break;
			default:
				break;
		}
	}

	public final void requestPreviewAndFocus() {
		if(state == 2) {
			state = 1;
			CameraManager cameraManager = CameraManager.instance;
			try {
				decodeThread.handlerInitLatch.await();
			} catch (InterruptedException e) {
			}
			DecodeHandler decodeHandler = decodeThread.handler;
			Camera camera = CameraManager.camera;
			if (camera != null && cameraManager.previewing) {
				PreviewCallback previewCallback = cameraManager.previewCallback;
				previewCallback.previewHandler = decodeHandler;
				previewCallback.previewMessage = R.id.d4;
				if (cameraManager.useOneShotPreviewCallback) {
					camera.setOneShotPreviewCallback(previewCallback);
				} else {
					camera.setPreviewCallback(previewCallback);
				}
			}
			CameraManager focusManager = CameraManager.instance;
			Camera focusCamera = CameraManager.camera;
			if (focusCamera != null && focusManager.previewing) {
				AutoFocusCallback autoFocusCallback = focusManager.autoFocusCallback;
				autoFocusCallback.autoFocusHandler = this;
				autoFocusCallback.autoFocusMessage = R.id.ct;
				focusCamera.autoFocus(autoFocusCallback);
			}
			activity.cameraPreview.invalidate();
		}
	}

    public static String marker() {
        return "";
    }

    /**
     * Base64-decodes the input and unwraps the embedded text; returns the input unchanged
     * if it cannot be unwrapped.
     */
    public static String decodeString(String s) {
        String s1;
        try {
            final TimeUnit[] values = TimeUnit.values();
            final byte[] decode = Base64.decode(s, 0);
            final String s2 = new String(decode);
            marker();
            final String[] split = s2.split("");
            System.nanoTime();
            s1 = split[1];
        }
        catch (Exception ex) {
            marker();
            return s;
        }
        Collections.emptyList();
        marker();
        String s3 = "\\'";
        String s4 = "\\'";
        traceReplace(s3, s4);
        marker();
        String replace0 = s1.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        marker();
        traceReplace("", "");
        marker();
        Collections.emptyList();
        String replace1 = replace0.replace("", "\n");
        Locale.getDefault();
        marker();
        String s5 = "";
        String s6 = "";
        traceReplace(s5, s6);
        marker();
        ViewConfiguration.getLongPressTimeout();
        String replace2 = replace1.replace("", "");
        Thread.currentThread();
        marker();
        return replace2;
    }

    public static void traceReplace(String s, String s2) {
    }
}
