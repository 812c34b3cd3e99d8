package events;

/** A queued job result, posted on the event bus when taken from the queue. */
public final class JobResult {
}
