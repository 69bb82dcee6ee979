/*
 * Event sink whose log accepts any context and bundle and discards both.
 */
package app.analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import app.analytics.api.EventSink;

final class NoopEventSink implements EventSink {

	@Override
	public void log(Context context, Bundle params) {
		// NO-OP
	}
}
