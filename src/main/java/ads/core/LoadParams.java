/*
 * Carries the context and ad unit id for one load; AdLoader.fetch builds it and passes it to
 * LoadListener.
 */
package ads.core;

import android.content.Context;

import app.analytics.api.EventTrackerFactory;

class LoadParams {
    Context context;
    String adUnitId;
    EventTrackerFactory trackerFactory;

    public LoadParams(Context context, String adUnitId, EventTrackerFactory trackerFactory) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.trackerFactory = null;
    }
}
