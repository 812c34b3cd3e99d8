/*
 * Holds one shared list of running requests; because the list is copy-on-write, downloads can add
 * and remove themselves while other code iterates over a snapshot.
 */
package request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the download requests that are running. */
public final class ContextHolder {
    public static final ContextHolder sharedInstance = new ContextHolder();

    public final List<DialogRequest> running = new CopyOnWriteArrayList<>();
}
