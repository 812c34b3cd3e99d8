/*
 * Downloads a URL on TaskExecutor into the file named by title and reports progress, pause,
 * completion or error to the callback, always on the main thread. start registers the request and
 * queues download, which streams 8 KB chunks and checks the stop flag on each one. Every outcome
 * goes through finish, which unregisters the request before posting the report.
 */
package request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.holder.ResourceHolder;
import app.web.DownloadProgressCallback;
import connection.DownloadConnection;
import exec.TaskExecutor;

/** A download of one URL to the path in {@link #title}, reporting to its {@link #callback}. */
public final class DialogRequest {
    /** Spacing of the progress reports. */
    public static final class Params {
        /** At most this many progress reports in one download. */
        public int value;
    }

    /** Settings of a request. */
    public static final class Settings {
        public final Params params = new Params();
    }

    public final String url;
    public final Settings settings = new Settings();
    /** The target path. */
    public String title;
    /** Download again even when the file exists (the caller always sets it). */
    public boolean enabled;
    public Object tag;
    /** Least time between two progress reports, in ms. */
    public int interval;
    public Object callback;
    public volatile boolean started;
    private volatile boolean stopped;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DialogRequest(String url) {
        this.url = url;
    }

    public void start() {
        this.started = true;
        // The request is registered before the work is queued, so finish always finds it to
        // remove.
        RequestRegistry.holder.running.add(this);
        TaskExecutor.getInstance().post(this::download);
    }

    public void stop() {
        // Only sets a volatile flag; download notices it after its next read and ends by reporting
        // paused.
        this.stopped = true;
    }

    private void download() {
        final DownloadProgressCallback listener = (DownloadProgressCallback) this.callback;
        final File file = new File(this.title);
        try {
            DownloadConnection connection = new ResourceHolder(this.url);
            connection.execute();
            int code = connection.getResponseCode();
            // Any 4xx or 5xx status closes the connection and becomes an IOException, so the
            // listener receives error.
            if (code >= 400) {
                connection.ending();
                throw new IOException("HTTP " + code);
            }
            String length = connection.getResponseHeaderField("Content-Length");
            // A missing Content-Length gives -1, which progress reports receive as the total; a
            // non-numeric header throws and also ends in error.
            final long total = length == null ? -1 : Long.parseLong(length);
            // Byte gap between reports: 1,000,000 bytes with value 100 gives 10,000; an unknown
            // size or a value of 0 gives 0, so only the interval then limits reports.
            long step = total > 0 && this.settings.params.value > 0 ? total / this.settings.params.value : 0;
            long soFar = 0;
            long reported = 0;
            long reportedAt = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // The check comes before the write, so the chunk just read is not written;
                    // try-with-resources still closes both streams.
                    if (this.stopped) {
                        finish(() -> listener.paused(this));
                        return;
                    }
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = SystemClock.uptimeMillis();
                    // Both the byte gap and the time gap must be met; reportedAt starts at 0 and
                    // uptime counts from boot, so the first chunk usually reports.
                    if (soFar - reported >= step && now - reportedAt >= this.interval) {
                        reported = soFar;
                        reportedAt = now;
                        final long done = soFar;
                        main.post(() -> listener.progress(this, done, total));
                    }
                }
            }
            finish(() -> listener.completed(this, file));
        } catch (final IOException | RuntimeException e) {
            finish(() -> listener.error(this, e));
        }
    }

    private void finish(Runnable report) {
        // The request is removed before the report is posted, so the listener on the main thread
        // no longer finds it among the running requests.
        RequestRegistry.holder.running.remove(this);
        main.post(report);
    }
}
