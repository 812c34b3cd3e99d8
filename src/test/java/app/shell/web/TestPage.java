/*
 * Shared test helpers. A lazily started local HTTP server serves one fixed page, the X5 SDK is set
 * up, and BrowserActivity is started on a chosen tab with that page as its start URL. url() is
 * synchronized and caches its result, so every test in one JVM shares one server on one
 * system-chosen port.
 */
package app.shell.web;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.QbSdk;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import config.AppSettings;

/** Test page served from 127.0.0.1, and the browser started on it as the launcher starts it. */
public final class TestPage {
    public static final String TITLE = "Served page";
    /**
     * Null until the first url() call; the server it points at is never stopped and lasts as long
     * as the JVM.
     */
    private static String url;

    public static synchronized String url() throws Exception {
        if (url == null) {
            // Port 0 lets the system pick a free port, which is read back when the URL is built.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", x -> {
                // Every path gets this same page, so url() + "next" and similar links still load
                // it.
                byte[] b = ("<html><head><title>" + TITLE + "</title></head><body></body></html>").getBytes();
                x.sendResponseHeaders(200, b.length);
                x.getResponseBody().write(b);
                x.close();
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return url;
    }

    // Keeps the X5 SDK from reporting to outside hosts.
    public static void initX5() {
        Map<String, Object> map = new HashMap<>();
        map.put(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false");
        QbSdk.initTbsSettings(map);
    }

    public static BrowserActivity start(int tab) throws Exception {
        initX5();
        // These statics must be set before setup(), which runs onCreate through onResume and reads
        // them there.
        AppSettings.startTab = tab;
        AppSettings.startUrl = url();
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    // The system WebView that shows the current tab (the X5 views run on one under test).
    public static WebView shown(BrowserActivity a) {
        Object v = a.currentWebView;
        // An X5 view is unwrapped to its inner view; any other object is cast directly and must
        // already be a system WebView.
        return (WebView) (v instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) v).getView() : v);
    }
}
