/*
 * Produces a TrackValidator by asking CacheModule.provideTrackValidator to combine a
 * BillingManager with a NetworkConnectionRepository, each read from its own provider. get fetches
 * both values on each call and routes them through the static provideFilter, so the module method
 * runs once per get. A null return from the module fails at once with a NullPointerException
 * instead of entering the graph.
 */
package app.di.factory;

import app.billing.BillingManager;
import app.core.NetworkConnectionRepository;
import constraints.TrackValidator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FilterFactory implements Factory<TrackValidator> {
    private final CacheModule module;

    /**
     * Holds the BillingManager that provideFilter receives under the parameter name
     * privacyPolicyRules.
     */
    private final Provider<BillingManager> rulesProvider;

    private final Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider;

    public FilterFactory(
            CacheModule module,
            Provider<BillingManager> rulesProvider,
            Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider
    ) {
        this.module = module;
        this.rulesProvider = rulesProvider;
        this.networkConnectionRepositoryProvider = networkConnectionRepositoryProvider;
    }

    public static FilterFactory create(
            CacheModule module,
            Provider<BillingManager> rulesProvider,
            Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider
    ) {
        return new FilterFactory(module, rulesProvider, networkConnectionRepositoryProvider);
    }

    public static TrackValidator provideFilter(
            CacheModule instance,
            BillingManager privacyPolicyRules,
            NetworkConnectionRepository networkConnectionRepository
    ) {
        return Preconditions.checkNotNullFromProvides(instance.provideTrackValidator(privacyPolicyRules, networkConnectionRepository));
    }

    @Override
    public TrackValidator get() {
        // The argument order must match provideFilter: the billing manager comes first and the
        // network repository second.
        return provideFilter(module, rulesProvider.get(), networkConnectionRepositoryProvider.get());
    }
}
