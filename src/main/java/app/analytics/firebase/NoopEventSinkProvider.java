/*
 * Stateless Dagger factory shared through one static instance. Each get call creates a new
 * NoopEventSink and returns it after Dagger's non-null check.
 */
package app.analytics.firebase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NoopEventSinkProvider implements Factory {

	private static final NoopEventSinkProvider INSTANCE = new NoopEventSinkProvider();

	public static NoopEventSinkProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get() {
		NoopEventSink sink = new NoopEventSink();
		Preconditions.checkNotNull(sink, "Cannot return null from a non-@Nullable @Provides method");
		return sink;
	}
}
