/*
 * Routes clicks on the browser's download controls. Kind 1 replays the activity's action button.
 * Any other kind stops every running request and sets the start and stop buttons back.
 */
package app.web;

import android.view.View;

import app.shell.web.BrowserActivity;
import request.DialogRequest;
import request.RequestRegistry;

/** Download controls: kind 1 starts the download again, kind 2 stops the running one. */
public final class ToolbarClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final int kind;

    public ToolbarClickListener(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 1) {
            this.activity.actionButton.performClick();
            return;
        }
        // Each running request is stopped before the buttons change, so the buttons then match the
        // state: start is on and stop is off.
        for (DialogRequest request : RequestRegistry.holder.running) {
            request.stop();
        }
        this.activity.startButton.setEnabled(true);
        this.activity.stopButton.setEnabled(false);
    }
}
