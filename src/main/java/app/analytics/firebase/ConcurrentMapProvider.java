package app.analytics.firebase;

import app.inject.Checks;
import di.binding.Binding;

/**
 * Shared binding that returns a new ParamMap on each get call.
 */
public final class ConcurrentMapProvider implements Binding {
	private static final ConcurrentMapProvider INSTANCE = new ConcurrentMapProvider();

	public static ConcurrentMapProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get() {
		ParamMap map = new ParamMap();
		Checks.checkNotNull(map, "Cannot return null from a non-@Nullable @Provides method");
		return map;
	}
}
