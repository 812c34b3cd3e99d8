/*
 * Wraps one object in target and acts, depending on that object, as a menu or popup callback, a
 * URL connection wrapper, a SQLite store for download records and per-connection progress, a
 * big-endian buffer reader, a typeface loader, a Reed-Solomon corrector or a ContentInfo wrapper.
 * Each constructor fixes kind and target once, and most interface methods cast target to the one
 * type they need, so a method called on an instance built for another role fails with
 * ClassCastException. The database methods share find, readCursorRecord and updateRow, and the
 * font path runs from createFromFamilyEntry or createFromFontInfo through selectBestCandidate to a
 * temp-file load. Connection methods follow URLConnection's order: request headers and method
 * first, then execute, then response reads.
 */
package app.holder;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.tencent.smtt.sdk.DownloadListener;

import app.dispatch.ActionPresenter;
import app.dispatch.Loader;
import app.dispatch.MenuHoverListener;
import app.dispatch.MenuItemClickListener;
import app.dispatch.StateCallback;
import app.dispatch.TaskRunner;
import app.dispatch.ToolbarMenuClickListener;

import common.Defaults;

import compat.ContentInfoWrapper;
import compat.InsetsBuilder20;
import compat.InsetsBuilder29;
import compat.InsetsBuilder30;

import connection.DownloadConnection;

import database.DatabaseMaintainer;
import database.DownloadDatabase;
import database.HelperSQLite;
import database.Maintainer;

import emoji.TextViewHelper;

import exec.TaskExecutor;

import files.MessageNotifier;

import font.FontFamilyEntry;
import font.FontFileEntry;
import font.FontSelector;

import input.InputContentApi25;
import input.InputContentBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import util.PixelUtils;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuEntry;
import menu.MenuItemInfo;
import menu.PresenterCallback;
import menu.RequestCallback;
import menu.RequestInfo;
import menu.SubRequestInfo;

import model.ConnectionModel;
import model.DownloadModel;

import app.shell.web.BrowserActivity;
import app.shell.web.StringDecoder;

import provider.ProvidedFont;

import reedsolomon.DecodeException;
import reedsolomon.GaloisField;
import reedsolomon.Polynomial;

import route.Route;

import task.Entry;

import typeface.TypefaceSupport;

import app.shell.web.MainApplication;
import util.ConnectionCreator;
import util.PathUtil;

public class ResourceHolder implements StateCallback, PresenterCallback, RequestCallback, MenuHoverListener, ContentInfoWrapper, ConnectionCreator, DownloadConnection, DownloadDatabase, DownloadListener {

    /**
     * Set by every constructor; after construction only toString branches on it, and only kind 10
     * changes its output.
     */
    public int kind;
    /**
     * Final and assigned exactly once per constructor path; its runtime type, not kind, decides
     * which methods work.
     */
    public final Object target;

    /**
     * Stores the given object as is; the BrowserActivity constructor uses this with kind 27.
     */
    public ResourceHolder(int type, Object object) {
        this.kind = type;
        this.target = object;
        emptyString();
    }

    /**
     * Returns a fresh Entry tagged 18 with a null payload on each call; createAlternateEntry
     * differs only in the tag 19.
     */
    public static Entry createDefaultEntry() {
        Entry entry = new Entry(18, null);
        emptyString();
        return entry;
    }

    public static Entry createAlternateEntry() {
        Entry entry = new Entry(19, null);
        emptyString();
        return entry;
    }

    /**
     * Chooses a new default target for each known kind; any kind not listed gets an empty
     * ArrayDeque.
     */
    public ResourceHolder(int type) {
        this.kind = type;
        switch (type) {
            case 8: {
                // Long-to-family map filled by createFromFamilyEntry; a concurrent map lets
                // typeface loads on different threads record entries without extra locking.
                this.target = new ConcurrentHashMap<Long, FontFamilyEntry>();
                emptyString();
                return;
            }
            case 11: {
                // Three builders by platform level: API 30 and up, exactly 29, and everything
                // older.
                if (Build.VERSION.SDK_INT >= 30) {
                    this.target = new InsetsBuilder30();
                } else {
                    this.target = Build.VERSION.SDK_INT >= 29 ? new InsetsBuilder29() : new InsetsBuilder20();
                }
                emptyString();
                return;
            }
            case 18: {
                this.target = new HashMap<>();
                emptyString();
                return;
            }
            case 21: {
                // Shares the single Defaults.VALUE object rather than creating a new one.
                this.target = Defaults.VALUE;
                emptyString();
                return;
            }
            case 22: {
                // Kinds 22 and 25 keep a null target, so any method that dereferences target
                // throws NullPointerException on them.
                this.target = null;
                emptyString();
                return;
            }
            case 24: {
                // getWritableDatabase may create or upgrade the database file, so building kind 24
                // does disk work and throws if the database can't be opened.
                HelperSQLite helperSQLite = new HelperSQLite(MainApplication.context);
                SQLiteDatabase database = helperSQLite.getWritableDatabase();
                this.target = database;
                emptyString();
                return;
            }
            case 25: {
                this.target = null;
                emptyString();
                return;
            }
            case 26: {
                // Insertion-ordered route set; removeRoute changes it under the instance lock.
                this.target = new LinkedHashSet<Route>();
                emptyString();
                return;
            }
            default: {
                this.target = new ArrayDeque<>();
                emptyString();
                return;
            }
        }
    }

    public static void logTrace(String first, String second) {}

    public static String emptyString() {
        return "";
    }

