/*
 * Keeps a final reference to one TextView, fixed at construction.
 */
package emoji;

import android.widget.TextView;

/** Helper kept around the TextView it serves. */
public final class TextViewHelper {

    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
