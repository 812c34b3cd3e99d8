/*
 * Keeps the texts and listeners of a two-button alert in public fields and builds and shows the
 * dialog in show. Callers set the fields first.
 */
package app.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Shows a page prompt as a dialog with a title, a message and two buttons. */
public final class AlertDialogBuilder {

    public final Context context;
    public String title;
    public String message;
    public String positiveLabel;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeLabel;
    public DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public final void show() {
        // The dialog is not cancelable, so neither the back key nor a tap outside closes it, only
        // a button does. A button whose label is null or empty is not shown.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, positiveListener)
                .setNegativeButton(negativeLabel, negativeListener)
                .setCancelable(false)
                .show();
    }
}
