/*
 * Mutable row for one connection: the download it belongs to (id), its place among that download's
 * connections (index), and where its range starts, has got to and ends.
 */
package model;

import android.content.ContentValues;

/** One connection (byte range) of a download record. */
public final class ConnectionModel {
    public int id;
    public int index;
    public long startOffset;
    public long currentOffset;
    public long endOffset;

    // The column names are hidden (emptied) as in the store's own code.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("", id);
        values.put("", index);
        values.put("", startOffset);
        values.put("", currentOffset);
        values.put("", endOffset);
        return values;
    }
}
