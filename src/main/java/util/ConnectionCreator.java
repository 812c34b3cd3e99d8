/*
 * Factory contract that turns a URL into a DownloadConnection and may fail with IOException.
 */
package util;

import java.io.IOException;

import connection.DownloadConnection;

/** Makes a download connection for a URL. */
public interface ConnectionCreator {
    DownloadConnection create(String url) throws IOException;
}
