/*
 * Reads up to twelve leading bytes of a file and matches them against known signatures to name its
 * extension.
 */
package files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Tells a saved file's type from its first bytes. */
public final class FileExtensionHelper {

    public FileExtensionHelper(Context context) {
    }

    // The extension (without the dot) the file's first bytes stand for; "" when unknown
    public static String detectExtension(File file) throws IOException {
        byte[] head = new byte[12];
        int n;
        try (FileInputStream in = new FileInputStream(file)) {
            n = in.read(head);
        }
        // ISO-8859-1 maps each byte to one char, so byte values compare directly. Fewer than four
        // bytes, including the -1 an empty file returns, gives "".
        String text = n < 4 ? "" : new String(head, 0, n, StandardCharsets.ISO_8859_1);
        if (text.startsWith("\u0089PNG")) {
            return "png";
        }
        if (text.startsWith("\u00ff\u00d8\u00ff")) {
            return "jpg";
        }
        if (text.startsWith("GIF8")) {
            return "gif";
        }
        // startsWith at offset 8 is false when fewer than twelve chars were read.
        if (text.startsWith("RIFF") && text.startsWith("WEBP", 8)) {
            return "webp";
        }
        if (text.startsWith("BM")) {
            return "bmp";
        }
        return "";
    }
}
