/*
 * Dialog button listener that dismisses the dialog first and then runs the Action, so the callback
 * runs with the dialog closed.
 */
package app.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final Action callback;

    DismissClickListener(Action callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
