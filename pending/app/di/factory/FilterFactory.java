package app.di.factory;

import app.billing.BillingManager;
import app.core.NetworkConnectionRepository;
import constraints.TrackValidator;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the TrackValidator from CacheModule, built from billing state and network connectivity.
 * PlaylistFactory2 takes this type as its last collaborator.
 */
public final class FilterFactory implements e_2<TrackValidator> {
    private final CacheModule module;

    /**
     * rulesProvider yields a BillingManager, which the module receives as its first argument under
     * the name privacyPolicyRules.
     */
    private final i_2<BillingManager> rulesProvider;

    private final i_2<NetworkConnectionRepository> networkConnectionRepositoryProvider;

    public FilterFactory(
            CacheModule module,
            i_2<BillingManager> rulesProvider,
            i_2<NetworkConnectionRepository> networkConnectionRepositoryProvider
    ) {
        this.module = module;
        this.rulesProvider = rulesProvider;
        this.networkConnectionRepositoryProvider = networkConnectionRepositoryProvider;
    }

    public static FilterFactory create(
            CacheModule module,
            i_2<BillingManager> rulesProvider,
            i_2<NetworkConnectionRepository> networkConnectionRepositoryProvider
    ) {
        return new FilterFactory(module, rulesProvider, networkConnectionRepositoryProvider);
    }

    public static TrackValidator provideFilter(
            CacheModule instance,
            BillingManager privacyPolicyRules,
            NetworkConnectionRepository networkConnectionRepository
    ) {
        return h_2.f(instance.provideTrackValidator(privacyPolicyRules, networkConnectionRepository));
    }

    @Override
    public TrackValidator get() {
        // On each call, billing is resolved before the network repository.
        return provideFilter(module, rulesProvider.get(), networkConnectionRepositoryProvider.get());
    }
}
