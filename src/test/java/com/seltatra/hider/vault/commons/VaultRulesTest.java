/*
 * Checks the PIN rules and the choice of unlock entry without launching any screen. The tests
 * cover the lengths PinCodeManager accepts, that setPin stores HashUtils.hash of the PIN in the
 * preferences_hider preferences and thereby enables the vault, that verifyPin unlocks only on a
 * match, and how VaultController and VaultEntrySelector pick an entry. VaultLockTest's reflection
 * reset runs before and after each test, so each test starts with no cached PinCodeManager and a
 * locked vault.
 */
package com.seltatra.hider.vault.commons;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.hider.vault.commons.auth.PinCodeManager;
import com.seltatra.hider.vault.commons.ui.PinVaultEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.core.commons.util.HashUtils;

/** PIN rules and the choice of the unlock entry. */
@RunWith(RobolectricTestRunner.class)
public class VaultRulesTest {
    Application app;

    @Before
    @After
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The activity count is not reset here because no test in this class launches an activity.
        VaultLockTest.newPinManager(null);
        VaultManager.getInstance().lock();
    }

    PinCodeManager newPinManager() throws Exception {
        // A new instance each call, so reads reflect what was stored.
        return VaultLockTest.newPinManager(app);
    }

    @Test
    public void onlyFourOrSixDigitsAreValidAndTheScreenUsesOne() {
        assertTrue(PinCodeManager.isValidLength(4));
        assertTrue(PinCodeManager.isValidLength(6));
        assertFalse(PinCodeManager.isValidLength(5));
        assertFalse(PinCodeManager.isValidLength(0));
        // Whatever pin_length the resources define must be one of the accepted lengths.
        assertTrue(PinCodeManager.isValidLength(app.getResources().getInteger(R.integer.pin_length)));
    }

    @Test
    public void pinIsStoredHashedAndEnablesTheVault() throws Exception {
        PinCodeManager pins = newPinManager();
        assertFalse(VaultManager.getInstance().isVaultEnabled(app));
        pins.setPin(app, "1234");
        // Read straight from the preferences to see the stored form; the empty default would fail
        // both checks below.
        String stored = app.getSharedPreferences("preferences_hider", Context.MODE_PRIVATE).getString("user_pin_code", "");
        assertEquals(HashUtils.hash("1234"), stored);
        // 64 lowercase hex characters, which is a 256-bit digest written as hex.
        assertTrue(stored.matches("[0-9a-f]{64}"));
        // Changing one digit gives a different stored value.
        assertNotEquals(HashUtils.hash("1235"), stored);
        assertTrue(VaultManager.getInstance().isVaultEnabled(app));
    }

    @Test
    public void wrongPinLeavesTheVaultLocked() throws Exception {
        newPinManager().setPin(app, "1234");
        // Set through one instance and checked through another, so verification uses the stored
        // data.
        PinCodeManager pins = newPinManager();
        assertFalse(pins.verifyPin("4321"));
        assertFalse(pins.verifyPin(""));
        assertFalse(VaultManager.getInstance().isUnlocked(app));
        assertTrue(pins.verifyPin("1234"));
        // verifyPin itself changes the vault's state; only the matching PIN does so.
        assertTrue(VaultManager.getInstance().isUnlocked(app));
    }

    /**
     * A minimal VaultEntry identified by id, whose requireCertificate does nothing.
     */
    static class Entry implements VaultEntry {
        final String id;
        Entry(String id) { this.id = id; }
        public VaultEntryInfo getInfo() { return new VaultEntryInfo(id, 0); }
        public void requireCertificate(Context context) {}
    }

    @Test
    public void entryFollowsOrderThenStoredUiId() {
        Map<String, VaultEntry> map = new HashMap<>();
        map.put("pin", new Entry("pin"));
        map.put("calc", new Entry("calc"));
        // The order lists gone first but the map has no such entry, so the first listed id that is
        // present, calc, is chosen.
        VaultController controller = new VaultController(map, new String[]{"gone", "calc", "pin"}, (a, reset) -> {});
        assertEquals("calc", controller.getSelectedEntry(app).getInfo().getId());
        // commit writes synchronously, so the selector sees KEY_VAULT_UI_ID at once.
        app.getSharedPreferences("preferences_hider", Context.MODE_PRIVATE).edit().putString("KEY_VAULT_UI_ID", "pin").commit();
        VaultEntrySelector selector = new VaultEntrySelector(Arrays.asList(map.get("calc"), map.get("pin")));
        // The stored ui id overrides list order: pin is returned even though calc comes first.
        assertEquals("pin", selector.resolve(app).getInfo().getId());
        // the app's own controller: its one entry, the PIN unlock screen
        assertTrue(VaultProvider.get().getSelectedEntry(app) instanceof PinVaultEntry);
    }
}
