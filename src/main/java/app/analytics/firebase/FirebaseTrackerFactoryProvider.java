/*
 * Stateless Dagger factory reached through getInstance. Each get call creates a new
 * FirebaseTrackerFactory and passes it through Dagger's non-null check before returning it.
 */
package app.analytics.firebase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class FirebaseTrackerFactoryProvider implements Factory {

	private static final FirebaseTrackerFactoryProvider INSTANCE = new FirebaseTrackerFactoryProvider();

	public static FirebaseTrackerFactoryProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get() {
		FirebaseTrackerFactory factory = new FirebaseTrackerFactory();
		Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
		return factory;
	}

}
