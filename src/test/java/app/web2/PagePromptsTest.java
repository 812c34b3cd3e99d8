/*
 * Tests the page prompts of the two chrome clients, each reached the way its web view reaches it.
 * The prompts are JS alert and confirm dialogs, geolocation and media permission requests, file
 * choosers, and full-screen custom views. start builds the browser on a tab and keeps the activity
 * and shown view in fields that the helpers read. click presses a button on the newest dialog and
 * drains the looper so that the callbacks run. tearDown restores the AppSettings statics that
 * tests change.
 */
package app.web2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.shell.web.BrowserActivity;
import app.shell.web.TestPage;
import config.AppSettings;
import yiyuntech.net.R;

/** Page prompts of both chrome clients: tab 1 is the X5 TouchWebView (ChromeClient), tab 2 the system SwipeWebView (BrowserChromeClient). */
@RunWith(RobolectricTestRunner.class)
public class PagePromptsTest {
    /**
     * Replaced by each start call, so inside a tab loop these always refer to the current tab.
     */
    private BrowserActivity activity;
    private WebView view;

    @After
    public void tearDown() {
        AppSettings.startTab = 1;
        AppSettings.customViewDisabled = false;
        AppSettings.showPopupWindow = false;
    }

    // Starts the browser on the tab and returns the chrome client its web view calls.
    private WebChromeClient start(int tab) throws Exception {
        activity = TestPage.start(tab);
        view = TestPage.shown(activity);
        return shadowOf(view).getWebChromeClient();
    }

    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void alertOkConfirmsAndConfirmCancelCancels() throws Exception {
        for (int tab = 1; tab <= 2; tab++) {
            WebChromeClient client = start(tab);
            List<Boolean> confirmed = new ArrayList<>();
            // The receiver lambda records each confirmed result, so the list shows exactly what
            // the page was told.
            client.onJsAlert(view, "about:blank", "hello", new JsResult(r -> confirmed.add(r.getResult())));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.au), shadowOf(alert).getTitle().toString());
            assertEquals("hello", shadowOf(alert).getMessage().toString());
            assertEquals(activity.getString(R.string.ak), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            click(DialogInterface.BUTTON_POSITIVE);
            assertEquals(Arrays.asList(true), confirmed);
            JsResult confirm = new JsResult(r -> confirmed.add(r.getResult()));
            client.onJsConfirm(view, "about:blank", "sure?", confirm);
            click(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(shadowOf(confirm).wasCancelled());
            // After the negative button the list still holds one entry: the cancel reaches the
            // JsResult, and no second confirmed result is recorded.
            assertEquals(1, confirmed.size());
        }
    }

    @Test
    public void geolocationAllowButtonAllowsTheOriginAndRefuseDismisses() throws Exception {
        WebChromeClient client = start(1);
        List<String> calls = new ArrayList<>();
        // The callback records the origin and the allow flag for each answer.
        client.onGeolocationPermissionsShowPrompt("http://127.0.0.1", (o, allow, retain) -> calls.add(o + " " + allow));
        calls.clear();  // the X5 default answer that follows the dialog
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("http://127.0.0.1 true"), calls);
        client.onGeolocationPermissionsShowPrompt("http://127.0.0.1", (o, allow, retain) -> { });
        // The negative button closes the dialog.
        assertEquals(false, click(DialogInterface.BUTTON_NEGATIVE).isShowing());
    }

    @Test
    public void permissionRequestIsGranted() throws Exception {
        for (int tab = 1; tab <= 2; tab++) {
            String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            List<String[]> granted = new ArrayList<>();
            start(tab).onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse("http://127.0.0.1"); }
                public String[] getResources() { return asked; }
                public void grant(String[] resources) { granted.add(resources); }
                public void deny() { }
            });
            // Drains the looper in case the grant is posted rather than made at once. The grant
            // must pass exactly the requested resources.
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(asked, granted.get(0));
        }
    }

    @Test
    public void pickedFileReachesTheCallbackOnceAndCancelDeliversNull() throws Exception {
        List<Object> values = new ArrayList<>();
        // Passes null file-chooser parameters; the client still launches a chooser for result that
        // wraps an ACTION_GET_CONTENT intent.
        start(2).onShowFileChooser(view, values::add, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://test/picked.txt");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The same result is delivered twice, but the callback is called only once, so it is
        // dropped after the first delivery.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, values.size());
        assertArrayEquals(new Uri[] {picked}, (Uri[]) values.get(0));

        values.clear();
        start(1).openFileChooser(values::add, "*/*", "");
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList((Object) null), values);
    }

    @Test
    public void customViewTakesTheWindowUntilHiddenAndIsRefusedWhenDisabled() throws Exception {
        // Turned on so that the full-screen hint popup is shown with the custom view.
        AppSettings.showPopupWindow = true;
        for (int tab = 1; tab <= 2; tab++) {
            start(tab);
            View web = (View) activity.currentWebView;
            List<View> hidden = new ArrayList<>();
            View video = new View(activity);
            showCustomView(video, hidden);
            // While the custom view is shown, the web view is GONE, the video sits directly on the
            // decor view, and the window is full screen.
            assertEquals(View.GONE, web.getVisibility());
            assertSame(activity.getWindow().getDecorView(), video.getParent());
            assertEquals(true, fullscreen());
            assertTrue(activity.popupWindow.isShowing());
            assertEquals(activity.getString(R.string.fullscreen_hint),
                    ((TextView) activity.popupWindow.getContentView()).getText().toString());
            if (tab == 1) {
                ((ChromeClient) activity.hybridWebView.getWebChromeClient()).onHideCustomView();
            } else {
                shadowOf(view).getWebChromeClient().onHideCustomView();
            }
            // Hiding reverses each step and calls the view's hide callback once.
            assertNull(video.getParent());
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(Arrays.asList(video), hidden);
            assertEquals(false, fullscreen());

            AppSettings.customViewDisabled = true;
            View refused = new View(activity);
            // When disabled, the view is never attached, the web view stays visible, and the hide
            // callback is still called at once.
            showCustomView(refused, hidden);
            assertNull(refused.getParent());
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(Arrays.asList(video, refused), hidden);
            AppSettings.customViewDisabled = false;
        }
    }

    // The X5 core calls ChromeClient itself (the system-core wrapper does not pass custom views on).
    private void showCustomView(View v, List<View> hidden) {
        // TestPage.start set startTab, so it tells which client the current tab uses.
        if (AppSettings.startTab == 1) {
            ((ChromeClient) activity.hybridWebView.getWebChromeClient()).onShowCustomView(v, () -> hidden.add(v));
        } else {
            shadowOf(view).getWebChromeClient().onShowCustomView(v, () -> hidden.add(v));
        }
    }

    /**
     * True while FLAG_FULLSCREEN is among the window's flags.
     */
    private boolean fullscreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
