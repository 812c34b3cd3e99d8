/*
 * Each callback receives the menu involved; onMenuItemSelected returns a boolean.
 */
package menu;

import android.view.MenuItem;

/** Told when a menu changes its mode or one of its items is selected. */
public interface RequestCallback {

    void onMenuModeChange(RequestInfo request);

    boolean onMenuItemSelected(RequestInfo request, MenuItem item);
}
