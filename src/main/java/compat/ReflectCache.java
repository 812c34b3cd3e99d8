/*
 * Holds two static reflected methods; both start null, so callers must check them before invoking.
 */
package compat;

import java.lang.reflect.Method;

/** The relaunch methods found by reflection: the primary form, else the fallback; null, as their hidden names find none. */
public final class ReflectCache {
    public static Method primary;
    public static Method fallback;

    private ReflectCache() {}
}
