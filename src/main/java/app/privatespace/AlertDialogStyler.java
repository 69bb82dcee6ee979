/*
 * Recolors an AlertDialog's buttons and title from app color resources: the enable color for the
 * positive button, the disable color for the negative and neutral buttons, and the primary dark
 * color for the title.
 */
package app.privatespace;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.seltatra.hide.gallery.vault.R;

public final class AlertDialogStyler {

    /**
     * The buttons and title are looked up on the live dialog, so call this after the dialog is
     * shown; any that are missing are skipped.
     */
    public static void styleAlertDialog(Context ctx, AlertDialog dialog) {
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            // Removing the transformation method makes the label show its string exactly as
            // written.
            positive.setTransformationMethod(null);
            positive.setTextColor(ContextCompat.getColor(ctx, R.color.dialog_enable_text_color));
        }

        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTransformationMethod(null);
            negative.setTextColor(ContextCompat.getColor(ctx, R.color.dialog_disable_text_color));
        }

        Button neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (neutral != null) {
            neutral.setTransformationMethod(null);
            neutral.setTextColor(ContextCompat.getColor(ctx, R.color.dialog_disable_text_color));
        }

        TextView title = dialog.getWindow().findViewById(R.id.alertTitle);
        if (title != null) {
            title.setTextColor(ContextCompat.getColor(ctx, R.color.gallery_colorPrimaryDark));
        }
    }
}
