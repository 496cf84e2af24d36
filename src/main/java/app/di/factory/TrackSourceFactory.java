package app.di.factory;

import app.source2.SourceProvider;
import app.source2.TrackSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackSourceFactory implements Factory<TrackSource> {
  private final Provider<SourceProvider> sourceProvider;

  public TrackSourceFactory(Provider<SourceProvider> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static TrackSourceFactory create(Provider<SourceProvider> sourceProvider) {
    return new TrackSourceFactory(sourceProvider);
  }

  /**
   * No module instance is injected; the TrackSource comes from the ServiceLocator singleton.
   */
  public static TrackSource createTrackSource(SourceProvider provider) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createTrackSource(provider));
  }

  @Override
  public TrackSource get() {
    // The provider is resolved on each call.
    return createTrackSource(sourceProvider.get());
  }
}
