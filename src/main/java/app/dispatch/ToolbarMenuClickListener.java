/*
 * Ties a toolbar's menu-view click listener to that toolbar. The toolbar's MenuHostHelper keeps
 * the menu providers in a copy-on-write list.
 */
package app.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

/** A toolbar's listener for its menu view's item clicks; the items go to the toolbar's menu providers. */
public final class ToolbarMenuClickListener implements MenuItemClickListener {
    public final Toolbar toolbar;

    public ToolbarMenuClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /** The toolbar, holding its menu host. */
    public static final class Toolbar {
        public final MenuHostHelper menuHostHelper = new MenuHostHelper();
    }

    /** Keeps the menu providers of a toolbar. */
    public static final class MenuHostHelper {
        /**
         * Copy-on-write, so providers can be added or removed while another thread iterates the
         * list, without a ConcurrentModificationException.
         */
        public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    }
}
