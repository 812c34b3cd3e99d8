/*
 * Robolectric tests of ResourceHolder wrappers: an unsigned big-endian reader over a ByteBuffer, a
 * ContentInfo wrapper, the insets builder chosen for the API level, and rejection of a null
 * TextView.
 */
package app.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.view.ContentInfo;
import android.widget.TextView;

import compat.InsetsBuilder30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class CompatWrappersTest {

    @Before
    public void setUp() {
        TestPage.initX5();
    }

    @Test
    public void bufferReaderReadsBigEndianUnsignedIntsAndSkips() {
        byte[] bytes = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE, 9, 9, 0, 0, 1, 2};
        ResourceHolder reader = new ResourceHolder(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
        // The value is read big-endian although the buffer is little-endian, and as unsigned: FF
        // FF FF FE gives 0xFFFFFFFE, not -2.
        assertEquals(0xFFFFFFFEL, reader.readUnsignedInt());
        // Skips the two 9 bytes, so 00 00 01 02 is read next and gives 0x0102.
        reader.skip(2);
        assertEquals(0x0102L, reader.readUnsignedInt());
    }

    @Test
    public void contentInfoWrapperReportsWhatItWraps() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        ResourceHolder wrapper = new ResourceHolder(info);
        assertSame(clip, wrapper.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, wrapper.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, wrapper.getFlags());
        assertSame(info, wrapper.getWrapped());
        // The getters return the wrapped values, and toString includes the wrapped object's text.
        assertTrue(wrapper.toString().contains(info.toString()));
    }

    @Test
    public void insetsBuilderMatchesApiLevel() {
        // The target that gets built depends on the API level the test runs with, and here it is
        // expected to be InsetsBuilder30.
        assertTrue(new ResourceHolder(11).target instanceof InsetsBuilder30);
    }

    @Test(expected = NullPointerException.class)
    public void nullTextViewThrows() {
        // The failure happens at construction, not on later use.
        new ResourceHolder((TextView) null);
    }
}
