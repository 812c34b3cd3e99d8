package app.action;

import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.shell.web.StringDecoder;
import poeb.w4pc.xide.camera.activity.FlashlightActivity;

public final class ActionClickListener
  implements View.OnClickListener
{
  public final FlashlightActivity activity;
  public final int action;

  public ActionClickListener(FlashlightActivity flashlightActivity, int action) {
    this.action = action;
    this.activity = flashlightActivity;
  }

  @Override
  public void onClick(View view) {
      switch (action) {
          case 0:
              activity.finish();
              return;
          case 1:
              activity.flashOn = (!activity.flashOn);
              activity.applyFlashMode();
              return;
          default:
              traceReplace("w7nHlMSPY2bEjVlzTzZ4SWZEdXNXcnhJTmhibVJ5YjJsa0xtbHVkR1Z1ZEM1aFkzUnBiMjR1UjBWVVgwTlBUbFJGVGxURHVzV3J4SVBGcThlWXhJaz1jZsSNx5xhxI8=",
                      "w7nHlMSPY2bEjVlzTzZ4SWZEdXNXcnhJTmhibVJ5YjJsa0xtbHVkR1Z1ZEM1aFkzUnBiMjR1UjBWVVgwTlBUbFJGVGxURHVzV3J4SVBGcThlWXhJaz1jZsSNx5xhxI8=");
              Intent intent = new Intent(StringDecoder.decodeText(decodeString("w7nHlMSPY2bEjVlzTzZ4SWZEdXNXcnhJTmhibVJ5YjJsa0xtbHVkR1Z1ZEM1aFkzUnBiMjR1UjBWVVgwTlBUbFJGVGxURHVzV3J4SVBGcThlWXhJaz1jZsSNx5xhxI8=")));
              intent.setType(StringDecoder.decodeText(decodeString("w7xmxJFjZsSNeGF0aHhJbkR1c1dyeElOcGJXRm5aUzhxdzdyRnE4U0R4NXJIbXNTTGNmxI3HlGXEkQ==")));
              traceReplace("YWHEk2NmxI13N3JIbXNTTHc3ckZxOFNENllDSjVvdXA1THFNNTd1MDU2Q0I1WnUrNTRtSHc3ckZxOFNEeDVaaXhJMD1jZsSNx5zDucST",
                      "YWHEk2NmxI13N3JIbXNTTHc3ckZxOFNENllDSjVvdXA1THFNNTd1MDU2Q0I1WnUrNTRtSHc3ckZxOFNEeDVaaXhJMD1jZsSNx5zDucST");
              activity.startActivityForResult(Intent.createChooser(intent, StringDecoder.decodeText(decodeString("YWHEk2NmxI13N3JIbXNTTHc3ckZxOFNENllDSjVvdXA1THFNNTd1MDU2Q0I1WnUrNTRtSHc3ckZxOFNEeDVaaXhJMD1jZsSNx5zDucST"))), 100);
              return;
          }
          }
          
          /**
           * Base64-decodes the input and unwraps the embedded text; returns the input unchanged
           * if it cannot be unwrapped.
           */
          public static String decodeString(String s) {
              String s1;
              try {
                  Resources.getSystem();
                  final byte[] decode = Base64.decode(s, 0);
                  System.nanoTime();
                  final String s2 = new String(decode);
                  marker();
                  Thread.yield();
                  final String[] split = s2.split("cf\u010d");
                  TimeUnit.values();
                  s1 = split[1];
              }
              catch (Exception ex) {
                  marker();
                  return s;
              }
              Locale.getDefault();
              marker();
              String s3 = "\\'";
              String s4 = "\\'";
              traceReplace(s3, s4);
              marker();
              System.nanoTime();
              String s5 = s1.replace("\\'", "'");
              SystemClock.elapsedRealtime();
              marker();
              traceReplace("\\n", "\\n");
              marker();
              Collections.emptySet();
              String s6 = s5.replace("\\n", "\n");
              marker();
              traceReplace("\\r", "\\r");
              marker();
              traceReplace("", "");
              String s7 = s6.replace("\\r", "");
              SystemClock.elapsedRealtime();
              marker();
              return s7;
          }
          
          public static void traceReplace(String s, String s2) {
          }
          
          public static String marker() {
              return "uxh73ev5gi_en0m3etxkvd3osktrq9o0jt_ib0w";
          }
      }
