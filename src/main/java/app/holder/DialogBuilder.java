package app.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import dialog.DialogClickListener;

/** Builds an alert dialog from its {@link DialogParams}. */
public final class DialogBuilder {
    public final Object params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public DialogBuilder setNegativeButton(DialogClickListener listener) {
        ((DialogParams) this.params).negativeListener = listener;
        return this;
    }

    public Dialog create() {
        DialogParams p = (DialogParams) this.params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setPositiveButton(p.positiveText, p.positiveListener);
        if (p.negativeListener != null) {
            builder.setNegativeButton(android.R.string.ok, p.negativeListener);
        }
        return builder.create();
    }
}
