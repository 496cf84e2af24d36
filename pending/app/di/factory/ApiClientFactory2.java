package app.di.factory;

import app.source2.SourceProvider;
import app.source2.TrackSource;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ApiClientFactory2 implements e_2<TrackSource> {
  private final i_2<SourceProvider> sourceProvider;

  public ApiClientFactory2(i_2<SourceProvider> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ApiClientFactory2 create(i_2<SourceProvider> sourceProvider) {
    return new ApiClientFactory2(sourceProvider);
  }

  /**
   * No module instance is injected; the TrackSource comes from the ServiceLocator singleton.
   */
  public static TrackSource provideApiClient(SourceProvider provider) {
    return h_2.f(ServiceLocator.INSTANCE.createTrackSource(provider));
  }

  @Override
  public TrackSource get() {
    // The provider is resolved on each call.
    return provideApiClient(sourceProvider.get());
  }
}
