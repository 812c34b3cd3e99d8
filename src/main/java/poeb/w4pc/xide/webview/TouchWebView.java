/*
 * A HybridWebView subclass with the same swipe handling as the other web view: the raw x of each
 * down event decides whether its parent may intercept the moves that follow. Gestures starting in
 * the left fifth of the screen width are released to the parent, and all others are kept. Unlike
 * the other view, its constructor adds no touch handler and does not make the view clickable. It
 * also has its own text decoder that uses another separator.
 */
package poeb.w4pc.xide.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import app.webview.AppHelper;

import java.util.concurrent.TimeUnit;

import app.shell.web.BrowserActivity;
import app.shell.web.view.HybridWebView;

public class TouchWebView extends HybridWebView {
    public TouchWebView(Context context, AttributeSet attrs) {
        // Only the super constructor runs; any touch listener has to be supplied later through
        // setOnTouchListenerWebview.
        super(context, attrs);
    }

    /**
     * Returns a fixed string whose value no caller uses.
     */
    public static String marker() { return "bqh1y41xs_9hpldwt1hfz254w74rju8azcya"; }

    public static void pairSink(String pairA, String pairB) {}

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText2(String s) {
        String result;
        try {
            Thread.yield();
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            TimeUnit.values();
            String text = new String(bytes);
            marker();
            pairSink("d\u00fa\u0101", "d\u00fa\u0101");
            // Splitting on the three-character separator leaves the wanted text in parts[1]; a
            // string without a separator throws, and the catch returns the input unchanged.
            String[] parts = text.split("d\u00fa\u0101");
            Thread.currentThread();
            result = parts[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        System.nanoTime();
        marker();
        pairSink("\\'", "\\'");
        marker();
        // A backslash before a quote is removed, literal backslash-n becomes a newline, and
        // literal backslash-r is dropped, in that order.
        result = result.replace("\\'", "'");
        marker();
        marker();
        pairSink("\n", "\n");
        result = result.replace("\\n", "\n");
        marker();
        pairSink("\\r", "\\r");
        marker();
        result = result.replace("\\r", "");
        Thread.currentThread();
        marker();
        return result;
    }

    /**
     * Raw screen x of the last ACTION_DOWN, used for every move that follows until the next down.
     */
    public float touchStartX;
    /**
     * Receives each event before this view handles it; what it returns has no effect.
     */
    public View.OnTouchListener touchListener;

    /**
     * Its argument is not stored.
     */
    public void setWebViewPage(BrowserActivity activity) { this.marker(); }

    public void setParent(int parentId) { this.marker(); }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);this.marker();
    }

    public void setOnTouchListenerWebview(View.OnTouchListener listener) {
        this.touchListener = listener;this.marker();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);this.marker();
    }

    // Gestures that start in the left fifth of the screen may be taken over by the parent.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Interception is blocked for every event by default; move events then set the final
        // choice.
        this.requestDisallowInterceptTouchEvent(true);
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                event.getRawY();
                this.touchStartX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean disallow;
                // For a 720-pixel-wide screen the limit is 144, so a gesture starting at x=100
                // lets the parent intercept its moves.
                if (this.touchStartX < AppHelper.screenWidth * 1.0f / 5.0f) {
                    disallow = false;
                } else {
                    disallow = true;
                }
                this.requestDisallowInterceptTouchEvent(disallow);
                break;
        }
        // The result is always the normal HybridWebView dispatch result.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        int offset = this.computeHorizontalScrollOffset();
        // Range is total content width minus visible width; when it is 0 the method reports no
        // scrolling in either direction.
        int range = this.computeHorizontalScrollRange() - this.computeHorizontalScrollExtent();
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        }
        // Leftward needs any positive offset; rightward needs offset below range - 1, so with
        // range 300 an offset of 299 returns false.
        return offset < range - 1;
    }
}
