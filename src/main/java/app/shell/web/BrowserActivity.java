/*
 * Browser screen that hosts three web views (an X5 view, a TouchWebView and a SwipeWebView) and
 * shows only the one chosen by the start-tab setting. onCreate wires each view's page client,
 * download listener and long-click handling. It then loads the start URL and registers on the
 * event bus, so scanner results arrive through onScanResult. Web view helpers route page loading,
 * file choosing, fullscreen and download-control state back through this activity's public fields
 * and methods.
 */
package app.shell.web;

import android.app.Activity;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dispatch.FocusChangeHandler;
import app.holder.ResourceHolder;
import app.web.DownloadLinkListener;
import app.web.BrowserWebViewClient;
import app.web.X5JsBridge;
import app.web2.WebViewConfigurator;
import app.web2.WebViewSetup;
import app.webview.AnalyticsEvent;
import compat.PermissionHelper;
import connection.DownloadConnection;
import app.webview.AppHelper;
import app.webview.TencentLongClickListener;
import app.webview.WebKitLongClickListener;
import config.AppSettings;
import poeb.w4pc.xide.webview.SwipeWebView;
import poeb.w4pc.xide.webview.TouchWebView;

import yiyuntech.net.R;

/** The browser screen (launcher): shows the start page in the X5, the TouchWebView or the SwipeWebView stack. */
public final class BrowserActivity extends Activity {

    public Context context;
    /**
     * Main-looper handler, for posting work back to the UI thread.
     */
    public Handler handler;

    // The three web views; tabIndex says which one shows (0 X5, 1 TouchWebView, 2 SwipeWebView).
    public WebView webView;
    public TouchWebView hybridWebView;
    public SwipeWebView swipeWebView;
    /**
     * Read once at construction from AppSettings. It must be 0, 1 or 2, because onCreate uses it
     * as an index into the three-view array.
     */
    public int tabIndex = AppSettings.startTab;
    /**
     * The one visible view among the three, set in onCreate.
     */
    public View currentWebView;

    public ProgressBar progressBar;
    public TextView titleView;

    // Download controls.
    public View controlsView;
    public View actionButton;
    public View startButton;
    public View stopButton;

    public PopupWindow popupWindow;

