/*
 * Static helper that asks DomainServices for AdvertisingAdapterDependencies built from a
 * ListeningUseCase and a QueueItemConsistencyGuardian.
 */
package app.di.factory;

import ads.ListeningUseCase;
import app.adapters.AdvertisingAdapterDependencies;
import queue.QueueItemConsistencyGuardian;

public final class PlaybackFactory {
  public static AdvertisingAdapterDependencies create(DomainServices instance,
                                                      ListeningUseCase listeningUseCase,
                                                      QueueItemConsistencyGuardian silentRetrier) {
    // A null result from createAdvertisingDependencies throws a NullPointerException instead of
    // reaching the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createAdvertisingDependencies(listeningUseCase, silentRetrier));
  }
}
