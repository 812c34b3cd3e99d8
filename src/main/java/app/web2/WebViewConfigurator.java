/*
 * Configures an X5 TouchWebView and its progress bar for a BrowserActivity, and animates the bar's
 * value. The constructor wires a web client, a chrome client and a JavaScript bridge to this
 * object, reads and corrects the stored text zoom, applies script, storage, cache and layout
 * settings, and tunes the X5 extension when one is present. animateProgress drives the bar through
 * a ValueAnimator whose listeners receive this configurator. Stored keys and names pass through
 * decodeText and then StringDecoder before use.
 */
package app.web2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.shell.web.BrowserActivity;
import app.shell.web.MainApplication;
import app.shell.web.StringDecoder;
import poeb.w4pc.xide.webview.TouchWebView;

import config.AppSettings;
import util.PixelUtils;
import app.web.BrowserWebViewClient;

public final class WebViewConfigurator {

    /**
     * The activity passed as the first constructor argument.
     */
    public final BrowserActivity host;

    public final TouchWebView webView;
    public final ProgressBar progressBar;
    public final Context context;

    /**
     * Taken from webView.getSettings() at construction.
     */
    public WebSettings webSettings;

    /**
     * Not assigned within this class, so it stays null until code outside sets it.
     */
    public View customView;

    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View loadingView;

    /**
     * The animator currently driving the progress bar, replaced on every animateProgress call.
     */
    public ValueAnimator progressAnimator;

    /**
     * Starts at 0 and is not changed within this class.
     */
    public int lastProgress = 0;

