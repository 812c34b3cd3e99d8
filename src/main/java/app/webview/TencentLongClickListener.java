/*
 * Handles long presses on a com.tencent.smtt.sdk WebView and opens a four-item image menu. The
 * path is: activity gate, hit test limited to image types, AppSettings flag, prepareImageMenu,
 * then a dialog whose LongClickChoiceListener gets this listener and the hit result. Returning
 * false leaves the press to the view's own handling. Returning true consumes it, even when the
 * menu is turned off.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.shell.web.BrowserActivity;
import poeb.w4pc.xide.webview.TouchWebView;

import config.AppSettings;
import yiyuntech.net.R;

public final class TencentLongClickListener implements View.OnLongClickListener
{
	/**
	 * Stored as Activity, but the constructor only accepts a BrowserActivity, so the cast in
	 * onLongClick holds.
	 */
	public final Activity activity;
	public final WebView webView;

	public TencentLongClickListener(final BrowserActivity activity, final TouchWebView webView)
	{
		this.activity = activity;
		this.webView = webView;
	}

	public static void ignore(String first, String second) {}

	// Base64-decodes the text, keeps the part after the separator and unescapes it;
	// returns the input unchanged when that fails
	public static String decodeString(String str)
	{
		String part;
		try {
			String decoded = new String(Base64.decode(str, Base64.DEFAULT));
			// When the separator is absent, index 1 throws, and the catch returns the input
			// unchanged.
			part = decoded.split("\u016b\u00fa\u0105")[1];
		} catch (Exception e) {
			return str;
		}
		return part.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
	}

	public static String tag()
	{
		return "h0kza8v96eude6yi9h4e3";
	}

	@Override
	public final boolean onLongClick(final View v)
	{
		// Returning false lets the long press go through without being consumed.
		if (((BrowserActivity) activity).canHandleLongClick() == false)
			return false;

		final WebView.HitTestResult result = webView.getHitTestResult();
		// Only plain images and images inside links go on to the menu.
		if (result.getType() != WebView.HitTestResult.IMAGE_TYPE
				&& result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
			return false;

		// When the menu is disabled, the press is still consumed, so nothing else reacts to it.
		if (AppSettings.imageMenuEnabled == false)
			return true;
		
		AppSettings.prepareImageMenu(activity);
		final String items[] = { activity.getString(R.string.b4),
				activity.getString(R.string.b8), activity.getString(R.string.b7),
				activity.getString(R.string.ai)};
		// The first item starts checked, and the choice listener gets the hit result of this
		// press.
		final AlertDialog dg = new AlertDialog.Builder(activity)
				.setSingleChoiceItems(items, 0, new LongClickChoiceListener(this,result))
				.create();
		dg.setCancelable(true);
		dg.setTitle(activity.getString(R.string.b6));
		dg.show();
		return true;
	}

}
