/*
 * Robolectric tests drive FlashlightActivity, a QR scanning screen with torch, close and
 * picture-picker buttons, through its camera preview and picture decoding. setUp clears
 * CameraManager's static camera state and only creates the activity, so tests that need frames
 * call startPreview first. frame builds a synthetic NV21 preview frame for ShadowCamera to
 * deliver, and await idles the main looper until results posted from other threads have arrived.
 * Tests that check decoded text register this object on EventBus so onEvent stores the text in
 * posted; tearDown unregisters it and pauses any running preview.
 */
package poeb.w4pc.xide.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import app.dispatch.PostedTask;

import app.camera.CameraManager;
import app.capture.DecodeThread;
import app.shell.web.BrowserActivity;
import app.webview.AnalyticsEvent;
import exec.TaskExecutor;
import yiyuntech.net.R;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    private ActivityController<FlashlightActivity> controller;
    private FlashlightActivity activity;
    /**
     * Data of the last AnalyticsEvent received; it stays null unless the test registered with
     * EventBus and an event was posted.
     */
    private String posted;

    @Subscribe
    public void onEvent(AnalyticsEvent event) {
        posted = event.data;
    }

    @Before
    public void setUp() {
        TestPage.initX5();
        // Both are static, so they could otherwise carry a camera from an earlier test into this
        // one.
        CameraManager.instance = null;
        CameraManager.camera = null;
        // Created only: onResume stops at the hidden audio service name.
        controller = Robolectric.buildActivity(FlashlightActivity.class).create();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // previewHandler exists only after startPreview and is cleared by onPause, so this pauses
        // just a live preview and never pauses a second time.
        if (activity.previewHandler != null) {
            controller.pause();
        }
    }

    private void startPreview() {
        // The activity is never resumed, so the surface callback is called by hand with the
        // SurfaceView's holder; this starts the preview and creates previewHandler.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.dx)).getHolder());
    }

    // A preview frame (NV21) of the camera's size: white, with the text as a QR code in the middle.
    private byte[] frame(String text) throws Exception {
        Camera.Size size = CameraManager.camera.getParameters().getPreviewSize();
        // NV21 holds a width*height luminance plane followed by half as many chroma bytes, so
        // 640x480 gives 307200 + 153600 = 460800; only the luminance plane is set to white.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(data, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            // For 640x480, side is 160, left is (640-160)/2 = 240 and top is (480-160)/2 = 160,
            // which centres the code.
            int side = Math.min(size.width, size.height) / 3;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (matrix.get(x, y)) {
                        // A dark module sets luminance byte (top + y) * width + left + x to black.
                        data[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, before the final assert fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs messages that other threads have posted to the main looper, such as
            // decode results.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void torchButtonSwitchesFlashModeAndDrawable() {
        activity.findViewById(R.id.du).performClick();
        assertTrue(activity.flashOn);
        assertNotEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ay, shadowOf(activity.torchButton.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.du).performClick();
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.b3, shadowOf(activity.torchButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void closeFinishes() {
        activity.findViewById(R.id.dt).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void labelStartsPickerForResult() {
        activity.findViewById(R.id.e7).performClick();
        // 100 is the request code that pickedPictureStopsAtHiddenColumn passes to
        // onActivityResult.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void scannedCodeIsLoadedInBrowser() throws Exception {
        // The browser is set up before the scan; the assertion below reads the URL last loaded
        // into its shown page.
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        startPreview();
        ShadowCamera camera = shadowOf(CameraManager.camera);
        assertTrue(camera.isPreviewing());
        assertTrue(camera.hasRequestedAutoFocus());

        camera.invokePreviewCallback(frame("http://127.0.0.1/scanned"));
        await(activity::isFinishing);
        assertEquals("http://127.0.0.1/scanned", shadowOf(TestPage.shown(browser.get())).getLastLoadedUrl());
        browser.destroy();
    }

    @Test
    public void frameWithoutCodeAsksForNextFrame() throws Exception {
        startPreview();
        DecodeThread thread = activity.previewHandler.decodeThread;
        app.camera.PreviewCallback callback = CameraManager.instance.previewCallback;
        assertSame(thread.handler, callback.previewHandler);

        shadowOf(CameraManager.camera).invokePreviewCallback(frame(null));
        // Right after one frame is delivered the callback holds no handler; it is set back to the
        // decode thread's handler once that frame yields no code, which the await waits for.
        assertNull(callback.previewHandler);
        await(() -> callback.previewHandler == thread.handler);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pauseStopsPreviewAndDecodeThread() throws Exception {
        startPreview();
        ShadowCamera camera = shadowOf(CameraManager.camera);
        DecodeThread thread = activity.previewHandler.decodeThread;

        controller.pause();
        assertFalse(camera.isPreviewing());
        assertTrue(camera.isReleased());
        assertFalse(thread.isAlive());
        assertNull(activity.previewHandler);
        assertNull(CameraManager.camera);
    }

    // The picked picture's path is read through hidden MediaStore names, so none is found: the decode fails, the screen says so and closes.
    @Test
    public void pickedPictureStopsAtHiddenColumn() throws Exception {
        startPreview();
        EventBus.getDefault().register(this);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        // No path is found for the URI, yet the progress dialog is shown while the decode is
        // tried.
        assertNull(activity.selectedPath);
        assertTrue(activity.progressDialog.isShowing());
        await(activity::isFinishing);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        // A failed decode shows one toast and posts no AnalyticsEvent.
        assertNull(posted);
    }

    @Test
    public void pictureIsDecodedOffUiThread() throws Exception {
        startPreview();
        EventBus.getDefault().register(this);
        // Written to the working directory as a 200x200 black-on-white QR code, then set as
        // selectedPath directly, skipping the picker.
        File picture = new File("scanner-picture.png");
        BitMatrix matrix = new QRCodeWriter().encode("picked", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", picture);
        activity.selectedPath = picture.getAbsolutePath();
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.show();

        // The decode task is queued on TaskExecutor, off the test thread; await idles the main
        // looper for its result.
        TaskExecutor.getInstance().post(new PostedTask(12, activity));
        await(activity::isFinishing);
        assertFalse(activity.progressDialog.isShowing());
        // A successful decode posts the decoded text as the AnalyticsEvent's data.
        assertEquals("picked", posted);
    }
}
