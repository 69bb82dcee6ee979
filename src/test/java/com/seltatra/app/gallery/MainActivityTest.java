/*
 * Checks MainActivity's launch prompts, its menu actions, and its back-press exit hint. Before
 * each test the cached and stored launch counts are reset and one launch is recorded. launch()
 * then clears the recorded analytics events, builds the activity and idles the main looper. A
 * shadow replaces FirebaseAnalytics, so the event names that reach it are collected. The first
 * launch shows tap-target tips, the second shows the rate prompt until its neutral button sets the
 * never-show flag, the menu items start their screens and log events, and one back press shows a
 * hint for one second.
 */
package com.seltatra.app.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrelor.ngallery.ui.CloudSettingActivity;
import com.seltatra.hide.gallery.vault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.LaunchCounter;

/**
 * The main screen's jobs, from the launcher activity that the app's own Application has set going.
 * Firebase Analytics is the outside end of the tracker chain: a shadow records the events that reach it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class MainActivityTest {

    /**
     * getInstance returns a bare shadow-made instance, so no analytics setup runs; logEvent keeps
     * only the event names, in order, and drops their parameters.
     */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FirebaseAnalytics getInstance(android.content.Context context) {
            return Shadow.newInstanceOf(FirebaseAnalytics.class);
        }

        @Implementation
        protected void logEvent(String name, Bundle params) {
            events.add(name);
        }
    }

    /** The launch count is cached in a static that outlives a test in the sandbox: count this start afresh. */
    @Before
    public void countThisLaunchAlone() throws Exception {
        // Order matters: the private cached count is reset by reflection, the stored count is
        // zeroed, and then one launch is recorded, so every test starts from the same count.
        Field count = LaunchCounter.class.getDeclaredField("launchCount");
        count.setAccessible(true);
        count.setInt(null, -1);
        LaunchCounter.getPreferences().putInt(RuntimeEnvironment.getApplication(), "PREFERENCE_KEY_LAUNCH_COUNT", 0);
        LaunchCounter.incrementLaunchCount(RuntimeEnvironment.getApplication());
    }

    private MainActivity launch() {
        // Clearing here means a test sees only events from this launch and the clicks after it.
        RecordingAnalytics.events.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted work, so dialogs or tips shown after setup are present when checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the never-show flag, which is false when it has not been stored.
     */
    private static boolean neverShow() {
        return LaunchCounter.getPreferences().getBoolean(RuntimeEnvironment.getApplication(), "PREFERENCE_KEY_NEVER_SHOW_RATEUS", false);
    }

    /**
     * Searches the view tree depth-first for any view of the given type.
     */
    private static boolean contains(View view, Class<?> type) {
        if (type.isInstance(view)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (contains(group.getChildAt(i), type)) return true;
        }
        return false;
    }

    @Test
    public void firstLaunchShowsTipsSecondShowsRatePromptUntilNever() {
        MainActivity first = launch();
        assertEquals(first.getString(R.string.app_name), first.getSupportActionBar().getTitle().toString());
        assertTrue(contains(first.getWindow().getDecorView(), TapTargetView.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second recorded launch makes the next start show the rate prompt instead of the tips.
        LaunchCounter.incrementLaunchCount(RuntimeEnvironment.getApplication());
        MainActivity second = launch();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertFalse(contains(second.getWindow().getDecorView(), TapTargetView.class));
        // The neutral button is the one that sets never-show.
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(neverShow());

        // Resetting drops the remembered dialog, so null after the third launch proves that no new
        // prompt appeared.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateUsMenuOpensTheStoreAndLogsItsEvent() {
        MainActivity activity = launch();
        // The exact web address, with the package name and a fixed referrer, that the rate action
        // must open.
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                + "&referrer=utm_source%3Dacme%26utm_campaign%3Dproduct";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registering a handler for that view intent lets the package manager resolve it during
        // the test.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog without setting never-show.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(neverShow());
        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Other started intents are skipped until the first view intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) store = shadowOf(activity).getNextStartedActivity();
        assertEquals(web, store.getDataString());
        assertTrue(neverShow());
        // Two rate_us events are logged, one for each of the two rounds with the dialog.
        assertEquals(List.of("rate_us", "rate_us"), RecordingAnalytics.events);
    }

    @Test
    public void menuItemsStartTheirScreensAndLogTheirEvents() {
        MainActivity activity = launch();
        // Intents started during launch are cleared, so each getNextStartedActivity returns the
        // one started by the click just made.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.action_cloud_setting);
        assertEquals(CloudSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_contact_us_qq);
        // Only the end of the data string is checked: the encoded k parameter holding the
        // key_contact_us_qq string.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .endsWith("%26k%3D" + activity.getString(R.string.key_contact_us_qq)));
        shadowOf(activity).clickMenuItem(R.id.action_contact_us_whatsapp);
        assertEquals(activity.getString(R.string.url_contact_us_whatsapp), shadowOf(activity).getNextStartedActivity().getDataString());
        // Each of the two contact items logs the same contact_us name.
        assertEquals(List.of("cloud_setting_opened", "contact_us", "contact_us"), RecordingAnalytics.events);
    }

    @Test
    public void oneBackPressShowsTheHintAndArmsTheExitForOneSecond() throws Exception {
        MainActivity activity = launch();
        // inExitPending is private, so it is read by reflection.
        Field pending = MainActivity.class.getDeclaredField("inExitPending");
        pending.setAccessible(true);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.hint_double_backpress), ShadowToast.getTextOfLatestToast());
        assertTrue(pending.getBoolean(activity));
        // After 1000 ms of looper time the flag has cleared and the activity is still running, so
        // a single back press does not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(pending.getBoolean(activity));
        assertFalse(activity.isFinishing());
    }
}
