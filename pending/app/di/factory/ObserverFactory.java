/*
 * Builds an Observer from CacheModule on demand. Unlike the Provider-based factories, it holds one
 * fixed ObserverSource, so get() passes that same source object to create on every call, and each
 * call still asks the module anew.
 */
package app.di.factory;

import observer.Observer;
import observer.ObserverSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObserverFactory implements Factory<Observer> {

    private final CacheModule instance;
    private final ObserverSource observerSource;

    public ObserverFactory(CacheModule instance, ObserverSource observerSource) {
        this.instance = instance;
        this.observerSource = observerSource;
    }

    @Override
    public Observer get() {
        return create(instance, observerSource);
    }

    /**
     * Returns the Observer that CacheModule builds from an ObserverSource.
     */
    public static Observer create(CacheModule instance, ObserverSource observerSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideObserver(observerSource));
    }
}