    @Override
    public void onStateEnter(int id) {
        emptyString();
    }

    @Override
    public void onStateExit(int id) {
        emptyString();
    }

    @Override
    public final void onReset() {
        emptyString();
    }

    @Override
    public final void onTaskStart(int id) {
        emptyString();
    }

    @Override
    public final void updatePending(int id) {
        emptyString();
    }

    /**
     * Target is an ActionPresenter; its own root menu is refused with false, and any other request
     * goes to the presenter's callback, giving false when none is set.
     */
    @Override
    public final boolean onOpenSubMenu(RequestInfo request) {
        Object target = this.target;
        RequestInfo menu = ((ActionPresenter) target).menu;
        if (request == menu) {
            return false;
        }
        // The getClass calls that follow act as null checks: a request that isn't a SubRequestInfo
        // fails the cast, and a null item throws NullPointerException before the callback is
        // reached.
        ActionPresenter presenter = (ActionPresenter) target;
        ((SubRequestInfo) request).item.getClass();
        presenter.getClass();
        PresenterCallback callback = ((ActionPresenter) target).callback;
        return callback != null ? callback.onOpenSubMenu(request) : false;
    }

    @Override
    public final void onCloseMenu(RequestInfo request, boolean allMenusAreClosing) {
        // A submenu close first closes its root menu with false, so the whole menu tree goes away
        // before the callback hears of it.
        if (request instanceof SubRequestInfo) {
            request.getRoot().close(false);
        }
        PresenterCallback callback = ((ActionPresenter) this.target).callback;
        if (callback != null) {
            callback.onCloseMenu(request, allMenusAreClosing);
        }
        emptyString();
    }

    @Override
    public final void onMenuModeChange(RequestInfo request) {
        // Target is an ActionMenuView; the mode change is only forwarded when a builder callback
        // is set.
        RequestCallback callback = ((ActionMenuView) this.target).mMenuBuilderCallback;
        if (callback != null) {
            callback.onMenuModeChange(request);
        }
        emptyString();
    }

