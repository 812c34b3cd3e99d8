package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import app.dispatch.MenuItemClickListener;
import menu.RequestCallback;

/**
 * Stands in for appcompat's androidx.appcompat.widget.ActionMenuView, whose callback fields are
 * package-private there and of appcompat's own types: a menu view holding its two callbacks.
 */
public class ActionMenuView extends LinearLayout {
    public RequestCallback mMenuBuilderCallback;
    public MenuItemClickListener mOnMenuItemClickListener;

    /**
     * Only builds a plain LinearLayout; appcompat's constructor also configures menu layout.
     */
    public ActionMenuView(Context context) {
        super(context);
    }
}
