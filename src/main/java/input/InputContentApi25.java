/*
 * Wraps the three values in the platform InputContentInfo, a class added in API 25, so
 * constructing this on older devices fails.
 */
package input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Input content (content Uri, description, link Uri) held in the platform InputContentInfo of API 25 and later. */
public final class InputContentApi25 {

    public final InputContentInfo info;

    public InputContentApi25(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
