/*
 * Keeps a reflected method and its receiver for later calls.
 */
package camera;

import java.lang.reflect.Method;

/** The hardware service and method once used to switch the flash, called by reflection. */
public final class ReflectionHelper {

    public static Object receiver;
    public static Method method;

    /**
     * Any reflective or runtime failure is swallowed and returned as null, the same value a void
     * method's call returns.
     */
    public static Object invoke(Method method, Object receiver, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
