/*
 * Adapts the browser engine's chrome callbacks to the shared WebViewConfigurator. JavaScript
 * alerts, confirms and geolocation prompts become dialogs, and permission requests become
 * UI-thread tasks. Page progress drives the progress bar and the WebView's visibility, titles go
 * to the hosting BrowserActivity, and file choosers hand their callback to that activity.
 * Fullscreen video works as a pair: onShowCustomView attaches the player view to the window's
 * decor view and stores it with its callback on the configurator, and onHideCustomView later
 * removes it and restores orientation and fullscreen state. Dialog texts come from string
 * resources or from decodeText, whose output is passed on through StringDecoder.
 */
package app.web2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.web.AlertDialogBuilder;
import app.dispatch.TaskRunner;
import app.webview.AnalyticsEvent;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import app.shell.web.BrowserActivity;
import app.shell.web.MainApplication;
import app.shell.web.StringDecoder;

import config.AppSettings;

import yiyuntech.net.R;

public final class ChromeClient extends WebChromeClient {
    /**
     * Every callback reads and writes customView, customViewCallback, loadingView and lastProgress
     * through this one holder, so they all see the same fullscreen and progress state.
     */
    public final WebViewConfigurator configurator;

    public ChromeClient(WebViewConfigurator configurator) {
        this.configurator = configurator;
        new ArrayList();
    }

