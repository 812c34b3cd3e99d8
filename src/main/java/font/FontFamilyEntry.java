/*
 * Groups the font file entries that make up one family.
 */
package font;

/** A font family resource: the font files it lists. */
public final class FontFamilyEntry {

    public final FontFileEntry[] entries;

    public FontFamilyEntry(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
