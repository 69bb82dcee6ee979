package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceItemTest {

    @Test
    public void writtenValueIsReadBackByANewInstanceAndDefaultsComeFromTheFactory() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceItem<String> pin = new PreferenceItem<>(new Preferences("preferences_hider"), "user_pin_code", "", String.class);
        // The default "" is returned until a value is stored.
        assertEquals("", pin.get(context));
        pin.set(context, "abc");
        // A new instance reads "abc", so the value lives in the shared preferences and not in the
        // object.
        assertEquals("abc", new PreferenceItem<>(new Preferences("preferences_hider"), "user_pin_code", "", String.class).get(context));

        PreferenceItem<Boolean> enabled = new PreferenceItem<>(new Preferences("preferences_hider"), "KEY_VAULT_ENABLE",
                ctx -> ctx == context, Boolean.class);
        assertEquals(Boolean.TRUE, enabled.get(context));
        enabled.set(context, false);
        // The factory here would give true, yet the stored false is returned.
        assertEquals(Boolean.FALSE, new PreferenceItem<>(new Preferences("preferences_hider"), "KEY_VAULT_ENABLE",
                ctx -> true, Boolean.class).get(context));
    }
}
