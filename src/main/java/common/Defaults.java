/*
 * A single shared object with no state; the private constructor blocks instances.
 */
package common;

/** The shared default value a kind-21 ResourceHolder holds. */
public final class Defaults {

    public static final Object VALUE = new Object();

    private Defaults() {}
}
