/*
 * Wraps String.format with the English locale, so %.1f of 1.5 gives 1.5 whatever the device locale
 * is.
 */
package util;

import java.util.Locale;

/** Formats the record store's SQL and paths. */
public final class PathUtil {
    private PathUtil() {}

    public static String format(String pattern, Object... args) {
        return String.format(Locale.ENGLISH, pattern, args);
    }
}
