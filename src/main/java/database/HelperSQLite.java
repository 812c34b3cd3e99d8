/*
 * Opens a SQLite file named downloads.db at schema version 1; SQLiteOpenHelper creates or opens it
 * on the first getReadableDatabase or getWritableDatabase call.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the download record database; its table names are hidden in the code that uses it. */
public final class HelperSQLite extends SQLiteOpenHelper {
    public HelperSQLite(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
