/*
 * Handles focus changes for one of two targets, chosen by an integer type fixed at construction.
 * Type 0 relays the event to a SearchView's query-focus listener. Any other type treats the target
 * as a BrowserActivity. When the field gains focus it blanks the title view if the active web view
 * has a URL. When focus is lost it shows the page title again, cut short when long, and hides the
 * soft keyboard. The static unwrap helper supplies the text that ScriptUtils.decodeText turns into
 * the input-method service name.
 */
package app.dispatch;

import android.content.res.Resources;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.Calendar;
import java.util.Collections;

import app.shell.web.BrowserActivity;
import app.browser.main.ScriptUtils;
import app.shell.web.view.HybridWebView;
import poeb.w4pc.xide.webview.SwipeWebView;

/**
 *
 * onfocuschange 实现
 *
 */

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final KeyEvent.Callback target;
    /**
     * 0 selects the SearchView branch and every other value selects the BrowserActivity branch.
     * The target must match that branch, or the cast fails on the first focus change.
     */
    public final int type;

    public FocusChangeHandler(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    // Decodes Base64, keeps the part after the marker and unescapes quotes, newlines and carriage returns;
    // returns the input unchanged if it cannot be decoded or has no marker
    public static String unwrap(String encoded) {
        try {
            Calendar.getInstance();
            byte[] bytes = Base64.decode(encoded, 0);
            ViewConfiguration.getPressedStateDuration();
            String decoded = new String(bytes);
            tagMarker();
            trace("c\ue7c8\u010d", "c\ue7c8\u010d");
            String[] split = decoded.split("c\ue7c8\u010d");
            Runtime.getRuntime();
            // Only the piece after the first marker and before any second one is kept, so with
            // marker M the text aMbMc yields b. A marker with nothing after it makes split return
            // one element, so index 1 throws into the catch.
            String result = split[1];
            Thread.yield();
            tagMarker();
            trace("\\'", "\\'");
            tagMarker();
            Thread.currentThread();
            // The order matters: x\'y\r\n becomes x'y\r\n, then x'y\r followed by a newline, then
            // x'y followed by a newline, since a backslash-r pair is removed and not turned into a
            // carriage return.
            result = result.replace("\\'", "'");
            tagMarker();
            Resources.getSystem();
            tagMarker();
            System.nanoTime();
            result = result.replace("\\n", "\n");
            Collections.emptySet();
            tagMarker();
            trace("\\r", "\\r");
            tagMarker();
            trace("", "");
            result = result.replace("\\r", "");
            System.currentTimeMillis();
            tagMarker();
            return result;
        } catch (Exception e) {
            tagMarker();
            return encoded;
        }
    }

    public static String tagMarker() {
        return "dj5crt0ixykwsdnzem5xbd42qszh1nl8vfa5zpjoe4z";
    }

    // Does nothing with its arguments
    public static void trace(String s, String s2) {
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int i = this.type;
        KeyEvent.Callback activity = this.target;
        switch (i) {
            case 0:
                SearchView searchView = (SearchView) activity;
                // The SearchView's own query-focus listener is called with the SearchView as the
                // source rather than v, and when no listener is set the event is ignored.
                View.OnFocusChangeListener onFocusChangeListener = searchView.mOnQueryTextFocusChangeListener;
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(searchView, hasFocus);
                }
                return;
            default:
                BrowserActivity browserActivity = (BrowserActivity) activity;
                // With no current web view neither branch runs, so the title text and the keyboard
                // are left as they are.
                if (browserActivity.currentWebView != null) {
                    if (hasFocus) {
                        TextView textView;
                        // The current view is asked: hybridWebView when it is a HybridWebView,
                        // swipeWebView when it is a SwipeWebView, otherwise webView. The title is
                        // cleared only when that view reports a URL.
                        if (browserActivity.currentWebView instanceof HybridWebView) {
                            if (browserActivity.hybridWebView.getUrl() != null) {
                                textView = browserActivity.titleView;
                                textView.setText("");
                            }
                        } else if ((browserActivity.currentWebView instanceof SwipeWebView
                                ? browserActivity.swipeWebView.getUrl() : browserActivity.webView.getUrl()) != null) {
                            textView = browserActivity.titleView;
                            textView.setText("");
                        }
                    } else {
                        TextView textView;
                        String title;
                        // Focus loss reads the title from the same view that the focus-gain branch
                        // asks, chosen by the runtime type of currentWebView.
                        if (browserActivity.currentWebView instanceof HybridWebView) {
                            title = browserActivity.hybridWebView.getTitle();
                        } else if (browserActivity.currentWebView instanceof SwipeWebView) {
                            title = browserActivity.swipeWebView.getTitle();
                        } else {
                            title = browserActivity.webView.getTitle();
                        }
                        // A title longer than 14 characters keeps its first 14 and gets three
                        // dots, so a 20-character title shows as 17 characters. A title of exactly
                        // 14 characters, or a null title, is passed on unchanged.
                        if (title == null || title.length() <= 14) {
                            textView = browserActivity.titleView;
                        } else {
                            textView = browserActivity.titleView;
                            title =  title.subSequence(0, 14) + "...";
                        }
                        // After the title is set, the soft keyboard is hidden using the window
                        // token of the view that lost focus, with flags 0.
                        textView.setText(title);
                        ((InputMethodManager) browserActivity.getSystemService(ScriptUtils.decodeText(unwrap("x5xixI1j7p+IxI1ac2VZeEl2RHVzV3J4SU5wYm5CMWRGOXRaWFJvYjJURHVzV3J4SVBEdk1lV3hJcz1j7p+IxI3HnMeUxI8=")))).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return;
        }
    }
}
