package app.analytics.firebase;

import app.analytics.api.tracking.TrackingModule;
import app.inject.Checks;
import di.binding.Binding;

/**
 * Shared binding that returns a new TrackingModule on every get call.
 */
public final class EventTrackerProvider implements Binding {

	private static final EventTrackerProvider INSTANCE = new EventTrackerProvider();

	public static EventTrackerProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get() {
		TrackingModule module = new TrackingModule();
		// Cannot fail: the module was just constructed.
		Checks.checkNotNull(module, "Cannot return null from a non-@Nullable @Provides method");
		return module;
	}
}
