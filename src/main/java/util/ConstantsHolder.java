/*
 * Holds a mutable static int that starts at 0, plus a media-scanner helper.
 */
package util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Constants read by the web view setups. */
public final class ConstantsHolder {
    private ConstantsHolder() {}

    public static int value = 0;

    // Tells the media store about a newly written file
    public static void scanFile(Context context, File file) {
        // With null MIME types the scanner infers the type from the file extension, and with no
        // callback nothing reports when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
