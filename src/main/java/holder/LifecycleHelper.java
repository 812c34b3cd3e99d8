/*
 * Holds one final Activity reference, set in the constructor.
 */
package holder;

import android.app.Activity;

/** Keeps the activity whose lifecycle it follows. */
public final class LifecycleHelper {

    public final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }
}
