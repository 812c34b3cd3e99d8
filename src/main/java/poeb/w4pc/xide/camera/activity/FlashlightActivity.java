/*
 * Shows a camera preview on a surface, switches the camera flash between torch and off, and
 * handles an image returned for request code 100 by looking up its file path and posting
 * background work behind a progress dialog. onCreate builds the shared CameraManager and gives the
 * three buttons one listener class, told apart by an index. Opening the camera depends on
 * surfaceReady: onResume opens it at once if the surface already exists, otherwise it registers
 * for surface callbacks so surfaceCreated opens it. onPause turns the torch off, shuts down the
 * CaptureHandler and its decode thread, and releases the static Camera, so each resume has to open
 * it again.
 */
package poeb.w4pc.xide.camera.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dispatch.PostedTask;

import app.action.ActionClickListener;
import app.camera.AutoFocusCallback;
import app.camera.CameraManager;
import app.camera.PreviewCallback;
import camera.ReflectionHelper;
import app.capture.CaptureHandler;
import app.capture.DecodeThread;
import holder.BaseActivity;
import holder.LifecycleHelper;
import common.ScreenCallback;
import exec.TaskExecutor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.shell.web.StringDecoder;
import app.browser.core.camera.view.CameraPreview;

import yiyuntech.net.R;

public class FlashlightActivity extends BaseActivity implements SurfaceHolder.Callback, ScreenCallback {

    /**
     * Always returns an empty string; every call in this class discards the result.
     */
    public static String marker() { return ""; }

