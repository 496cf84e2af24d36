package app.di.factory;

import observer.Observer;
import observer.ObserverSource;
import tw.e_2;
import tw.h_2;

public final class ObserverFactory implements e_2<Observer> {

    /**
     * Returns the Observer that CacheModule builds from an ObserverSource.
     */
    public static Observer create(CacheModule instance, ObserverSource observerSource) {
        return h_2.f(instance.provideObserver(observerSource));
    }
}
