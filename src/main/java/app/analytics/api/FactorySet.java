/*
 * Composite tracker factory: createTracker asks every wrapped factory for a tracker and bundles
 * the results into one TrackerSet.
 */
package app.analytics.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

class FactorySet implements EventTrackerFactory {

	private Set<EventTrackerFactory> factories;

	public FactorySet(Set<EventTrackerFactory> factories) {
		this.factories = factories;
	}

	@Override
	public EventTracker createTracker(Context context, String event) {
		// A HashSet keeps only one of any trackers that compare equal, and an empty factory set
		// yields a TrackerSet whose calls do nothing.
		Set<EventTracker> trackers = new HashSet<>();
		for (EventTrackerFactory factory : factories) {
			trackers.add(factory.createTracker(context, event));
		}
		return new TrackerSet(trackers);
	}
}
