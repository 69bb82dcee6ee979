/*
 * Sends events with fixed names: each public method passes its name to log, which asks the factory
 * provider for a tracker under that name and sends it at once.
 */
package app.privatespace.stats.tracking;

import android.content.Context;

import app.analytics.api.EventTrackerFactory;
import app.analytics.firebase.FirebaseTrackerFactoryProvider;

/**
 * The main screen's events, sent through the app's tracker factory (Firebase Analytics).
 */
public class Analytics {

    /**
     * The provider's get result is cast to EventTrackerFactory, and a new tracker is built on each
     * call.
     */
    private static void log(Context context, String eventName) {
        ((EventTrackerFactory) FirebaseTrackerFactoryProvider.getInstance().get())
                .createTracker(context, eventName).send();
    }

    public static void logCloudSettingOpened(Context context) {
        log(context, "cloud_setting_opened");
    }

    public static void logContactUs(Context context) {
        log(context, "contact_us");
    }

    public static void logRateUs(Context context) {
        log(context, "rate_us");
    }

    public static void logLockSwitch(Context context) {
        log(context, "lock_switch");
    }
}
