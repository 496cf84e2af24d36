package app.di.factory;

import app.domain.interactors.BillingStatusChecker;
import constraints.TrackSource;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the TrackSource from CacheModule, built from a BillingStatusChecker.
 */
public final class QueueFactory2 implements e_2<TrackSource> {
    private final CacheModule module;

    private final i_2<BillingStatusChecker> provider;

    public QueueFactory2(
            CacheModule module,
            i_2<BillingStatusChecker> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static QueueFactory2 create(
            CacheModule module,
            i_2<BillingStatusChecker> provider
    ) {
        return new QueueFactory2(module, provider);
    }

    /**
     * The parameter is named dorveLioPrefs but is a BillingStatusChecker, and it is passed
     * straight to provideTrackSource.
     */
    public static TrackSource provideQueue(
            CacheModule instance,
            BillingStatusChecker dorveLioPrefs
    ) {
        return h_2.f(instance.provideTrackSource(dorveLioPrefs));
    }

    @Override
    public TrackSource get() {
        return provideQueue(module, provider.get());
    }
}
