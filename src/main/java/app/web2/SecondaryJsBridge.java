/*
 * Offers the same page-facing methods as JsBridge but is bound to a WebViewConfigurator. down
 * posts its DownloadTask with code 1 instead of 0. getSource compares against this class's own two
 * decoded values. decodeText splits on a separator of its own.
 */
package app.web2;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import java.util.Collections;
import java.util.Locale;

import app.shell.web.BrowserActivity;
import app.shell.web.MainApplication;

public final class SecondaryJsBridge {
    /**
     * Supplies the context, which down casts to BrowserActivity.
     */
    public final WebViewConfigurator host;

    public SecondaryJsBridge(WebViewConfigurator host) {
        this.host = host;
    }

    @android.webkit.JavascriptInterface
    public void openImage(String url) {
    }

    /**
     * Runs on the JavaScript interface thread, so the download is posted to the activity's UI
     * thread.
     */
    @android.webkit.JavascriptInterface
    public void down(String url, String fileName) {
        Context context = host.context;
        ((BrowserActivity) context).runOnUiThread(new DownloadTask(context, baseName(fileName), url, 1));
    }

    /**
     * Example: x\y/z.bin gives z.bin, and a name without any slash is returned whole because
     * lastIndexOf gives -1 and substring starts at 0.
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
     * A match with the first value sets initFlag to true and a match with the second sets it to
     * false. Anything else, null included, changes nothing.
     */
    @JavascriptInterface
    public void getSource(String source) {
        String primaryValue = decodeText("x5bHlMSPZmXEj3RydWVmZcSPx5zHnMSR");

        if (!primaryValue.equals(source)) {
            if (decodeText("w7zUzxMBTaJPr1BmtZUdRqTTf3P7CkQL").equals(source)) {
                MainApplication.initFlag = primaryValue.equals(source);
            }
        } else {
            MainApplication.initFlag = primaryValue.equals(source);
        }
    }

    /**
     * Base64-decodes the text, takes the part after the separator and undoes escaped quotes,
     * newlines and carriage returns; returns the input unchanged when it cannot be decoded.
     */
    public static String decodeText(String str) {
        String payload;
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(str, 0);
            String decoded = new String(bytes);
            filler();
            ViewConfiguration.getLongPressTimeout();
            String[] parts = decoded.split("fe\u010f");
            // Without the separator there is no second element, and the exception sends back the
            // input as given.
            payload = parts[1];
        } catch (Exception e) {
            filler();
            return str;
        }

        SystemClock.elapsedRealtime();
        filler();
        filler();
        ViewConfiguration.getLongPressTimeout();
        // Backslash-quote is unescaped first, then backslash-n becomes a newline, and finally
        // backslash-r sequences are deleted.
        String unescapedQuotes = payload.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        filler();
        Locale.getDefault();
        filler();
        System.currentTimeMillis();
        String unescapedNewlines = unescapedQuotes.replace("\\n", "\n");
        filler();
        Looper.getMainLooper();
        filler();
        System.nanoTime();
        String result = unescapedNewlines.replace("\\r", "");
        System.nanoTime();
        filler();
        return result;
    }

    /** Returns a fixed marker string; callers ignore the value. */
    public static String filler() {
        return "hyo85h8njorabiwt20py2b24";
    }
}
