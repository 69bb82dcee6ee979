package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dismisses the dialog and stops the automatic rate prompt for good.
 */
final class NeverShowClickListener implements DialogInterface.OnClickListener {
    /**
     * Held only for the Context that the preference write needs.
     */
    final Activity activity;

    NeverShowClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Stored as true; nothing here ever resets it.
        LaunchCounter.getPreferences().putBoolean(activity, "PREFERENCE_KEY_NEVER_SHOW_RATEUS", true);
    }
}
