/*
 * Holds a raw map and a queue of job results. poll is synchronized, so concurrent takers each get
 * a different result.
 */
package app.webview;

import java.util.HashMap;
import java.util.LinkedList;

import font.FontSelector;
import events.JobResult;

/** Keyed lists of queued items, and a queue of job results. */
public final class ClientWrapper {
    public final HashMap map = new HashMap();
    public final LinkedList queue = new LinkedList();

    public ClientWrapper(int kind) {
    }

    public static void insert(LinkedList list, FontSelector item) {
        list.add(item);
    }

    /** Takes the next queued job result, or null if none is queued. */
    public synchronized JobResult poll() {
        // LinkedList.poll returns null on an empty queue instead of throwing.
        return (JobResult) this.queue.poll();
    }
}
