/*
 * WebViewClient for the SwipeWebView set up through WebViewSetup. While a page loads it shows the
 * URL as the title, and when the page is done it shows the page title and hides the progress bar.
 * It decides for each link whether the page loads it or another app gets it. Links it keeps
 * restart the progress animation before they load.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.shell.web.BrowserActivity;
import app.shell.web.StringDecoder;
import app.web2.WebViewSetup;

/** System WebViewClient of WebViewSetup: for the SwipeWebView what BrowserWebViewClient mode 1 is for the X5 view. */
public final class PageClient extends WebViewClient {

    public final WebViewSetup setup;

    public PageClient(int mode, Object host) {
        // The host must be a WebViewSetup, or the cast throws ClassCastException.
        this.setup = (WebViewSetup) host;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        BrowserActivity activity = setup.activity;
        // activity can be null, in which case the titles are left unchanged.
        if (activity != null) {
            activity.setTitle(url);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // 8 and 0 are View.GONE and View.VISIBLE: the bar hides and the web view shows.
        setup.progressBar.setVisibility(8);
        setup.webView.setVisibility(0);
        if (setup.activity != null) {
            setup.activity.setTitle(view.getTitle());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Mode 1's prefixes are hidden strings; a link that starts with the first one loads in the
        // page, any other goes to the app for the hidden intent action.
        if (!url.startsWith(StringDecoder.decode(BrowserWebViewClient.decodeString("")))) {
            try {
                String action = StringDecoder.decode(BrowserWebViewClient.decodeString(""));
                setup.context.startActivity(new Intent(action, Uri.parse(url)));
            } catch (Exception e) {
                // silently ignore
            }
            // Returning true stops the web view from loading the link itself, whether or not an
            // app took it.
            return true;
        }
        // Resetting to 0 restarts the bar, which then animates from 0 to 95 and stays short of
        // full until onPageFinished hides it.
        setup.lastProgress = 0;
        ProgressBar pb = setup.progressBar;
        pb.setProgress(0);
        pb.setVisibility(0);
        setup.animateProgress(0, 95, 400);
        // Returning false lets the web view load the link itself.
        return false;
    }
}
