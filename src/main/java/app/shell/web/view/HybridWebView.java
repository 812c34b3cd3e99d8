/*
 * Adds nothing to the X5 WebView and only provides the constructor used when the view is inflated
 * from a layout.
 */
package app.shell.web.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** X5 WebView base of TouchWebView. */
public class HybridWebView extends WebView {
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
