/*
 * Persists download records keyed by int id, together with per-connection rows. It exposes one
 * update method for each state change a download passes through, from start and connect to
 * progress, pause, error, retry and completion.
 */
package database;

import java.util.ArrayList;

import model.ConnectionModel;
import model.DownloadModel;

/** Store of download records and their connections. */
public interface DownloadDatabase {
    void onTaskStart(int id);

    void updatePending(int id);

    DownloadModel find(int id);

    void updatePause(int id, long soFar);

    boolean remove(int id);

    void updateCompleted(int id);

    void updateConnectionCount(int id, int count);

    Maintainer maintainer();

    void removeConnections(int id);

    void clear();

    void update(DownloadModel model);

    ArrayList findConnectionModels(int id);

    void updateOldEtagOverdue(int id, String eTag, long soFar, long total, int connectionCount);

    void updateConnected(int id, long total, String eTag, String filename);

    void updateError(int id, long soFar, Exception error);

    void insertConnectionModel(ConnectionModel model);

    void updateRetry(int id, Exception error);

    void updateProgress(int id, long soFar);

    /**
     * A connection row is addressed by the download id and its connection index.
     */
    void updateConnectionModel(int id, int index, long currentOffset);
}
