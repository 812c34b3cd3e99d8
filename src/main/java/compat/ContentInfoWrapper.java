/*
 * Lets callers read a ContentInfo's parts, and reach the wrapped object itself, through one
 * interface.
 */
package compat;

import android.content.ClipData;
import android.view.ContentInfo;

/** A wrapped platform ContentInfo: its clip, flags, source and the object itself. */
public interface ContentInfoWrapper {

    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo getWrapped();
}