    @Override
    public final boolean onMenuItemSelected(RequestInfo request, MenuItem item) {
        // A listener that is set must be a ToolbarMenuClickListener, or the cast in the next line
        // throws; with no listener the method returns false.
        MenuItemClickListener listener = ((ActionMenuView) this.target).mOnMenuItemClickListener;
        if (listener != null) {
            Iterator iterator = ((ToolbarMenuClickListener) listener).toolbar.menuHostHelper.menuProviders.iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                throw null;
            }
        }
        return false;
    }

    @Override
    public final void onItemHoverExit(RequestInfo request, MenuItem item) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(request);
        emptyString();
    }

    /**
     * Cancels every pending hover task, finds which open menu the request belongs to, and
     * schedules a HoverRunnable 200 ms later that gets the entry after it, so hovering in one menu
     * can act on the menu stacked above.
     */
    @Override
    public final void onItemHoverEnter(RequestInfo request, MenuItemInfo item) {
        CascadingPopup controller = (CascadingPopup) this.target;
        Handler handler = controller.handler;
        // A null token removes every callback and message, so at most one hover task is pending at
        // a time.
        handler.removeCallbacksAndMessages(null);
        int size = controller.menus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (request == ((MenuEntry) controller.menus.get(index)).menu) {
                break;
            }
            index++;
        }
        // The request isn't any open menu's, so nothing is scheduled.
        if (index == -1) {
            emptyString();
            return;
        }
        index++;
        // Example: with three open menus and a match at index 1 the runnable gets menus[2]; a
        // match at index 2 is the last menu, so it gets null.
        MenuEntry nextEntry = index < controller.menus.size() ? (MenuEntry) controller.menus.get(index) : null;
        HoverRunnable task = new HoverRunnable(this, nextEntry, item, request);
        // postAtTime works on the uptime clock, so the deadline must come from uptimeMillis; the
        // request token lets onItemHoverExit cancel exactly this task.
        long time = SystemClock.uptimeMillis() + 200L;
        controller.handler.postAtTime(task, request, time);
        emptyString();
    }

    /**
     * addRequestProperty appends, so repeated names keep every value; URLConnection throws
     * IllegalStateException if this runs after execute has connected.
     */
    @Override
    public final void addHeader(String name, String value) {
        ((URLConnection) this.target).addRequestProperty(name, value);
        emptyString();
    }

    /**
     * Loads the family's best-matching font file through TypefaceSupport.impl, caches the result
     * by resource uid, then reads a long field of the Typeface by reflection and maps that value
     * to the family in the kind-8 map.
     */
    public Typeface createFromFamilyEntry(Context context, FontFamilyEntry family, Resources resources, int style) {
        FontSelector selector = new FontSelector(1);
        // FontSelector(1) sends selectBestCandidate down its FontFileEntry branch; an empty entry
        // array gives null.
        FontFileEntry font = (FontFileEntry) selectBestCandidate(family.entries, style, selector);
        if (font == null) {
            emptyString();
            return null;
        }
        int resId = font.resourceId;
        String path = font.fileName;
        Typeface typeface = TypefaceSupport.impl.createFromResourceFile(context, resources, resId, path, style);
        // Only successful loads are cached, so a failed load is retried on the next call instead
        // of caching null.
        if (typeface != null) {
            String key = TypefaceSupport.createResourceUid(resources, resId, path, 0, style);
            TypefaceSupport.cache.put(key, typeface);
        }
        emptyString();
        logTrace("", "");
        String message = StringDecoder.decode(decodeString(""));
        emptyString();
        SystemClock.elapsedRealtime();
        String tag = StringDecoder.decode(decodeString(""));
        long id;
        // Reflection runs only for a real typeface; a missing or inaccessible field is logged and
        // treated as id 0.
        if (typeface != null) {
            try {
                emptyString();
                Calendar.getInstance();
                Field field = Typeface.class.getDeclaredField(StringDecoder.decode(decodeString("")));
                field.setAccessible(true);
                id = ((Number) field.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e(tag, message, e);
                id = 0L;
            }
        } else {
            id = 0L;
        }
        // Zero means no usable id, so nothing is stored and a map entry always has a nonzero key.
        if (id != 0L) {
            ((ConcurrentHashMap) this.target).put(id, family);
        }
        emptyString();
        return typeface;
    }

    /**
     * Copies the stream into a temp file and loads the typeface from that path; it gives null when
     * no temp file is available, the copy fails or loading throws a RuntimeException. The caller
     * still owns and closes the stream.
     */
    public Typeface createFromInputStream(Context context, InputStream stream) {
        Typeface typeface;
        File file = MessageNotifier.getTempFile(context);
        if (file == null) {
            emptyString();
            return null;
        }
        try {
            if (!MessageNotifier.copyToFile(file, stream)) {
                return null;
            }
            typeface = Typeface.createFromFile(file.getPath());
            return typeface;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs on every exit once the temp file exists, so the copy is removed on success,
            // failure and exception alike.
            file.delete();
            emptyString();
        }
    }

    /**
     * Same temp-file flow as createFromInputStream, but the bytes come from the raw resource
     * resId.
     */
    public Typeface createFromResourceFile(Context context, Resources resources, int resId, String path, int style) {
        Typeface typeface;
        File file = MessageNotifier.getTempFile(context);
        if (file == null) {
            emptyString();
            return null;
        }
        try {
            if (!MessageNotifier.copyResourceToFile(file, resources, resId)) {
                return null;
            }
            typeface = Typeface.createFromFile(file.getPath());
            return typeface;
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
            emptyString();
        }
    }

    /**
     * Picks the provided font closest to style, opens its URI through the ContentResolver and
     * loads it via createFromInputStream; an empty array or an IOException gives null.
     */
    public Typeface createFromFontInfo(Context context, ProvidedFont[] fonts, int style) {
        if (fonts.length < 1) {
            emptyString();
            return null;
        }
        ProvidedFont font = selectBestEntry(style, fonts);
        InputStream stream = null;
        ContentResolver content = context.getContentResolver();
        try {
            stream = content.openInputStream(font.uri);
            Typeface typeface = createFromInputStream(context, stream);
            // The stream is closed quietly on every path, including the rethrow below, since
            // createFromInputStream doesn't close it.
            MessageNotifier.closeQuietly(stream);
            emptyString();
            return typeface;
        } catch (IOException e) {
            MessageNotifier.closeQuietly(stream);
            emptyString();
            return null;
        } catch (Throwable e) {
            MessageNotifier.closeQuietly(stream);
            throw e;
        }
    }

    public ProvidedFont selectBestEntry(int style, ProvidedFont[] entries) {
        // FontSelector(0) selects the ProvidedFont branch of selectBestCandidate.
        ProvidedFont best = (ProvidedFont) selectBestCandidate(entries, style, new FontSelector(0));
        emptyString();
        return best;
    }

    /**
     * Scores each candidate as twice the weight gap to 400 (normal) or 700 (bold) plus 1 for an
     * italic mismatch; the lowest score wins and ties keep the earliest. For BOLD_ITALIC, a 700
     * upright face scores 0+1=1 and a 600 italic face scores 200+0=200, so the upright one wins.
     * An empty array gives null.
     */
    public static Object selectBestCandidate(Object[] array, int style, FontSelector selector) {
        int weight = ((style & Typeface.BOLD) == 0) ? 400 : 700;
        boolean isItalic = (style & Typeface.ITALIC) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object current : array) {
            int currentWeight;
            int selectorKind = selector.kind;
            switch (selectorKind) {
                case 0:
                    currentWeight = ((ProvidedFont) current).weight;
                    break;
                default:
                    currentWeight = ((FontFileEntry) current).weight;
                    break;
            }
            // Doubling makes any weight gap of at least 1 cost at least 2, so weight always
            // outranks the 1-point italic penalty.
            int value = Math.abs(currentWeight - weight) * 2;
            boolean currentItalic;
            switch (selectorKind) {
                case 0:
                    currentItalic = ((ProvidedFont) current).italic;
                    break;
                default:
                    currentItalic = ((FontFileEntry) current).italic;
                    break;
            }
            int score = value + ((currentItalic == isItalic) ? 0 : 1);
            // The null check makes the first candidate the default, and the strict comparison
            // keeps earlier entries on ties.
            if (best == null || bestScore > score) {
                best = current;
                bestScore = score;
            }
        }
        emptyString();
        return best;
    }

    // Base64-decodes the input and post-processes the second split part; returns the input unchanged if that fails.
    public static String decodeString(String encoded) {
        String value;
        try {
            Executors.defaultThreadFactory();
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // turns into returning the input unchanged.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            TimeUnit.values();
            String decoded = new String(bytes);
            emptyString();
            String[] parts = decoded.split("");
            Executors.defaultThreadFactory();
            // A split with fewer than two parts throws here, and the catch also returns the
            // original input.
            value = parts[1];
        } catch (Exception e) {
            emptyString();
            return encoded;
        }
        Locale.getDefault();
        emptyString();
        logTrace("", "");
        emptyString();
        logTrace("", "");
        // The three replace passes run in this order, each on the previous result, so reordering
        // them can change the output.
        String first = value.replace("", "");
        VelocityTracker.obtain();
        emptyString();
        logTrace("", "");
        emptyString();
        System.nanoTime();
        String second = first.replace("", "\n");
        emptyString();
        SystemClock.elapsedRealtime();
        emptyString();
        logTrace("", "");
        String result = second.replace("", "");
        SystemClock.uptimeMillis();
        emptyString();
        return result;
    }

    /**
     * Builds a DownloadModel from the row the cursor is on, so the caller must move the cursor
     * first. Each column is looked up by name, and a missing name gives index -1, which makes the
     * getter fail.
     */
    public static DownloadModel readCursorRecord(Cursor cursor) {
        DownloadModel model = new DownloadModel();
        emptyString();
        VelocityTracker.obtain();
        model.id = cursor.getInt(cursor.getColumnIndex(""));
        emptyString();
        logTrace("url", "url");
        model.url = cursor.getString(cursor.getColumnIndex("url"));
        emptyString();
        logTrace("", "");
        String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
        emptyString();
        // Only a stored 1 reads as true; 0, 2 or any other value gives false.
        boolean pathAsDirectory = cursor.getShort(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))))
                == 1;
        model.path = path;
        model.pathAsDirectory = pathAsDirectory;
        emptyString();
        logTrace("", "");
        // The stored short is narrowed to a byte, so values outside -128..127 wrap; state codes
        // such as -2 or 5 pass unchanged.
        model.setStatus((byte) cursor.getShort(cursor.getColumnIndex(StringDecoder.decode(decodeString("")))));
        emptyString();
        logTrace("", "");
        model.setSoFar(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(decodeString("")))));
        emptyString();
        logTrace("", "");
        model.setTotal(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(decodeString("")))));
        emptyString();
        SystemClock.elapsedRealtime();
        model.errorMessage = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
        emptyString();
        logTrace("", "");
        model.eTag = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
        emptyString();
        logTrace("", "");
        model.filename = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
        emptyString();
        logTrace("", "");
        model.connectionCount = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
        emptyString();
        return model;
    }

    /**
     * Gives the first matching row as a model, or null when no row matches; later rows are ignored
     * and the cursor is closed in finally even if reading throws.
     */
    @Override
    public final DownloadModel find(int id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = (SQLiteDatabase) this.target;
            emptyString();
            TimeUnit.values();
            String sql = StringDecoder.decode(decodeString(""));
            Object[] args = new Object[2];
            emptyString();
            logTrace("", "");
            args[0] = StringDecoder.decode(decodeString(""));
            emptyString();
            SystemClock.uptimeMillis();
            args[1] = "";
            // The id is bound as a selection argument instead of formatted into the SQL text.
            cursor = db.rawQuery(PathUtil.format(sql, args), new String[]{Integer.toString(id)});
            if (cursor.moveToNext()) {
                DownloadModel model = readCursorRecord(cursor);
                return model;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            emptyString();
        }
    }

    /**
     * Reads four bytes in the buffer's byte order (big-endian, set by the ByteBuffer constructor)
     * and masks them to an unsigned value: FF FF FF FE gives int -2 and then 4294967294. It
     * advances the position by 4 and throws BufferUnderflowException if fewer than 4 bytes remain.
     */
    public final long readUnsignedInt() {
        long smallInt = ((ByteBuffer) this.target).getInt() & 0xffffffffL;
        emptyString();
        return smallInt;
    }

    /**
     * Calling position through the Buffer type binds to Buffer.position(int), so this links on
     * runtimes where ByteBuffer lacks the covariant override; a target past the limit or below
     * zero throws IllegalArgumentException.
     */
    public final void skip(int count) {
        ((Buffer) (ByteBuffer) this.target).position(((ByteBuffer) this.target).position() + count);
        emptyString();
    }

    @Override
    public final ClipData getClip() {
        // The ContentInfo accessors only delegate; android.view.ContentInfo exists from API 31 on.
        ClipData clip = ((ContentInfo) this.target).getClip();
        emptyString();
        return clip;
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    // Reed-Solomon error correction of received over the Galois field held in target.
    public final void correctErrors(int[] received, int twoS) throws DecodeException {
        int[] coefficients = received;
        GaloisField field = (GaloisField) this.target;
        // An empty word is refused before any field arithmetic.
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Strips leading zeros the way a polynomial is normalized: {0,0,5,3} becomes {5,3} and all
        // zeros become {0}. received itself isn't touched, and error positions are later taken
        // from received.length, so the stripping shifts nothing.
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }
        // Syndrome i is the word evaluated at expTable[generatorBase + i], stored in reverse so
        // the last syndrome becomes the leading coefficient.
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        for (int i = 0; i < twoS; i++) {
            int exponent = field.generatorBase + i;
            int point = field.expTable[exponent];
            int eval;
            // Zero only needs the constant term (last coefficient); one is the XOR of all
            // coefficients because field addition is XOR; any other point uses Horner's rule.
            if (point == 0) {
                eval = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int count = coefficients.length;
                eval = 0;
                for (int j = 0; j < count; j++) {
                    int coefficient = coefficients[j];
                    eval ^= coefficient;
                }
            } else {
                eval = coefficients[0];
                int count = coefficients.length;
                for (int j = 1; j < count; j++) {
                    eval = field.multiply(point, eval) ^ coefficients[j];
                }
            }
            syndromeCoefficients[twoS - 1 - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        // All syndromes zero means the word is a valid codeword and received stays unchanged.
        if (noError) {
            emptyString();
            return;
        }
        Polynomial divisor = new Polynomial(field, syndromeCoefficients);
        field.getClass();
        if (twoS < 0) {
            throw new IllegalArgumentException();
        }
        // Coefficients are highest-first, so {1,0,...,0} of length twoS+1 is x to the power twoS.
        int[] monomialCoefficients = new int[twoS + 1];
        monomialCoefficients[0] = 1;
        Polynomial dividend = new Polynomial(field, monomialCoefficients);
        // The Euclidean run needs the higher-degree polynomial as dividend.
        if (dividend.degree() < divisor.degree()) {
            Polynomial swap = dividend;
            dividend = divisor;
            divisor = swap;
        }
        // Bezout coefficients for the locator: previousT starts at 0 and currentT at 1.
        Polynomial previousT = field.zero;
        Polynomial currentT = field.one;
        // Stops once the remainder degree drops below twoS/2; with twoS = 4 it loops while the
        // divisor's degree is 2 or more.
        while (divisor.degree() * 2 >= twoS) {
            // A zero remainder before the stopping degree leaves no usable evaluator.
            if (divisor.isZero()) {
                emptyString();
                logTrace("", "");
                String message = StringDecoder.decode(decodeString(""));
                throw new DecodeException(message);
            }
            Polynomial zero = field.zero;
            // The leading coefficient's inverse lets each step cancel the dividend's leading term.
            int leadingInverse = field.inverse(divisor.getCoefficient(divisor.degree()));
            Polynomial quotient = zero;
            Polynomial scaled;
            // Long division: each pass subtracts divisor times scale·x^degreeDiff until the
            // remainder's degree is below the divisor's, and the quotient collects each monomial.
            for (; dividend.degree() >= divisor.degree() && !dividend.isZero(); dividend = dividend.addOrSubtract(scaled)) {
                int degreeDiff = dividend.degree() - divisor.degree();
                int scale = field.multiply(dividend.getCoefficient(dividend.degree()), leadingInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                Polynomial monomial;
                if (scale == 0) {
                    monomial = zero;
                } else {
                    int[] terms = new int[degreeDiff + 1];
                    terms[0] = scale;
                    monomial = new Polynomial(field, terms);
                }
                quotient = quotient.addOrSubtract(monomial);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                if (scale == 0) {
                    scaled = divisor.field.zero;
                } else {
                    int count = divisor.coefficients.length;
                    // Appending degreeDiff zeros after the scaled coefficients multiplies by
                    // x^degreeDiff: divisor {a,b}, diff 1 and scale c give {a·c, b·c, 0}.
                    int[] terms = new int[degreeDiff + count];
                    for (int k = 0; k < count; k++) {
                        terms[k] = divisor.field.multiply(divisor.coefficients[k], scale);
                    }
                    scaled = new Polynomial(divisor.field, terms);
                }
            }
            // Quotient and Bezout term must share one field, or their product would mix
            // incompatible tables.
            if (!quotient.field.equals(currentT.field)) {
                emptyString();
                System.nanoTime();
                String message = StringDecoder.decode(decodeString(""));
                throw new IllegalArgumentException(message);
            }
            Polynomial product;
            // Schoolbook product: each partial product is XORed into terms[m+n], since addition in
            // this field is XOR; lengths L and R give L+R-1 terms.
            if (!quotient.isZero() && !currentT.isZero()) {
                int[] left = quotient.coefficients;
                int leftLength = left.length;
                int[] right = currentT.coefficients;
                int rightLength = right.length;
                int[] terms = new int[leftLength + rightLength - 1];
                for (int m = 0; m < leftLength; m++) {
                    int leftTerm = left[m];
                    for (int n = 0; n < rightLength; n++) {
                        terms[m + n] ^= quotient.field.multiply(leftTerm, right[n]);
                    }
                }
                product = new Polynomial(quotient.field, terms);
            } else {
                product = quotient.field.zero;
            }
            // New Bezout term is quotient·currentT plus previousT; plus and minus are the same
            // operation here.
            Polynomial nextT = product.addOrSubtract(previousT);
            // After a valid division the remainder is lower in degree, so the roles rotate: the
            // old divisor becomes the dividend and the remainder becomes the next divisor.
            if (dividend.degree() < divisor.degree()) {
                previousT = currentT;
                currentT = nextT;
                Polynomial swap = dividend;
                dividend = divisor;
                divisor = swap;
                continue;
            }
            emptyString();
            VelocityTracker.obtain();
            String prefix = StringDecoder.decode(decodeString(""));
            StringBuilder builder = new StringBuilder(prefix).append(dividend);
            emptyString();
            SystemClock.elapsedRealtime();
            String message = builder.append(StringDecoder.decode(decodeString("")))
                    .append(divisor).toString();
            throw new IllegalStateException(message);
        }
        // sigma must have a nonzero constant term; dividing by it makes sigma(0) = 1 and scales
        // omega by the same factor.
        int sigmaAtZero = currentT.getCoefficient(0);
        if (sigmaAtZero == 0) {
            emptyString();
            Runtime.getRuntime();
            String message = StringDecoder.decode(decodeString(""));
            throw new DecodeException(message);
        }
        int inverse = field.inverse(sigmaAtZero);
        Polynomial sigma = currentT.multiply(inverse);
        Polynomial omega = divisor.multiply(inverse);
        // The locator's degree is the number of errors to locate.
        int errorCount = sigma.degree();
        int[] errorLocations;
        // With one error sigma is 1 + c·x, whose root is the inverse of c, so the location is c
        // itself and no search is needed.
        if (errorCount == 1) {
            errorLocations = new int[]{sigma.getCoefficient(1)};
        } else {
            errorLocations = new int[errorCount];
            int found = 0;
            // Each nonzero i with sigma(i) = 0 is a root, and its inverse is an error location;
            // the scan stops once every expected root is found.
            for (int i = 1; i < field.size && found < errorCount; i++) {
                if (sigma.evaluateAt(i) == 0) {
                    errorLocations[found] = field.inverse(i);
                    found++;
                }
            }
            // Fewer roots than sigma's degree means the errors can't be located consistently.
            if (found != errorCount) {
                emptyString();
                logTrace("", "");
                String message = StringDecoder.decode(decodeString(""));
                throw new DecodeException(message);
            }
        }
        int locationCount = errorLocations.length;
        int[] errorMagnitudes = new int[locationCount];
        for (int i = 0; i < locationCount; i++) {
            int xiInverse = field.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < locationCount; j++) {
                if (i != j) {
                    int term = field.multiply(errorLocations[j], xiInverse);
                    // Flipping the low bit adds 1 in this field, giving 1 + X_j·X_i^-1; for
                    // example term 6 becomes 7 and 7 becomes 6.
                    denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            // Forney: the magnitude is omega at X_i^-1 divided by the product of those factors.
            int magnitude = errorMagnitudes[i] = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator));
            // A nonzero generatorBase shifts the syndromes, which adds one more factor of X_i^-1.
            if (field.generatorBase != 0) {
                errorMagnitudes[i] = field.multiply(magnitude, xiInverse);
            }
        }
        int errorIndex = 0;
        while (errorIndex < errorLocations.length) {
            int lastIndex = received.length - 1;
            int location = errorLocations[errorIndex];
            if (location == 0) {
                field.getClass();
                throw new IllegalArgumentException();
            }
            // The log of a location counts from the word's end: with 10 symbols and log 3 the
            // corrected index is 9-3 = 6.
            int position = lastIndex - field.logTable[location];
            // A location beyond the word's length can't be applied and is reported as
            // DecodeException.
            if (position < 0) {
                emptyString();
                logTrace("", "");
                String message = StringDecoder.decode(decodeString(""));
                throw new DecodeException(message);
            }
            // XORing the magnitude undoes the error in place in the caller's array.
            received[position] ^= errorMagnitudes[errorIndex];
            errorIndex++;
        }
        emptyString();
    }

    /**
     * Writes state byte -2 and the given progress into the record for id through updateRow.
     */
    @Override
    public final void updatePause(int id, long progress) {
        ContentValues values = new ContentValues();
        Byte state = (byte) -2;
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        values.put(StringDecoder.decode(decodeString("")),
                state);
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                Long.valueOf(progress));
        updateRow(id, values);
        emptyString();
    }

    /**
     * Deletes by bound id and reports whether at least one row went away.
     */
    @Override
    public final boolean remove(int id) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        String[] whereArgs = {String.valueOf(id)};
        emptyString();
        logTrace("", "");
        String table = StringDecoder.decode(decodeString(""));
        emptyString();
        return database.delete(table,
                StringDecoder.decode(decodeString("")),
                whereArgs) != 0;
    }

    /**
     * A completed record is deleted outright, so find returns null for it afterwards.
     */
    @Override
    public final void updateCompleted(int id) {
        remove(id);
        emptyString();
    }

    /**
     * Updates the count through its own table and where clause rather than updateRow.
     */
    @Override
    public final void updateConnectionCount(int id, int count) {
        ContentValues values = new ContentValues();
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                Integer.valueOf(count));
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        String[] whereArgs = {Integer.toString(id)};
        emptyString();
        logTrace("", "");
        String table = StringDecoder.decode(decodeString(""));
        emptyString();
        logTrace("", "");
        database.update(table, values,
                StringDecoder.decode(decodeString("")),
                whereArgs);
        emptyString();
    }

    @Override
    public final int getResponseCode() throws IOException {
        if (this.target instanceof HttpURLConnection) {
            return ((HttpURLConnection) this.target).getResponseCode();
        }
        return 0;
    }

    /**
     * Hands the URL to a TaskRunner with code 8 on TaskExecutor instead of acting on the calling
     * thread; only the URL is forwarded.
     */
    @Override
    public final void onDownloadStart(String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        TaskExecutor executor = TaskExecutor.getInstance();
        TaskRunner runner = new TaskRunner(this, 8, url);
        executor.post(runner);
        emptyString();
    }

    @Override
    public final Maintainer maintainer() {
        // Each call builds a new DatabaseMaintainer around this instance.
        Maintainer maintainer = new DatabaseMaintainer(this, null, null);
        emptyString();
        return maintainer;
    }

    public final void removeRoute(Route route) {
        // LinkedHashSet isn't thread-safe, so every other access to the route set must hold the
        // same lock.
        synchronized (this) {
            ((Set) this.target).remove(route);
        }
        emptyString();
    }

    @Override
    public final void removeConnections(int id) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        emptyString();
        VelocityTracker.obtain();
        String sql = StringDecoder.decode(decodeString(""));
        // The int id is appended to the SQL text, so it can add only digits and an optional minus
        // sign.
        database.execSQL(new StringBuilder(sql).append(id).toString());
        emptyString();
    }

    @Override
    public final void clear() {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        // A null where clause deletes every row, and the two deletes empty two tables one after
        // the other.
        database.delete(StringDecoder.decode(decodeString("")),
                null, null);
        emptyString();
        Looper.getMainLooper();
        database.delete(StringDecoder.decode(decodeString("")),
                null, null);
        emptyString();
    }

    /**
     * Saves a record with update if find already sees its id, or insert if not; a null item is
     * only logged.
     */
    @Override
    public final void update(DownloadModel item) {
        if (item == null) {
            Object[] logArgs = new Object[0];
            emptyString();
            logTrace("", "");
            PixelUtils.warn(this,
                    StringDecoder.decode(decodeString("")),
                    logArgs);
            emptyString();
            return;
        }
        DownloadModel cached = find(item.id);
        emptyString();
        Locale.getDefault();
        String table = StringDecoder.decode(decodeString(""));
        Object target = this.target;
        if (cached != null) {
            ContentValues values = item.toContentValues();
            SQLiteDatabase database = (SQLiteDatabase) target;
            String[] whereArgs = {String.valueOf(item.id)};
            emptyString();
            logTrace("", "");
            database.update(table, values,
                    StringDecoder.decode(decodeString("")),
                    whereArgs);
        } else {
            ((SQLiteDatabase) target).insert(table, null, item.toContentValues());
        }
        emptyString();
    }

    @Override
    public final ArrayList findConnectionModels(int id) {
        ArrayList<ConnectionModel> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = (SQLiteDatabase) this.target;
            emptyString();
            logTrace("", "");
            String sql = StringDecoder.decode(decodeString(""));
            Object[] args = new Object[2];
            emptyString();
            Looper.getMainLooper();
            args[0] = StringDecoder.decode(decodeString(""));
            emptyString();
            logTrace("", "");
            args[1] = "";
            cursor = database.rawQuery(PathUtil.format(sql, args), new String[]{Integer.toString(id)});
            while (cursor.moveToNext()) {
                ConnectionModel item = new ConnectionModel();
                item.id = id;
                emptyString();
                logTrace("", "");
                item.index = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
                emptyString();
                logTrace("", "");
                item.startOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
                emptyString();
                logTrace("", "");
                item.currentOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
                emptyString();
                logTrace("", "");
                item.endOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(decodeString(""))));
                records.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        emptyString();
        return records;
    }

    /**
     * Writes the four values for id in one updateRow call, so they change together.
     */
    @Override
    public final void updateOldEtagOverdue(int id, String eTag, long receivedSize, long totalSize, int connectionCount) {
        ContentValues values = new ContentValues();
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                Long.valueOf(receivedSize));
        emptyString();
        TimeUnit.values();
        values.put(StringDecoder.decode(decodeString("")),
                Long.valueOf(totalSize));
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                eTag);
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                Integer.valueOf(connectionCount));
        updateRow(id, values);
        emptyString();
    }

    /**
     * Marks the record with state 2 together with total size, eTag and filename in one update.
     */
    @Override
    public final void updateConnected(int id, long total, String eTag, String filename) {
        ContentValues values = new ContentValues();
        Byte state = (byte) 2;
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                state);
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                Long.valueOf(total));
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                eTag);
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                filename);
        updateRow(id, values);
        emptyString();
    }

    @Override
    public final void updateError(int id, long progress, Exception error) {
        ContentValues values = new ContentValues();
        emptyString();
        logTrace("", "");
        // error.toString() runs before any write, so a null error throws NullPointerException and
        // leaves the row unchanged.
        values.put(StringDecoder.decode(decodeString("")),
                error.toString());
        // State -1 goes with the error text and progress.
        Byte state = (byte) -1;
        emptyString();
        Looper.getMainLooper();
        values.put(StringDecoder.decode(decodeString("")),
                state);
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                Long.valueOf(progress));
        updateRow(id, values);
        emptyString();
    }

    @Override
    public final void insertConnectionModel(ConnectionModel item) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        ContentValues values = item.toContentValues();
        emptyString();
        TimeUnit.values();
        // SQLiteDatabase.insert returns -1 on failure instead of throwing.
        database.insert(StringDecoder.decode(decodeString("")),
                null, values);
        emptyString();
    }

    @Override
    public final void updateRetry(int id, Exception e) {
        ContentValues values = new ContentValues();
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                e.toString());
        // State 5 goes with the error text; progress columns stay as they were.
        Byte state = (byte) 5;
        emptyString();
        Executors.defaultThreadFactory();
        values.put(StringDecoder.decode(decodeString("")),
                state);
        updateRow(id, values);
        emptyString();
    }

    @Override
    public final void updateProgress(int id, long progress) {
        ContentValues values = new ContentValues();
        // State 3 goes with the new progress value.
        Byte state = (byte) 3;
        emptyString();
        System.currentTimeMillis();
        values.put(StringDecoder.decode(decodeString("")),
                state);
        emptyString();
        logTrace("", "");
        values.put(StringDecoder.decode(decodeString("")),
                Long.valueOf(progress));
        updateRow(id, values);
        emptyString();
    }

    /**
     * Shared by the single-record state writers: updates the row whose bound id matches, and
     * writes nothing if no row has that id.
     */
    public final void updateRow(int id, ContentValues values) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        String[] whereArgs = {String.valueOf(id)};
        emptyString();
        logTrace("", "");
        String table = StringDecoder.decode(decodeString(""));
        emptyString();
        logTrace("", "");
        database.update(table, values,
                StringDecoder.decode(decodeString("")),
                whereArgs);
        emptyString();
    }

    @Override
    public final void updateConnectionModel(int id, int index, long progress) {
        ContentValues values = new ContentValues();
        emptyString();
        values.put(StringDecoder.decode(decodeString("")),
                Long.valueOf(progress));
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        // The where clause receives id first and index second, so its placeholders must take the
        // same order.
        String[] whereArgs = {Integer.toString(id), Integer.toString(index)};
        emptyString();
        SystemClock.uptimeMillis();
        String table = StringDecoder.decode(decodeString(""));
        emptyString();
        logTrace("", "");
        database.update(table, values,
                StringDecoder.decode(decodeString("")),
                whereArgs);
        emptyString();
    }

    @Override
    public final Map getResponseHeaderFields() {
        // getHeaderFields connects implicitly if needed; the map is returned as the connection
        // gives it.
        Map<String, List<String>> headers = ((URLConnection) this.target).getHeaderFields();
        emptyString();
        return headers;
    }

    @Override
    public final String getResponseHeaderField(String name) {
        String value = ((URLConnection) this.target).getHeaderField(name);
        emptyString();
        return value;
    }

    @Override
    public final Map getRequestHeaderFields() {
        // URLConnection throws IllegalStateException when request properties are read after
        // connecting.
        Map<String, List<String>> props = ((URLConnection) this.target).getRequestProperties();
        emptyString();
        return props;
    }

    @Override
    public final void execute() throws IOException {
        ((URLConnection) this.target).connect();
        emptyString();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        InputStream in = ((URLConnection) this.target).getInputStream();
        emptyString();
        return in;
    }

    /**
     * Closes the response stream and drops any IOException, so closing never throws to the caller.
     */
    @Override
    public final void ending() {
        try {
            ((URLConnection) this.target).getInputStream().close();
        } catch (IOException iOException) {
        }
        emptyString();
    }

    /**
     * Non-HTTP connections are left alone and report false; HTTP ones get the method set, which
     * throws ProtocolException after connect or for an unsupported name.
     */
    @Override
    public final boolean applyRequestMethod() throws ProtocolException {
        URLConnection connection = (URLConnection) this.target;
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            emptyString();
            logTrace("", "");
            httpConnection.setRequestMethod(StringDecoder.decode(decodeString("")));
            return true;
        }
        return false;
    }

    @Override
    public final DownloadConnection create(String url) throws IOException {
        Objects.requireNonNull(this.target);
        ResourceHolder connection = new ResourceHolder(url);
        emptyString();
        return connection;
    }

    public ResourceHolder(String urlName) throws IOException {
        this(new URL(urlName));
        emptyString();
    }

    public ResourceHolder(URL url) throws IOException {
        this.kind = 23;
        // openConnection only creates the connection; nothing goes over the network until execute
        // or a response read.
        this.target = url.openConnection();
        emptyString();
    }

    public ResourceHolder(ByteBuffer buffer) {
        this.kind = 16;
        this.target = buffer;
        // Sets the caller's buffer itself to big-endian, which readUnsignedInt relies on.
        buffer.order(ByteOrder.BIG_ENDIAN);
        emptyString();
    }

    @Override
    public final String toString() {
        // Only kind 10 has its own text, made of a prefix and the wrapped ContentInfo; other kinds
        // use Object.toString.
        switch (this.kind) {
            case 10: {
                emptyString();
                Calendar.getInstance();
                String prefix = StringDecoder.decode(decodeString(""));
                StringBuilder builder = new StringBuilder(prefix).append((ContentInfo) this.target);
                emptyString();
                Thread.yield();
                String text = builder.append("").toString();
                emptyString();
                return text;
            }
            default: {
                String text = super.toString();
                emptyString();
                return text;
            }
        }
    }

    @Override
    public final ContentInfo getWrapped() {
        ContentInfo contentInfo = (ContentInfo) this.target;
        emptyString();
        return contentInfo;
    }

    public ResourceHolder(ContentInfo contentInfo) {
        this.kind = 10;
        // The getClass call rejects null with NullPointerException before target is set.
        contentInfo.getClass();
        this.target = contentInfo;
        emptyString();
    }

    public ResourceHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 13;
        // API 25 and up gets InputContentApi25; older platforms use InputContentBase.
        this.target = Build.VERSION.SDK_INT >= 25 ? new InputContentApi25(contentUri, description, linkUri) : new InputContentBase(contentUri, description, linkUri);
        emptyString();
    }

    public ResourceHolder(Loader emptyLoader) {
        this.kind = 7;
        this.target = emptyLoader;
        emptyString();
    }

    public ResourceHolder(BrowserActivity browserActivity) {
        // Passes kind 27 to the generic constructor, which stores the activity as target.
        this(27, browserActivity);
        emptyString();
    }

    public ResourceHolder(TextView textView) {
        this.kind = 17;
        // A null view is refused with NullPointerException, so target always holds a
        // TextViewHelper around a real view.
        if (textView == null) {
            emptyString();
            Resources.getSystem();
            String message = StringDecoder.decode(decodeString(""));
            throw new NullPointerException(message);
        }
        this.target = new TextViewHelper(textView);
        emptyString();
    }
}
