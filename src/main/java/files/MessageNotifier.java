/*
 * Supports building typefaces from files: a temp file is made in the cache dir and a stream or raw
 * resource is copied into it. Failures become null or false instead of exceptions.
 */
package files;

import android.content.Context;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers for making typefaces: a temp file, copying a stream or raw resource into it, closing quietly. */
public final class MessageNotifier {

    private MessageNotifier() {}

    // A new empty file in the cache dir; null when none can be made
    public static File getTempFile(Context context) {
        try {
            // A null suffix makes Java use .tmp.
            return File.createTempFile("font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Overwrites the file, copying in 8 KB chunks; the caller owns the input stream and must close
     * it.
     */
    public static boolean copyToFile(File file, InputStream in) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        // openRawResource sits outside the try, so a missing id throws
        // Resources.NotFoundException; once the stream is open, the finally closes it.
        InputStream in = resources.openRawResource(id);
        try {
            return copyToFile(file, in);
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
