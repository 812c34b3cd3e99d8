/*
 * Carries only its kind, fixed at construction, which chooses the candidate type that is read.
 */
package font;

/** Font-style selector of ResourceHolder.selectBestCandidate (kind 0 reads a ProvidedFont, else a FontFileEntry); TaskRunner kind 4 also queues it. */
public final class FontSelector {

    public final int kind;

    public FontSelector(int kind) {
        this.kind = kind;
    }
}
