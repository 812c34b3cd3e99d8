/*
 * Tests of the X5 tab's WebViewClient. They cover which links stay in the app and which are handed
 * to other apps, tel: links with and without an app to take them, and what onPageFinished does.
 * That is the custom script and the status and navigation bar colours. AppSettings statics steer
 * each case and are cleared after every test.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import app.shell.web.BrowserActivity;
import app.shell.web.TestPage;
import config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BrowserWebViewClientTest {

    /** Keeps every script a web view evaluates. */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.add(script);
        }
    }

    @After
    public void reset() {
        // Resets the statics so that keywords or a script left by one test cannot change the next.
        AppSettings.internalUrlKeywords = "";
        AppSettings.customScript = "";
    }

    @Test
    public void linksOutsideTheKeywordsOpenOutsideTheApp() throws Exception {
        // The keywords are comma-separated. The base URL contains neither, so base + "inside"
        // stays in the view, and base + "out" goes out as an ACTION_VIEW intent with that URL.
        AppSettings.internalUrlKeywords = "other,inside";
        BrowserActivity a = TestPage.start(0);
        WebViewClient c = a.webView.getWebViewClient();
        assertFalse(c.shouldOverrideUrlLoading(a.webView, TestPage.url() + "inside"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(c.shouldOverrideUrlLoading(a.webView, TestPage.url() + "out"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(TestPage.url() + "out", i.getDataString());
    }

    @Test
    public void telLinkGoesToItsAppAndToNoneWhenNoneTakesIt() throws Exception {
        BrowserActivity a = TestPage.start(0);
        WebViewClient c = a.webView.getWebViewClient();
        assertTrue(c.shouldOverrideUrlLoading(a.webView, "tel:123"));
        assertEquals("tel:123", shadowOf(a).getNextStartedActivity().getDataString());
        // From here on, Robolectric refuses to start activities that nothing resolves. The client
        // still returns true, and no activity is recorded.
        shadowOf(a.getApplication()).checkActivities(true);
        assertTrue(c.shouldOverrideUrlLoading(a.webView, "tel:123"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ScriptLog.class)
    public void pageFinishedRunsCustomScriptAndColoursTheBars() throws Exception {
        AppSettings.customScript = "window.custom()";
        BrowserActivity a = TestPage.start(0);
        // Drops the scripts run during start, so index 0 is the one from onPageFinished.
        ScriptLog.SCRIPTS.clear();
        a.getWindow().setStatusBarColor(1);
        a.webView.getWebViewClient().onPageFinished(a.webView, TestPage.url());
        assertEquals("window.custom()", ScriptLog.SCRIPTS.get(0));
        assertTrue(a.webView.getSettings().getJavaScriptEnabled());
        // The colour at (100, 3), a row near the top of the view's drawing cache, is what both
        // system bars are expected to take.
        int pixel = a.webView.getDrawingCache().getPixel(100, 3);
        assertEquals(pixel, a.getWindow().getStatusBarColor());
        assertEquals(pixel, a.getWindow().getNavigationBarColor());
    }
}
