/*
 * onOpenSubMenu returns a boolean; RequestInfo.close passes itself to onCloseMenu.
 */
package menu;

/** Told when a presenter opens a submenu or closes a menu. */
public interface PresenterCallback {

    boolean onOpenSubMenu(RequestInfo request);

    void onCloseMenu(RequestInfo request, boolean allMenusAreClosing);
}
