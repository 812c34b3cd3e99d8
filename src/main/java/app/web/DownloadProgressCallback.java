/*
 * Receives a download's progress, pause, completion and error reports for the browser activity,
 * which it reaches through the listener's holder. Every end state goes through stopped, which
 * re-enables start and disables stop. On completion a kind-12 TaskRunner then runs on the file,
 * and on error the message is shown.
 */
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

    // The bytes written so far, of total (-1 when unknown).
    public void progress(DialogRequest request, long soFar, long total) {
        // The values are only stored, and nothing here redraws on progress.
        this.soFar = soFar;
        this.total = total;
    }

    public void paused(DialogRequest request) {
        stopped();
    }

    public void completed(DialogRequest request, File file) {
        new TaskRunner(stopped(), file, 12).run();
    }

    public void error(DialogRequest request, Throwable error) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        AppHelper.showMessage(stopped(), String.valueOf(error.getMessage()));
    }

    // No download runs any more: start is offered again.
    private BrowserActivity stopped() {
        // The listener's holder must be the BrowserActivity. stopped returns that activity so its
        // callers can use it right away.
        BrowserActivity activity = (BrowserActivity) this.listener.holder;
        activity.startButton.setEnabled(true);
        activity.stopButton.setEnabled(false);
        return activity;
    }
}
