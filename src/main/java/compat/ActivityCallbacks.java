/*
 * Implements every activity-lifecycle callback as a no-op, so registering it observes nothing.
 */
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The Application's activity-lifecycle callbacks, recording the listener handed to them. */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set from outside; no method in this class reads it.
     */
    public Object listener;

    /**
     * Every override is needed because the interface declares them all; the bodies stay empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
