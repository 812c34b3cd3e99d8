/*
 * Robolectric tests of the shared typeface maker TypefaceSupport.impl. They cover choosing the
 * entry closest to a requested style, building a typeface from a family entry's raw resource and
 * caching it, and building one from a stream or a provided font. The font bytes come from f.ttf on
 * the test classpath.
 */
package app.holder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import font.FontSelector;

import font.FontFamilyEntry;
import font.FontFileEntry;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.ProvidedFont;
import typeface.TypefaceSupport;
import yiyuntech.net.R;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class TypefaceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ResourceHolder maker = TypefaceSupport.impl;

    @Before
    public void setUp() {
        TestPage.initX5();
    }

    private static InputStream font() {
        // Returns a new stream on each call, since each typeface build consumes its stream.
        return TypefaceTest.class.getResourceAsStream("/f.ttf");
    }

    @Test
    public void closestEntryForStyleIsChosenForBothEntryKinds() {
        ProvidedFont[] provided = {new ProvidedFont(null, 400, false), new ProvidedFont(null, 700, false),
                new ProvidedFont(null, 400, true), new ProvidedFont(null, 700, true)};
        // Bold italic matches the weight-700 italic entry; plain italic matches the weight-400
        // italic entry.
        assertSame(provided[3], maker.selectBestEntry(Typeface.BOLD_ITALIC, provided));
        assertSame(provided[2], maker.selectBestEntry(Typeface.ITALIC, provided));
        FontFileEntry[] files = {new FontFileEntry("r", 400, false, 0), new FontFileEntry("b", 700, false, 0),
                new FontFileEntry("i", 300, true, 0)};
        // Bold asks for weight 700, which b matches exactly; for italic, r at 400 is preferred
        // over i, which is 100 away.
        assertSame(files[1], ResourceHolder.selectBestCandidate(files, Typeface.BOLD, new FontSelector(1)));
        // weight counts before slant
        assertSame(files[0], ResourceHolder.selectBestCandidate(files, Typeface.ITALIC, new FontSelector(1)));
    }

    @Test
    public void familyEntryBecomesTypefaceFromItsRawResourceAndIsCached() {
        Resources app = context.getResources();
        // stands in for a raw font resource
        Resources raw = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return font();
            }
        };
        // Any existing resource id works here, since openRawResource ignores the id and
        // createResourceUid needs only its package name.
        int id = R.string.app_name;
        FontFamilyEntry family = new FontFamilyEntry(new FontFileEntry[]{
                new FontFileEntry("r", 400, false, id), new FontFileEntry("b", 700, false, id)});
        // Bold selects the weight-700 entry b.
        Typeface typeface = maker.createFromFamilyEntry(context, family, raw, Typeface.BOLD);
        assertNotNull(typeface);
        // The cache key is built from b's path, cookie 0 and the requested style.
        assertSame(typeface, TypefaceSupport.cache.get(TypefaceSupport.createResourceUid(raw, id, "b", 0, Typeface.BOLD)));
    }

    @Test
    public void streamAndProvidedFontBecomeTypefaces() {
        assertNotNull(maker.createFromInputStream(context, font()));
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException();
            }
        };
        // A read failure gives null rather than an exception.
        assertNull(maker.createFromInputStream(context, broken));
        Uri uri = Uri.parse("content://fonts/f");
        // The shadow resolver serves the font for the content Uri that the ProvidedFont names.
        shadowOf(context.getContentResolver()).registerInputStream(uri, font());
        assertNotNull(maker.createFromFontInfo(context, new ProvidedFont[]{new ProvidedFont(uri, 400, false)}, 0));
        // An empty font array gives null.
        assertNull(maker.createFromFontInfo(context, new ProvidedFont[0], 0));
    }
}
