package androidx.activity;

/** The null check left where a value must be present. */
public final class f_2 {
    private f_2() {}

    public static void f(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
