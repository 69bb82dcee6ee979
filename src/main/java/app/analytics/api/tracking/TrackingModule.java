package app.analytics.api.tracking;

/**
 * The tracking module that EventTrackerProvider hands out; nothing asks it for a binding.
 */
public final class TrackingModule {
}
