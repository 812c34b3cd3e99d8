/*
 * decodeText is an identity function, so a null argument comes back as null.
 */
package app.browser.main;

/** Second step of the hidden-string helpers of the dispatch code: the text stays hidden and is handed back unchanged. */
public final class ScriptUtils {
    private ScriptUtils() {}

    public static String decodeText(String s) {
        return s;
    }
}
