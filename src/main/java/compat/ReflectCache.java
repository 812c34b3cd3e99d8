package compat;

import android.os.IBinder;

import java.lang.reflect.Method;

import app.shell.web.StringDecoder;

/** The relaunch methods found by reflection: the primary form, else the fallback; null when not found. */
public final class ReflectCache {
    public static Method primary;
    public static Method fallback;

    static {
        // The class and method names are hidden strings, so the look-up finds only what they let it find
        Class<?> owner = find();
        primary = find(owner, IBinder.class, boolean.class, String.class);
        fallback = find(owner, IBinder.class, boolean.class);
    }

    private ReflectCache() {}

    private static Class<?> find() {
        try {
            return Class.forName(StringDecoder.decode(""));
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method find(Class<?> owner, Class<?>... types) {
        try {
            Method method = owner.getDeclaredMethod(StringDecoder.decode(""), types);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
