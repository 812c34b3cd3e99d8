/*
 * Closes the following menu before opening a submenu, so only one branch stays open after the
 * hovered menu.
 */
package menu;

import app.holder.ResourceHolder;

/** Posted on hover: closes the menu shown after the hovered one and opens the item's submenu. */
public final class HoverRunnable implements Runnable {
    public final MenuEntry next;
    public final MenuItemInfo item;
    public final RequestInfo menu;

    public HoverRunnable(ResourceHolder owner, MenuEntry next, MenuItemInfo item, RequestInfo menu) {
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (this.next != null) {
            // false tells the presenter that not all menus are closing.
            this.next.menu.close(false);
        }
        // Nothing opens when the item has no submenu or the menu has no presenter.
        if (this.item.subMenu != null && this.menu.presenter != null) {
            this.menu.presenter.onOpenSubMenu(this.item.subMenu);
        }
    }
}
