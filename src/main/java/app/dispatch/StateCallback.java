/*
 * Receives state transitions by id, with entry and exit reported separately, plus a reset.
 */
package app.dispatch;

/** Told when a state is entered or left, and on reset. */
public interface StateCallback {

    void onStateEnter(int id);

    void onStateExit(int id);

    void onReset();
}
