/*
 * Factory that pairs each event name with the FirebaseAnalytics instance for the given context,
 * producing a new FirebaseEventTracker per call.
 */
package app.analytics.firebase;

import android.content.Context;
import android.util.Log;

import app.analytics.api.EventTracker;
import app.analytics.api.EventTrackerFactory;

import com.google.firebase.analytics.FirebaseAnalytics;

final class FirebaseTrackerFactory implements EventTrackerFactory {

	@Override
	public EventTracker createTracker(Context context, String eventName) {
		FirebaseAnalytics analytics = null;
		// Catching Throwable means even errors leave analytics null. The tracker is still
		// returned, and the failure surfaces only as a log line when send is called.
		try {
			analytics = FirebaseAnalytics.getInstance(context);
		} catch (Throwable th) {
			Log.e("FirebaseAnalyticsApi", "FirebaseAnalytics getInstancce Error ", th);
		}
		return new FirebaseEventTracker(analytics, eventName);
	}
}
