/*
 * Tests the download path on tab 2's system web view. A fresh local server is started per test,
 * the download listener is called as a page would call it, and the controls view, the start and
 * stop buttons, the completion dialog and the error toast are checked. The last test uses the
 * ResourceHolder connection directly. The server declares 32 bytes and writes the 16-byte BODY
 * twice. /slow blocks between the halves on the release latch, /err answers 500, and /page is
 * HTML. Downloads finish on other threads, so await polls and drains the main looper until a
 * condition holds.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.dispatch.TaskRunner;
import app.holder.ResourceHolder;
import app.shell.web.BrowserActivity;
import app.shell.web.TestPage;
import connection.DownloadConnection;
import yiyuntech.net.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final byte[] BODY = "0123456789abcdef".getBytes();
    /**
     * Opened only by the stop test after stop is pressed; otherwise /slow waits up to 5 seconds
     * before its second half.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private String base;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool, so that a /slow request blocked on the latch does not hold up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            boolean page = path.equals("/page");
            x.getResponseHeaders().add("Content-Type", page ? "text/html" : "application/octet-stream");
            // An absent X-Test header is echoed as the text "null".
            x.getResponseHeaders().add("X-Echo", String.valueOf(x.getRequestHeaders().getFirst("X-Test")));
            // A fixed length of 32 is declared before any byte is sent, and both halves must
            // arrive for the response to be complete.
            x.sendResponseHeaders(path.equals("/err") ? 500 : 200, BODY.length * 2);
            try (OutputStream out = x.getResponseBody()) {
                out.write(BODY);
                out.flush();
                if (path.equals("/slow")) {
                    release.await(5, TimeUnit.SECONDS);
                }
                out.write(BODY);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Tab 2 is the system view, which clickLink casts currentWebView to.
        activity = TestPage.start(2);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds. Each round drains the looper so that results
        // posted from the download thread run; the assert then fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void clickLink(String path) throws Exception {
        DownloadListener listener = shadowOf((WebView) activity.currentWebView).getDownloadListener();
        // Passes 32 as the content length. The controls appearing is the sign that the download
        // has begun.
        listener.onDownloadStart(base + path, "", "", "application/octet-stream", BODY.length * 2);
        await(() -> activity.controlsView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fileLinkDownloadsAndShowsTheSavedFile() throws Exception {
        // The HTML page counts as valid for tab 2 and the octet-stream file does not, which sends
        // the file link to the downloader.
        assertTrue(activity.isValidTab(2, base + "/page"));
        assertFalse(activity.isValidTab(2, base + "/file"));
        clickLink("/file");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The saved path is the text after the first space that follows the first "to". For "saved
        // to /d/f", the start index is that of the space after "to", and the path is "/d/f".
        String path = message.substring(message.indexOf(' ', message.indexOf("to")) + 1);
        // The file must hold both halves, 32 bytes.
        byte[] expected = (new String(BODY) + new String(BODY)).getBytes();
        assertArrayEquals(expected, Files.readAllBytes(Paths.get(path)));
        assertTrue(activity.startButton.isEnabled());
        assertFalse(activity.stopButton.isEnabled());
        // "Cancel" only closes; the other button opens the saved file in the app the user picks.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ai), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Runs the task directly with the saved file to bring up a fresh dialog, whose negative
        // button is then tested.
        new TaskRunner(activity, new File(path), 12).run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is a chooser; the intent that opens the file is wrapped in its
        // EXTRA_INTENT.
        Intent open = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(path)), open.getData());
    }

    @Test
    public void stopHaltsTheRunningDownload() throws Exception {
        clickLink("/slow");
        assertTrue(activity.stopButton.isEnabled());
        // Stop is pressed while the server is blocked after the first half. Only then is the latch
        // released so the server can finish.
        activity.stopButton.performClick();
        release.countDown();
        assertTrue(activity.startButton.isEnabled());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // After 200 ms and a drained looper, no completion dialog has shown, so the stopped
        // download never reported success.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void serverErrorReachesTheCallback() throws Exception {
        clickLink("/err");
        // A 500 answer comes back as an "HTTP 500" toast, and the start button is enabled again.
        await(() -> "HTTP 500".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.startButton.isEnabled());
    }

    @Test
    public void connectionReportsStatusAndHeaders() throws Exception {
        DownloadConnection connection = new ResourceHolder(base + "/file");
        connection.addHeader("X-Test", "sent");
        // A header added before execute is already visible among the request headers, held as a
        // list.
        assertEquals("sent", ((java.util.List<?>) connection.getRequestHeaderFields().get("X-Test")).get(0));
        connection.execute();
        assertEquals(200, connection.getResponseCode());
        assertEquals("sent", connection.getResponseHeaderField("X-Echo"));
        assertEquals("application/octet-stream", connection.getResponseHeaderField("Content-Type"));
        // The lookup uses "X-echo" against the sent "X-Echo", so the response header map is
        // expected to ignore case.
        assertEquals(java.util.List.of("sent"), connection.getResponseHeaderFields().get("X-echo"));
        assertEquals(BODY.length * 2, connection.getInputStream().readAllBytes().length);
        connection.ending();
    }
}
