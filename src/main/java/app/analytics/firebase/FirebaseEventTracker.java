/*
 * Event tracker that gathers string parameters into a Bundle and, on send, logs them to Firebase
 * Analytics under the event name fixed at construction.
 */
package app.analytics.firebase;

import android.os.Bundle;
import android.util.Log;

import app.analytics.api.EventTracker;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventTracker implements EventTracker {

	/**
	 * Parameters accumulate across putParam calls, and a repeated key replaces the earlier value.
	 * The bundle is not cleared after send.
	 */
	private Bundle params = new Bundle();

	private String eventName;

	private FirebaseAnalytics analytics;

	public FirebaseEventTracker(FirebaseAnalytics analytics, String eventName) {
		this.eventName = eventName;
		this.analytics = analytics;
	}

	@Override
	public void send() {
		// Analytics is null when the factory could not obtain an instance; send then logs an error
		// instead of throwing.
		if (analytics != null) {
			try {
				// Any exception from logEvent is caught and logged, so send never propagates a
				// failure to the caller.
				analytics.logEvent(eventName, params);
			} catch (Exception e) {
				Log.e("g", "log failed", e);
			}
		} else {
			Log.e("g", "log failed FirebaseAnalytics is null");
		}
	}

	@Override
	public EventTracker putParam(String key, String value) {
		params.putString(key, value);
		return this;
	}
}
