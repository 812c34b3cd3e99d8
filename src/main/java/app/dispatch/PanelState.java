/*
 * Per-toolbar panel data: the toolbar view, its title, the callback for item selection and a flag
 * saying whether its menu has been prepared, which starts false.
 */
package app.dispatch;

import android.view.View;

import menu.MenuItemWrapper;

/** A toolbar's panel: its title, whether its menu is prepared, and the window callback told of the home click. */
public final class PanelState {
    public final View toolbar;
    public final CharSequence title;
    public WindowCallback windowCallback;
    public boolean menuPrepared;

    public PanelState(View toolbar, CharSequence title) {
        this.toolbar = toolbar;
        this.title = title;
    }

    /** Told when an item of the panel is selected. */
    public interface WindowCallback {

        boolean onMenuItemSelected(int featureId, MenuItemWrapper item);
    }
}
