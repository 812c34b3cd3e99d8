package compat;

/** Window-insets builder for API 20 to 28, where the platform has no WindowInsets.Builder. */
public final class InsetsBuilder20 {
}
