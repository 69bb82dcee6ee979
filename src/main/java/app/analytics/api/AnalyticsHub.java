/*
 * Holds one combined event sink and one combined tracker factory built from injected sets, so each
 * call through them fans out to every member.
 */
package app.analytics.api;

import java.util.Set;

public class AnalyticsHub {

	private EventSink sink;
	private EventTrackerFactory factory;

	public AnalyticsHub(Set<EventSink> sinks, Set<EventSink> extraSinks, Set<EventTrackerFactory> factories, Set<EventTrackerFactory> extraFactories) {
		this.sink = new SinkSet(sinks);
		this.factory = new FactorySet(factories);
	}

	public EventTrackerFactory getFactory() {
		return factory;
	}

	public EventSink getSink() {
		return sink;
	}
}
