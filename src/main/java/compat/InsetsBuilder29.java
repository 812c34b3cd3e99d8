/*
 * WindowInsets.Builder exists from API 29, so this class needs that level.
 */
package compat;

import android.view.WindowInsets;

/** Window-insets builder for API 29: the platform WindowInsets.Builder. */
public final class InsetsBuilder29 {

    public final WindowInsets.Builder builder = new WindowInsets.Builder();
}
