/*
 * Abstracts one HTTP connection of a download. Callers add headers, execute, then read the status,
 * headers and body without knowing the transport; I/O steps may throw IOException.
 */
package connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

/** One connection of a download: request headers, execution, status, body and end. */
public interface DownloadConnection {
    void addHeader(String name, String value);

    boolean applyRequestMethod() throws ProtocolException;

    void execute() throws IOException;

    int getResponseCode() throws IOException;

    Map getResponseHeaderFields();

    String getResponseHeaderField(String name);

    Map getRequestHeaderFields();

    InputStream getInputStream() throws IOException;

    void ending();
}
