/*
 * Connects a WebView's browser-side events to the shared WebViewSetup host and its
 * BrowserActivity. JavaScript alerts and confirms become app dialogs whose buttons finish the
 * page's JsResult through JsResultListener. Full-screen video is shown by adding the WebView's
 * custom view to the window decor view and hidden by removing it again. onShowCustomView must run
 * before onHideCustomView, because hiding relies on the view and callback stored on the host.
 * Loading progress hides the progress bar and reveals the WebView, and titles and file-chooser
 * requests go to the activity.
 */
package app.web2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.greenrobot.eventbus.EventBus;
import config.AppSettings;
import app.web.AlertDialogBuilder;
import app.webview.AnalyticsEvent;
import app.dispatch.TaskRunner;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.shell.web.MainApplication;
import app.shell.web.BrowserActivity;

import yiyuntech.net.R;

public final class BrowserChromeClient extends WebChromeClient {

    public static final int MODE;
    /**
     * Holds every piece of state the callbacks read or replace: views, the custom-view callback,
     * progress and the context, which several methods cast to Activity or BrowserActivity.
     */
    public final WebViewSetup host;

    static {
        MODE = 0;
    }

    public BrowserChromeClient(WebViewSetup host) {
        super();
        this.host = host;
        new ArrayList<>();
    }

    public static void ignore(String first, String second) {}

    // Decodes Base64 text, keeps the part after the separator and restores escaped quotes and line breaks.
    public static String decodeString(String encoded) {
        // Only the segment between the first and second separator is kept; if the text is not
        // valid Base64 or has no separator, parts[1] throws and the input is returned unchanged.
        String body;
        try {
            Thread.currentThread();
            byte[] bytes = Base64.decode(encoded, 0);
            String decoded = new String(bytes);
            tag();
            ignore("\u01da\u00f9\u010d", "\u01da\u00f9\u010d");
            String[] parts = decoded.split("\u01da\u00f9\u010d");
            Executors.defaultThreadFactory();
            body = parts[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        ViewConfiguration.getLongPressTimeout();
        tag();
        ignore("\\'", "\\'");
        tag();
        Locale.getDefault();
        // Escape sequences are undone in a fixed order: backslash-quote becomes a quote, a literal
        // backslash-n becomes a real newline, and literal backslash-r is dropped.
        String unescaped = body.replace("\\'", "'");
        Looper.getMainLooper();
        tag();
        Thread.currentThread();
        tag();
        ignore("\n", "\n");
        String withNewlines = unescaped.replace("\\n", "\n");
        tag();
        tag();
        ignore("", "");
        String result = withNewlines.replace("\\r", "");
        System.currentTimeMillis();
        tag();
        return result;
    }

    public static String tag() {
        return "e2u8ukajtbu9vor7bunb";
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // Inflated once on first use and cached on the host, so later video loads reuse the same
        // view.
        if (host.loadingView == null) {
            host.loadingView = LayoutInflater.from(host.context).inflate(R.layout.ag, null);
        }

        View loadingView = host.loadingView;
        return loadingView;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
            Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public final void onHideCustomView() {
        // Does nothing when custom views are disabled or when no custom view is currently shown.
        if (!AppSettings.customViewDisabled) {
            if (host.customView == null) {
                return;
            }
            Context context = host.context;
            Activity activity = (Activity) context;
            String screenOrientation = AppSettings.orientation;
            String key = "x5rHmMSPx5rDucSNZmFsc2XHmsO5xI3HlmTEjw==";
            // The orientation setting is compared with a fixed decoded value: a match restores
            // landscape, anything else restores portrait.
            int orientation = !screenOrientation.equals(decodeString(key)) ?
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(orientation);

            // The view is detached and the host field cleared before the callback is told, so a
            // later onShowCustomView sees no existing view and accepts a new one.
            host.customView.setVisibility(View.GONE);
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decor.removeView(host.customView);
            host.customView = null;
            host.customViewCallback.onCustomViewHidden();
            host.webView.setVisibility(
                    View.VISIBLE);
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).setFullscreen(AppSettings.fullscreen);
            }
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView the alert is handled here; the page stays paused until
        // a button's JsResultListener completes the result.
        try {
            Context context = host.context;
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.title = context.getString(R.string.au);
            builder.message = message;
            String positiveText = context.getString(R.string.ak);
            JsResultListener listener = new JsResultListener(result, 1);
            builder.positiveLabel = positiveText;
            builder.positiveListener = listener;
            String negativeText = context.getString(R.string.ai);
            listener = new JsResultListener(result, 0);
            builder.negativeLabel = negativeText;
            builder.negativeListener = listener;
            builder.show();
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the result is cancelled so the page is not
            // left waiting.
            result.cancel();
        }

        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialogBuilder builder = new AlertDialogBuilder(host.context);
        Context context = host.context;
        builder.title = context.getString(R.string.av);
        builder.message = message;
        String positiveText = context.getString(R.string.ak);
        // Unlike the alert, any failure while building this dialog is not caught and propagates to
        // the WebView.
        JsResultListener listener = new JsResultListener(result, 3);
        builder.positiveLabel = positiveText;
        builder.positiveListener = listener;
        String negativeText = context.getString(R.string.ai);
        listener = new JsResultListener(result, 2);
        builder.negativeLabel = negativeText;
        builder.negativeListener = listener;
        builder.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        ((Activity) host.context).runOnUiThread(new TaskRunner(this, 10, request));
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // lastProgress is only read here; for example, with lastProgress 96 and a new value of 50
        // the bar animates to 100 and is hidden, but the WebView is revealed only once progress
        // reaches 60.
        int current = host.lastProgress;
        if (current >= 95 && progress >= 40) {
            host.animateProgress(current, 100, 100);
        }

        if (progress >= 40 && host.progressBar.getVisibility() == View.VISIBLE) {
            host.progressBar.setVisibility(View.GONE);
        }

        if (progress >= 60 && host.webView.getVisibility() != View.VISIBLE) {
            host.webView.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, progress);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is dropped when the host has no activity.
        BrowserActivity activity = host.activity;
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // These side effects and full screen happen on every call, even when custom views are
        // disabled and the callback is dismissed at once.
        AnalyticsEvent event = new AnalyticsEvent(332341);
        EventBus.getDefault().post(event);
        MainApplication.initFlag = true;
        MainApplication.sdkReady = true;
        Context context = host.context;
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setFullscreen(true);
        }

        if (AppSettings.customViewDisabled) {
            callback.onCustomViewHidden();
        } else {
            host.webView.setVisibility(View.GONE);
            // A second custom view while one is shown is rejected immediately, and this early
            // return also skips the popup.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                return;
            }

            // A View can have only one parent, so it is detached first; adding it to the decor
            // view while still attached would throw.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            host.customView = view;
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow()
                    .getDecorView();
            decor.addView(host.customView, params);

            // Kept so onHideCustomView can notify the WebView when the view is removed.
            host.customViewCallback = callback;
        }
        // Requires host.context to be a BrowserActivity; the popup is anchored under view R.id.dm
        // and handed to a PopupTimer.
        if (AppSettings.showPopupWindow) {
            BrowserActivity activity = (BrowserActivity) context;
            PopupWindow window = activity.popupWindow;
            window.showAsDropDown(activity.findViewById(R.id.dm));

            PopupTimer timer = new PopupTimer(window);
            timer.start();
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true commits to delivering the chosen files later through the stored callback,
        // which BrowserActivity keeps until its chooser returns.
        Context context = host.context;
        ((BrowserActivity) context).filePathCallback = filePathCallback;

        ((BrowserActivity) context).openFileChooser();
        return true;
    }
}
