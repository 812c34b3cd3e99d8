/*
 * Command-line entry that runs itself as a one-test JUnit suite under Robolectric, so that the
 * app's activities start without a device and their visible view tree is printed. main passes its
 * first argument through the start.url property and exits with 0 or 1 by the JUnit result. run
 * either builds the scanner activity, or sets AppSettings, starts the browser, loads the URL, and
 * runs the looper for one second. It then hands a local page's title to the chrome client and
 * prints the title and the view tree.
 */
package app.shell.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppSettings;
import poeb.w4pc.xide.camera.activity.FlashlightActivity;

/** Start command: the browser on -Dstart.url (tab -Dstart.tab), or the scanner for "scanner", under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // With no argument the browser starts on an empty URL.
        System.setProperty("start.url", args.length > 0 ? args[0] : "");
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String url = System.getProperty("start.url", "");
        TestPage.initX5();
        // "scanner" is a keyword, not a URL, so it is checked before any URL handling.
        if (url.equals("scanner")) {
            org.robolectric.android.controller.ActivityController<FlashlightActivity> c =
                    Robolectric.buildActivity(FlashlightActivity.class).create().start();
            print(c.get().getWindow().getDecorView(), "");
            // The tree is printed before resume, so a failure in onResume is only reported, and
            // the run still ends as a success.
            try {
                c.resume();
            } catch (RuntimeException e) {
                System.out.println("Scanner: onResume stops at a hidden system service name: " + e);
            }
            return;
        }
        AppSettings.startUrl = url;
        // When start.tab is unset, the startTab already in AppSettings is kept.
        AppSettings.startTab = Integer.getInteger("start.tab", AppSettings.startTab);
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView shown = TestPage.shown(a);
        shadowOf(shown).performSuccessfulPageLoadClientCallbacks();
        a.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The test web view fetches nothing: a 127.0.0.1 page's title is handed on as an engine would.
        WebChromeClient chrome = shadowOf(shown).getWebChromeClient();
        if (chrome != null && url.startsWith("http://127.0.0.1")) {
            // The page is fetched directly and the first non-greedy title match is used. Without
            // DOTALL, a title split over lines does not match, and the title field keeps its text.
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(new URL(url).openStream().readAllBytes()));
            if (m.find()) {
                chrome.onReceivedTitle(shown, m.group(1));
            }
        }
        System.out.println("Title: " + a.titleView.getText());
        print(a.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first dump with two more spaces per level. A hidden view skips its whole subtree, and
     * an X5 WebView is printed without its inner children.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
            for (int i = 0; v instanceof ViewGroup && !(v instanceof com.tencent.smtt.sdk.WebView) && i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
