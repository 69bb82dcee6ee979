/*
 * Single callback run when the user confirms, such as the rate dialog's positive button.
 */
package app.ui;

public interface Action {
    void onConfirm();
}
