/*
 * Pairs a title with the context it belongs to; both are fixed at construction.
 */
package menu;

import android.content.Context;

/** The toolbar's home item: a title in a context. */
public final class MenuItemWrapper {
    public final Context context;
    public final CharSequence title;

    public MenuItemWrapper(Context context, CharSequence title) {
        this.context = context;
        this.title = title;
    }
}
