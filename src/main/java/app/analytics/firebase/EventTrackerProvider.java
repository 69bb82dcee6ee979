/*
 * Stateless Dagger factory shared through the single INSTANCE from getInstance. Each get call
 * returns a newly constructed TrackingModule after Dagger's non-null check, so callers never share
 * one module.
 */
package app.analytics.firebase;

import app.analytics.api.tracking.TrackingModule;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class EventTrackerProvider implements Factory {

	private static final EventTrackerProvider INSTANCE = new EventTrackerProvider();

	public static EventTrackerProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get() {
		TrackingModule module = new TrackingModule();
		Preconditions.checkNotNull(module, "Cannot return null from a non-@Nullable @Provides method");
		return module;
	}
}
