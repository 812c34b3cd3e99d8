/*
 * Tests the page-to-app save path on the X5 tab. The SecondaryJsBridge registered on the X5 view's
 * inner system view is given a base64 data URL and a name. The bridge decodes the bytes, writes
 * them to a file in the working directory, shows a toast with the path, and hands the path to the
 * media scanner. The down helper recovers the saved file from that toast.
 */
package app.web2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import app.shell.web.BrowserActivity;
import yiyuntech.net.R;
import app.shell.web.TestPage;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Sixteen fixed bytes, encoded without line breaks at 514 so that the decoded file can be
     * compared byte for byte.
     */
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
    static final String DATA_URL = "data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP);

    BrowserActivity activity;

    @Before
    public void setUp() {
        TestPage.initX5();
        // No start tab is set here, so the activity starts on whatever AppSettings.startTab holds.
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    // The page calls down(url, name) on the bridge the X5 view registered.
    File down(String name) throws Exception {
        SecondaryJsBridge bridge = (SecondaryJsBridge) shadowOf((android.webkit.WebView) activity.hybridWebView.getView())
                .getJavascriptInterface("");
        bridge.down(DATA_URL, name);
        shadowOf(Looper.getMainLooper()).idle();
        // Formatting the string with an empty argument gives the fixed text that comes before the
        // path in the toast.
        String prefix = activity.getString(R.string.ar, "");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(prefix));
        return new File(toast.substring(prefix.length()));
    }

    @Test
    public void pageDownWritesDecodedBytesAndToasts() throws Exception {
        File saved = down("pic.png");
        // Surefire runs in the build dir: the file lands there
        assertEquals(new File("").getCanonicalFile(), saved.getCanonicalFile().getParentFile());
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        saved.delete();
    }

    @Test
    public void nameWithPathSavesUnderBaseName() throws Exception {
        File saved = down("../x.png");
        // The "../" part is dropped: nothing is written one level up, and the file still lands in
        // the working directory.
        assertFalse(new File("../x.png").exists());
        assertEquals(new File("").getCanonicalFile(), saved.getCanonicalFile().getParentFile());
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
        saved.delete();
    }
}
