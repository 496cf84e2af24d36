/*
 * Turns a RemoteApi and a TrackMapper into Dependencies via MediaModule2.provideLoader, and
 * rejects a null result through Dagger's Preconditions.
 */
package app.di.factory;

import app.musicsets.di.Dependencies;
import remote.RemoteApi;
import tracks.TrackMapper;

public final class LoaderFactory2 implements dagger.internal.Factory<Dependencies> {

  public static Dependencies provideLoader(MediaModule2 instance, RemoteApi source, TrackMapper source1) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoader(source
      , source1));
  }
}
