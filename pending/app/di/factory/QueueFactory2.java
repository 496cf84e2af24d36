/*
 * Provides a TrackSource by handing a BillingStatusChecker from its single provider to
 * CacheModule.provideTrackSource. get resolves the checker each time and calls the static
 * provideQueue, where a null TrackSource becomes a NullPointerException.
 */
package app.di.factory;

import app.domain.interactors.BillingStatusChecker;
import constraints.TrackSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QueueFactory2 implements Factory<TrackSource> {
    private final CacheModule module;

    /**
     * The only dependency. provideQueue receives its value under the parameter name
     * dailyPlaylistPrefs.
     */
    private final Provider<BillingStatusChecker> provider;

    public QueueFactory2(
            CacheModule module,
            Provider<BillingStatusChecker> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static QueueFactory2 create(
            CacheModule module,
            Provider<BillingStatusChecker> provider
    ) {
        return new QueueFactory2(module, provider);
    }

    public static TrackSource provideQueue(
            CacheModule instance,
            BillingStatusChecker dailyPlaylistPrefs
    ) {
        return Preconditions.checkNotNullFromProvides(instance.provideTrackSource(dailyPlaylistPrefs));
    }

    @Override
    public TrackSource get() {
        return provideQueue(module, provider.get());
    }
}
