/*
 * Every click, whatever its button or kind, only dismisses the dialog; the constructor keeps
 * neither the kind nor the client.
 */
package app.web2;

import android.content.DialogInterface;

/** Button of an X5 chrome dialog; kind 0 (the refuse button) just dismisses the dialog. */
public final class ChromeDialogListener implements DialogInterface.OnClickListener {

    public ChromeDialogListener(int kind, ChromeClient client) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
