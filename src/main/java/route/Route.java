package route;

/** A route kept in the set of a kind-26 ResourceHolder. */
public final class Route {
}
