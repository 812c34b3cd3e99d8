/*
 * A clickable WebView that sends every touch to an optional extra listener and, through the
 * TouchHandler set in its constructor, to shared handling. It also decides whether its parent may
 * take over horizontal gestures. A gesture whose down event lands in the left fifth of the screen
 * lets the parent intercept the moves that follow; any other gesture keeps them.
 * canScrollHorizontally answers from scroll offset and range. It also carries its own text decoder
 * with a different separator from the activity's.
 */
package poeb.w4pc.xide.webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.dispatch.TouchHandler;
import app.webview.AppHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.shell.web.BrowserActivity;

public class SwipeWebView extends WebView {
    public SwipeWebView(Context context, AttributeSet attrs) {
        // Clicks are enabled and TouchHandler gets code 2 together with this view.
        super(context, attrs);setClickable(true);setOnTouchListener(new TouchHandler(2, this));this.marker();
    }

    /**
     * Returns a fixed string; every call here discards it.
     */
    public static String marker() { return "e7wvqfme19u9w5ohuulvpar243l6grtvywsus4dbgwdhw3_l"; }

    public static void pairSink(String pairA, String pairB) {}

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText(String s) {
        String result;
        try {
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            String text = new String(bytes);
            marker();
            pairSink("f\u01d8\u0115", "f\u01d8\u0115");
            // parts[1] is the text between the first and second separator, or up to the end; for
            // "aSEPbSEPc", with SEP standing for the separator, it is "b".
            String[] parts = text.split("f\u01d8\u0115");
            ViewConfiguration.getLongPressTimeout();
            result = parts[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        Resources.getSystem();
        marker();
        pairSink("\\'", "\\'");
        marker();
        // Unescapes in order: backslash-quote becomes a quote, a literal backslash-n becomes a
        // newline, and a literal backslash-r is removed, so "x\\ny" ends up as two lines.
        result = result.replace("\\'", "'");
        Runtime.getRuntime();
        marker();
        pairSink("\\n", "\\n");
        marker();
        pairSink("\n", "\n");
        result = result.replace("\\n", "\n");
        Calendar.getInstance();
        marker();
        pairSink("\\r", "\\r");
        marker();
        pairSink("", "");
        result = result.replace("\\r", "");
        TimeUnit.values();
        marker();
        return result;
    }

    /**
     * Raw screen x of the last ACTION_DOWN, compared with the screen width on each move.
     */
    public float touchStartX;
    /**
     * Called before this view's own handling for every event; its return value is ignored, so it
     * cannot consume events.
     */
    public View.OnTouchListener touchListener;

    /**
     * Ignores its argument.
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
        // Blocks parent interception at the start of every event; for moves, the choice below
        // replaces this.
        this.requestDisallowInterceptTouchEvent(true);
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, event);
        }
        // getAction carries pointer-index bits for extra fingers, so only plain single-pointer
        // down and move events match these cases.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                event.getRawY();
                this.touchStartX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean disallow;
                // With screenWidth 1080 the limit is 216: a gesture starting at x=150 lets the
                // parent intercept, while one starting at x=300 keeps it here.
                if (this.touchStartX < AppHelper.screenWidth * 1.0f / 5.0f) {
                    disallow = false;
                } else {
                    disallow = true;
                }
                this.requestDisallowInterceptTouchEvent(disallow);
                break;
        }
        // The event always reaches normal WebView handling, whatever the parent was allowed.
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
        // Scrollable span is the content width minus the visible width; 0 means the content fits
        // exactly.
        int range = this.computeHorizontalScrollRange() - this.computeHorizontalScrollExtent();
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        }
        // With range 500, offset 499 already counts as the right edge (499 < 499 is false), so
        // rightward scrolling stops one pixel early.
        return offset < range - 1;
    }
}
