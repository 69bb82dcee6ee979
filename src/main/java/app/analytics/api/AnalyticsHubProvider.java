/*
 * Dagger factory that builds a new AnalyticsHub on every get call. It reads the four sets from
 * their providers in constructor-argument order. The providers are raw types, so each cast to Set
 * is unchecked.
 */
package app.analytics.api;

import java.util.Set;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsHubProvider implements Factory {
	private final Provider sinksProvider;
	private final Provider extraSinksProvider;
	private final Provider factoriesProvider;
	private final Provider extraFactoriesProvider;

	public AnalyticsHubProvider(Provider sinksProvider, Provider extraSinksProvider, Provider factoriesProvider, Provider extraFactoriesProvider) {
		this.sinksProvider = sinksProvider;
		this.extraSinksProvider = extraSinksProvider;
		this.factoriesProvider = factoriesProvider;
		this.extraFactoriesProvider = extraFactoriesProvider;
	}

	@Override
	public Object get() {
		// Each provider is queried afresh per call, so every hub gets the sets as they stand at
		// that moment.
		return new AnalyticsHub(
				(Set) sinksProvider.get(),
				(Set) extraSinksProvider.get(),
				(Set) factoriesProvider.get(),
				(Set) extraFactoriesProvider.get()
		);
	}
}
