/*
 * Drives a progress bar from an int animator. Each value is also stored in the owner's
 * lastProgress, which AnimationEndListener reads to decide whether to hide the bar.
 */
package app.web2;

import android.animation.ValueAnimator;

/** Moves the progress bar with the animated value: kind 1 for a WebViewConfigurator, else a WebViewSetup. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public ProgressUpdateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int animator such as ValueAnimator.ofInt; a float animator throws
        // ClassCastException.
        int value = (Integer) animation.getAnimatedValue();
        switch (kind) {
            case 1: {
                WebViewConfigurator configurator = (WebViewConfigurator) owner;
                configurator.progressBar.setProgress(value);
                // Storing the value is what lets the end listener see 100.
                configurator.lastProgress = value;
                return;
            }
            default: {
                WebViewSetup setup = (WebViewSetup) owner;
                setup.progressBar.setProgress(value);
                setup.lastProgress = value;
            }
        }
    }
}