    /**
     * Empty body, so calls with a pair of strings change no state.
     */
    public static void pairSink(String pairA, String pairB) {}

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText(String s) {
        String result;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // then hands back the input unchanged.
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            Locale.getDefault();
            String text = new String(bytes);
            marker();
            // Too few parts after the split throws ArrayIndexOutOfBoundsException, which also
            // returns the original input through the catch.
            result = text.split("")[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        ViewConfiguration.getPressedStateDuration();
        marker();
        pairSink("\\'", "\\'");
        marker();
        Collections.emptySet();
        // Turns each escaped single quote (backslash, quote) into a plain quote.
        result = result.replace("\\'", "'");
        Parcel.obtain();
        marker();
        pairSink("", "");
        marker();
        pairSink("\n", "\n");
        result = result.replace("", "\n");
        Resources.getSystem();
        marker();
        pairSink("", "");
        marker();
        result = result.replace("", "");
        Calendar.getInstance();
        marker();
        return result;
    }

    /**
     * Created on the first accepted image result and reused for later ones.
     */
    public ProgressDialog progressDialog;
    /**
     * Non-null only after a camera open succeeded; onPause shuts it down and sets it back to null.
     */
    public CaptureHandler previewHandler;
    public TextView galleryButton;
    /**
     * Stays null when any step of the media lookup fails.
     */
    public String selectedPath;
    public RelativeLayout closeButton;
    /**
     * The torch state that applyFlashMode writes to the camera; onPause always leaves it false.
     */
    public boolean flashOn = false;
    public final LifecycleHelper lifecycleHelper = new LifecycleHelper(this);
    /**
     * Set by the surface callbacks; decides whether onResume opens the camera itself or waits for
     * surfaceCreated.
     */
    public boolean surfaceReady;
    public CameraPreview cameraPreview;
    public RelativeLayout torchButton;
    /**
     * Set to true at the end of onResume.
     */
    public boolean resumed;

    public FlashlightActivity() {this.marker();}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ab);
        Application app = this.getApplication();
        // One CameraManager per process, kept in a static field and shared by all later open and
        // teardown calls.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(app);
        }
        this.cameraPreview = this.findViewById(R.id.e_);
        this.closeButton = this.findViewById(R.id.dt);
        this.torchButton = this.findViewById(R.id.du);
        this.galleryButton = this.findViewById(R.id.e7);
        // The integer tells the shared listener class which of the three buttons fired.
        this.closeButton.setOnClickListener(new ActionClickListener(this, 0));
        this.torchButton.setOnClickListener(new ActionClickListener(this, 1));
        this.galleryButton.setOnClickListener(new ActionClickListener(this, 2));
        // Starting false makes the first onResume register for surface callbacks instead of
        // opening the camera.
        this.surfaceReady = false;this.marker();
    }

    // Applies the current flashOn state to the camera's flash mode and button background.
    public final void applyFlashMode() {
        // Opens the camera on demand, so the torch can be switched even when no preview has opened
        // it; Camera.open throws RuntimeException if the camera is busy, and nothing here catches
        // it.
        if (CameraManager.camera == null) {
            CameraManager.camera = Camera.open();
        }
        Camera camera = CameraManager.camera;
        Camera.Parameters params = null;
        String flashMode = null;
        if (this.flashOn) {
            this.torchButton.setBackground(this.getResources().getDrawable(R.drawable.ay));
            params = camera.getParameters();
            // The mode string for the on state is produced by the two decoders rather than written
            // as a literal.
            flashMode = StringDecoder.decodeText(FlashlightActivity.decodeText(""));
        } else {
            this.torchButton.setBackground(this.getResources().getDrawable(R.drawable.b3));
            params = camera.getParameters();
            // "off" is the string value Camera.Parameters uses for FLASH_MODE_OFF.
            flashMode = "off";
            FlashlightActivity.pairSink("off", "off");
        }
        params.setFlashMode(flashMode);
        // setFlashMode only edits the local Parameters copy; the change reaches the camera only
        // through setParameters.
        camera.setParameters(params);this.marker();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String picturePath;
        // Any other result code or request code skips straight to the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Uri selectedImage = data.getData();
            picturePath = null;
            try {
                // getDocumentId throws for a URI that is not a document URI; the catch then leaves
                // picturePath null. An id such as "image:42" splits into two parts and yields
                // "42"; an id with no colon is used whole.
                String wholeID = DocumentsContract.getDocumentId(selectedImage);
                FlashlightActivity.pairSink(":", ":");
                String[] splits = wholeID.split(":");
                if (splits != null) {
                    String id = null;
                    id = splits.length > 1 ? splits[1] : splits[0];
                    String[] column = new String[1];
                    column[0] = StringDecoder.decodeText(FlashlightActivity.decodeText(""));
                    FlashlightActivity.pairSink("", "");
                    String sel = StringDecoder.decodeText(FlashlightActivity.decodeText(""));
                    String[] selectionArgs = new String[]{
                        id
                    };
                    // Queries external images for one column, with the selection bound to the
                    // document id; a null cursor or a missing column throws and lands in the
                    // catch.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, selectionArgs, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    // With no matching row, moveToFirst is false and the path stays null.
                    if (cursor.moveToFirst()) {
                        picturePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            } catch (Exception exception) {
            }
            // Stored even when null, so the posted task can run whether or not the lookup
            // succeeded.
            this.selectedPath = picturePath;
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
            }
            ProgressDialog progressDialog = this.progressDialog;
            FlashlightActivity.pairSink("", "");
            String message = StringDecoder.decodeText(FlashlightActivity.decodeText(""));
            progressDialog.setMessage(message);
            // Not cancelable, so the user cannot dismiss the dialog by back press or an outside
            // tap.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            // Posts a PostedTask built with code 12 and this activity to the shared TaskExecutor.
            TaskExecutor.getInstance().post(new PostedTask(12, this));
        }
        super.onActivityResult(requestCode, resultCode, data);this.marker();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView)this.findViewById(R.id.dx)).getHolder();
        // The labeled block lets a failed open skip handler creation while still reaching the
        // ringer lookup and the resumed flag below.
        openCamera: {
            // The surface is still alive from earlier, so no surfaceCreated will come; the camera
            // has to be opened here.
            if (this.surfaceReady) {
                try {
                    CameraManager.instance.open(surfaceHolder);
                } catch (IOException | RuntimeException runtimeException) {
                    // Camera could not be opened; no preview handler is created.
                    break openCamera;
                }
                if (this.previewHandler == null) {
                    this.previewHandler = new CaptureHandler(this, null, null);
                }
            } else {
                // SURFACE_TYPE_PUSH_BUFFERS is ignored on API 11 and later, where the type is set
                // automatically.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
        ((AudioManager)this.getSystemService(StringDecoder.decodeText(FlashlightActivity.decodeText("")))).getRingerMode();
        this.resumed = true;this.marker();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flips the flag and applies it before the camera is released below, so the torch is
        // physically off and the next resume starts dark.
        if (this.flashOn) {
            this.flashOn = !this.flashOn;
            this.applyFlashMode();
        }
        CaptureHandler captureHandler = this.previewHandler;
        if (captureHandler != null) {
            captureHandler.state = 3;
            CameraManager cameraManager = CameraManager.instance;
            Camera camera = CameraManager.camera;
            if (camera != null) {
                if (cameraManager.previewing) {
                    // Without one-shot callbacks a persistent preview callback is installed, and
                    // it must be removed before stopping the preview.
                    if (!cameraManager.useOneShotPreviewCallback) {
                        camera.setPreviewCallback(null);
                    }
                    CameraManager.camera.stopPreview();
                    PreviewCallback previewCallback = cameraManager.previewCallback;
                    // Clearing the handler and message ids stops late preview frames and focus
                    // results from being delivered to a handler that is shutting down.
                    previewCallback.previewHandler = null;
                    previewCallback.previewMessage = 0;
                    AutoFocusCallback autoFocusCallback = cameraManager.autoFocusCallback;
                    autoFocusCallback.autoFocusHandler = null;
                    autoFocusCallback.autoFocusMessage = 0;
                    cameraManager.previewing = false;
                }
            } else {
                cameraManager.getClass();
            }
            DecodeThread decodeThread = captureHandler.decodeThread;
            decodeThread.getClass();
            try {
                // Waits until the decode thread has created its handler; otherwise Message.obtain
                // below would target a null handler. An interrupt is swallowed and teardown
                // continues.
                decodeThread.handlerInitLatch.await();
            }
            catch (InterruptedException e) {
            }
            Message.obtain(decodeThread.handler, R.id.dp).sendToTarget();
            try {
                // Blocks onPause until the decode thread has ended.
                decodeThread.join();
            }
            catch (InterruptedException e) {
            }
            // Removes pending d6 and d5 messages so none run after the handler reference is
            // dropped.
            captureHandler.removeMessages(R.id.d6);
            captureHandler.removeMessages(R.id.d5);
            this.previewHandler = null;
        }
        CameraManager.instance.getClass();
        if (CameraManager.camera != null) {
            // When ReflectionHelper holds a receiver, its stored method is invoked with false
            // before the camera is released.
            Object object = ReflectionHelper.receiver;
            if (object != null) {
                Object[] objectArray = new Object[1];
                objectArray[0] = false;
                Method method = ReflectionHelper.method;
                ReflectionHelper.invoke(method, object, objectArray);
            }
            CameraManager.camera.release();
            // Clearing the static field makes applyFlashMode and the next open create a fresh
            // Camera.
            CameraManager.camera = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();this.marker();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will register for callbacks again and wait for a new surface.
        this.surfaceReady = false;this.marker();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera a second time.
        if (!this.surfaceReady) {
            // Set before the open, so after a failed open it stays true and the next onResume
            // tries to open the camera directly.
            this.surfaceReady = true;
            try {
                CameraManager.instance.open(holder);
            }
            catch (IOException | RuntimeException runtimeException) {
                return;
            }
            if (this.previewHandler == null) {
                this.previewHandler = new CaptureHandler(this, null, null);
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