    /**
     * Has an empty body, so calls to it change nothing.
     */
    public static void trace(String first, String second) {
    }

    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }


    /**
     * The dialog message is a decoded prefix, then the host of the WebView's current URL, then a
     * decoded suffix. The allow button hands the callback and origin to GeolocationAllowListener.
     * The deny button gets a ChromeDialogListener with code 0 and is never given the callback.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        WebViewConfigurator configurator = this.configurator;
        String messagePrefix = StringDecoder.decodeText(decodeText("w7zHmMSFw7rDusSDeDVySG1NU1B3N3JGcThTRDU3MlI1NnVaSU1PNnhhdkVnOGVjWnNTUsO6w7rEg8O6ZcSF"));

        try {
            AlertDialogBuilder builder = new AlertDialogBuilder(configurator.context);
            builder.title = configurator.context.getString(R.string.au);
            StringBuilder sb = new StringBuilder(messagePrefix);
            // new URL throws MalformedURLException for a null URL or one without a protocol.
            // Either case skips the dialog through the empty catch, leaving only the base-class
            // call below.
            sb.append(new URL(configurator.webView.getUrl()).getHost());
            trace("xatjxIfDusO6xIN4NWhpeEpIRHVzV3J4SU1nNksrMzVyR0M1b0tvNTVxRTVMMk41NzJ1NUwraDVvR3Z3N3JGcThTRHg1Wml4Sk09w7rDusSDx5bHmsSH",
                    "xatjxIfDusO6xIN4NWhpeEpIRHVzV3J4SU1nNksrMzVyR0M1b0tvNTVxRTVMMk41NzJ1NUwraDVvR3Z3N3JGcThTRHg1Wml4Sk09w7rDusSDx5bHmsSH");
            String messageSuffix = StringDecoder.decodeText(decodeText("xatjxIfDusO6xIN4NWhpeEpIRHVzV3J4SU1nNksrMzVyR0M1b0tvNTVxRTVMMk41NzJ1NUwraDVvR3Z3N3JGcThTRHg1Wml4Sk09w7rDusSDx5bHmsSH"));
            builder.message = sb.append(messageSuffix).toString();
            trace("YceYxInDusO6xINaR1hFazhPNnhhdkVnK1dRak9hRWo4TzZ4YXZFZzJIdW40akVsUT09w7rDusSDxavHlMSJ",
                    "YceYxInDusO6xINaR1hFazhPNnhhdkVnK1dRak9hRWo4TzZ4YXZFZzJIdW40akVsUT09w7rDusSDxavHlMSJ");
            String positiveLabel = StringDecoder.decodeText(decodeText("YceYxInDusO6xINaR1hFazhPNnhhdkVnK1dRak9hRWo4TzZ4YXZFZzJIdW40akVsUT09w7rDusSDxavHlMSJ"));
            GeolocationAllowListener allowListener = new GeolocationAllowListener(this, geolocationPermissionsCallback, origin);
            builder.positiveLabel = positiveLabel;
            builder.positiveListener = allowListener;
            trace("x5jHnMSLw7rDusSDeDVySG5NU0J3N3JGcThTRDVvdVM1N3VkdzdyRnE4U0R4NWhoeElNPcO6w7rEg+6fiMecxIs=",
                    "x5jHnMSLw7rDusSDeDVySG5NU0J3N3JGcThTRDVvdVM1N3VkdzdyRnE4U0R4NWhoeElNPcO6w7rEg+6fiMecxIs=");
            String negativeLabel = StringDecoder.decodeText(decodeText("x5jHnMSLw7rDusSDeDVySG5NU0J3N3JGcThTRDVvdVM1N3VkdzdyRnE4U0R4NWhoeElNPcO6w7rEg+6fiMecxIs="));
            ChromeDialogListener dialogListener = new ChromeDialogListener(0, this);
            builder.negativeLabel = negativeLabel;
            builder.negativeListener = dialogListener;
            builder.show();
        } catch (Exception e) {
        }
        // Runs on both paths, after the dialog was shown or after the attempt failed.
        super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
    }

    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onHideCustomView() {
        // With custom views disabled, onShowCustomView never stores a view, so there is nothing to
        // undo here.
        if (!AppSettings.customViewDisabled) {
            if (this.configurator.customView == null) {
                return;
            }
            Context context = this.configurator.context;
            Activity activity = (Activity) context;
            String orientation = AppSettings.orientation;
            // Landscape is chosen only when AppSettings.orientation equals the decoded value, and
            // portrait for any other value. The setting must not be null, or equals is called on
            // null and throws.
            activity.setRequestedOrientation(!orientation.equals(decodeText("x5hhxI3DusO6xINmYWxzZcO6w7rEg8WrZcSN")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.configurator.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(this.configurator.customView);
            // The field is cleared before the callback is told, so any hide call made after this
            // point finds no view and returns at the null check above.
            this.configurator.customView = null;
            // This callback was stored by onShowCustomView together with customView.
            this.configurator.customViewCallback.onCustomViewHidden();
            this.configurator.webView.setVisibility(View.VISIBLE);
            // Returns to the fullscreen state the settings ask for, replacing the fullscreen that
            // onShowCustomView forced on.
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).setFullscreen(AppSettings.fullscreen);
            }
        }
    }

    /**
     * The listeners get code 1 for the positive button and code 0 for the negative one, so
     * JsResultListener can tell which button was pressed.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        try {
            WebViewConfigurator configurator = this.configurator;
            Context context = configurator.context;
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.title = context.getString(R.string.au);
            builder.message = message;
            String positiveText = context.getString(R.string.ak);
            JsResultListener positiveListener = new JsResultListener(jsResult, 1);
            builder.positiveLabel = positiveText;
            builder.positiveListener = positiveListener;
            String negativeText = context.getString(R.string.ai);
            JsResultListener negativeListener = new JsResultListener(jsResult, 0);
            builder.negativeLabel = negativeText;
            builder.negativeListener = negativeListener;
            builder.show();
        } catch (Exception e) {
            // If building or showing the dialog fails, the alert is cancelled so the page's call
            // does not stay pending.
            jsResult.cancel();
        }
        // Returning true on both paths tells the WebView the app has handled the alert, so the
        // engine shows no dialog of its own.
        return true;
    }

    /**
     * Builds the same dialog as onJsAlert, but with its own title and codes 3 and 2. There is no
     * try block here, so an exception propagates to the caller and jsResult is not cancelled.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        WebViewConfigurator configurator = this.configurator;
        AlertDialogBuilder builder = new AlertDialogBuilder(configurator.context);
        Context context = this.configurator.context;
        builder.title = context.getString(R.string.av);
        builder.message = message;
        String positiveText = context.getString(R.string.ak);
        JsResultListener positiveListener = new JsResultListener(jsResult, 3);
        builder.positiveLabel = positiveText;
        builder.positiveListener = positiveListener;
        String negativeText = context.getString(R.string.ai);
        JsResultListener negativeListener = new JsResultListener(jsResult, 2);
        builder.negativeLabel = negativeText;
        builder.negativeListener = negativeListener;
        builder.show();
        return true;
    }


    /**
     * Returns before any answer is given. The request is handled later on the activity's UI thread
     * by a TaskRunner with code 11.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {

        ((Activity) this.configurator.context).runOnUiThread(new TaskRunner(this, 11, permissionRequest));

    }

    /**
     * lastProgress is only read here. Example: with lastProgress 97 and newProgress 50, the bar
     * animates from 97 to 100 over 100 ms and is hidden because 50 >= 40. The WebView's visibility
     * is left as it is until a later call reaches 60.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        int lastProgress = this.configurator.lastProgress;
        if (lastProgress >= 95 && newProgress >= 40) {
            this.configurator.animateProgress(lastProgress, 100, 100);
        }
        // The visibility check keeps later progress events from calling setVisibility again.
        if (newProgress >= 40 && this.configurator.progressBar.getVisibility() == View.VISIBLE) {
            this.configurator.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && this.configurator.webView.getVisibility() != View.VISIBLE) {
            this.configurator.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    /**
     * The base class runs first, then the page title becomes the host activity's title. A null
     * host skips this step.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        WebViewConfigurator configurator = this.configurator;
        BrowserActivity browserActivity = configurator.host;
        if (browserActivity != null) {
            browserActivity.setTitle(title);
        }
    }

    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    /**
     * Posts analytics event 332341 on the default EventBus and sets both MainApplication flags
     * before anything else. They are therefore set even when custom views are disabled or a view
     * is already showing.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(332341);
        org.greenrobot.eventbus.EventBus.getDefault().post(analyticsEvent);
        MainApplication.initFlag = true;
        MainApplication.sdkReady = true;


        WebViewConfigurator configurator = this.configurator;
        Context context = configurator.context;
        // Fullscreen is switched on here regardless of AppSettings.customViewDisabled.
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setFullscreen(true);
        }

        boolean customViewDisabled = AppSettings.customViewDisabled;
        Context context1 = this.configurator.context;
        // With custom views disabled, the player is told at once that its view is hidden, and the
        // WebView keeps its visibility.
        if (customViewDisabled) {
            customViewCallback.onCustomViewHidden();
        } else {

            this.configurator.webView.setVisibility(View.GONE);

            // Only one custom view is kept. While one is attached, the new request is declined
            // through its own callback and the method returns early, skipping the popup below.
            if (this.configurator.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                return;
            }
            // A View can have only one parent and addView throws IllegalStateException otherwise,
            // so the view is first detached from whatever holds it.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Storing the view and its callback on the configurator is what lets onHideCustomView
            // find and remove them later.
            this.configurator.customView = view;
            ((ViewGroup) ((Activity) context1).getWindow().getDecorView()).addView(this.configurator.customView, layoutParams);
            this.configurator.customViewCallback = customViewCallback;

        }

        // The context is cast to BrowserActivity without a check, so this branch requires that the
        // configurator's context is one. It shows the activity's popup below the view with id dm
        // and starts a PopupTimer on it.
        if (AppSettings.showPopupWindow) {

            final BrowserActivity browserActivity = (BrowserActivity) context1;

            PopupWindow popupWindow = browserActivity.popupWindow;
            View dm = browserActivity.findViewById(R.id.dm);
            popupWindow.showAsDropDown(dm);
            new PopupTimer(popupWindow).start();
        }

        super.onShowCustomView(view, customViewCallback);
    }

    /**
     * The callback is stored on the activity before openFileChooser runs, so the activity can
     * deliver the chosen files to it. Returning true tells the WebView the chooser is handled.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Context context = this.configurator.context;
        ((BrowserActivity) context).filePathCallback = valueCallback;
        ((BrowserActivity) context).openFileChooser();
        return true;
    }

    /**
     * This entry point stores its callback in uploadMessage rather than filePathCallback, so the
     * activity keeps the two callback types in separate fields.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        Context context = this.configurator.context;
        ((BrowserActivity) context).uploadMessage = valueCallback;
        ((BrowserActivity) context).openFileChooser();
    }

    /**
     * Layout ag is inflated only on the first call and cached on the configurator, so every later
     * call returns the same view instance.
     */
    @Override  // com.tencent.smtt.sdk.WebChromeClient
    public final View getVideoLoadingProgressView() {
        if (this.configurator.loadingView == null) {
            this.configurator.loadingView = LayoutInflater.from(this.configurator.context).inflate(R.layout.ag, null);
        }
        View view = this.configurator.loadingView;
        return view;
    }

    /**
     * Base64-decodes the text, takes the part after the separator and undoes escaped quotes,
     * newlines and carriage returns; returns the input unchanged when it cannot be decoded.
     */
    public static String decodeText(String str) {
        String payload;
        try {
            // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 throws
            // IllegalArgumentException and ends in the catch.
            byte[] bytes = Base64.decode(str, 0);
            VelocityTracker.obtain();

            String decoded = new String(bytes);
            filler();
            trace("\u00fa\u00fa\u0103", "\u00fa\u00fa\u0103");
            // split takes a regular expression, but these separator characters have no special
            // meaning, so they match literally. Example: decoded text x, then the separator, then
            // it\'s gives the parts x and it\'s. The steps below turn the second part into it's.
            String[] parts = decoded.split("\u00fa\u00fa\u0103");
            ViewConfiguration.getPressedStateDuration();
            // Only the segment between the first and second separator is kept. With no separator,
            // parts has a single element, parts[1] throws ArrayIndexOutOfBoundsException, and the
            // input is returned unchanged.
            payload = parts[1];

        } catch (Exception e) {
            filler();
            return str;
        }

        Thread.currentThread();
        filler();
        trace("\\'", "\\'");
        filler();
        trace("'", "'");


        // The order is fixed. Backslash-quote becomes a quote, then the two characters backslash-n
        // become a real newline, then backslash-r is dropped outright.
        String unescapedQuotes = payload.replace("\\'", "'");
        VelocityTracker.obtain();

        filler();
        trace("\\n", "\\n");
        filler();
        Collections.emptySet();
        String unescapedNewlines = unescapedQuotes.replace("\\n", "\n");
        Thread.currentThread();
        filler();
        System.nanoTime();
        filler();
        System.currentTimeMillis();
        // Example: a payload ending in backslash-r backslash-n becomes backslash-r plus a newline
        // after the previous step, and here ends with only the newline.
        String result = unescapedNewlines.replace("\\r", "");
        filler();
        return result;

    }

    /** Returns a fixed marker string; callers ignore the value. */
    public static String filler() {
        return "gv2yig7esji1xkxs78egf";
    }
}
