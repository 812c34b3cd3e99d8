/*
 * Adapts one WebView client to two kinds of host, chosen by the mode given at construction. Mode 0
 * serves a BrowserActivity directly, and any other mode serves a WebViewConfigurator that owns a
 * progress bar and may point back to a BrowserActivity. Each callback switches on mode and either
 * acts on the host or defers to the base client. For the activity, finished pages get a sampled
 * theme color, a delayed handler message and a sequence of injected scripts, and clicked links are
 * filtered by scheme and keyword list. For the configurator, clicked links either load in the page
 * with the progress bar shown or go to an intent, and the bar is hidden when the page finishes.
 */
package app.web;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.shell.web.BrowserActivity;
import app.shell.web.StringDecoder;
import config.AppSettings;
import util.PixelUtils;
import app.web2.WebViewConfigurator;

/**
 * The switch cases differ per callback: onPageFinished and the string form of
 * shouldOverrideUrlLoading test for 0, while the rest test for 1. So in mode 0 those other
 * callbacks take their default branches, and modes other than 0 and 1 never take a case-1 branch.
 */
public final class BrowserWebViewClient extends WebViewClient {

    /**
     * Picks the branch in every callback and also fixes the type that host must have, since
     * branches cast host without checking.
     */
    public final int mode;
    /**
     * Must be a BrowserActivity when mode is 0 and a WebViewConfigurator otherwise; a mismatch
     * throws ClassCastException in the first callback that casts it.
     */
    public final Object host;

    public BrowserWebViewClient(int mode, Object host) {
        this.mode = mode;
        this.host = host;
        getEmptyString();
    }

    public static void trace(String tag, String message) {
    }

    public static String getEmptyString() {
        return "";
    }

