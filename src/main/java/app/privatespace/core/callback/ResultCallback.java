package app.privatespace.core.callback;

/**
 * Told when a screen started for a result gives up; the request code is the caller's.
 */
public interface ResultCallback {
    void onFailure(int requestCode, String msg);
}
