package app.di.factory;

import observer.Observer;
import observer.ObserverSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObserverFactory implements Factory<Observer> {

    /**
     * Returns the Observer that CacheModule builds from an ObserverSource.
     */
    public static Observer create(CacheModule instance, ObserverSource observerSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideObserver(observerSource));
    }
}
