/*
 * Static access point that returns the single shared AppExecutors held by DefaultExecutorsHolder.
 */
package app.concurrent;

import app.util.AppUtils;

public class AppExecutorsHolder {
    static final String TAG = AppUtils.makeLogTag(AppExecutorsHolder.class);

    public static AppExecutors getAppExecutors() {
        return DefaultExecutorsHolder.executors;
    }
}
