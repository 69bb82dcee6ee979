/*
 * Two-outcome result callback: onFailure carries a readable message, while onSuccess carries
 * nothing.
 */
package app.privatespace;

public interface ImportCallback {
    void onFailure(String error);

    void onSuccess();
}
