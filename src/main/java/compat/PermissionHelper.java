/*
 * check asks about the current process; request shows the system prompt only on API 23 and later.
 */
package compat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/** Checks and requests runtime permissions. */
public final class PermissionHelper {

    public static int check(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void request(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 0 comes back in onRequestPermissionsResult; below API 23, permissions
            // are granted at install.
            activity.requestPermissions(permissions, 0);
        }
    }
}
