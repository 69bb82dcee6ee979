package app.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog; the prompt comes back on a later launch.
 */
final class LaterClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores nothing, unlike the never-show choice.
        dialog.dismiss();
    }
}
