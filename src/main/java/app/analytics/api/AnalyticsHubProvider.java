package app.analytics.api;

import java.util.Set;

import di.binding.Binding;
import inject.source.Source;

public final class AnalyticsHubProvider implements Binding {
	private final Source sinksProvider;
	private final Source extraSinksProvider;
	private final Source factoriesProvider;
	private final Source extraFactoriesProvider;

	public AnalyticsHubProvider(Source sinksProvider, Source extraSinksProvider, Source factoriesProvider, Source extraFactoriesProvider) {
		this.sinksProvider = sinksProvider;
		this.extraSinksProvider = extraSinksProvider;
		this.factoriesProvider = factoriesProvider;
		this.extraFactoriesProvider = extraFactoriesProvider;
	}

	@Override
	public Object get() {
		// Each call builds a new hub from the current contents of the four sources; the casts are
		// unchecked and assume each source yields a Set.
		return new AnalyticsHub(
				(Set) sinksProvider.get(),
				(Set) extraSinksProvider.get(),
				(Set) factoriesProvider.get(),
				(Set) extraFactoriesProvider.get()
		);
	}
}
