package app.tracking;

import android.content.Context;

import app.analytics.api.EventTrackerFactory;
import app.analytics.firebase.FirebaseTrackerFactoryProvider;

/**
 * Sends the end of each sync run as an analytics event through the app's tracker factory.
 */
public class SyncStateTracker {

    /**
     * Failure and success share this path and differ only in the event name; no parameters are
     * sent.
     */
    private static void track(Context context, String eventName) {
        ((EventTrackerFactory) FirebaseTrackerFactoryProvider.getInstance().get())
                .createTracker(context, eventName).send();
    }

    public static void markSyncFailed(Context context) {
        track(context, "sync_failed");
    }

    public static void markSyncSucceeded(Context context) {
        track(context, "sync_succeeded");
    }
}
