/*
 * Saves a data URL (for example a page download) to local storage on a background thread as a
 * Runnable. run() first resolves its fixed strings through decodeString and StringDecoder, rejects
 * a given file name whose path would resolve outside the save folder, then checks storage
 * permission. When no name is given it builds one from a random four-character part and the
 * extension matching the URL's MIME type. The Base64 payload after the first comma is written to
 * disk, a placeholder suffix is replaced by a detected extension, and the user is shown the final
 * path and the file is passed to the media scanner.
 */
package app.web2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.MimeTypeMap;

import config.AppSettings;
import files.FileExtensionHelper;
import app.webview.AppHelper;
import compat.PermissionHelper;
import util.ConstantsHolder;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;

import app.shell.web.StringDecoder;
import app.shell.web.BrowserActivity;

import yiyuntech.net.R;

public final class DownloadTask implements Runnable {

    /**
     * 0 selects the first switch branch in run() and any other value the default one; both
     * branches carry out the same steps.
     */
    public final int mode;
    public final Context context;
    public final String fileName;
    public final String dataUrl;

    public DownloadTask(Context context, String fileName, String dataUrl, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
    }

    /**
     * Decodes Base64 text and applies the split and replacements below; any exception along the
     * way returns the input unchanged.
     */
    public static String decodeString(String encoded) {
        String body;
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(encoded, 0);
            Thread.yield();
            String decoded = new String(bytes);
            tag();
            body = decoded.split("")[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        VelocityTracker.obtain();
        tag();
        ignore("\\'", "\\'");
        tag();
        ignore("'", "'");
        String unescaped = body.replace("\\'", "'");
        Executors.defaultThreadFactory();
        tag();
        ignore("", "");
        tag();
        ignore("\n", "\n");
        String withNewlines = unescaped.replace("", "\n");
        Locale.getDefault();
        tag();
        Executors.defaultThreadFactory();
        tag();
        ignore("", "");
        String result = withNewlines.replace("", "");
        Thread.currentThread();
        tag();
        return result;
    }

    public static void ignore(String first, String second) {}

    public static String tag() {
        return "";
    }

    /**
     * Tells whether path, once canonical, lies within the folder named by prefix; any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String prefix, String path) {
        try {
            // Appending a dummy child name and taking its parent yields the folder itself; for a
            // prefix like /sdcard/Download/ this gives /sdcard/Download.
            File base = new File(prefix + "_").getCanonicalFile().getParentFile();
            if (base == null) {
                return false;
            }
            String basePath = base.getPath();
            // A trailing separator stops a sibling such as /sdcard/Downloads from matching the
            // prefix /sdcard/Download.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // Canonical resolution removes .. segments, so a file name such as ../x.txt resolves
            // above the folder and fails the check.
            return new File(path).getCanonicalFile().getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final void run() {
        // Every message, permission name and path piece used below is resolved up front from fixed
        // strings before any work begins.
        String alphabet = StringDecoder.decode(decodeString(""));
        ignore("",
                "");
        String namePrefix = StringDecoder.decode(decodeString(""));
        int mode = this.mode;
        String savePathPrefix = StringDecoder.decode(decodeString(""));
        ignore("",
                "");
        String outOfMemoryMessage = StringDecoder.decode(decodeString(""));
        ignore("",
                "");
        String saveDirectory = StringDecoder.decode(decodeString(""));
        String dataUrl = this.dataUrl;
        ignore("",
                "");
        String unsupportedMessage = StringDecoder.decode(decodeString(""));
        String otherPermission = StringDecoder.decode(decodeString(""));
        String fileName = this.fileName;
        String failureMessage = StringDecoder.decode(decodeString(""));
        Context context = this.context;
        ignore("",
                "");
        String storagePermission = StringDecoder.decode(decodeString(""));
        ignore("",
                "");
        String placeholderSuffix = StringDecoder.decode(decodeString(""));
        // An empty name skips this check because the name is generated later from fixed parts and
        // cannot leave the folder.
        if (!fileName.equals("") && !isInsideFolder(savePathPrefix, savePathPrefix + fileName)) {
            AppHelper.showMessage(context, unsupportedMessage);
            return;
        }
        // Each branch ends in return, so the labelled blocks only exist to let break jump past the
        // rest of the save to that return.
        switch (mode) {
            case 0:
                {
                    save: {
                        try {
                            // A permission request is raised when storage access is missing, but
                            // the check below still runs at once; if access is not yet granted the
                            // method ends with no message.
                            if (Build.VERSION.SDK_INT > 21 && PermissionHelper.check(context, storagePermission) != PackageManager.PERMISSION_GRANTED) {
                                PermissionHelper.request((Activity) context, new String[]{otherPermission, storagePermission});
                            }
                            if (((BrowserActivity) context).hasStoragePermission()) {
                                if (fileName.equals("")) {
                                    // The MIME type lies between ":" and ";" of the data URL
                                    String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                                    // For data:image/png;base64,AAA the slice is image/png, which
                                    // maps to the extension png; an unknown MIME type yields null
                                    // and a message instead of a file.
                                    String extension = MimeTypeMap.getSingleton()
                                            .getExtensionFromMimeType(mimeType);
                                    if (extension == null) {
                                        AppHelper.showMessage(context, unsupportedMessage);
                                        break save;
                                    }
                                    StringBuilder builder = new StringBuilder();
                                    Random random = new Random();
                                    StringBuilder randomPart = new StringBuilder(4);
                                    // Picks four characters at random from the first 36 of the
                                    // alphabet; a shorter alphabet throws, which the outer catch
                                    // turns into the failure message.
                                    for (int i = 0; i < 4; i++) {
                                        randomPart.append(alphabet.charAt(random.nextInt(36)));
                                    }
                                    fileName = builder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                                            .append(".").append(extension).toString();
                                }
                                // Names without a dot, including generated ones only if the prefix
                                // lacks one, are refused as unsupported.
                                if (fileName.contains(".")) {
                                    if (dataUrl.contains(",")) {
                                        try {
                                            // Keeps only the payload after the first comma; a URL
                                            // without a comma is written as a whole.
                                            dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                                        } catch (OutOfMemoryError error) {
                                            AppHelper.showMessage(context, outOfMemoryMessage);
                                            break save;
                                        }
                                    }
                                    // The directory is created if absent so the write below has
                                    // somewhere to go; the result of mkdirs is not checked.
                                    File dir = new File(saveDirectory);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String path = savePathPrefix + fileName;
                                    AppSettings.writeBase64File(dataUrl, path);
                                    // A name ending in the placeholder suffix is renamed to use
                                    // the extension detected from the written file's content, and
                                    // the reported path follows the rename.
                                    if (path.endsWith(placeholderSuffix)) {
                                        new FileExtensionHelper(context);
                                        String renamed = path.replace(placeholderSuffix, "." + FileExtensionHelper.detectExtension(new File(path)));
                                        new File(path).renameTo(new File(renamed));
                                        path = renamed;
                                    }
                                    // The user sees the final path, and the file is then handed to
                                    // the media scanner so other apps can find it.
                                    AppHelper.showMessage(context, String.format(context.getString(R.string.ar), path));
                                    ConstantsHolder.scanFile(context, new File(path));
                                } else {
                                    AppHelper.showMessage(context, unsupportedMessage);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the steps above, including a data URL with no
                            // semicolon, ends in one generic failure message.
                            AppHelper.showMessage(context, failureMessage);
                        }
                    }
                    return;
                }
            default:
                {
                    // Mirrors the first branch step by step, so a change to one branch has to be
                    // made to the other as well.
                    save: {
                        try {
                            if (Build.VERSION.SDK_INT > 21 && PermissionHelper.check(context, storagePermission) != PackageManager.PERMISSION_GRANTED) {
                                PermissionHelper.request((Activity) context, new String[]{otherPermission, storagePermission});
                            }
                            if (((BrowserActivity) context).hasStoragePermission()) {
                                if (fileName.equals("")) {
                                    // The MIME type lies between ":" and ";" of the data URL
                                    String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                                    String extension = MimeTypeMap.getSingleton()
                                            .getExtensionFromMimeType(mimeType);
                                    if (extension == null) {
                                        AppHelper.showMessage(context, unsupportedMessage);
                                        break save;
                                    }
                                    StringBuilder builder = new StringBuilder();
                                    Random random = new Random();
                                    StringBuilder randomPart = new StringBuilder(4);
                                    for (int i = 0; i < 4; i++) {
                                        randomPart.append(alphabet.charAt(random.nextInt(36)));
                                    }
                                    fileName = builder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                                            .append(".").append(extension).toString();
                                }
                                if (fileName.contains(".")) {
                                    if (dataUrl.contains(",")) {
                                        try {
                                            dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                                        } catch (OutOfMemoryError error) {
                                            AppHelper.showMessage(context, outOfMemoryMessage);
                                            break save;
                                        }
                                    }
                                    File dir = new File(saveDirectory);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String path = savePathPrefix + fileName;
                                    AppSettings.writeBase64File(dataUrl, path);
                                    if (path.endsWith(placeholderSuffix)) {
                                        new FileExtensionHelper(context);
                                        String renamed = path.replace(placeholderSuffix, "." + FileExtensionHelper.detectExtension(new File(path)));
                                        new File(path).renameTo(new File(renamed));
                                        path = renamed;
                                    }
                                    AppHelper.showMessage(context, String.format(context.getString(R.string.ar), path));
                                    ConstantsHolder.scanFile(context, new File(path));
                                } else {
                                    AppHelper.showMessage(context, unsupportedMessage);
                                }
                            }
                        } catch (Exception e) {
                            AppHelper.showMessage(context, failureMessage);
                        }
                    }
                    return;
                }
        }
    }
}
