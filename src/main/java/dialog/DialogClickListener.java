/*
 * Answers the saved-file dialog. For which 0 it takes the file and a Context from a TaskRunner
 * owner and offers a chooser of apps to view the file.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.dispatch.TaskRunner;

/** Buttons of the saved-file dialog: 0 opens the file, 1 dismisses. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int which;

    public DialogClickListener(Object owner, int which) {
        this.owner = owner;
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (this.which == 0) {
            TaskRunner runner = (TaskRunner) this.owner;
            File file = (File) runner.first;
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
            ((Context) runner.second).startActivity(Intent.createChooser(intent, null));
        }
        // Both buttons end here, so the dialog closes either way.
        dialog.dismiss();
    }
}
