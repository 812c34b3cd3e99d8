/*
 * Application subclass that stores the application Context in a static field at startup, so code
 * without an activity can reach it. Both flags start false.
 */
package app.shell.web;

import android.app.Application;
import android.content.Context;

/** The app's Application: keeps the application Context and the flags the web and scan code share. */
public final class MainApplication extends Application {

    // Application Context the settings and the download database read.
    public static Context context;

    // Set once the first analytics event has been posted (and by the JS bridges' getSource).
    public static boolean initFlag;

    // Set right after the first analytics event.
    public static boolean sdkReady;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application Context lives as long as the process, so keeping it in a static field
        // does not hold on to an activity.
        context = getApplicationContext();
    }
}
