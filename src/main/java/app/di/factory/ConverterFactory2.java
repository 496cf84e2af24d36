/*
 * Produces a DailyPlaylistPaginationSource by passing a DailyPlaylistSourceProvider to
 * ServiceLocator.INSTANCE.createDailyPlaylistPaginationSource. Here the static create returns the
 * pagination source itself rather than a factory, so instances of this factory come only from its
 * public constructor.
 */
package app.di.factory;

import playlist3.DailyPlaylistPaginationSource;
import playlist3.DailyPlaylistSourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactory2 implements Factory<DailyPlaylistPaginationSource> {
    private final javax.inject.Provider<DailyPlaylistSourceProvider> dailyPlaylistSourceProviderProvider;

    public ConverterFactory2(javax.inject.Provider<DailyPlaylistSourceProvider> dailyPlaylistSourceProviderProvider) {
        this.dailyPlaylistSourceProviderProvider = dailyPlaylistSourceProviderProvider;
    }

    /**
     * Resolves each provider afresh on every call.
     */
    @Override
    public DailyPlaylistPaginationSource get() {
        return create(dailyPlaylistSourceProviderProvider.get());
    }

    /**
     * A null result from the locator becomes a NullPointerException.
     */
    public static DailyPlaylistPaginationSource create(DailyPlaylistSourceProvider dailyPlaylistSourceProvider) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createDailyPlaylistPaginationSource(dailyPlaylistSourceProvider));
    }
}
