/*
 * Plain holder for an alert dialog's context, texts and button listeners. Everything except the
 * context starts null until it is set.
 */
package app.holder;

import android.content.Context;
import android.content.DialogInterface;

/** What a {@link DialogBuilder} puts into its dialog. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
