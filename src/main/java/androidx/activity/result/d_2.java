package androidx.activity.result;

import android.content.ClipDescription;
import android.net.Uri;

/** Input content before API 25: the content Uri, its description and the link Uri. */
public final class d_2 {

    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public d_2(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
