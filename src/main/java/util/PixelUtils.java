/*
 * Static display helpers: a shared text zoom value, bar colouring for a BrowserActivity window,
 * and tagged warning logs.
 */
package util;

import app.shell.web.BrowserActivity;

/** Display helpers: the stored text zoom and the screen's bar colour. */
public final class PixelUtils {
    private PixelUtils() {}

    // Text zoom in percent of the web views.
    public static int textZoom = 100;

    // Colours the status and navigation bars with the given colour.
    public static void applyThemeColor(BrowserActivity presenter, int color) {
        presenter.getWindow().setStatusBarColor(color);
        presenter.getWindow().setNavigationBarColor(color);
    }

    // Logs a formatted warning tagged with the caller's class.
    public static void warn(Object caller, String format, Object... args) {
        // Unlike PathUtil, this formats with the default locale; the tag is the caller's simple
        // class name, so a null caller throws.
        android.util.Log.w(caller.getClass().getSimpleName(), String.format(format, args));
    }
}
