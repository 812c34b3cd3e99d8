/*
 * onTouch consumes nothing, so the view's scrolling, clicks and long clicks behave as if no
 * listener were set.
 */
package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener of the swipe web view; passes every touch on to the view. */
public final class TouchHandler implements View.OnTouchListener {

    public TouchHandler(int kind, Object owner) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
