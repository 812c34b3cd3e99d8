package app.dispatch;

/** A loader a kind-7 ResourceHolder keeps. */
public interface Loader {
}
