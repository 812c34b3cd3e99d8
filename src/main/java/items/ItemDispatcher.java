/*
 * A one-method interface: implementers receive each item event to handle.
 */
package items;

/** Dispatches item events. */
public interface ItemDispatcher {

    void dispatch(ItemEvent event);
}
