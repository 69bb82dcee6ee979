/*
 * Composite tracker that relays putParam and send to every wrapped tracker. putParam returns the
 * composite itself, so chained calls keep reaching all members.
 */
package app.analytics.api;

import java.util.Set;

public class TrackerSet implements EventTracker {

	private Set<EventTracker> trackers;

	public TrackerSet(Set<EventTracker> trackers) {
		this.trackers = trackers;
	}

	@Override
	public void send() {
		for (EventTracker tracker : trackers) {
			tracker.send();
		}
	}

	@Override
	public EventTracker putParam(String key, String value) {
		for (EventTracker tracker : trackers) {
			tracker.putParam(key, value);
		}
		return this;
	}
}
