/*
 * Configures a SwipeWebView once, in the constructor. It registers a JavaScript bridge, loads text
 * zoom from shared preferences and repairs it, applies JavaScript, storage, cache and database
 * settings, and styles the progress bar. The page client and chrome client are attached last.
 * Afterwards the object holds view and progress state, and animateProgress runs a single
 * ValueAnimator whose updates go to ProgressUpdateListener.
 */
package app.web2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.web.PageClient;
import app.shell.web.BrowserActivity;
import app.shell.web.MainApplication;
import app.shell.web.StringDecoder;
import poeb.w4pc.xide.webview.SwipeWebView;

import util.PixelUtils;
import config.AppSettings;

public final class WebViewSetup {
    public final BrowserActivity activity;
    public final SwipeWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public WebSettings webSettings;
    /**
     * Holds the fullscreen view while one is shown; it is null otherwise.
     */
    public View customView;
    public View loadingView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * At most one animator exists at a time; each animateProgress call replaces it.
     */
    public ValueAnimator progressAnimator;
    public int lastProgress = 0;

    public WebViewSetup(BrowserActivity activity, SwipeWebView webView, ProgressBar progressBar, BrowserActivity context) {
        new ArrayList<>();
        // Both clients receive this before any field below is assigned, so their constructors must
        // not rely on those fields. They are attached to the WebView only at the end.
        PageClient pageClient = new PageClient(1, this);
        BrowserChromeClient chromeClient = new BrowserChromeClient(this);

        // 與 BrowserActivity 配對賦予值
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;

        // 獲取 WebView 設定
        this.webSettings = webView.getSettings();

        // Registered under a name that is decoded in two stages. Page scripts reach JsBridge's
        // annotated methods through that name.
        JsBridge jsBridge = new JsBridge(this);

        String interfaceNameEncoded = decodeText("w7rDusSJYseYxIl4YXZIbU1TRHc3ckZxOFNEYW1GMllWOXZZbXJEdXNXcnhJUEhsR2JFZ3c9PWLHmMSJw7nHlMSL");
        String interfaceName = StringDecoder.decodeText(interfaceNameEncoded);
        webView.addJavascriptInterface(jsBridge, interfaceName);

        this.webSettings.setBlockNetworkImage(false);

        //// 設定網頁縮放百分比 ////////////////////
        Context context1 = MainApplication.context;
        // MainApplication.context must already be set, or construction fails with
        // IllegalStateException.
        if (context1 == null) {
            throw new IllegalStateException();
        }

        // 讀取上次儲存的縮放百分比；低於 50% 時重設為預設的 100% 並儲存
        int storedZoom = PixelUtils.textZoom;

        SharedPreferences preferences = AppSettings.preferences;

        // The preferences file spn is opened once and cached in AppSettings.preferences for later
        // reads and writes.
        if (preferences == null) {
            AppSettings.preferences = context1.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences zoomPreferences = AppSettings.preferences;

        // The stored key ts wins, and the current static value is only the fallback. Example: a
        // stored 30 is below 50, so zoom becomes 100 and 100 is committed back. A stored 120 is
        // used as it is.
        PixelUtils.textZoom = zoomPreferences.getInt("ts", storedZoom);
        if (PixelUtils.textZoom < 50) {
            PixelUtils.textZoom = 100;
            Context context2 = MainApplication.context;
            if (context2 == null) {
                throw new IllegalStateException();
            }

            int textZoom = PixelUtils.textZoom;

            if (AppSettings.preferences == null) {
                AppSettings.preferences = context2.getSharedPreferences("spn",  android.content.Context.MODE_MULTI_PROCESS);
            }
            // commit writes synchronously, so the repaired value is saved before setTextZoom runs.
            AppSettings.preferences.edit().putInt("ts", textZoom).commit();

        }
        this.webSettings.setTextZoom(PixelUtils.textZoom);

        // This second handle from getSettings applies the settings below to the same WebView.
        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        String userAgent = AppSettings.userAgent;
        // Any non-empty configured agent replaces the WebView's own user agent.
        if (!"".equals(userAgent)) {
            webSettings.setUserAgentString(AppSettings.userAgent);
        }

        // The cache is off by default. Offline mode switches to LOAD_DEFAULT so cached responses
        // can be used.
        int cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE;
        if (AppSettings.offlineMode) {
            webView.getContext();
            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT;
        }
        webSettings.setCacheMode(cacheMode);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);



        Context appContext = webView.getContext().getApplicationContext();
        trace("YmXEi2LHmMSJWW1QRWhjTzZ4YXZFZzJOaFkyaGx3N3JGcThTRHhhdnVuNGpFaFE9PWLHmMSJx5rHmMSN",
                "YmXEi2LHmMSJWW1QRWhjTzZ4YXZFZzJOaFkyaGx3N3JGcThTRHhhdnVuNGpFaFE9PWLHmMSJx5rHmMSN");

        // getDir creates this private app directory when it does not exist yet.
        appContext.getDir(StringDecoder.decodeText(decodeText("YmXEi2LHmMSJWW1QRWhjTzZ4YXZFZzJOaFkyaGx3N3JGcThTRHhhdnVuNGpFaFE9PWLHmMSJx5rHmMSN")), Context.MODE_MULTI_PROCESS).getPath();

        Context baseContext = webView.getContext();

        String fileName = decodeText("w7xmxI1ix5jEiXg1Wmh4SWZEdXNXcnhJTmtZWFJoWW1GelpjTzZ4YXZFZzhlWXc3ekVodz09YseYxInDuceWxI8=");
        fileName = StringDecoder.decodeText(fileName);

        // The database path is a private app directory whose name is decoded in two stages; getDir
        // creates it if missing.
        webSettings.setDatabasePath(baseContext.getDir(fileName, Context.MODE_MULTI_PROCESS).getPath());

        // HTTP resources are never loaded inside HTTPS pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // The range is 0 to 100, matching the values onProgressChanged and animateProgress work
        // with.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * 以動畫將數值由起點推進到終點
     *
     * @param fromProgress
     *            起始值
     * @param toProgress
     *            結束值
     * @param duration
     *            動畫時長（毫秒）
     */
    public final void animateProgress(int fromProgress, int toProgress, int duration) {
        // Update listeners are removed before cancel, so the old animation's values stop reaching
        // the progress bar. cancel still calls the old AnimationEndListener, because
        // removeAllUpdateListeners leaves animation listeners in place.
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        // Example: animateProgress(97, 100, 100) reports the integers from 97 to 100 over 100 ms.
        // It slows toward the end because of the DecelerateInterpolator.
        this.progressAnimator = ValueAnimator.ofInt(fromProgress, toProgress);
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        this.progressAnimator.addListener(new AnimationEndListener(0, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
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
            Collections.emptyList();
            byte[] bytes = Base64.decode(str, 0);
            Locale.getDefault();
            String decoded = new String(bytes);
            filler();
            TimeUnit.values();
            // Keeps the segment after this class's separator. A missing separator or bad Base64
            // lands in the catch, which returns the input unchanged.
            payload = decoded.split("b\u01d8\u0109")[1];
        } catch (Exception e) {
            filler();
            return str;
        }
        Looper.getMainLooper();
        filler();
        Thread.yield();
        filler();
        ViewConfiguration.getLongPressTimeout();
        // Quotes are unescaped first, then backslash-n becomes a real newline, and backslash-r is
        // deleted last.
        String unescapedQuotes = payload.replace("\\'", "'");
        filler();
        trace("\\n", "\\n");
        filler();
        trace("\n", "\n");
        String unescapedNewlines = unescapedQuotes.replace("\\n", "\n");
        Parcel.obtain();
        filler();
        ViewConfiguration.getPressedStateDuration();
        filler();
        ViewConfiguration.getPressedStateDuration();
        String result = unescapedNewlines.replace("\\r", "");
        Executors.defaultThreadFactory();
        filler();
        return result;
    }

    /** Returns a fixed marker string; callers ignore the value. */
    public static String filler() {
        return "y8i6xa2xtwcvt85jxv4karh3meq_";
    }
}
