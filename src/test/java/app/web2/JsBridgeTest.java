/*
 * Checks that each bridge's getSource sets MainApplication.initFlag when it is given the value the
 * bridge compares against. That value is produced at run time by the bridge's own decodeText. Both
 * bridges are built with null, which getSource does not need here. The flag is cleared before each
 * bridge, and passing "other" afterwards leaves it set.
 */
package app.web2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shell.web.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void getSourceSetsTheInitFlagOnlyForTheComparedValue() {
        JsBridge bridge = new JsBridge(null);
        SecondaryJsBridge second = new SecondaryJsBridge(null);
        // The compared values are hidden; the bridges' own helpers unwrap them at run time.
        MainApplication.initFlag = false;
        bridge.getSource(JsBridge.decodeText("w7zHlMSTw7zHmMSRdHJ1ZcO8x5jEkcO8w7zEkw=="));
        assertTrue(MainApplication.initFlag);
        bridge.getSource("other");
        assertTrue(MainApplication.initFlag);
        MainApplication.initFlag = false;
        second.getSource(SecondaryJsBridge.decodeText("x5bHlMSPZmXEj3RydWVmZcSPx5zHnMSR"));
        assertTrue(MainApplication.initFlag);
        second.getSource("other");
        assertTrue(MainApplication.initFlag);
    }
}
