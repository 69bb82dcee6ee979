/*
 * Binds the cloud screen: a Wi-Fi-only checkbox saved through SyncSettings, a Google sign-in whose
 * account is kept in a field, and a sync button that passes that account to DriveSyncManager.
 * SyncStats is drawn once at start and then again on each LiveData change while the screen is
 * observing.
 */
package com.lanrelor.ngallery.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lanrelor.ngallery.sync.model.SyncAccount;
import com.seltatra.hide.gallery.vault.R;

import app.drive.match.DriveSyncManager;
import app.settings.SyncSettings;
import app.sync.SyncStats;

/**
 * Cloud settings, opened from the main menu: sign in to Google Drive, choose Wi-Fi-only sync, start a sync and
 * follow its state and counts.
 */
public class CloudSettingActivity extends AppCompatActivity {
    /**
     * Indexed by SyncStats.getStatus(), so the status must be 0 idle, 1 done, 2 running or 3
     * failed.
     */
    private static final int[] STATUS_TEXTS = {R.string.cloud_sync_idle, R.string.cloud_sync_done,
            R.string.cloud_sync_running, R.string.cloud_sync_failed};

    /**
     * Null when no one is signed in. showAccount disables the sync button then, so startSync is
     * only reached with the value this holds.
     */
    private GoogleSignInAccount account;
    private TextView accountView;
    private TextView statusView;
    private TextView countsView;
    private Button syncButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_setting);
        accountView = findViewById(R.id.tv_cloud_account);
        statusView = findViewById(R.id.tv_cloud_sync_status);
        countsView = findViewById(R.id.tv_cloud_sync_counts);
        syncButton = findViewById(R.id.btn_cloud_sync);

        CheckBox wifiOnly = findViewById(R.id.cb_cloud_wifi_only);
        wifiOnly.setChecked(SyncSettings.isWifiOnly(this));
        // Each toggle is saved at once; there is no separate save step.
        wifiOnly.setOnCheckedChangeListener((button, checked) -> SyncSettings.setWifiOnly(this, checked));

        findViewById(R.id.btn_cloud_sign_in).setOnClickListener(v -> GoogleSignIn.signIn(this)
                .addOnSuccessListener(this::showAccount)
                .addOnFailureListener(e -> Toast.makeText(this,
                        getString(R.string.cloud_sign_in_failed, e.getMessage()), Toast.LENGTH_LONG).show()));
        // Uses the application context, which outlives this screen while the sync runs.
        syncButton.setOnClickListener(v -> DriveSyncManager.getInstance().startSync(getApplicationContext(), account));

        // Restores an earlier sign-in; null shows the not-signed-in text and keeps sync disabled.
        showAccount(GoogleSignIn.getLastSignedInAccount(this));
        // Draws the current stats at once, then the observer redraws on each change.
        showStats(SyncStats.getInstance());
        SyncStats.getInstance().asLiveData().observe(this, this::showStats);
    }

    private void showAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
        syncButton.setEnabled(signedIn != null);
        if (signedIn == null) {
            accountView.setText(R.string.cloud_not_signed_in);
            return;
        }
        // The SyncAccount is filled only to build the label below.
        SyncAccount syncAccount = new SyncAccount();
        syncAccount.setAccountName(signedIn.getDisplayName());
        syncAccount.setAccountOwner(signedIn.getEmail());
        syncAccount.setAccountToken(signedIn.getIdToken());
        syncAccount.setAvatarUri(signedIn.getPhotoUrl());
        // With no display name, only the email shows. With a name, the label is the name on one
        // line and the email on the next.
        accountView.setText(syncAccount.getAccountName() == null ? syncAccount.getAccountOwner()
                : syncAccount.getAccountName() + "\n" + syncAccount.getAccountOwner());
    }

    private void showStats(SyncStats stats) {
        statusView.setText(STATUS_TEXTS[stats.getStatus()]);
        // The arguments go in the order local image, remote image, local video, remote video,
        // which the format string must follow.
        countsView.setText(getString(R.string.cloud_sync_counts, stats.getLocalImage(), stats.getRemoteImage(),
                stats.getLocalVideo(), stats.getRemoteVideo()));
    }
}