    /**
     * A running animator has its update listeners removed before cancel, so it cannot push one
     * more value onto the bar; its AnimationEndListener stays attached and is still notified by
     * the cancel.
     */
    public final void animateProgress(int fromProgress, int toProgress, int duration) {
        if ((progressAnimator != null) && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        // For example, animateProgress(30, 80, 500) emits ints from 30 to 80 over 500 ms, rising
        // fast at first and slowing near 80 because of the DecelerateInterpolator.
        progressAnimator = ValueAnimator.ofInt(fromProgress, toProgress);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new AnimationEndListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    public WebViewConfigurator(
            BrowserActivity browser,
            TouchWebView webView,
            ProgressBar progressBar,
            BrowserActivity context) {
        new ArrayList<>();
        // Both clients receive this before the fields are assigned, but they are only installed on
        // the WebView at the end, after all settings are applied.
        BrowserWebViewClient webViewClient = new BrowserWebViewClient(1, this);
        ChromeClient webChromeClient = new ChromeClient(this);

        host = browser;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        webSettings = webView.getSettings();
        SecondaryJsBridge jsBridge = new SecondaryJsBridge(this);
        // The bridge name is decoded twice: first by decodeText, then by StringDecoder.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decodeText(decodeText("")));
        webSettings.setBlockNetworkImage(false);
        // All configuration needs MainApplication.context; without it the constructor throws
        // IllegalStateException.
        Context appContext = MainApplication.context;
        if (appContext != null) {
            // The current static zoom is the default used when no zoom is stored.
            int storedZoom = PixelUtils.textZoom;
            SharedPreferences preferences = AppSettings.preferences;
            // The shared preferences object is created lazily and cached in AppSettings for later
            // readers.
            if (preferences == null) {
                AppSettings.preferences = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            SharedPreferences zoomPreferences = AppSettings.preferences;
            PixelUtils.textZoom = zoomPreferences.getInt("", storedZoom);
            // Text zoom below 50 is reset to 100 and stored back
            if (PixelUtils.textZoom < 50) {
                PixelUtils.textZoom = 100;
                appContext = MainApplication.context;
                if (appContext != null) {
                    // For example, a stored zoom of 30 becomes 100 and is written back with
                    // commit, which writes synchronously, so the next read returns 100.
                    storedZoom = PixelUtils.textZoom;
                    if (AppSettings.preferences == null) {
                        AppSettings.preferences = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
                    }
                    AppSettings.preferences.edit().putInt("", storedZoom).commit();
                } else {
                    throw new IllegalStateException();
                }
            }
            webSettings.setTextZoom(PixelUtils.textZoom);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadWithOverviewMode(true);
            // The user agent is only overridden when AppSettings.userAgent differs from blank().
            String userAgent = AppSettings.userAgent;
            String empty = blank();
            if (!empty.equals(userAgent)) {
                settings.setUserAgentString(AppSettings.userAgent);
            }
            // In offline mode pages may load from cache; otherwise every load bypasses the cache.
            // App cache is likewise enabled only in offline mode.
            settings.setCacheMode(AppSettings.offlineMode
                    ? WebSettings.LOAD_DEFAULT
                    : WebSettings.LOAD_NO_CACHE);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            settings.setAppCacheEnabled(AppSettings.offlineMode);
            // Long.MAX_VALUE sets no size limit from this side.
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            // The app cache directory comes from the application context and the database
            // directory from the WebView's own context; getDir creates each directory if it is
            // missing.
            Context applicationContext = webView.getContext().getApplicationContext();
            settings.setAppCachePath(applicationContext.getDir(StringDecoder.decodeText(
                    decodeText("")), Context.MODE_MULTI_PROCESS).getPath());
            Context webViewContext = webView.getContext();

            String databasePath =

                    webViewContext.getDir(StringDecoder.decodeText(decodeText("")), Context.MODE_MULTI_PROCESS)
                            .getPath();
            settings.setDatabasePath(databasePath);

            // The framework android.webkit constant is passed to the X5 settings object.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setLoadsImagesAutomatically(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            // getX5WebViewExtension can return null, so each use below checks it first.
            IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
            if (x5WebViewExtension != null) {
                // Two booleans and an int are sent under decoded keys through invokeMiscMethod.
                Bundle bundle = new Bundle();
                bundle.putBoolean(StringDecoder.decodeText(decodeText("")), true);
                bundle.putBoolean(StringDecoder.decodeText(decodeText("")), false);
                bundle.putInt(StringDecoder.decodeText(decodeText("")), 1);
                IX5WebViewExtension extension = webView.getX5WebViewExtension();
                extension.invokeMiscMethod(StringDecoder.decodeText(decodeText("")), bundle);
            }

            IX5WebViewExtension x5WebViewExtension2 = webView.getX5WebViewExtension();
            if (x5WebViewExtension2 != null) {
                x5WebViewExtension2.setScrollBarFadingEnabled(false);
            }

            // The focus requests let the page take key and touch input straight away.
            webView.setEnabled(true);
            webView.requestFocus();
            webView.requestFocus(View.FOCUS_DOWN);
            webView.requestFocusFromTouch();
            // A maximum of 100 matches the 0 to 100 values that animateProgress is given.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
            progressBar.setPadding(-5, 0, -5, 0);
            progressBar.setSecondaryProgress(0);
            // The clients are installed last, so no callback reaches them before configuration is
            // complete.
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
        } else {
            throw new IllegalStateException();
        }
    }

    // Always returns an empty string.
    public static String blank() {
        return "";
    }

    // Base64-decodes the text, takes its second segment and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText(String encodedText) {
        String decodedPart;
        try {
            Calendar.getInstance();
            byte[] decodedBytes = Base64.decode(encodedText, 0);
            Runtime.getRuntime();
            // The decoded bytes use the platform default charset, which is UTF-8 on Android.
            String tempResult = new String(decodedBytes);
            blank();
            Executors.defaultThreadFactory();
            // Only the second piece of the split is kept; every other piece is dropped.
            decodedPart = tempResult.split("")[1];
        } catch (Exception e) {
            blank();
            return encodedText;
        }
        Collections.emptyList();
        blank();
        ZipUtils("\\'", "\\'");
        blank();
        Parcel.obtain();
        // The replacements run in a fixed order: escaped single quotes are restored first, then
        // the newline substitution, then the final replacement, so each step works on the output
        // of the one before.
        String unescaped = decodedPart.replace("\\'", "'");
        blank();
        ZipUtils("", "");
        blank();
        ZipUtils("\n", "\n");
        String withNewlines = unescaped.replace("", "\n");
        blank();
        ZipUtils("", "");
        blank();
        ZipUtils("", "");
        String decodedText = withNewlines.replace("", "");
        SystemClock.uptimeMillis();
        blank();
        return decodedText;
    }

    // Does nothing.
    public static void ZipUtils(String first, String second) {}
}
