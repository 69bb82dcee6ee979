/*
 * Shows the rate-us dialog and posts Snackbars and Toasts to the main thread. The positive button
 * dismisses the dialog, opens the store listing and sets a never-show flag in the common
 * preferences. The neutral never-show button is added only when withNoThanksButton is true; the
 * negative button uses LaterClickListener.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.seltatra.hide.gallery.vault.R;

import app.concurrent.AppExecutorsHolder;

public class RateUsDialog {

    public static void showRateDialog(final Activity activity, String appName, boolean withNoThanksButton, boolean openWeb) {
        // The callback captures the activity and openWeb, and DismissClickListener runs it after
        // dismissing the dialog.
        Action cb = () -> markRatedAndOpenStore(activity, openWeb);

        // It is inflated with a null parent because the dialog supplies its own container.
        View messageView = activity.getLayoutInflater().inflate(R.layout.layout_rate_us_dialog_mesg_view, null);
        AlertDialog.Builder mBuild = new AlertDialog.Builder(activity);
        // No icon
        mBuild.setIcon(0);
        // appName fills the placeholder in the title string resource.
        mBuild.setTitle(activity.getString(R.string.rate_us_dialog_head_text, appName));
        mBuild.setView(messageView);

        // - Never show
        if (withNoThanksButton) {
            mBuild.setNeutralButton(R.string.rate_us_dialog_never, new NeverShowClickListener(activity));
        }

        // - Later
        mBuild.setNegativeButton(R.string.rate_us_dialog_later, new LaterClickListener());

        // - Rate Now
        mBuild.setPositiveButton(R.string.rate_us_dialog_yes, new DismissClickListener(cb));
        // Unlike showSnackbar and showToast, this does not post to the main thread, so the caller
        // must already be on it.
        mBuild.create().show();
    }

    /**
     * The store is opened before the flag is written, and the flag is set even when no store
     * activity resolved, because openStore reports no result.
     */
    static void markRatedAndOpenStore(Activity activity, boolean withWeb) {
        MarketOpener.openStore(activity, activity.getPackageName(), withWeb);
        Preferences preferences = LaunchCounter.getPreferences();
        preferences.putBoolean(activity, "PREFERENCE_KEY_NEVER_SHOW_RATEUS", true);
    }


    public static void showSnackbar(final Activity activity, String message, final int duration) {
        AppExecutorsHolder.getAppExecutors().mainThread().post(() -> {
            // The Snackbar is anchored to the first child of the activity's content frame; if the
            // frame or that child is missing, the message is dropped.
            ViewGroup contentViewGroup = activity.findViewById(android.R.id.content);
            if (contentViewGroup == null) {
                return;
            }
            View rootView = contentViewGroup.getChildAt(0);
            if (rootView == null) {
                return;
            }
            Snackbar snackbar = Snackbar.make(rootView, message, duration);
            // The text_dismiss action dismisses this same Snackbar.
            snackbar.setAction(R.string.text_dismiss, new DismissSnackbarListener(snackbar));
            snackbar.show();
        });
    }

    public static void showToast(final Context context, final String message, final int duration) {
        // Posting to the main thread lets callers on background threads show a Toast.
        AppExecutorsHolder.getAppExecutors().mainThread().post(() -> Toast.makeText(context, message,
                duration).show());
    }
}
