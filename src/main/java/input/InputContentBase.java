/*
 * Keeps the same three values as plain fields, for devices without InputContentInfo; they are
 * fixed once constructed.
 */
package input;

import android.content.ClipDescription;
import android.net.Uri;

/** Input content before API 25: the content Uri, its description and the link Uri. */
public final class InputContentBase {

    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public InputContentBase(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
