/*
 * An eager singleton around a cached thread pool: tasks run on reused or new threads, and idle
 * threads end after sixty seconds.
 */
package exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one background executor. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
