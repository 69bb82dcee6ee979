/*
 * Stateless Dagger factory shared through one static instance. Each get call builds a new ParamMap
 * and passes it through Dagger's non-null check before returning it.
 */
package app.analytics.firebase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ConcurrentMapProvider implements Factory {
	private static final ConcurrentMapProvider INSTANCE = new ConcurrentMapProvider();

	public static ConcurrentMapProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get() {
		ParamMap map = new ParamMap();
		Preconditions.checkNotNull(map, "Cannot return null from a non-@Nullable @Provides method");
		return map;
	}
}
