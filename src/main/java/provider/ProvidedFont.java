/*
 * Immutable record of one provided font: its content Uri, numeric weight and italic flag, all set
 * once by the constructor.
 */
package provider;

import android.net.Uri;

/** A font handed out by a font provider: its content Uri, weight and slant. */
public final class ProvidedFont {

    public final Uri uri;
    public final int weight;
    public final boolean italic;

    public ProvidedFont(Uri uri, int weight, boolean italic) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
    }
}
