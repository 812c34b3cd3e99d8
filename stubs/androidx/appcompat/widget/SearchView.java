package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.dispatch.FocusChangeHandler;

/**
 * Stands in for appcompat's androidx.appcompat.widget.SearchView, whose focus listener field is
 * package-private there: a query field whose focus changes go to mOnQueryTextFocusChangeListener.
 */
public class SearchView extends LinearLayout {
    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context) {
        super(context);
        // A plain EditText is the only child, where appcompat inflates a SearchAutoComplete field
        // and buttons.
        EditText query = new EditText(context);
        query.setOnFocusChangeListener(new FocusChangeHandler(this, 0));
        addView(query);
    }
}
