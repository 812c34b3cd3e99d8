/*
 * Global mutable settings read across the app, plus two helpers. One writes a Base64 payload to a
 * file; the other asks for storage permission before the image menu saves.
 */
package config;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

import app.shell.web.BrowserActivity;
import compat.PermissionHelper;

/** The app's settings, plain static values a run or a test may change. */
public final class AppSettings {
    private AppSettings() {}

    // Page the browser opens at start, and the web view that shows it (0 X5, 1 TouchWebView, 2 SwipeWebView).
    public static String startUrl = "about:blank";
    public static int startTab = 1;

    /**
     * Null until assigned; readers must not assume it is set.
     */
    public static SharedPreferences preferences;
    public static String userAgent = "";
    public static boolean offlineMode = false;

    public static boolean customViewDisabled = false;
    public static String orientation = "";
    public static boolean fullscreen = false;
    public static boolean showPopupWindow = false;

    public static boolean imageMenuEnabled = true;

    public static String themeColor = "";
    public static String customScript = "";
    public static boolean skipDefaultScript = false;
    public static boolean appendExtraScript = false;
    public static String internalUrlKeywords = "";

    // Decodes the Base64 body and writes the bytes to the path
    public static void writeBase64File(String data, String path) throws IOException {
        // The file is opened, and an existing one truncated, before decoding, so bad Base64 leaves
        // it empty. Try-with-resources closes it on every path. Example: "aGk=" writes the two
        // bytes of "hi".
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        }
    }

    // Asks for the storage permission the menu's save needs
    public static void prepareImageMenu(Activity activity) {
        // The cast needs a BrowserActivity; below API 23, PermissionHelper.request does nothing.
        if (!((BrowserActivity) activity).hasStoragePermission()) {
            PermissionHelper.request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }
}
