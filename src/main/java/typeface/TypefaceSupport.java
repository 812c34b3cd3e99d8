/*
 * Static holder of the shared typeface maker, an LRU cache of at most 16 typefaces, and the key
 * format used for those cache entries.
 */
package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.holder.ResourceHolder;

/** The typeface maker (a kind-8 ResourceHolder) and the cache of typefaces made from resources. */
public final class TypefaceSupport {

    public static final ResourceHolder impl = new ResourceHolder(8);

    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    private TypefaceSupport() {}

    // Cache key of a typeface made from a font resource
    public static String createResourceUid(Resources resources, int id, String path, int cookie, int style) {
        // Joins the parts with '-': package app, path b, cookie 0, id 5 and style 1 give
        // app-b-0-5-1; an unknown id makes getResourcePackageName throw.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
