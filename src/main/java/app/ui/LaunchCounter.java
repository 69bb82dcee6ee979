/*
 * Keeps a launch count in the PREFERENCE_NAME_COMMON preferences and caches it in a static field
 * after the first read. incrementLaunchCount reads through getLaunchCount, then stores the new
 * value in the cache and in preferences.
 */
package app.ui;

import android.content.Context;

public class LaunchCounter {

    private static int launchCount = -1;
    private static Preferences preferences;

    public static int getLaunchCount(Context context) {
        // -1 means not loaded yet; a missing preference reads as 0.
        if (launchCount < 0) {
            launchCount = getPreferences().getInt(context, "PREFERENCE_KEY_LAUNCH_COUNT", 0);
        }
        return launchCount;
    }

    /**
     * Also used by RateUsDialog for its never-show flag.
     */
    public static Preferences getPreferences() {
        if (preferences == null) {
            synchronized (LaunchCounter.class) {
                if (preferences == null) {
                    preferences = new Preferences("PREFERENCE_NAME_COMMON");
                }
            }
        }
        return preferences;
    }

    public static void incrementLaunchCount(Context context) {
        launchCount = getLaunchCount(context) + 1;
        getPreferences().putInt(context, "PREFERENCE_KEY_LAUNCH_COUNT", launchCount);
    }
}
