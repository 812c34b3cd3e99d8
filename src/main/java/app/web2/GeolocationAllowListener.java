/*
 * Answers an X5 geolocation permission prompt with a grant for the stored origin.
 */
package app.web2;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/** Allow button of the X5 geolocation prompt: lets the origin use the location. */
public final class GeolocationAllowListener implements DialogInterface.OnClickListener {

    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public GeolocationAllowListener(ChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The arguments are origin, allow and retain; retain is false, so the grant is not
        // remembered and the next request prompts again.
        callback.invoke(origin, true, false);
    }
}
