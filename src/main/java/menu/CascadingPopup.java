/*
 * The handler is bound to the main looper, so hover work posted from any thread runs on the UI
 * thread.
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A popup showing a menu and its open submenus; hover work is posted on its handler. */
public final class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List menus = new ArrayList();
}
