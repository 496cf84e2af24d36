package app.di.factory;

import app.adapters.AdvertisingAdapterDependencies;
import app.adapters.TrackArrayAdapterDependencies;
import app.domain.interactors.DorveLioPrefs;
import constraints.TrackConstraintHelper;
import tw.e_2;
import tw.h_2;

public final class ProviderFactory implements e_2<TrackArrayAdapterDependencies> {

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
        return h_2.f(
                instance.createTrackArrayAdapterDependencies(
                        trackConstraintHelper,
                        dorveLioPrefs,
                        advertisingAdapterDependencies
                )
        );
    }
}
