/*
 * Handles the choice made in the image menu shown on a long press in either the X5 or the platform
 * web view. Both constructors take the activity from the long-click listener and the image address
 * from the hit-test result's extra. onClick then branches on the chosen index.
 */
package app.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import app.shell.web.BrowserActivity;
import app.web2.DownloadTask;

/** Acts on the item chosen in the long-press image menu of either web view. */
public final class LongClickChoiceListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final String url;

    public LongClickChoiceListener(TencentLongClickListener listener, com.tencent.smtt.sdk.WebView.HitTestResult result) {
        this.activity = listener.activity;
        // For an image hit, getExtra carries the image address, which may be a data URL; onClick
        // checks for that case.
        this.url = result.getExtra();
    }

    public LongClickChoiceListener(WebKitLongClickListener listener, android.webkit.WebView.HitTestResult result) {
        this.activity = listener.activity;
        this.url = result.getExtra();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is gone before any loading or saving begins.
        dialog.dismiss();
        switch (which) {
            case 0:
                // Save: a data URL is written by DownloadTask, any other address goes to the download controls
                if (url.startsWith("data:")) {
                    new DownloadTask(activity, "", url, 0).run();
                } else {
                    AppHelper.bindControls(activity, url);
                }
                return;
            case 1:
                // Open the image in the web view that shows
                ((BrowserActivity) activity).loadUrl(url);
                return;
            case 2:
                // Copy the image address
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The address is used as both the clip's label and its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
                return;
            default:
                // Cancel
        }
    }
}
