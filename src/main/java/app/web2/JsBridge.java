/*
 * Exposes methods to page JavaScript once WebViewSetup registers this object on the WebView. down
 * starts a download on the activity's UI thread with any directory part of the file name removed.
 * getSource sets MainApplication.initFlag from one of two decoded marker values. decodeText
 * follows the same decoding steps as the package's other helpers but splits on its own separator.
 */
package app.web2;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.shell.web.BrowserActivity;
import app.shell.web.MainApplication;

public final class JsBridge {
    /**
     * The context held here must be a BrowserActivity, because down casts it.
     */
    public final WebViewSetup webSetup;

    public JsBridge(WebViewSetup webSetup) {
        this.webSetup = webSetup;
    }

    /**
     * Empty body, so a page call to it does nothing.
     */
    @android.webkit.JavascriptInterface
    public void openImage(String url) {
    }

    /**
     * JavaScript interface methods run on a thread other than the UI thread, so the DownloadTask,
     * tagged with code 0, is posted to the activity's UI thread.
     */
    @android.webkit.JavascriptInterface
    public void down(String url, String fileName) {
        Context context = this.webSetup.context;
        ((BrowserActivity) context).runOnUiThread(new DownloadTask(context, baseName(fileName), url, 0));
    }

    /**
     * Keeps only the text after the last slash or backslash, whichever comes later, and null
     * passes through as null. Example: a/b\c.txt gives c.txt. A name ending in a slash gives an
     * empty string, and a bare . or .. also becomes empty.
     */
    private static String baseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        int cut = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = fileName.substring(cut + 1);
        return ".".equals(name) || "..".equals(name) ? "" : name;
    }

    /**
     * Sets initFlag to true when source equals the first decoded value and to false when it equals
     * the second. Any other value, including null, leaves the flag untouched.
     */
    @JavascriptInterface
    public void getSource(String source) {
        String primaryValue = decodeText("w7zHlMSTw7zHmMSRdHJ1ZcO8x5jEkcO8w7zEkw==");

        if (!primaryValue.equals(source)) {
            if (decodeText("w7rHlMSVw7zHmMSRZmFsc2XDvMeYxJHHlseWxIE=").equals(source)) {
                MainApplication.initFlag = primaryValue.equals(source);
            }
        } else {
            MainApplication.initFlag = primaryValue.equals(source);
        }
    }

    public static void trace(String first, String second) {
    }

    /**
     * Base64-decodes the text, takes the part after the separator and undoes escaped quotes,
     * newlines and carriage returns; returns the input unchanged when it cannot be decoded.
     */
    public static String decodeText(String str) {
        String payload;
        try {
            byte[] bytes = Base64.decode(str, 0);
            Thread.yield();
            String decoded = new String(bytes);
            filler();
            TimeUnit.values();
            // Splits on this class's own separator. Text built for another separator has no second
            // part and comes back undecoded from the catch.
            String[] parts = decoded.split("\u00fc\u01d8\u0111");
            ViewConfiguration.getPressedStateDuration();
            payload = parts[1];
        } catch (Exception e) {
            filler();
            return str;
        }
        System.nanoTime();
        filler();
        trace("\\'", "\\'");
        filler();
        trace("'", "'");
        // The quote, newline and carriage-return steps run in the same order as in the other
        // decoders, so backslash-r is removed rather than turned into a carriage return.
        String unescapedQuotes = payload.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        filler();
        Locale.getDefault();
        filler();
        Looper.getMainLooper();
        String unescapedNewlines = unescapedQuotes.replace("\\n", "\n");
        Calendar.getInstance();
        filler();
        TimeUnit.values();
        filler();
        trace("", "");
        String result = unescapedNewlines.replace("\\r", "");
        filler();
        return result;
    }

    /** Returns a fixed marker string; callers ignore the value. */
    public static String filler() {
        return "bm9vp0sgitpsqm0e0elu";
    }
}
