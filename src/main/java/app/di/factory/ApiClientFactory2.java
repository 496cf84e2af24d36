package app.di.factory;

import app.source2.SourceProvider;
import app.source2.TrackSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiClientFactory2 implements Factory<TrackSource> {
  private final Provider<SourceProvider> sourceProvider;

  public ApiClientFactory2(Provider<SourceProvider> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ApiClientFactory2 create(Provider<SourceProvider> sourceProvider) {
    return new ApiClientFactory2(sourceProvider);
  }

  /**
   * No module instance is injected; the TrackSource comes from the ServiceLocator singleton.
   */
  public static TrackSource provideApiClient(SourceProvider provider) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createTrackSource(provider));
  }

  @Override
  public TrackSource get() {
    // The provider is resolved on each call.
    return provideApiClient(sourceProvider.get());
  }
}
