/*
 * The builder is created eagerly at construction, which needs API 29 or later.
 */
package compat;

import android.view.WindowInsets;

/** Window-insets builder for API 30 and later: the platform WindowInsets.Builder. */
public final class InsetsBuilder30 {

    public final WindowInsets.Builder builder = new WindowInsets.Builder();
}
