/*
 * Mutable record of one download: its source, target path, progress counters, status byte and
 * connection count. The setters only assign.
 */
package model;

import android.content.ContentValues;

/** One download record of the record store. */
public final class DownloadModel {
    public int id;
    public String url;
    public String path;
    public boolean pathAsDirectory;
    public String errorMessage;
    public String eTag;
    public String filename;
    public int connectionCount;
    public byte status;
    /**
     * soFar and total are longs, so values beyond Integer.MAX_VALUE fit.
     */
    public long soFar;
    public long total;

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setSoFar(long soFar) {
        this.soFar = soFar;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    // The column names are hidden (emptied) as in the store's own code; only "url" is plain.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("", id);
        values.put("url", url);
        values.put("", path);
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        values.put("", pathAsDirectory ? 1 : 0);
        values.put("", status);
        values.put("", soFar);
        values.put("", total);
        values.put("", errorMessage);
        values.put("", eTag);
        values.put("", filename);
        values.put("", connectionCount);
        return values;
    }
}
