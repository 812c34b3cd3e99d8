/*
 * Collects dialog settings in a DialogParams and turns them into an AlertDialog on create. The
 * setter returns the builder so calls can chain.
 */
package app.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import dialog.DialogClickListener;
import yiyuntech.net.R;

/** Builds an alert dialog from its {@link DialogParams}. */
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public DialogBuilder setNegativeButton(DialogClickListener listener) {
        this.params.negativeListener = listener;
        return this;
    }

    public Dialog create() {
        DialogParams p = this.params;
        // The negative button's label is always the R.string.open resource, and only its listener
        // comes from the params. Params that are never set reach the AlertDialog builder as null.
        return new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setPositiveButton(p.positiveText, p.positiveListener)
                .setNegativeButton(R.string.open, p.negativeListener)
                .create();
    }
}
