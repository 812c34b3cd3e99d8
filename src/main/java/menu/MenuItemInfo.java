/*
 * The submenu is fixed at construction; null means hovering opens nothing.
 */
package menu;

/** A menu item, with the submenu it opens (null if none). */
public final class MenuItemInfo {
    public final SubRequestInfo subMenu;

    public MenuItemInfo(SubRequestInfo subMenu) {
        this.subMenu = subMenu;
    }
}
