/*
 * Hover callbacks for menu items: exit passes a plain MenuItem, while enter passes a MenuItemInfo.
 */
package app.dispatch;

import android.view.MenuItem;

import menu.MenuItemInfo;
import menu.RequestInfo;

/** Told when the pointer enters or leaves an item of a menu. */
public interface MenuHoverListener {

    void onItemHoverExit(RequestInfo request, MenuItem item);

    void onItemHoverEnter(RequestInfo request, MenuItemInfo item);
}
