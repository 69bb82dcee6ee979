/*
 * Click listener that dismisses the Snackbar it was built with; RateUsDialog uses it as the
 * Snackbar's action.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class DismissSnackbarListener implements View.OnClickListener {
    public final Snackbar snackbar;

    @Override
    public final void onClick(View view) {
        this.snackbar.dismiss();
    }

    public DismissSnackbarListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }
}
