/*
 * Builder-style event interface: putParam returns a tracker for chaining, then send dispatches the
 * event.
 */
package app.analytics.api;

public interface EventTracker {

	void send();

	EventTracker putParam(String key, String value);

}
