/*
 * Keeps process-wide static state and small UI helpers for the browser shell. The static
 * initializer fills two string tables, five short and eighteen long, by passing each entry through
 * decodeString and then StringDecoder.decodeText. putSetting fills a lazily created map where the
 * first value stored for a key wins. showMessage shows a long toast, posted to the UI thread when
 * the context is an Activity. bindControls takes a BrowserActivity, shows its controls view, wires
 * its buttons and fires the action button at once.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import app.shell.web.BrowserActivity;
import app.shell.web.StringDecoder;
import app.dispatch.ActionClickListener;
import app.dispatch.TaskRunner;
import app.web.ToolbarClickListener;

public abstract class AppHelper {

	/**
	 * Raw map, null until the first putSetting call; it keeps the first value given for each key,
	 * including a null value.
	 */
	public static HashMap settings;

	/**
	 * Starts at 0, and nothing in this class assigns it.
	 */
	public static int screenWidth = 0;

	public static final String[] shortStrings;
	public static final String[] strings;

	static {
		// the last two entries are decoded before the first three
		String fourth = StringDecoder.decodeText(decodeString(""));
		String fifth = StringDecoder.decodeText(decodeString(""));
		shortStrings = new String[] {StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,fourth
			,fifth};
		strings = new String[] {StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))
			,StringDecoder.decodeText(decodeString(""))};
	}

	// Base64-decodes the text, keeps the part after the separator and unescapes it;
	// returns the input unchanged when that fails
	public static String decodeString(String str) {
		String part;
		try {
			// The bytes become a String in the platform default charset.
			String decoded = new String(Base64.decode(str, Base64.DEFAULT));
			// When the split gives fewer than two parts, index 1 throws, and the catch below
			// returns the input as it came.
			part = decoded.split("")[1];
		} catch (Exception e) {
			return str;
		}
		return part.replace("\\'", "'").replace("", "\n").replace("", "");
	}

	/**
	 * When the value contains '=', only the part between the first and second '=' is kept, with
	 * quotes and ']' removed. For example, name="abc"] splits into name and "abc"], which becomes
	 * abc. For key= the split drops the trailing empty part and leaves one element, so nothing is
	 * stored.
	 */
	public static void putSetting(String key, String value) {

		if (settings == null) {
			settings = new HashMap();
		}

		// Later calls for a stored key return here, so they cannot overwrite it.
		if (settings.containsKey(key)) {
			return;
		}

		// When setting string, check if value is null. Or check value do not contain '=', 
		// we don't perform split operation.
		if (value != null && value.contains("=")) {

			String[] ret = value.split("=");
			if (ret == null || ret.length < 2)
				return;
			value = ret[1].replace("\"", "").replace("]", "");
		}

		settings.put(key, value);
	}

	/**
	 * An Activity gets TaskRunner with code 13 run on its UI thread. Any other context shows the
	 * toast on the calling thread.
	 */
	public static void showMessage(final Context context, final String text) {

		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new TaskRunner(context, text, 13));
		} else {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The context must be a BrowserActivity, or the cast throws ClassCastException.
	 */
	public static void bindControls(final Context context, final String url) {

		final BrowserActivity activity = (BrowserActivity) context;
		activity.controlsView.setVisibility(View.VISIBLE);


		activity.actionButton.setOnClickListener(new ActionClickListener(activity, url, 2));
		// Clicking right after the listener is set runs the action for url at once, not only on a
		// user tap.
		activity.actionButton.performClick();

		activity.startButton.setOnClickListener(new ToolbarClickListener(activity, 1));
		activity.stopButton.setOnClickListener(new ToolbarClickListener(activity, 2));
	}

	/**
	 * Does nothing with either argument.
	 */
	public static void ignore(String first, String second) {}

	public static String tag() {
		return "";
	}
}
