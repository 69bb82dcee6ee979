package com.seltatra.hider.vault.commons.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.hider.vault.commons.auth.FingerprintAuthenticator;
import com.seltatra.hider.vault.commons.auth.PinCodeManager;
import com.seltatra.hider.vault.commons.auth.UnlockCallback;

/**
 * The unlock screen of PinVaultEntry: the right PIN (or an accepted fingerprint) unlocks the vault
 * and closes it; a wrong PIN is cleared and the screen stays.
 */
public class UnlockActivity extends AppCompatActivity implements UnlockCallback {
    private EditText pinInput;
    private FingerprintAuthenticator authenticator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        pinInput = findViewById(R.id.unlock_pin);
        // The PIN is checked only when OK is pressed; typing alone does not submit.
        findViewById(R.id.unlock_ok).setOnClickListener(v -> checkPin());
        authenticator = new FingerprintAuthenticator(this);
        authenticator.start(this);
    }

    private void checkPin() {
        if (PinCodeManager.getInstance(this).verifyPin(pinInput.getText().toString())) {
            onUnlocked();
        } else {
            // Cleared on a wrong PIN so the next try starts empty.
            pinInput.getText().clear();
            Toast.makeText(this, R.string.unlock_wrong_pin, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUnlocked() {
        // The PIN and the fingerprint paths both end here, so the screen closes the same way.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so the authenticator can start the fingerprint scan once the permission is
        // granted.
        authenticator.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending scan so no success arrives after the screen is gone.
        authenticator.stop();
        super.onDestroy();
    }

    /**
     * Back leaves the app instead of uncovering the locked screen below.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
