/*
 * Composite sink that forwards each log call, with the same context and bundle, to every wrapped
 * sink in set iteration order.
 */
package app.analytics.api;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

class SinkSet implements EventSink {

	private Set<EventSink> sinks;

	public SinkSet(Set<EventSink> sinks) {
		this.sinks = sinks;
	}

	@Override
	public void log(Context context, Bundle params) {
		for (EventSink sink : sinks) {
			sink.log(context, params);
		}
	}
}