    // File chooser callbacks of the web views.
    public ValueCallback filePathCallback;
    /**
     * Each callback is cleared after it receives its answer, so a single pick is never delivered
     * twice.
     */
    public ValueCallback uploadMessage;
    /**
     * Request code that lets onActivityResult tell file-chooser results apart from other results.
     */
    static final int FILE_CHOOSER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view looked up below, otherwise findViewById returns null
        // and the calls on those views fail.
        setContentView(R.layout.browser);
        context = this;
        handler = new Handler(Looper.getMainLooper());
        // The web views take gestures from the left fifth of the screen width.
        AppHelper.screenWidth = getResources().getDisplayMetrics().widthPixels;

        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.title_view);
        titleView.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        controlsView = findViewById(R.id.controls_view);
        actionButton = findViewById(R.id.action_button);
        startButton = findViewById(R.id.start_button);
        stopButton = findViewById(R.id.stop_button);
        // The popup's content is a plain text view carrying the fullscreen hint.
        popupWindow = new PopupWindow(this);
        TextView hint = new TextView(this);
        hint.setText(R.string.fullscreen_hint);
        popupWindow.setContentView(hint);

        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new BrowserWebViewClient(0, this));
        // Page scripts reach X5JsBridge as the global JavaScript object named Android.
        webView.addJavascriptInterface(new X5JsBridge(this), "Android");
        // Page-finished samples the page colour from the drawing cache.
        webView.setDrawingCacheEnabled(true);

        hybridWebView = findViewById(R.id.hybrid_web_view);
        // The configurator and setup objects attach their clients to the view passed in, and their
        // instances are not kept here.
        new WebViewConfigurator(this, hybridWebView, progressBar, this);

        swipeWebView = findViewById(R.id.swipe_web_view);
        new WebViewSetup(this, swipeWebView, progressBar, this);
        hybridWebView.setOnLongClickListener(new TencentLongClickListener(this, hybridWebView));
        swipeWebView.setOnLongClickListener(new WebKitLongClickListener(this, swipeWebView));
        // The two X5-based views each get their own ResourceHolder as download listener. The
        // system-based SwipeWebView uses DownloadLinkListener, which checks the link off the UI
        // thread.
        webView.setDownloadListener(new ResourceHolder(this));
        hybridWebView.setDownloadListener(new ResourceHolder(this));
        swipeWebView.setDownloadListener(new DownloadLinkListener(this));

        View[] views = {webView, hybridWebView, swipeWebView};
        // Example: tabIndex 2 shows swipeWebView and sets the other two to GONE, so they take no
        // layout space.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i == tabIndex ? View.VISIBLE : View.GONE);
        }
        currentWebView = views[tabIndex];
        // Nothing of tab 0's X5 stack drives the progress bar.
        if (tabIndex == 0) {
            progressBar.setVisibility(View.GONE);
        }
        // Loading happens after visibility is set, so the start page goes to the view that shows.
        loadUrl(AppSettings.startUrl);
        // Registered last and unregistered in onDestroy, so bus events stop reaching the activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // A code read by the scanner (33221) is loaded in the web view that shows.
    @Subscribe
    public void onScanResult(AnalyticsEvent event) {
        // Events with any other code are ignored here.
        if (event.code == 33221) {
            loadUrl(event.data);
        }
    }

    // Loads the URL into the web view that shows.
    public void loadUrl(String url) {
        // Any tabIndex other than 1 or 2 falls back to the X5 view.
        switch (tabIndex) {
            case 1:
                hybridWebView.loadUrl(url);
                break;
            case 2:
                swipeWebView.loadUrl(url);
                break;
            default:
                webView.loadUrl(url);
        }
    }

    // The page title goes into the title view.
    @Override
    public void setTitle(CharSequence title) {
        // Also sets the activity's own title. A null title leaves the text view empty.
        super.setTitle(title);
        titleView.setText(title);
    }

    // Once a page has finished, the X5 view is made ready for the page scripts that follow.
    public void prepare() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    // Schemes a web view shows itself.
    public static boolean canLoadInWebView(BrowserActivity presenter, String url) {
        return url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")
                || url.startsWith("about:") || url.startsWith("data:") || url.startsWith("javascript:");
    }

    // Hands other schemes (tel:, mailto:, ...) to the app that takes them; nothing happens when none does.
    public static void handleNonWebUrl(BrowserActivity presenter, String url) {
        try {
            openExternally(presenter, url);
        } catch (ActivityNotFoundException e) {
            // no app takes this URL
        }
    }

    // Opens the URL outside the app.
    public static void openExternally(Context context, String url) {
        // Throws ActivityNotFoundException when no installed app handles the URI, and only
        // handleNonWebUrl catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // FLAG_FULLSCREEN hides the status bar while this window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // Lets the user pick a file for the page's file chooser; onActivityResult hands it over.
    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // createChooser with a null title uses the system's default chooser title.
        startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER);
    }

    // The picked file (null when cancelled) goes once to whichever callback waits.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER) {
            return;
        }
        // A cancel or a missing result gives a null uri, and that null is still delivered so the
        // page is not left waiting.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallback != null) {
            // The array callback gets null, not an empty array, when nothing was picked.
            filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    // Runs off the UI thread: a URL answered with a web page belongs in the tab's web view; anything else is a download.
    public boolean isValidTab(int tab, String url) {
        try {
            // The connection is executed, only its Content-Type response header is read, and it is
            // ended before the check.
            DownloadConnection connection = new ResourceHolder(url);
            connection.execute();
            String type = connection.getResponseHeaderField("Content-Type");
            connection.ending();
            // Example: "text/html; charset=utf-8" gives true, while "application/pdf" or a missing
            // header gives false.
            return type != null && type.startsWith("text/html");
        } catch (IOException e) {
            // Any I/O failure is treated as a download, not a page.
            return false;
        }
    }

    // Storage is writable with WRITE_EXTERNAL_STORAGE granted; from Android 11 the app writes its own files without it.
    public boolean hasStoragePermission() {
        // On SDK 29 or lower, the result depends only on the runtime grant.
        return Build.VERSION.SDK_INT >= 30
                || PermissionHelper.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // The image menu is a dialog: it can show only while the activity is not finishing.
    public boolean canHandleLongClick() {
        return !isFinishing();
    }
}
