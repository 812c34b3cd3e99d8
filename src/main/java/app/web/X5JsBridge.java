/*
 * Gives page script four handlers, callable through the WebView bridge, that each adjust the
 * host's X5 WebView extension. A handler acts only when host.webView returns an X5 extension: it
 * shows a long toast, fills a fresh Bundle with two boolean flags and one integer, and passes that
 * bundle with a method name to invokeMiscMethod. Every toast text, bundle key and method name
 * comes from running a literal through unpackText and then StringDecoder.decodeText. The only
 * shared state is the host reference fixed at construction.
 */
package app.web;

import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.shell.web.StringDecoder;
import app.shell.web.BrowserActivity;

/**
 * One instance serves one host activity, and the four handlers differ only in the flag and integer
 * values they send.
 */
public final class X5JsBridge {
   /**
    * Serves as the Toast context and owns the WebView whose extension each handler drives; being
    * final, it is set once in the constructor.
    */
   public final BrowserActivity host;

   public X5JsBridge(BrowserActivity host) {
      this.host = host;
      marker();
   }

   /**
    * Sends the flags true then false with integer 2; the annotation makes the method callable from
    * page script once the bridge is registered.
    */
   @JavascriptInterface
   public void onCustomButtonClicked() {
      BrowserActivity host = this.host;
      // When X5 is absent the extension is null, and the whole request, toast included, is
      // skipped.
      if(host.webView.getX5WebViewExtension() != null) {
         marker();
         trace("", "");
         Toast.makeText(host, StringDecoder.decodeText(unpackText("")), Toast.LENGTH_LONG).show();
         Bundle bundle = new Bundle();
         marker();
         trace("", "");
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), true);
         marker();
         trace("", "");
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), false);
         marker();
         trace("", "");
         bundle.putInt(StringDecoder.decodeText(unpackText("")), 2);
         // The extension is fetched again after the bundle is complete and used without a second
         // null check.
         IX5WebViewExtension x5Ext = host.webView.getX5WebViewExtension();
         marker();
         trace("", "");
         // The bundle must be fully filled before this call, since it is the only argument
         // carrying the flag and integer values.
         x5Ext.invokeMiscMethod(StringDecoder.decodeText(unpackText("")), bundle);
      }

      marker();
   }

   /**
    * Same sequence as onCustomButtonClicked, but the flags are false then true, with integer 2.
    */
   @JavascriptInterface
   public void onLiteWndButtonClicked() {
      BrowserActivity host = this.host;
      if(host.webView.getX5WebViewExtension() != null) {
         marker();
         ViewConfiguration.getLongPressTimeout();
         Toast.makeText(host, StringDecoder.decodeText(unpackText("")), Toast.LENGTH_LONG).show();
         Bundle bundle = new Bundle();
         marker();
         trace("", "");
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), false);
         marker();
         trace("", "");
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), true);
         marker();
         Locale.getDefault();
         bundle.putInt(StringDecoder.decodeText(unpackText("")), 2);
         IX5WebViewExtension x5Ext = host.webView.getX5WebViewExtension();
         marker();
         Executors.defaultThreadFactory();
         x5Ext.invokeMiscMethod(StringDecoder.decodeText(unpackText("")), bundle);
      }

      marker();
   }

   /**
    * Same sequence with both flags false and integer 1, the only handler that sends 1.
    */
   @JavascriptInterface
   public void onPageVideoClicked() {
      BrowserActivity host = this.host;
      if(host.webView.getX5WebViewExtension() != null) {
         marker();
         VelocityTracker.obtain();
         Toast.makeText(host, StringDecoder.decodeText(unpackText("")), Toast.LENGTH_LONG).show();
         Bundle bundle = new Bundle();
         marker();
         System.currentTimeMillis();
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), false);
         marker();
         trace("", "");
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), false);
         marker();
         ViewConfiguration.getLongPressTimeout();
         bundle.putInt(StringDecoder.decodeText(unpackText("")), 1);
         IX5WebViewExtension x5Ext = host.webView.getX5WebViewExtension();
         marker();
         Executors.defaultThreadFactory();
         x5Ext.invokeMiscMethod(StringDecoder.decodeText(unpackText("")), bundle);
      }

      marker();
   }

   /**
    * Same sequence with both flags false and integer 2.
    */
   @JavascriptInterface
   public void onX5ButtonClicked() {
      BrowserActivity host = this.host;
      if(host.webView.getX5WebViewExtension() != null) {
         marker();
         trace("", "");
         Toast.makeText(host, StringDecoder.decodeText(unpackText("")), Toast.LENGTH_LONG).show();
         Bundle bundle = new Bundle();
         marker();
         Locale.getDefault();
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), false);
         marker();
         Executors.defaultThreadFactory();
         bundle.putBoolean(StringDecoder.decodeText(unpackText("")), false);
         marker();
         SystemClock.uptimeMillis();
         bundle.putInt(StringDecoder.decodeText(unpackText("")), 2);
         IX5WebViewExtension x5Ext = host.webView.getX5WebViewExtension();
         marker();
         trace("", "");
         x5Ext.invokeMiscMethod(StringDecoder.decodeText(unpackText("")), bundle);
      }

      marker();
   }

   // Base64-decodes the input and takes its second segment; returns the input unchanged if that fails.
   public static String unpackText(String encoded) {
      String segment;
      try {
         Executors.defaultThreadFactory();
         // Flag 0 is Base64.DEFAULT; malformed input makes decode throw IllegalArgumentException,
         // which the catch below handles.
         byte[] decodedBytes = Base64.decode(encoded, 0);
         System.nanoTime();
         // The bytes become text in the platform default charset.
         String decoded = new String(decodedBytes);
         marker();
         Thread.currentThread();
         // split takes a regex, and input yielding fewer than two pieces throws
         // ArrayIndexOutOfBoundsException, which is also caught.
         segment = decoded.split("")[1];
      } catch (Exception e) {
         marker();
         // A failed decode hands the caller its own input back instead of throwing.
         return encoded;
      }

      marker();
      TimeUnit.values();
      marker();
      Parcel.obtain();
      // The Java literal holds two characters, a backslash and a quote, so a sequence such as
      // it\'s becomes it's.
      String result = segment.replace("\\'", "'");
      Executors.defaultThreadFactory();
      marker();
      marker();
      ViewConfiguration.getPressedStateDuration();
      result = result.replace("", "\n");
      Thread.currentThread();
      marker();
      Collections.emptyList();
      marker();
      Collections.emptyList();
      result = result.replace("", "");
      Collections.emptyList();
      marker();
      return result;
   }

   /**
    * Returns an empty string with no side effects, and every caller discards the result.
    */
   public static String marker() {
      return "";
   }

   /**
    * The body is empty, so every trace call has no effect.
    */
   public static void trace(String tag, String message) {
   }
}
