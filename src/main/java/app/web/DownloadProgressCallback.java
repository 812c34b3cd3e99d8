package app.web;

import java.io.File;

import app.dispatch.ActionClickListener;
import app.dispatch.TaskRunner;
import app.shell.web.BrowserActivity;
import app.webview.AppHelper;
import request.DialogRequest;

/** Reports of a download, on the UI thread: updates the buttons and announces the saved file. */
public final class DownloadProgressCallback {
    public final ActionClickListener listener;
    public long soFar;
    public long total;

    public DownloadProgressCallback(ActionClickListener listener) {
        this.listener = listener;
    }

    private BrowserActivity activity() {
        return (BrowserActivity) this.listener.holder;
    }

    public void progress(DialogRequest request, long soFar, long total) {
        this.soFar = soFar;
        this.total = total;
    }

    public void paused(DialogRequest request, long soFar, long total) {
        this.soFar = soFar;
        this.total = total;
        activity().startButton.setEnabled(true);
        activity().stopButton.setEnabled(false);
    }

    public void completed(DialogRequest request, File file) {
        activity().startButton.setEnabled(true);
        activity().stopButton.setEnabled(false);
        new TaskRunner(activity(), file, 12).run();
    }

    public void error(DialogRequest request, Throwable error) {
        activity().startButton.setEnabled(true);
        activity().stopButton.setEnabled(false);
        AppHelper.showMessage(activity(), String.valueOf(error.getMessage()));
    }
}
