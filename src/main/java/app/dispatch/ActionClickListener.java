/*
 * Routes a click to one of several behaviours chosen by an integer mode fixed at construction,
 * with two untyped fields, holder and payload, that are cast inside onClick to what that mode
 * needs. Mode 0 runs an ActionTarget. Mode 1 hands a prepared menu item to a panel's window
 * callback. Mode 2 starts a DialogRequest wired to a DownloadProgressCallback and then swaps which
 * of the activity's start and stop buttons is enabled. Any other mode copies an EditText's text to
 * the clipboard and shows a toast. The static unwrap helper produces the strings that
 * ScriptUtils.decodeText turns into the dialog texts, service name and toast text.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Parcel;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Collections;

import action.ActionTarget;
import app.shell.web.BrowserActivity;
import app.browser.main.ScriptUtils;
import app.web.DownloadProgressCallback;
import menu.MenuItemWrapper;
import request.DialogRequest;

/**
 *
 * onclick 方法
 *
 */

public final class ActionClickListener implements View.OnClickListener {
    /**
     * What payload and holder hold depends on mode; onClick shows the pairing each mode expects.
     */
    public final Object payload;
    public final Object holder;
    /**
     * Only 0, 1 and 2 have their own branch in onClick, and any other value takes the clipboard
     * branch. Nothing checks at construction that holder and payload fit the mode, so a mismatch
     * shows up as a ClassCastException on the first click.
     */
    public final int mode;

    /**
     * For mode 1 the menu item is built once, here, from the toolbar's context and the panel
     * title, not again on each click.
     */
    public ActionClickListener(PanelState panelState) {
        this.mode = 1;
        this.holder = panelState;
        this.payload = new MenuItemWrapper(panelState.toolbar.getContext(), panelState.title);
    }

    public ActionClickListener(Activity activity, EditText editText) {
        this.mode = 3;
        this.payload = activity;
        this.holder = editText;
    }

