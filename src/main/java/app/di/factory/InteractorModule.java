package app.di.factory;

import app.domain.interactors.TrackInteractor;

/**
 * The bindings of the interactor graph that its factories ask for.
 */
public final class InteractorModule {

    /**
     * The interactor works on the shared track database.
     */
    public TrackInteractor trackInteractor() {
        return new TrackInteractor();
    }
}
