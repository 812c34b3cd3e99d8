package androidx.fragment.app;

/** Font-style selector of ResourceHolder.selectBestCandidate (a: 0 reads a ProvidedFont, else a FontFileEntry); TaskRunner kind 4 also queues it. */
public final class u_2 {

    public final int a;

    public u_2(int a) {
        this.a = a;
    }
}
