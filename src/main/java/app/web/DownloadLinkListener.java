/*
 * Download listener for the SwipeWebView. It posts the URL to the task executor as a kind-9
 * TaskRunner, which keeps the network check off the UI thread.
 */
package app.web;

import android.webkit.DownloadListener;

import app.dispatch.TaskRunner;
import app.shell.web.BrowserActivity;
import exec.TaskExecutor;

/** Download listener of the system web view: checks the link off the UI thread. */
public final class DownloadLinkListener implements DownloadListener {
    public final BrowserActivity activity;

    public DownloadLinkListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        TaskExecutor.getInstance().post(new TaskRunner(this, 9, url));
    }
}
