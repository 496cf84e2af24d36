package app.di.factory;

import app.adapters.AdvertisingAdapterDependencies;
import app.adapters.TrackArrayAdapterDependencies;
import app.domain.interactors.DorveLioPrefs;
import constraints.TrackConstraintHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderFactory implements Factory<TrackArrayAdapterDependencies> {

    /**
     * Returns the built TrackArrayAdapterDependencies directly rather than a factory.
     * ClientFactory.create takes this type right after the module.
     */
    public static TrackArrayAdapterDependencies create(
            AudioModule instance,
            TrackConstraintHelper trackConstraintHelper,
            DorveLioPrefs dorveLioPrefs,
            AdvertisingAdapterDependencies advertisingAdapterDependencies
    ) {
        return Preconditions.checkNotNullFromProvides(
                instance.createTrackArrayAdapterDependencies(
                        trackConstraintHelper,
                        dorveLioPrefs,
                        advertisingAdapterDependencies
                )
        );
    }
}
