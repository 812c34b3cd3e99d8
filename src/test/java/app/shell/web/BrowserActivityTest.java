/*
 * Robolectric tests that start BrowserActivity on each tab through TestPage.start, which points
 * AppSettings at a local HTTP page. They check the shown web view's settings, the stored text
 * zoom, the progress bar animation, the title bar, and the title field's focus handling. The tests
 * read views and settings straight from the activity's fields. The idle helper advances the main
 * looper's virtual clock so that posted animation frames and delayed callbacks run. AppSettings
 * fields are static, so each test sets the start tab before it builds the activity.
 */
package app.shell.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.web2.BrowserChromeClient;
import app.web2.ChromeClient;
import config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Runs every main-looper message due within the given virtual time; the progress checks rely
     * on this instead of real sleeps.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startsEachTabOnItsOwnView() throws Exception {
        for (int tab = 0; tab < 3; tab++) {
            BrowserActivity a = TestPage.start(tab);
            WebView shown = TestPage.shown(a);
            assertEquals(TestPage.url(), shadowOf(shown).getLastLoadedUrl());
            assertEquals(View.VISIBLE, a.currentWebView.getVisibility());
            // Only tab 0 starts with the bar hidden; tabs 1 and 2 show it while their first load
            // is under way.
            assertEquals(tab == 0 ? View.GONE : View.VISIBLE, a.progressBar.getVisibility());
            // The Robolectric WebView loads nothing, so the page-started and page-finished
            // callbacks are fired by hand before the second load.
            shadowOf(shown).performSuccessfulPageLoadClientCallbacks();
            a.loadUrl(TestPage.url());
            idle(10);
            assertTrue(shown.getSettings().getJavaScriptEnabled());
            if (tab > 0) {
                // A secure page loads no plain-HTTP scripts.
                assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, shown.getSettings().getMixedContentMode());
            }
        }
    }

    @Test
    public void appliesStoredZoomAndStoresBackOneUnder50() throws Exception {
        // The stored values must be in place as AppSettings.preferences before start, because the
        // activity reads them while it is being created.
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("spn", 4);
        p.edit().putInt("", 120).putInt("ts", 30).commit();
        AppSettings.preferences = p;
        BrowserActivity a = TestPage.start(1);
        assertEquals(120, a.hybridWebView.getSettings().getTextZoom());
        assertEquals(100, a.swipeWebView.getSettings().getTextZoom());
        // The stored 30 under "ts" has been rewritten as 100 by the time start returns, while the
        // hybrid view takes 120 and the swipe view stays at 100.
        assertEquals(100, p.getInt("ts", 0));
    }

    @Test
    public void linkAnimatesProgressAndPageShowsTitle() throws Exception {
        for (int tab = 1; tab < 3; tab++) {
            BrowserActivity a = TestPage.start(tab);
            WebView shown = TestPage.shown(a);
            ShadowWebView s = shadowOf(shown);
            // Returning false keeps the link in the view, and that alone starts the progress
            // animation that the next lines watch.
            assertFalse(s.getWebViewClient().shouldOverrideUrlLoading(shown, TestPage.url() + "next"));
            assertEquals(View.VISIBLE, a.progressBar.getVisibility());
            idle(500);
            // With no progress reported by the page, the animation stops at 95 and waits there.
            assertEquals(95, a.progressBar.getProgress());
            // Reporting 100 lets the animation run on to the end; 200 ms later the bar is full and
            // hidden.
            s.getWebChromeClient().onProgressChanged(shown, 100);
            idle(200);
            assertEquals(100, a.progressBar.getProgress());
            assertEquals(View.GONE, a.progressBar.getVisibility());
            // A run to 100 hides the bar when it ends.
            a.progressBar.setVisibility(View.VISIBLE);
            // Tab 1 is the X5 view, whose ChromeClient exposes configurator; tab 2 is the system
            // view, whose BrowserChromeClient exposes host. Both paths are driven with the same
            // arguments.
            if (tab == 1) {
                ((ChromeClient) a.hybridWebView.getWebChromeClient()).configurator.animateProgress(0, 100, 100);
            } else {
                ((BrowserChromeClient) s.getWebChromeClient()).host.animateProgress(0, 100, 100);
            }
            idle(200);
            assertEquals(View.GONE, a.progressBar.getVisibility());
            s.getWebChromeClient().onReceivedTitle(shown, TestPage.TITLE);
            assertEquals(TestPage.TITLE, a.titleView.getText().toString());
        }
    }

    @Test
    public void titleFocusClearsItAndFocusLossCutsTheTitle() throws Exception {
        // Steps by 2, so only tabs 0 and 2 run.
        for (int tab = 0; tab < 3; tab += 2) {
            BrowserActivity a = TestPage.start(tab);
            a.loadUrl("http://127.0.0.1/abc"); // the test web view reports its URL as the title
            View.OnFocusChangeListener l = a.titleView.getOnFocusChangeListener();
            a.titleView.setText("x");
            // Gaining focus empties the field so that the user can type an address.
            l.onFocusChange(a.titleView, true);
            assertEquals("", a.titleView.getText().toString());
            // Hiding the keyboard stops at the hidden input-method service name.
            assertThrows(NullPointerException.class, () -> l.onFocusChange(a.titleView, false));
            // The cut to a short prefix plus "..." is already applied when the keyboard step
            // throws, so the cut comes before that step.
            assertEquals("http://127.0.0...", a.titleView.getText().toString());
        }
    }
}
