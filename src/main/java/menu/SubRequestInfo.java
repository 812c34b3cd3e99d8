/*
 * getRoot climbs the parent chain: a submenu of a submenu of menu M returns M, so parent must not
 * be null.
 */
package menu;

/** A submenu: the item it hangs from, inside its parent menu. */
public final class SubRequestInfo extends RequestInfo {
    public final RequestInfo parent;
    public final Object item;

    public SubRequestInfo(RequestInfo parent, Object item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public RequestInfo getRoot() {
        return this.parent.getRoot();
    }
}
