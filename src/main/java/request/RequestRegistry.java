/*
 * Non-instantiable access point to the shared ContextHolder's list of running requests.
 */
package request;

/** Where download requests register while they run. */
public final class RequestRegistry {
    public static final ContextHolder holder = ContextHolder.sharedInstance;

    private RequestRegistry() {}
}
