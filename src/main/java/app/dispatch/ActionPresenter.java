/*
 * Holds what presenting a menu needs: the menu, the callback told of presenter events, the host
 * view, the overflow popup and a runnable waiting to open it.
 */
package app.dispatch;

import android.view.View;

import menu.PresenterCallback;
import menu.RequestInfo;

/** Presents a menu in a menu view, with its overflow popup and the pending runnable that opens it. */
public final class ActionPresenter {
    public final RequestInfo menu;
    public final PresenterCallback callback;
    public final View view;
    /**
     * Null until a popup is assigned.
     */
    public BrowserWindow window;
    public Runnable pending;

    public ActionPresenter(RequestInfo menu, PresenterCallback callback, View view) {
        this.menu = menu;
        this.callback = callback;
        this.view = view;
    }
}
