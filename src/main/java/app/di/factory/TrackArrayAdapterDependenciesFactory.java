package app.di.factory;

import app.adapters.AdvertisingAdapterDependencies;
import app.adapters.TrackArrayAdapterDependencies;
import app.domain.interactors.DailyPlaylistPrefs;
import constraints.TrackConstraintHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackArrayAdapterDependenciesFactory implements Factory<TrackArrayAdapterDependencies> {
    private final AudioModule module;
    private final javax.inject.Provider<TrackConstraintHelper> trackConstraintHelperProvider;
    private final javax.inject.Provider<DailyPlaylistPrefs> dailyPlaylistPrefsProvider;
    private final javax.inject.Provider<AdvertisingAdapterDependencies> advertisingAdapterDependenciesProvider;

    public TrackArrayAdapterDependenciesFactory(AudioModule module, javax.inject.Provider<TrackConstraintHelper> trackConstraintHelperProvider, javax.inject.Provider<DailyPlaylistPrefs> dailyPlaylistPrefsProvider, javax.inject.Provider<AdvertisingAdapterDependencies> advertisingAdapterDependenciesProvider) {
        this.module = module;
        this.trackConstraintHelperProvider = trackConstraintHelperProvider;
        this.dailyPlaylistPrefsProvider = dailyPlaylistPrefsProvider;
        this.advertisingAdapterDependenciesProvider = advertisingAdapterDependenciesProvider;
    }

    /**
     * Resolves each provider afresh on every call.
     */
    @Override
    public TrackArrayAdapterDependencies get() {
        return create(module, trackConstraintHelperProvider.get(), dailyPlaylistPrefsProvider.get(), advertisingAdapterDependenciesProvider.get());
    }

    /**
     * Returns the built TrackArrayAdapterDependencies directly rather than a factory.
     * BaseContentListDependenciesFactory.create takes this type right after the module.
     */
    public static TrackArrayAdapterDependencies create(
            AudioModule instance,
            TrackConstraintHelper trackConstraintHelper,
            DailyPlaylistPrefs dailyPlaylistPrefs,
            AdvertisingAdapterDependencies advertisingAdapterDependencies
    ) {
        return Preconditions.checkNotNullFromProvides(
                instance.createTrackArrayAdapterDependencies(
                        trackConstraintHelper,
                        dailyPlaylistPrefs,
                        advertisingAdapterDependencies
                )
        );
    }
}
