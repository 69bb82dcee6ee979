/*
 * Shows a dialog that asks for an album name, refuses an empty name or one for which the private
 * space already has an album, and passes an accepted name to a NameInputCallback. showNameDialog
 * is static so other tasks can reuse it with their own title, starting text and callback. execute
 * uses it with an empty field and a CreateAlbumCallback, which creates the album and reports the
 * result through this task's listeners.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.callback.ActivityTask;

public class AlbumNameDialogTask extends ActivityTask {

    /**
     * When albumName is null the field starts empty; otherwise it is prefilled, as for a rename.
     * Cancel dismisses the dialog and calls onCancel. Confirm calls onConfirm only after the name
     * passes both checks.
     */
    public static void showNameDialog(Context lifecycle, String title, String albumName, NameInputCallback cb) {
        View contentView = LayoutInflater.from(lifecycle).inflate(R.layout.layout_new_album_dialog, null, false);
        TextInputEditText editText = contentView.findViewById(R.id.new_album_edittext);
        TextInputLayout inputLayout = contentView.findViewById(R.id.new_album_textinput_layout);
        if (albumName != null) editText.setText(albumName);

        AlertDialog.Builder builder = new AlertDialog.Builder(lifecycle);
        builder.setTitle(title);
        builder.setView(contentView);
        DialogInterface.OnClickListener confirm = (d, which) -> {
            CharSequence text = editText.getText();
            String album = text.toString();
            // Each refused name sets an error under the field and returns before dismiss, so the
            // dialog stays open for another try.
            if (album == null || album.isEmpty()) {
                inputLayout.setError(lifecycle.getString(R.string.dialog_error_album_name_format));
                return;
            }
            // check duplicate;
            if (VaultManager.getPrivateSpace().findAlbumByName(album) != null) {
                inputLayout.setError(lifecycle.getString(R.string.dialog_error_album_name_exist, album));
                return;
            }
            d.dismiss();
            cb.onConfirm(album);
        };
        builder.setPositiveButton(R.string.confirm, confirm);
        builder.setNegativeButton(R.string.cancel, (d, which) -> {
            d.dismiss();
            cb.onCancel();
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Re-bound after show(): the builder's button handler would dismiss the dialog even when
        // the name is refused, hiding the error.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> confirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    public void execute(Activity lifecycle) {
        showNameDialog(lifecycle, lifecycle.getString(R.string.new_album_dialog_subtitle), null, new CreateAlbumCallback(this));
    }
}
