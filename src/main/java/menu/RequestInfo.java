/*
 * Both fields are public and mutable and start as null.
 */
package menu;

/** A menu: its callback, and the presenter told when it opens a submenu or closes. */
public class RequestInfo {
    public RequestCallback callback;
    public PresenterCallback presenter;

    /** A plain menu is its own root. */
    public RequestInfo getRoot() {
        return this;
    }

    /**
     * With no presenter set, closing does nothing.
     */
    public void close(boolean allMenusAreClosing) {
        if (this.presenter != null) {
            this.presenter.onCloseMenu(this, allMenusAreClosing);
        }
    }
}