    // Base64-decodes the input and keeps its second segment; returns the input unchanged on failure.
    public static String decodeString(String input) {
        String secPart;
        try {
            Parcel.obtain();
            // Flag 0 is Base64.DEFAULT; malformed input makes decode throw
            // IllegalArgumentException, which the catch turns into returning the input unchanged.
            byte[] decodedBytes = Base64.decode(input, 0);
            String decoded = new String(decodedBytes);
            getEmptyString();
            System.nanoTime();
            String[] parts = decoded.split("");
            System.nanoTime();
            // Decoded text that yields fewer than two elements throws here, and the input also
            // comes back unchanged.
            secPart = parts[1];
        } catch (Exception e) {
            getEmptyString();
            return input;
        }
        getEmptyString();
        TimeUnit.values();
        getEmptyString();
        Resources.getSystem();
        // Turns each backslash-escaped single quote into a plain quote.
        String unescaped = secPart.replace("\\'", "'");
        TimeUnit.values();
        getEmptyString();
        trace("", "");
        getEmptyString();
        System.currentTimeMillis();
        String withNewlines = unescaped.replace("", "\n");
        Runtime.getRuntime();
        getEmptyString();
        Thread.currentThread();
        getEmptyString();
        String result = withNewlines.replace("", "");
        getEmptyString();
        return result;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (mode) {
            case 0: {
                // In mode 0 the host is the activity itself, used for the theme color, the handler
                // and script evaluation.
                BrowserActivity presenter = (BrowserActivity) host;
                super.onPageFinished(webView, url);
                String themeColor = AppSettings.themeColor;
                getEmptyString();
                trace("", "");
                // Without a configured color, the color is taken from the top of the loaded page.
                if ("".equals(themeColor)) {
                    // getDrawingCache can return null when no cache is available, and then the
                    // theme color is left as it was.
                    Bitmap bitmap = webView.getDrawingCache();
                    if (bitmap != null) {
                        // The sample point lies 100 pixels in and 3 down, so it needs a cache at
                        // least 101 pixels wide and 4 tall, which getPixel requires.
                        int pixel = bitmap.getPixel(100, 3);
                        PixelUtils.applyThemeColor(presenter, pixel);
                    }
                }
                // Posts an empty message with what 0 to the activity's handler five seconds after
                // each finished page, so a page that finishes repeatedly queues one message per
                // finish.
                presenter.handler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK holds the API level as a string, so it is parsed before
                // comparing; prepare runs only on API 16 and later.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    presenter.prepare();
                }
                // Scripts run in a fixed order: the configured custom script, then the default
                // script unless skipped, then the composed script. All of them go to the
                // activity's own webView rather than the callback's argument.
                if (!"".equals(AppSettings.customScript)) {
                    presenter.webView.evaluateJavascript(AppSettings.customScript, null);
                }
                if (!AppSettings.skipDefaultScript) {
                    WebView webView2 = presenter.webView;
                    getEmptyString();
                    webView2.evaluateJavascript(StringDecoder.decode(decodeString("")), null);
                }
                WebView webView3 = presenter.webView;
                getEmptyString();
                Runtime.getRuntime();
                String scriptStart = StringDecoder.decode(decodeString(""));
                // The composed script joins the start part, the extra part only when
                // appendExtraScript is set, and the closing part, then evaluates them once.
                StringBuilder finalScriptBuilder = new StringBuilder(scriptStart);
                if (AppSettings.appendExtraScript) {
                    getEmptyString();
                    trace("", "");
                    String extraDecoded = StringDecoder.decode(decodeString(""));
                    finalScriptBuilder.append(extraDecoded);
                }
                getEmptyString();
                String closingDecoded = StringDecoder.decode(decodeString(""));
                finalScriptBuilder.append(closingDecoded);
                webView3.evaluateJavascript(finalScriptBuilder.toString(), null);
                getEmptyString();
                return;
            }
            default: {
                WebViewConfigurator configurator = (WebViewConfigurator) host;
                // Hides the progress bar that shouldOverrideUrlLoading made visible and reveals
                // the WebView.
                configurator.progressBar.setVisibility(View.GONE);
                configurator.webView.setVisibility(View.VISIBLE);
                BrowserActivity presenter = configurator.host;
                if (presenter != null) {
                    // The title is updated only when the configurator has an activity attached;
                    // otherwise only the visibility changes happen.
                    presenter.setTitle(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                getEmptyString();
                return;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Both branches call the base client, so error handling is the same in every mode.
        switch (mode) {
            case 1: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getEmptyString();
                return;
            }
            default: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getEmptyString();
                return;
            }
        }
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        // Both branches defer to the base client, so resource loads are treated alike in every
        // mode.
        switch (mode) {
            case 1: {
                super.onLoadResource(webView, url);
                getEmptyString();
                return;
            }
            default: {
                super.onLoadResource(webView, url);
                getEmptyString();
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        switch (mode) {
            case 1: {
                // In mode 1 the title shows the URL as soon as loading starts, and onPageFinished
                // later replaces it with the page title. This branch does not call the base
                // onPageStarted.
                WebViewConfigurator configurator = (WebViewConfigurator) host;
                BrowserActivity presenter = configurator.host;
                if (presenter != null) {
                    presenter.setTitle(url);
                }
                getEmptyString();
                return;
            }
            default: {
                super.onPageStarted(webView, url, bitmap);
                getEmptyString();
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        switch (mode) {
            case 0: {
                BrowserActivity presenter = (BrowserActivity) host;
                // The check gets the lower-cased URL, while handleNonWebUrl receives the original
                // spelling.
                if (!BrowserActivity.canLoadInWebView(presenter, urlString.toLowerCase())) {
                    BrowserActivity.handleNonWebUrl(presenter, urlString);
                    return true;
                }
                // A comma-separated list; when it is empty, every URL that passed the check above
                // stays in the WebView.
                String keywordsSetting = AppSettings.internalUrlKeywords;
                getEmptyString();
                trace("", "");
                boolean skipKeywords = keywordsSetting.equals("");
                if (!skipKeywords) {
                    String keywordsStr = AppSettings.internalUrlKeywords;
                    getEmptyString();
                    String[] keywords = keywordsStr.split(",");
                    boolean foundMatch = false;
                    for (String keyword : keywords) {
                        if (urlString.toLowerCase().contains(keyword.toLowerCase())) {
                            foundMatch = true;
                            break;
                        }
                    }
                    // URLs that match none of the keywords are opened outside the app.
                    if (!foundMatch) {
                        BrowserActivity.openExternally(presenter.context, urlString);
                        return true;
                    }
                    return false;
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }
            default: {
                WebViewConfigurator configurator = (WebViewConfigurator) host;
                // Leaving this block lets the WebView load the URL itself.
                loadInPage:
                {
                    Uri uri;
                    boolean matchesFirstPrefix;
                    try {
                        getEmptyString();
                        trace("", "");
                        // URLs starting with either of the two decoded prefixes or with "ftp", and
                        // URLs whose parsed scheme is empty, all break out to load in the page.
                        boolean startsWithFirst = urlString.startsWith(StringDecoder.decode(decodeString("")));
                        if (startsWithFirst) {
                            break loadInPage;
                        }
                        getEmptyString();
                        boolean startsWithSecond = urlString.startsWith(StringDecoder.decode(decodeString("")));
                        if (startsWithSecond) {
                            break loadInPage;
                        }
                        getEmptyString();
                        boolean startsWithFtp = urlString.startsWith("ftp");
                        if (startsWithFtp) {
                            break loadInPage;
                        }
                        // This parsed uri is reused below as the Intent's data.
                        uri = Uri.parse(urlString);
                        boolean isEmptyScheme = TextUtils.isEmpty(uri.getScheme());
                        if (isEmptyScheme) {
                            break loadInPage;
                        }
                        getEmptyString();
                        Runtime.getRuntime();
                        matchesFirstPrefix = urlString.startsWith(StringDecoder.decode(decodeString("")));
                    } catch (Exception e) {
                        // Any exception while decoding prefixes or parsing the URL also sends it
                        // to load in the page.
                        break loadInPage;
                    }
                    getEmptyString();
                    trace("", "");
                    String lastPrefix = StringDecoder.decode(decodeString(""));
                    try {
                        if (!matchesFirstPrefix) {
                            getEmptyString();
                            if (!urlString.startsWith(StringDecoder.decode(decodeString("")))) {
                                getEmptyString();
                                Runtime.getRuntime();
                                if (!urlString.startsWith("")) {
                                    getEmptyString();
                                    if (!urlString.startsWith(StringDecoder.decode(decodeString("")))) {
                                        getEmptyString();
                                        trace("", "");
                                        if (!urlString.startsWith(StringDecoder.decode(decodeString("")))) {
                                            getEmptyString();
                                            trace("", "");
                                            if (!urlString.startsWith(StringDecoder.decode(decodeString("")))) {
                                                getEmptyString();
                                                VelocityTracker.obtain();
                                                if (!urlString.startsWith(StringDecoder.decode(decodeString("")))) {
                                                    getEmptyString();
                                                    TimeUnit.values();
                                                    if (!urlString.startsWith(StringDecoder.decode(decodeString("")))
                                                            && !urlString.startsWith(lastPrefix)) {
                                                        getEmptyString();
                                                        Collections.emptyList();
                                                        if (!urlString.startsWith(StringDecoder.decode(decodeString("")))) {
                                                            // A URL that reaches this return is consumed with no
                                                            // further action.
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        urlString.startsWith(lastPrefix);
                        getEmptyString();
                        // A URL that gets here is handed to an Intent built from a decoded action
                        // and the parsed uri, and the load is consumed.
                        String intentAction = StringDecoder.decode(decodeString(""));
                        Intent intent = new Intent(intentAction, uri);
                        // If startActivity throws, for example when no activity handles the
                        // intent, the catch below swallows it and control leaves the block. The
                        // URL then loads in the page instead.
                        configurator.context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // silently ignore
                    }
                }

                // Resets the configurator's progress state before the new page, so lastProgress
                // and the bar both start at zero.
                configurator.lastProgress = 0;
                ProgressBar pb = configurator.progressBar;
                pb.setProgress(0);
                pb.setVisibility(View.VISIBLE);
                // Starts the configurator's progress animation with the arguments 0, 95 and 400;
                // the default branch of onPageFinished hides the bar when loading ends.
                configurator.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (mode) {
            case 1: {
                getEmptyString();
                // Returning null tells the WebView to fetch the resource itself, so mode 1 skips
                // the base client here.
                return null;
            }
            default: {
                WebResourceResponse resp = super.shouldInterceptRequest(webView, url);
                getEmptyString();
                return resp;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 1: {
                // Mode 1 turns the request into its URL string and reuses the string overload,
                // whose default branch does the prefix routing. Other modes get the base
                // behaviour, so mode 0's keyword filter applies only when the string overload is
                // called.
                Uri uri = request.getUrl();
                String str = uri.toString();
                return shouldOverrideUrlLoading(view, str);
            }
            default: {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 1: {
                // In mode 1 any certificate error stops the load instead of proceeding.
                handler.cancel();
                getEmptyString();
                return;
            }
            default: {
                // Other modes leave certificate errors to the base client.
                super.onReceivedSslError(webView, handler, error);
                getEmptyString();
                return;
            }
        }
    }
}
