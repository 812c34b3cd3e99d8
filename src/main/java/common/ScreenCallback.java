package common;

/** Marks a screen that shows the camera. */
public interface ScreenCallback {
}