    /**
     * The caller picks the mode; holder gets the first argument and payload the second. Mode 0
     * needs an ActionTarget as payload. Mode 2 needs a BrowserActivity as holder and a String as
     * payload.
     */
    public ActionClickListener(KeyEvent.Callback activity, Object payload, int mode) {
        this.mode = mode;
        this.holder = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.holder;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                ((ActionTarget) obj2).perform();
                return;
            case 1:
                PanelState panelState = (PanelState) obj;
                // The item is passed on, with 0 as the first argument, only while a window
                // callback exists and the panel's menu is prepared; otherwise the click is
                // ignored.
                if (panelState.windowCallback != null && panelState.menuPrepared) {
                    panelState.windowCallback.onMenuItemSelected(0, (MenuItemWrapper) obj2);
                }
                return;
            case 2:
                // Every click in mode 2 builds a new request from the payload string, so repeated
                // clicks each create and start their own request.
                DialogRequest dialogrequest = new DialogRequest((String) this.payload);
                dialogrequest.title = ScriptUtils.decodeText(unwrap("x5bHlsSDx5bHnMSBeGF0anhJM0R1c1dyeElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6dzdyRnE4U0R3N2xreEk4PceWx5zEgWTHlMSD"));
                dialogrequest.enabled = true;
                dialogrequest.tag = null;
                dialogrequest.interval = 300;
                dialogrequest.settings.params.value = 400;
                dialogrequest.callback = new DownloadProgressCallback(this);
                // A request already marked started is refused with an IllegalStateException before
                // start() runs, and in that case the buttons are left as they were.
                if (dialogrequest.started) {
                    String message = ScriptUtils.decodeText(unwrap("w7zDucSFx5bHnMSBWThlV3hJL0R1c1dyeElOSlppQjViM1VnYzNSaGNuUWdkR2hsSUhSaGMyc2diV0Z1ZFdGc2JIa3NJR2wwSUcxbFlXNXpJSFJvYVhNZ2RHRnpheUJrYjJWemJsd25kQ0JpWld4dmJtY2dkRzhnWVNCeGRXVjFaU3dnYzI4Z2VXOTFJRzExYzNRZ2JtOTBJR2x1ZG05clpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzSmxZV1I1S0NrZ2IzSWdTVzVSZFdWMVpWUmhjMnNqWlc1eGRXVjFaU2dwSUdKbFptOXlaU0I1YjNVZ2MzUmhjblFvS1NCMGFHbHpJRzFsZEdodlpDNGdSbTl5SUdSbGRHRnBiRG9nU1dZZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQjNhR0YwSUdseklHcDFjM1FnWVc0Z2FYTnZiR0YwWldRZ2RHRnpheXdnZVc5MUlHcDFjM1FnYm1WbFpDQjBieUJwYm5admEyVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnpkR0Z5ZENncElIUnZJSE4wWVhKMElIUm9hWE1nZEdGemF5d2dkR2hoZEZ3bmN5QmhiR3d1SUVsdUlHOTBhR1Z5SUhkdmNtUnpMQ0JKWmlCMGFHbHpJSFJoYzJzZ1pHOWxjMjVjSjNRZ1ltVnNiMjVuSUhSdklHRWdjWFZsZFdVc0lIbHZkU0J0ZFhOMElHNXZkQ0JwYm5admEyVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnlaV0ZrZVNncElHMWxkR2h2WkNCdmNpQkpibEYxWlhWbFZHRnpheU5sYm5GMVpYVmxLQ2tnYldWMGFHOWtJR0psWm05eVpTQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwTENCSlppQjViM1VnWkc4Z2RHaGhkQ0JoYm1RZ2FXWWdkR2hsY21VZ2FYTWdkR2hsSUhOaGJXVWdiR2x6ZEdWdVpYSWdiMkpxWldOMElIUnZJSE4wWVhKMElHRWdjWFZsZFdVZ2FXNGdZVzV2ZEdobGNpQjBhSEpsWVdRc0lIUm9hWE1nZEdGemF5QnRZWGtnWW1VZ1lYTnpaVzFpYkdWa0lHSjVJSFJvWlNCeGRXVjFaU3dnYVc0Z2RHaGhkQ0JqWVhObExDQjNhR1Z1SUhsdmRTQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUcxaGJuVmhiR3g1SUhSdklITjBZWEowSUhSb2FYTWdkR0Z6YXlCdmNpQjBhR2x6SUhSaGMyc2dhWE1nYzNSaGNuUmxaQ0JpZVNCMGFHVWdjWFZsZFdVc0lIUm9aWEpsSUdseklHRnVJR1Y0WTJWd2RHbHZiaUJpZFhKcFpXUWdhVzRnZEdobGNtVXNJR0psWTJGMWMyVWdkR2hwY3lCMFlYTnJJRzlpYW1WamRDQnBjeUJ6ZEdGeWRHVmtJSFIzYnlCMGFXMWxjeUIzYVhSb2IzVjBJR1JsWTJ4aGNtVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnlaWFZ6WlNncElEb2dNUzRnZVc5MUlHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnYldGdWRXRnNiSGs3SUNBeUxpQjBhR1VnY1hWbGRXVWdjM1JoY25RZ2RHaHBjeUIwWVhOcklHRjFkRzl0WVhScFkyRnNiSGt1dzdyRnE4U0R3N2xteEpFPceWx5zEgWLHlsSF"));
                    throw new IllegalStateException(message);
                }
                // The buttons are toggled only after start() returns, so if start() throws, the
                // start button stays enabled and the stop button unchanged.
                dialogrequest.start();
                BrowserActivity activity = (BrowserActivity) obj;
                activity.startButton.setEnabled(false);
                activity.stopButton.setEnabled(true);
                return;
            default:
                // Every mode other than 0, 1 and 2 ends up here, including mode 3 from the
                // Activity/EditText constructor. Payload must be an Activity and holder an
                // EditText.
                Activity activity2 = (Activity) obj2;
                // The service name comes from unwrap followed by ScriptUtils.decodeText, and the
                // result is cast straight to ClipboardManager.
                ClipboardManager clipboardManager = (ClipboardManager) activity2.getSystemService(ScriptUtils.decodeText(unwrap("w7lkxIfHlsecxIF4NWpIbXNTUnc3ckZxOFNEWTJ4cGNHSnZZWEprdzdyRnE4U0R4NVREdWNTVMeWx5zEge6fiGTEhw==")));
                EditText editText = (EditText) obj;
                // The field's text serves as both the clip label and the clip content, and an
                // empty field still replaces the current primary clip.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(editText.getText(), editText.getText()));
                Toast.makeText(activity2, ScriptUtils.decodeText(unwrap("ZceUxInHlsecxIFZc081eEpQRHVzV3J4SVBtbkxybG1ham5vSUhsdDdMbnU0L21pN2ZvdEozbGlMRGxpYXJsaUlmbW5iL0R1c1dyeElQRHVXSEVsUT09x5bHnMSBx5ZkxIk=")), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public static String tagMarker() {
        return "i8ccp0iw6jszqaero7oda1om1l_p17yda81yj35xx7lcssy2";
    }

    // Does nothing with its arguments
    public static void trace(String s, String s2) {

    }

    // Decodes Base64, keeps the part after the marker and unescapes quotes, newlines and carriage returns;
    // returns the input unchanged if it cannot be decoded or has no marker
    public static String unwrap(String encoded) {
        try {
            System.currentTimeMillis();
            // Flag 0 is Base64.DEFAULT, and malformed input throws IllegalArgumentException, which
            // the catch turns into returning the input as given.
            byte[] bytes = Base64.decode(encoded, 0);
            VelocityTracker.obtain();
            String decoded = new String(bytes);
            tagMarker();
            trace("\u01d6\u01dc\u0101", "\u01d6\u01dc\u0101");
            // Only the piece between the first and second marker is kept, so with marker M the
            // text aMbMc yields b. A marker with nothing after it leaves a trailing empty piece
            // that split drops, and index 1 then throws into the catch.
            String result = decoded.split("\u01d6\u01dc\u0101")[1];
            Collections.emptySet();
            tagMarker();
            Thread.currentThread();
            tagMarker();
            trace("'", "'");
            // The replacements run in order: it\'s\r\n becomes it's\r\n, then it's\r followed by a
            // newline, then it's followed by a newline, because a backslash-r pair is deleted
            // rather than turned into a carriage return.
            result = result.replace("\\'", "'");
            Thread.currentThread();
            tagMarker();
            trace("\\n", "\\n");
            tagMarker();
            trace("\n", "\n");
            result = result.replace("\\n", "\n");
            Parcel.obtain();
            tagMarker();
            Parcel.obtain();
            tagMarker();
            trace("", "");
            result = result.replace("\\r", "");
            Collections.emptySet();
            tagMarker();
            return result;
        } catch (Exception e) {
            tagMarker();
            return encoded;
        }
    }
}
