/*
 * Immutable pair of an integer kind and the object the entry acts on.
 */
package task;

/** A task entry of a given kind with the object it works on. */
public final class Entry {

    public final int kind;
    public final Object target;

    public Entry(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
