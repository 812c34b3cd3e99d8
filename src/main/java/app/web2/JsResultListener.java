/*
 * Settles a page's alert or confirm dialog by confirming or cancelling its JsResult. Because
 * result is typed Object, the same listener serves the platform web view and X5.
 */
package app.web2;

import android.content.DialogInterface;

/** Button of a page alert or confirm: kinds 0 and 2 cancel, 1 and 3 confirm the JsResult of either web view. */
public final class JsResultListener implements DialogInterface.OnClickListener {

    public final Object result;
    public final int kind;

    public JsResultListener(Object result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The kind decides the answer, not the clicked button: 1 or 3 confirms, and anything else,
        // such as 0, cancels.
        boolean ok = kind == 1 || kind == 3;
        if (result instanceof android.webkit.JsResult) {
            android.webkit.JsResult jsResult = (android.webkit.JsResult) result;
            if (ok) {
                jsResult.confirm();
            } else {
                jsResult.cancel();
            }
        } else {
            // Anything that is not a platform JsResult is cast to the X5 type, so any other object
            // throws ClassCastException.
            com.tencent.smtt.export.external.interfaces.JsResult jsResult =
                    (com.tencent.smtt.export.external.interfaces.JsResult) result;
            if (ok) {
                jsResult.confirm();
            } else {
                jsResult.cancel();
            }
        }
    }
}
