/*
 * Immutable; the id is set once in the constructor.
 */
package items;

/** An event for the item with the given id. */
public final class ItemEvent {
    public final int id;

    public ItemEvent(int id) {
        this.id = id;
    }
}
