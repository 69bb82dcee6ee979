/*
 * Drives the vault lock end to end under Robolectric. Each test launches MainActivity, follows the
 * intents it queues to SetPinActivity or UnlockActivity, and clicks keypad, menu and dialog views.
 * It then checks the stored PIN through a freshly loaded PinCodeManager and the lock state through
 * VaultManager and VaultProvider. The helpers chain in order: launch, started to pick the wanted
 * intent, type to build the PIN screen and return its confirm dialog, and confirm to press yes.
 * Singletons are reset by reflection before and after each test, so the tests do not depend on
 * their order.
 */
package com.seltatra.hider.vault.commons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.seltatra.app.gallery.MainActivity;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.hider.vault.commons.auth.FingerprintSettings;
import com.seltatra.hider.vault.commons.auth.PinCodeManager;
import com.seltatra.hider.vault.commons.ui.PinConfirmDialog;
import com.seltatra.hider.vault.commons.ui.SetPinActivity;
import com.seltatra.hider.vault.commons.ui.UnlockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Field;

import app.provider.ProviderHelper;

/**
 * The lock's jobs, each from the launcher screen of the app that GalleryApplication has set up.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultLockTest {
    /**
     * Used with ProviderHelper.callAuthority to reach the vault provider by authority, the way a
     * second process would.
     */
    static final String AUTHORITY = "com.seltatra.hide.gallery.vault.vault.provider";
    Application app;
    /**
     * Set by type so that confirm can check that this same PIN screen finishes.
     */
    SetPinActivity screen;

    /** Process-wide state outlives a test in the same sandbox: the loaded PIN, the unlocked flag, the start count. */
    @Before
    @After
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the cached PinCodeManager; the null context means no replacement is created yet.
        newPinManager(null);
        // Locks the vault so that an unlock from one test does not carry into the next.
        VaultManager.getInstance().lock();
        // activeCount is private, so reflection sets it to 0; otherwise a count left by the
        // activities of an earlier test would carry into the next test.
        Field count = ActivityCounter.class.getDeclaredField("activeCount");
        count.setAccessible(true);
        count.setInt(ActivityCounter.getInstance(), 0);
    }

    /** A PinCodeManager as a new process would load it (none with a null context). */
    static PinCodeManager newPinManager(Context context) throws Exception {
        Field pins = PinCodeManager.class.getDeclaredField("instance");
        pins.setAccessible(true);
        // Static field: the target is null, and the null value empties it.
        pins.set(null, null);
        // getInstance then builds a new instance, so a verifyPin on it checks what was persisted
        // rather than the earlier instance's memory.
        return context == null ? null : PinCodeManager.getInstance(context);
    }

    ActivityController<MainActivity> launch() {
        // setup() runs create, start, postCreate, resume and visible, so any screen the activity
        // starts on launch is already queued.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The next started intent for the given screen, skipping others; null when none. */
    Intent started(Class<?> type) {
        // Consumes the started-activity queue: intents for other screens are dropped for good.
        // Example: with the queue [UnlockActivity, SetPinActivity] and type SetPinActivity, the
        // first is discarded and the second returned.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component and are skipped.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** Clicks keys on the PIN screen the intent opens; returns the confirm dialog they open. */
    Dialog type(Intent intent, int... keys) {
        // Building the screen from the captured intent passes its extras, such as extra_key_reset,
        // to the activity.
        screen = Robolectric.buildActivity(SetPinActivity.class, intent).setup().get();
        // Keys are view ids clicked in order, so a pad_del in the sequence erases the digit before
        // it.
        for (int key : keys) screen.findViewById(key).performClick();
        // Takes the most recently shown dialog, so the full PIN must have opened a
        // PinConfirmDialog that is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PinConfirmDialog && dialog.isShowing());
        return dialog;
    }

    void confirm(Dialog dialog) {
        // Pressing yes must finish the PIN screen; callers then check what was stored.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The unlock screen the app has asked for. */
    UnlockActivity unlockScreen() {
        Intent ask = started(UnlockActivity.class);
        assertNotNull(ask);
        return Robolectric.buildActivity(UnlockActivity.class, ask).setup().get();
    }

    boolean unlocked() {
        return VaultManager.getInstance().isUnlocked(app);
    }

    @Test
    public void firstRunSetsPinOnKeypadThenMainScreenStays() throws Exception {
        ActivityController<MainActivity> main = launch();
        Intent setPin = started(SetPinActivity.class);
        // The default of true makes this fail when the extra is absent, so the first-run intent
        // must carry false explicitly.
        assertFalse(setPin.getBooleanExtra("extra_key_reset", true));
        // Paused as it would be while the PIN screen covers it.
        main.pause();
        // Digits 1, 2, 3, then delete removes the 3, then 3 and 4 make 1234.
        Dialog dialog = type(setPin, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.pad_del, R.id.digit_3, R.id.digit_4);
        // With no fingerprint hardware set on the shadow in this test, the dialog hides the
        // fingerprint option.
        assertEquals(View.GONE, dialog.findViewById(R.id.cb_use_fingerprint).getVisibility());
        confirm(dialog);
        // Each check loads a new manager, so both results come from the stored PIN.
        assertFalse(newPinManager(app).verifyPin("9999"));
        assertTrue(newPinManager(app).verifyPin("1234"));
        main.resume();
        assertTrue(VaultProvider.get().isProtected(main.get()));
        // After resume, the vault counts as protected and no second set-PIN request is queued.
        assertNull(started(SetPinActivity.class));
    }

    @Test
    public void resetFromMenuReplacesPin() throws Exception {
        // A stored PIN plus an unlocked vault lets MainActivity open without queueing an unlock
        // request.
        PinCodeManager.getInstance(app).setPin(app, "1234");
        VaultManager.getInstance().unlock();
        MainActivity main = launch().get();
        shadowOf(main).clickMenuItem(R.id.action_reset_pin);
        Intent reset = started(SetPinActivity.class);
        // The default of false makes a missing extra fail, so the menu path must mark the intent
        // as a reset.
        assertTrue(reset.getBooleanExtra("extra_key_reset", false));
        confirm(type(reset, R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8));
        assertTrue(newPinManager(app).verifyPin("5678"));
        // The new PIN replaces the old one rather than being added beside it.
        assertFalse(newPinManager(app).verifyPin("1234"));
    }

    @Test
    public void enteringLockedAppAsksPinThroughUnlockScreen() {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        // A stored PIN with a locked vault makes the launch queue an UnlockActivity request.
        launch();
        UnlockActivity unlock = unlockScreen();
        EditText pin = unlock.findViewById(R.id.unlock_pin);
        pin.setText("9999");
        unlock.findViewById(R.id.unlock_ok).performClick();
        assertFalse(unlock.isFinishing() || unlocked());
        // A rejected PIN is cleared from the field.
        assertEquals("", pin.getText().toString());
        pin.setText("1234");
        unlock.findViewById(R.id.unlock_ok).performClick();
        // Only the right PIN both finishes the screen and unlocks the vault.
        assertTrue(unlock.isFinishing() && unlocked());
    }

    @Test
    public void activityOfAnotherProcessAsksPinWhileLocked() {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        launch();
        // The main process asks for the PIN while the vault is locked.
        assertNotNull(started(UnlockActivity.class));
        // set up as a secondary process, its activities ask the provider
        VaultProvider.setup(app, false);
        // A plain Activity with no vault-specific code still queues an unlock request, so the
        // check applies to any activity once this setup is in effect.
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(started(UnlockActivity.class));
    }

    ShadowFingerprintManager fingerprints() {
        // Shadow.extract returns the Robolectric shadow, which lets the test set the hardware
        // state and the enrolled prints and fire authentication.
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    MenuItem fingerprintItem(MainActivity main) {
        // RoboMenu lets onCreateOptionsMenu run without an action bar, so visibility and checked
        // state can be read directly; each call builds a fresh menu.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_use_fingerprint);
    }

    @Test
    public void fingerprintUnlocksAndMenuToggleFlipsIt() {
        // Hardware, one enrolled print, a secure keyguard and the permission are all set before
        // the app reads any of them.
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        // Installed before the PIN is set and before UnlockActivity starts, because the JVM has no
        // AndroidKeyStore provider of its own.
        FakeAndroidKeyStore.install();
        PinCodeManager.getInstance(app).setPin(app, "1234");
        MainActivity main = launch().get();
        UnlockActivity unlock = unlockScreen();
        // Fires the pending authentication callback, so UnlockActivity must already have started
        // listening during setup.
        fingerprints().authenticationSucceeds();
        assertTrue(unlock.isFinishing() && unlocked());

        MenuItem item = fingerprintItem(main);
        assertTrue(item.isVisible() && item.isChecked());
        main.onOptionsItemSelected(item);
        // Selecting the item flips both the menu check and the stored setting.
        assertFalse(item.isChecked() || FingerprintSettings.getInstance().isFingerprintEnabled(app));
        fingerprints().setDefaultFingerprints(0);
        // With no enrolled prints, a freshly built menu hides the item.
        assertFalse(fingerprintItem(main).isVisible());

        // on a fingerprint device the PIN's confirm dialog offers the same choice, checked
        fingerprints().setDefaultFingerprints(1);
        shadowOf(main).clickMenuItem(R.id.action_reset_pin);
        // started consumes the reset intent that the menu click queued.
        Dialog dialog = type(started(SetPinActivity.class), R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4);
        CheckBox box = dialog.findViewById(R.id.cb_use_fingerprint);
        assertTrue(box.getVisibility() == View.VISIBLE && box.isChecked());
        confirm(dialog);
        // Confirming with the box checked turns the setting back on.
        assertTrue(FingerprintSettings.getInstance().isFingerprintEnabled(app));
    }

    /** Opens the protection dialog from the main menu's lock switch and clicks one of its buttons. */
    void protectionDialog(MainActivity main, int button) {
        shadowOf(main).clickMenuItem(R.id.action_lock_switch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idles the main looper so that the posted dismissal and any follow-up work run before the
        // dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void protectionDialogCancelsResetsOrDisables() {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        VaultManager.getInstance().unlock();
        MainActivity main = launch().get();
        // The positive button cancels: nothing is started, and protection and the unlocked state
        // stay as they were.
        protectionDialog(main, DialogInterface.BUTTON_POSITIVE);
        assertNull(started(SetPinActivity.class));
        assertTrue(VaultProvider.get().isProtected(main) && unlocked());
        protectionDialog(main, DialogInterface.BUTTON_NEUTRAL);
        // The neutral button opens the PIN screen in reset mode; the default of false guards
        // against a missing extra.
        assertTrue(started(SetPinActivity.class).getBooleanExtra("extra_key_reset", false));
        protectionDialog(main, DialogInterface.BUTTON_NEGATIVE);
        // The negative button turns protection off, and the vault is left locked.
        assertFalse(VaultProvider.get().isProtected(main) || unlocked());
    }

    @Test
    public void leavingTheAppLocksAndProviderReportsIt() {
        PinCodeManager.getInstance(app).setPin(app, "1234");
        VaultManager.getInstance().unlock();
        ActivityController<MainActivity> main = launch();
        // With one resumed activity counted and the vault unlocked, the provider reports the app
        // as certificated.
        assertTrue(VaultProvider.isCertificated(app));
        // Stopping the only activity brings the count to zero, which locks the vault.
        main.pause().stop();
        assertFalse(VaultProvider.isCertificated(app));
        // The model still reports setup while locked, because a PIN is stored.
        assertTrue(ProviderHelper.callAuthority(app, AUTHORITY, "getModel", null, null).getBoolean("KEY_ISSETUP"));

        // another process counts its activities through the provider
        VaultManager.getInstance().unlock();
        // Increments and decrements through the provider move the same count, and the certificated
        // state follows it.
        ProviderHelper.callAuthority(app, AUTHORITY, "incStartActivity", null, null);
        assertTrue(VaultProvider.isCertificated(app));
        ProviderHelper.callAuthority(app, AUTHORITY, "decStartActivity", null, null);
        assertFalse(VaultProvider.isCertificated(app));

        // Coming back while locked asks for the PIN again.
        main.restart();
        assertNotNull(started(UnlockActivity.class));

        // home key: the system closes its dialogs
        VaultManager.getInstance().unlock();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The broadcast is delivered on the main looper, so it must be idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unlocked());
    }
}
