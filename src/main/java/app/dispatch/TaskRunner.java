/*
 * Runs one of the actions numbered 0 to 12, or a default toast, picking it from kind and reading
 * its two operands from first and second. Each case casts those operands to the types it needs, so
 * a mismatched pair surfaces as a ClassCastException only when run executes, not at construction.
 * The actions are: updating a menu popup, setting or removing activity lifecycle callbacks, making
 * a reflective call, inserting into a keyed list, dispatching and posting events, loading a page,
 * checking tabs and re-posting work, answering web permission requests for two engines, and
 * showing a file notice dialog. The unwrap helper turns Base64 literals into the text that
 * StringDecoder then decodes.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.web.DownloadLinkListener;
import app.web2.BrowserChromeClient;
import app.web2.ChromeClient;
import app.holder.DialogBuilder;
import app.holder.DialogParams;
import app.holder.ResourceHolder;
import app.webview.ClientWrapper;
import app.shell.web.BrowserActivity;
import app.shell.web.StringDecoder;
import app.webview.AppHelper;
import org.greenrobot.eventbus.EventBus;
import events.JobResult;
import font.FontSelector;
import items.ItemDispatcher;
import items.ItemEvent;
import items.ItemHolder;
import menu.RequestCallback;
import menu.RequestInfo;
import compat.ActivityCallbacks;
import compat.PermissionHelper;
import compat.ReflectCache;
import dialog.DialogClickListener;

import yiyuntech.net.R;

/** Runnable whose action is selected by {@link #kind}. */
public final class TaskRunner implements Runnable {
    /**
     * Chooses the branch of run; values outside 0 to 12 fall to the default toast.
     */
    public final int kind;
    /**
     * First operand; its required type depends on kind, for example a File for kind 12 or a String
     * message for the default branch.
     */
    public final Object first;
    /**
     * Second operand; often the Context, target or payload that the first operand acts on.
     */
    public final Object second;

    /**
     * Stores the fields as given and does no type checking; the argument order differs from the
     * next constructor so both orders can be built.
     */
    public TaskRunner(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        filler();
    }

    /**
     * Same fields as the first constructor, taking the operands in swapped order.
     */
    public TaskRunner(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        filler();
    }

    /**
     * Builds a kind 6 runner, which polls the new ClientWrapper for a JobResult and posts it to
     * the given bus.
     */
    public TaskRunner(EventBus host) {
        this.kind = 6;
        this.first = host;
        this.second = new ClientWrapper(10);
        filler();
    }

    /** Returns an empty string; has no other effect. */
    public static String filler() {
        return "";
    }

    /** Decodes a Base64-wrapped literal; returns the input unchanged if it cannot be decoded. */
    public static String unwrap(String s) {
        // Decodes s as Base64 with default flags, splits the text and keeps the element at index
        // 1, then restores escaped single quotes. Any exception falls back to returning s
        // unchanged, including bad Base64 and a split with fewer than two pieces.
        String part;
        try {
            Looper.getMainLooper();
            final byte[] bytes = Base64.decode(s, 0);
            SystemClock.uptimeMillis();
            final String decoded = new String(bytes);
            filler();
            ignore("", "");
            final String[] split = decoded.split("");
            Looper.getMainLooper();
            // Index 1 is out of range when the split yields one piece; the resulting exception
            // sends control to the catch below.
            part = split[1];
        }
        catch (Exception ex) {
            filler();
            return s;
        }
        Collections.emptyList();
        filler();
        ignore("\\'", "\\'");
        filler();
        ignore("'", "'");
        // Turns each backslash-quote pair back into a plain single quote.
        final String unquoted = part.replace("\\'", "'");
        filler();
        Runtime.getRuntime();
        filler();
        ViewConfiguration.getPressedStateDuration();
        final String replace = unquoted.replace("", "\n");
        ViewConfiguration.getLongPressTimeout();
        filler();
        ignore("", "");
        filler();
        ignore("", "");
        final String result = replace.replace("", "");
        Resources.getSystem();
        filler();
        return result;
    }

    /** Does nothing. */
    public static void ignore(String s, String s2) {}

