/*
 * Ends a progress animation by hiding the bar once the load has finished. The bar and its last
 * value are read from the same owner that ProgressUpdateListener writes to during the run.
 */
package app.web2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ProgressBar;

/** Hides the progress bar when a run to 100 ends: kind 1 for a WebViewConfigurator, else a WebViewSetup. */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public AnimationEndListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ProgressBar progressBar;
        int progress;
        // Any kind other than 1 casts owner to WebViewSetup, so a kind that does not match its
        // owner throws ClassCastException.
        switch (kind) {
            case 1: {
                WebViewConfigurator configurator = (WebViewConfigurator) owner;
                progressBar = configurator.progressBar;
                progress = configurator.lastProgress;
                break;
            }
            default: {
                WebViewSetup setup = (WebViewSetup) owner;
                progressBar = setup.progressBar;
                progress = setup.lastProgress;
            }
        }
        // Only a finished load hides the bar; an animation that ends at, say, 60 leaves it
        // visible. The value 8 is View.GONE.
        if (progress == 100) {
            progressBar.setVisibility(8);
        }
    }
}
