/*
 * The code is fixed at construction; data stays null until it is set.
 */
package app.webview;

/** Event posted on the EventBus: a code telling what happened, with optional text. */
public final class AnalyticsEvent {

    public final int code;
    public String data;

    public AnalyticsEvent(int code) {
        this.code = code;
    }
}
