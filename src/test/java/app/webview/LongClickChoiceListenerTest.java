/*
 * Tests the long-press menu on images in both web views. A per-test loopback server serves a
 * 4-byte image. press fakes the hit-test result under the finger and calls the view's long-click
 * listener directly, since Robolectric has no engine to run a long press. The first test walks the
 * four menu items on the X5 tab's inner view; the second covers the presses that show no menu on
 * the swipe view.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import app.shell.web.BrowserActivity;
import config.AppSettings;
import yiyuntech.net.R;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class LongClickChoiceListenerTest {

    HttpServer server;
    String imageUrl;
    BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        TestPage.initX5();
        // A fresh server per test on a system-chosen port; tearDown stops it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            exchange.close();
        });
        server.start();
        imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
        // Tab 1 makes the X5 hybrid view the one shown, which the menu actions act on.
        AppSettings.startTab = 1;
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppSettings.startTab = 1;
        // Restores the statics that pressesWithoutMenu changes.
        AppSettings.imageMenuEnabled = true;
        server.stop(0);
    }

    // Long-presses the (inner) system web view with the given hit under the finger; returns whether it was consumed.
    // Robolectric's WebView has no engine to run its long press, so the listener the view holds is called.
    boolean press(WebView inner, int type) {
        // Clears earlier dialogs so that a null or newest-dialog check sees only this press.
        ShadowAlertDialog.reset();
        shadowOf(inner).setHitTestResult(ShadowWebView.createHitTestResult(type, imageUrl));
        return shadowOf(inner).getOnLongClickListener().onLongClick(inner);
    }

    @Test
    public void imageMenuShowsFourItemsAndEachActs() {
        WebView inner = (WebView) activity.hybridWebView.getView();
        // Each round opens a fresh menu and clicks item which, 0 to 3, so every action runs once
        // before their effects are checked below.
        for (int which = 0; which < 4; which++) {
            assertTrue(press(inner, WebView.HitTestResult.IMAGE_TYPE));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence[] items = shadowOf(dialog).getItems();
            assertEquals(activity.getString(R.string.b4), items[0]);
            assertEquals(activity.getString(R.string.b8), items[1]);
            assertEquals(activity.getString(R.string.b7), items[2]);
            assertEquals(activity.getString(R.string.ai), items[3]);
            shadowOf(dialog).clickOnItem(which);
            assertFalse(dialog.isShowing());
        }
        // save: the http image went to the download controls
        assertEquals(View.VISIBLE, activity.controlsView.getVisibility());
        // open: loaded in the web view that shows
        assertEquals(imageUrl, shadowOf(inner).getLastLoadedUrl());
        // copy: the address is on the clipboard
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(imageUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pressesWithoutMenu() {
        WebView swipe = activity.swipeWebView;
        // menu disabled: the press on an image is consumed, nothing shows
        AppSettings.imageMenuEnabled = false;
        // A link that wraps an image still counts as an image: with the menu off, the press is
        // consumed and nothing shows.
        assertTrue(press(swipe, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppSettings.imageMenuEnabled = true;
        // not an image: left to the web view
        assertFalse(press(swipe, WebView.HitTestResult.SRC_ANCHOR_TYPE));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // activity finishing: no menu can show
        activity.finish();
        // Once the activity is finishing, even an image press is not consumed.
        assertFalse(press(swipe, WebView.HitTestResult.IMAGE_TYPE));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
