package com.seltatra.fusionadsdk.internal.history;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for another app's ad history provider, which can't be had here: an event is only
 * logged.
 */
public final class AdHistory {
    private static final String TAG = "AdHistory";

    /**
     * The context is not used; only the site id and event number are logged.
     */
    public static void record(Context context, String siteId, int event) {
        Log.d(TAG, "ad history: site " + siteId + ", event " + event);
    }
}
