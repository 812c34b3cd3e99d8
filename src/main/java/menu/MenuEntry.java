/*
 * Holds the shown menu, fixed at construction.
 */
package menu;

/** One shown menu of a cascading popup. */
public final class MenuEntry {
    public final RequestInfo menu;

    public MenuEntry(RequestInfo menu) {
        this.menu = menu;
    }
}
