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

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("path", path);
        values.put("pathAsDirectory", pathAsDirectory ? 1 : 0);
        values.put("status", status);
        values.put("sofar", soFar);
        values.put("total", total);
        values.put("errMsg", errorMessage);
        values.put("etag", eTag);
        values.put("filename", filename);
        values.put("connectionCount", connectionCount);
        return values;
    }
}
