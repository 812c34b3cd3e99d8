/*
 * Builds its Dispatcher from the owning ItemDispatcher at construction, so the dispatcher points
 * back at the object that created the holder.
 */
package items;

import java.util.HashMap;
import java.util.Map;

/** Holds the pending item events by id and the dispatcher they go through. */
public final class ItemHolder {
    public final Dispatcher dispatcher;
    public final Map map = new HashMap();

    public ItemHolder(ItemDispatcher owner) {
        this.dispatcher = new Dispatcher(owner);
    }

    /** Points at the item dispatcher that owns the holder. */
    public static final class Dispatcher {
        public final Object owner;

        public Dispatcher(Object owner) {
            this.owner = owner;
        }
    }
}
