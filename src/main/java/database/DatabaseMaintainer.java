/*
 * Takes a database, models and connections but keeps none of them.
 */
package database;

/** Maintainer of a {@link DownloadDatabase}. */
public final class DatabaseMaintainer implements Maintainer {

    public DatabaseMaintainer(DownloadDatabase database, Object models, Object connections) {
    }
}
