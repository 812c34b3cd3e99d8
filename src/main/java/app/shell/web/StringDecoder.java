/*
 * decode and decodeText both return their argument as passed, so null comes back as null.
 */
package app.shell.web;

/** Second step of the hidden-string helpers: the text is kept hidden and handed back unchanged. */
public final class StringDecoder {
    private StringDecoder() {}

    public static String decode(String s) {
        return s;
    }

    public static String decodeText(String s) {
        return s;
    }
}