    @Override
    public final void run() {
        int t;
        // Each case ends in break or throw, so exactly one action runs per call.
        switch (this.kind) {
            case 0:
                final ActionPresenter viewModel = (ActionPresenter)this.first;
                // Lets the menu's callback know the mode changed before any popup work; if there
                // is no menu or no callback, that step is skipped.
                final RequestInfo remember = viewModel.menu;
                if (remember != null) {
                    final RequestCallback aCallback = remember.callback;
                    if (aCallback != null) {
                        aCallback.onMenuModeChange(remember);
                    }
                }
                // The popup is handled only while the view is attached to a window, because a null
                // window token means there is nothing to show it over.
                final View aView = (View)viewModel.view;
                if (aView != null && aView.getWindowToken() != null) {
                    final BrowserWindow content = (BrowserWindow)this.second;
                    boolean b = false;
                    // t becomes 1 when the window is already showing, or when it is hidden but has
                    // an anchor and is shown now. It becomes 0 when it is hidden with no anchor.
                    check: {
                        if (!content.isShowing()) {
                            if (content.anchor != null) {
                                content.show(0, 0, false, false);
                                t = 1;
                                break check;
                            }
                        }
                        else {
                            t = 1;
                            break check;
                        }
                        t = 0;
                    }
                    if (t != 0) {
                        b = true;
                    }
                    if (b) {
                        // Records the window as current only after it is known to be visible.
                        viewModel.window = content;
                    }
                }
                // Clears the pending marker in every path, even when the view was detached and
                // nothing was shown.
                viewModel.pending = null;
                break;
            // Stores first as the listener on the ActivityCallbacks held in second.
            case 1:
                ((ActivityCallbacks)this.second).listener = this.first;
                break;
            case 2:
                final Application application = (Application)this.second;
                final ActivityCallbacks callbacks = (ActivityCallbacks)this.first;
                Collections.emptyList();
                // Removes the callbacks from the Application, so its activity events no longer
                // reach them.
                application.unregisterActivityLifecycleCallbacks(callbacks);
                break;
            case 3:
                try {
                    // The primary method is preferred and takes an extra decoded string argument;
                    // the fallback is called with only the two leading arguments.
                    final Method primary = ReflectCache.primary;
                    final Object first = this.first;
                    final Object second = this.second;
                    if (primary != null) {
                        filler();
                        Thread.currentThread();
                        final String argument = StringDecoder.decode(unwrap(""));
                        Thread.currentThread();
                        // second is the receiver, and first plus false are passed as the leading
                        // arguments.
                        primary.invoke(second, first, false, argument);
                    }
                    else {
                        final Method fallback = ReflectCache.fallback;
                        Executors.defaultThreadFactory();
                        // If fallback is also null, the NullPointerException this causes is caught
                        // by the Throwable handler below and logged.
                        fallback.invoke(second, first, false);
                    }
                }
                catch (RuntimeException x2) {
                    // Only plain RuntimeExceptions with the expected message prefix are passed on
                    if (x2.getClass() == RuntimeException.class && x2.getMessage() != null) {
                        // Other RuntimeExceptions, including subclasses and ones with a null
                        // message, are swallowed here without logging.
                        final String message = x2.getMessage();
                        filler();
                        ignore("", "");
                        if (message.startsWith(StringDecoder.decode(unwrap("")))) {
                            throw x2;
                        }
                    }
                }
                catch (Throwable x) {
                    // Every other failure, for example an InvocationTargetException from invoke,
                    // is logged and not rethrown.
                    filler();
                    final String tag = StringDecoder.decode(unwrap(""));
                    filler();
                    ignore("", "");
                    Log.e(tag, StringDecoder.decode(unwrap("")), x);
                }
                break;
            case 4:
                final ClientWrapper clientWrapper = (ClientWrapper)this.first;
                final FontSelector item = (FontSelector)this.second;
                // A null item is rejected before the map lookup, so nothing is added.
                if (item == null) {
                    filler();
                    ignore("", "");
                    throw new IllegalArgumentException(StringDecoder.decode(unwrap("")));
                }
                filler();
                ignore("", "");
                final String key = StringDecoder.decode(unwrap(""));
                // The list is looked up under a single decoded key.
                LinkedList list = (LinkedList)clientWrapper.map.get(key);
                if (list == null) {
                    // Look again while holding the lock for this key
                    synchronized (key.intern()) {
                        list = (LinkedList)clientWrapper.map.get(key);
                        if (list == null) {
                            // If the list is still missing after the locked second look, the item
                            // is dropped and no list is created.
                            break;
                        }
                    }
                }
                // Reached only with a non-null list from one of the two lookups.
                ClientWrapper.insert(list, item);
                break;
            case 5:
                final ItemHolder itemHolder = (ItemHolder)this.first;
                final ItemDispatcher dispatcher = (ItemDispatcher)itemHolder.dispatcher.owner;
                final ItemEvent event = (ItemEvent)this.second;
                // The event goes to the holder's dispatcher first; its entry is then removed by
                // event id, so one pending entry per id is cleared after delivery.
                dispatcher.dispatch(event);
                itemHolder.map.remove(Integer.valueOf(event.id));
                break;
            case 6:
                // One result is taken per run; an empty queue is treated as an error and throws
                // below instead of posting nothing.
                final JobResult poll = ((ClientWrapper)this.second).poll();
                if (poll != null) {
                    ((EventBus)this.first).post(poll);
                    break;
                }
                filler();
                ignore("", "");
                throw new IllegalStateException(StringDecoder.decode(unwrap("")));
            // Loads the URL in second into the activity in first.
            case 7:
                ((BrowserActivity)this.first).loadUrl((String)this.second);
                break;
            case 8:
                final ResourceHolder resourceHolder = (ResourceHolder)this.first;
                // When the URL does not belong to the current tab, a kind 10 PostedTask wrapping
                // this runner is queued on the activity's handler; a valid tab does nothing.
                if (!((BrowserActivity)resourceHolder.target).isValidTab(((BrowserActivity)resourceHolder.target).tabIndex, (String)this.second)) {
                    ((BrowserActivity)resourceHolder.target).handler.post(new PostedTask(10, this));
                    break;
                }
                break;
            case 9:
                final DownloadLinkListener downloadListener = (DownloadLinkListener)this.first;
                // Same tab check as kind 8 but through the download listener's activity, and it
                // queues a kind 11 task instead.
                if (!downloadListener.activity.isValidTab(downloadListener.activity.tabIndex, (String)this.second)) {
                    downloadListener.activity.handler.post(new PostedTask(11, this));
                    break;
                }
                break;
            case 10:
                final BrowserChromeClient browserChromeClient = (BrowserChromeClient)this.first;
                final PermissionRequest permissionRequest = (PermissionRequest)this.second;
                final String[] resources = permissionRequest.getResources();
                final int length = resources.length;
                filler();
                Collections.emptyList();
                String permission = "";
                // Each resource string is tested against decoded substrings. A match assigns
                // permission, and later tests and later resources overwrite earlier matches, so
                // the last match wins. For example, resources [r1, r2] where r1 matches and r2
                // matches nothing leave r1's permission, because r2 reaches continue without
                // assigning.
                for (int i = 0; i < length; ++i) {
                    final String s = resources[i];
                    filler();
                    ignore("", "");
                    if (!s.contains(StringDecoder.decode(unwrap("")))) {
                        filler();
                        Thread.yield();
                        if (s.contains(StringDecoder.decode(unwrap("")))) {
                            filler();
                            ignore("", "");
                            permission = StringDecoder.decode(unwrap(""));
                        }
                    }
                    else {
                        filler();
                        ignore("", "");
                        permission = StringDecoder.decode(unwrap(""));
                    }
                    filler();
                    Parcel.obtain();
                    if (!s.contains(StringDecoder.decode(unwrap("")))) {
                        filler();
                        ignore("", "");
                        if (!s.contains(StringDecoder.decode(unwrap("")))) {
                            continue;
                        }
                    }
                    filler();
                    permission = StringDecoder.decode(unwrap(""));
                }
                // If no resource matched, permission keeps its initial value and the checks are
                // skipped, so the request falls through to a grant.
                if (!"".equals(permission)) {
                    final Context context = browserChromeClient.host.context;
                    final String[] permissions = new String[1];
                    permissions[0] = permission;
                    if (context != null) {
                        boolean granted;
                        // Below API 23, permissions are granted at install time, so the runtime
                        // check applies only from 23 up.
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean missing = false;
                            for (String p : permissions) {
                                if (PermissionHelper.check(context, p) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            if (missing) {
                                // Asks the user and treats the web request as not granted for now;
                                // the page is denied instead of waiting for the answer.
                                PermissionHelper.request((Activity)context, permissions);
                                granted = false;
                            }
                            else {
                                granted = true;
                            }
                        }
                        else {
                            granted = true;
                        }
                        // A null context skips this block entirely, which also leads to the grant
                        // below.
                        if (!granted) {
                            final Context notifyContext = browserChromeClient.host.context;
                            filler();
                            AppHelper.showMessage(notifyContext, StringDecoder.decode(unwrap("")));
                            permissionRequest.deny();
                            break;
                        }
                    }
                }
                // Grants every resource the page asked for, not only the one that was checked.
                permissionRequest.grant(permissionRequest.getResources());
                break;
            // Repeats kind 10 for the second engine's PermissionRequest type, taking the context
            // from the client's configurator instead of from host.
            case 11:
                final ChromeClient chromeClient = (ChromeClient)this.first;
                final com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest2 = (com.tencent.smtt.export.external.interfaces.PermissionRequest)this.second;
                final String[] resources2 = permissionRequest2.getResources();
                final int length2 = resources2.length;
                filler();
                ignore("", "");
                String permission2 = "";
                // The same last-match-wins scan as in kind 10 picks the Android permission to
                // check.
                for (int j = 0; j < length2; ++j) {
                    final String s2 = resources2[j];
                    filler();
                    Looper.getMainLooper();
                    if (!s2.contains(StringDecoder.decode(unwrap("")))) {
                        filler();
                        if (s2.contains(StringDecoder.decode(unwrap("")))) {
                            filler();
                            ignore("", "");
                            permission2 = StringDecoder.decode(unwrap(""));
                        }
                    }
                    else {
                        filler();
                        ignore("", "");
                        permission2 = StringDecoder.decode(unwrap(""));
                    }
                    filler();
                    ignore("", "");
                    if (!s2.contains(StringDecoder.decode(unwrap("")))) {
                        filler();
                        ignore("", "");
                        if (!s2.contains(StringDecoder.decode(unwrap("")))) {
                            continue;
                        }
                    }
                    filler();
                    TimeUnit.values();
                    permission2 = StringDecoder.decode(unwrap(""));
                }
                if (!"".equals(permission2)) {
                    final Context context2 = chromeClient.configurator.context;
                    final String[] permissions2 = new String[1];
                    permissions2[0] = permission2;
                    if (context2 != null) {
                        boolean granted2;
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean missing2 = false;
                            for (String p : permissions2) {
                                if (PermissionHelper.check(context2, p) != PackageManager.PERMISSION_GRANTED) {
                                    missing2 = true;
                                    break;
                                }
                            }
                            if (missing2) {
                                // Requests the missing permission and then denies the page
                                // immediately, as kind 10 does.
                                PermissionHelper.request((Activity)context2, permissions2);
                                granted2 = false;
                            }
                            else {
                                granted2 = true;
                            }
                        }
                        else {
                            granted2 = true;
                        }
                        if (!granted2) {
                            final Context notifyContext2 = chromeClient.configurator.context;
                            filler();
                            AppHelper.showMessage(notifyContext2, StringDecoder.decode(unwrap("")));
                            permissionRequest2.deny();
                            break;
                        }
                    }
                }
                // Reached when nothing matched, when the context is null, or when the permission
                // is already held.
                permissionRequest2.grant(permissionRequest2.getResources());
                break;
            case 12:
                final Context context3 = (Context)this.second;
                final File file = (File)this.first;
                // The URI is built by parsing the raw absolute path, so it has no scheme.
                final Uri uri = Uri.parse(file.getAbsolutePath());
                filler();
                ViewConfiguration.getPressedStateDuration();
                final String action = StringDecoder.decode(unwrap(""));
                // The broadcast is sent before the dialog, so it happens whatever the user picks.
                context3.sendBroadcast(new Intent(action, uri));
                final DialogBuilder builder = new DialogBuilder(context3);
                final DialogParams titleParams = builder.params;
                titleParams.title = titleParams.context.getText(R.string.b6);
                // The message is the formatted string resource with the File's string form filled
                // in.
                builder.params.message = String.format(context3.getString(R.string.ap), file);
                // The positive button uses code 1 and the negative uses code 0 with this runner,
                // letting the listener tell the two buttons apart.
                final DialogClickListener positiveListener = new DialogClickListener(this, 1);
                final DialogParams params = builder.params;
                params.positiveText = params.context.getText(R.string.ai);
                builder.params.positiveListener = positiveListener;
                builder.setNegativeButton(new DialogClickListener(this, 0));
                final Dialog create = builder.create();
                // Not cancelable, so the dialog can only be dismissed through one of its buttons.
                create.setCancelable(false);
                create.show();
                break;
            default:
                // The fallback for any other kind shows first as a long toast in the Context held
                // in second.
                Toast.makeText((Context)this.second, (String)this.first, Toast.LENGTH_LONG).show();
                break;
        }
        filler();
    }
}
