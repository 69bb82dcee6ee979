package com.seltatra.hider.vault.commons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.hider.vault.commons.auth.FingerprintSettings;
import com.seltatra.hider.vault.commons.auth.PinCodeManager;
import com.seltatra.hider.vault.commons.ui.SetPinActivity;
import com.seltatra.hider.vault.commons.ui.UnlockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;

import app.provider.ProviderHelper;

/**
 * The lock's jobs. MainActivity is not in the build, so each job starts from the vault calls the
 * main screen makes (isProtected / applyProtection / showProtectionDialog) on a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultLockTest {
    static final String AUTHORITY = "com.seltatra.hide.gallery.vault.vault.provider";
    Application app;
    SetPinActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // process-wide singletons outlive a test in the same sandbox
        newPinManager();
        Field count = ActivityCounter.class.getDeclaredField("activeCount");
        count.setAccessible(true);
        count.setInt(ActivityCounter.getInstance(), 0);
        VaultManager.getInstance().lock();
        VaultProvider.setup(app, true);
    }

    PinCodeManager newPinManager() throws Exception {
        Field pins = PinCodeManager.class.getDeclaredField("instance");
        pins.setAccessible(true);
        pins.set(null, null);
        return PinCodeManager.getInstance(app);
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Types keys on the PIN screen the intent opens; returns the confirm dialog they open. */
    Dialog type(Intent intent, int... keys) {
        screen = Robolectric.buildActivity(SetPinActivity.class, intent).setup().get();
        for (int key : keys) screen.findViewById(key).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    void confirm(Dialog dialog) {
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstRunSetsPinOnKeypad() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(VaultProvider.get().isProtected(main));
        VaultProvider.get().applyProtection(main, false);
        Intent intent = nextStarted();
        assertEquals(SetPinActivity.class.getName(), intent.getComponent().getClassName());
        Dialog dialog = type(intent, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.pad_del, R.id.digit_3, R.id.digit_4);
        assertEquals(View.GONE, dialog.findViewById(R.id.cb_use_fingerprint).getVisibility());
        confirm(dialog);
        assertTrue(newPinManager().verifyPin("1234"));
        assertFalse(newPinManager().verifyPin("9999"));
        assertTrue(VaultProvider.get().isProtected(main));
    }

    @Test
    public void resetReplacesPin() throws Exception {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        VaultManager.getInstance().unlock();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        VaultProvider.get().applyProtection(main, true);
        Intent intent = nextStarted();
        assertTrue(intent.getBooleanExtra("extra_key_reset", false));
        confirm(type(intent, R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8));
        assertTrue(newPinManager().verifyPin("5678"));
        assertFalse(newPinManager().verifyPin("1234"));
    }

    @Test
    public void lockedVaultAsksPinOnEntry() {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        Robolectric.buildActivity(Activity.class).setup();
        Intent intent = nextStarted();
        assertEquals(UnlockActivity.class.getName(), intent.getComponent().getClassName());
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, intent).setup().get();
        EditText pin = unlock.findViewById(R.id.unlock_pin);
        pin.setText("9999");
        unlock.findViewById(R.id.unlock_ok).performClick();
        assertFalse(unlock.isFinishing());
        assertFalse(VaultManager.getInstance().isUnlocked(app));
        assertEquals("", pin.getText().toString());
        pin.setText("1234");
        unlock.findViewById(R.id.unlock_ok).performClick();
        assertTrue(unlock.isFinishing());
        assertTrue(VaultManager.getInstance().isUnlocked(app));
    }

    ShadowFingerprintManager fingerprints() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    void fingerprintDevice() {
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        FakeAndroidKeyStore.install();
    }

    @Test
    public void fingerprintChoiceIsStoredAndUnlocks() {
        fingerprintDevice();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        VaultProvider.get().applyProtection(main, false);
        Dialog dialog = type(nextStarted(), R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4);
        CheckBox box = dialog.findViewById(R.id.cb_use_fingerprint);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(false);
        confirm(dialog);
        assertFalse(FingerprintSettings.getInstance().isFingerprintEnabled(app));

        // the main menu's toggle: shown when protected on a fingerprint device, flips the setting
        assertTrue(VaultProvider.get().isProtected(main) && BiometricHelper.isFingerprintAvailable(main));
        FingerprintSettings settings = FingerprintSettings.getInstance();
        settings.setFingerprintEnabled(main, !settings.isFingerprintEnabled(main));
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        fingerprints().authenticationSucceeds();
        assertTrue(VaultManager.getInstance().isUnlocked(app));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void protectionDialogButtons() {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        VaultManager.getInstance().unlock();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] reset = {false};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int button : buttons) {
            BiometricHelper.showProtectionDialog(main, VaultProvider.get(), "Vault", () -> reset[0] = true);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            if (button == DialogInterface.BUTTON_POSITIVE) {
                assertNull(nextStarted());
                assertTrue(VaultProvider.get().isProtected(main));
            } else if (button == DialogInterface.BUTTON_NEUTRAL) {
                assertTrue(nextStarted().getBooleanExtra("extra_key_reset", false));
                assertTrue(reset[0]);
            }
        }
        assertFalse(VaultProvider.get().isProtected(main));
        assertFalse(VaultManager.getInstance().isUnlocked(app));
    }

    @Test
    public void leavingTheAppLocksAndProviderReportsIt() {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        VaultManager.getInstance().unlock();
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(VaultProvider.isCertificated(app));
        main.pause().stop();
        assertFalse(VaultProvider.isCertificated(app));
        assertTrue(ProviderHelper.callAuthority(app, AUTHORITY, "getModel", null, null).getBoolean("KEY_ISSETUP"));

        // home key: the system closes its dialogs
        VaultManager.getInstance().unlock();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VaultManager.getInstance().isUnlocked(app));

        // another process counts its activities through the provider
        VaultManager.getInstance().unlock();
        ProviderHelper.callAuthority(app, AUTHORITY, "incStartActivity", null, null);
        assertTrue(VaultProvider.isCertificated(app));
        ProviderHelper.callAuthority(app, AUTHORITY, "decStartActivity", null, null);
        assertFalse(VaultProvider.isCertificated(app));
    }
}
