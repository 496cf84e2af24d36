/*
 * Resolves the AudioAdConfig provider only when get() runs, never at construction, and hands the
 * value to FenveliaModule.provideFenveliaRequestBuilder through the static provideInstance.
 */
package app.ads.di;

import app.ads.config.AudioAdConfig;
import com.pelrorio.fenvelia.FenveliaRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the FenveliaRequest.b_2 builder from AudioAdConfig, either statically or through get().
 */
public final class ProvideAdsRequestFactory implements Factory<FenveliaRequest.b_2> {
  private final FenveliaModule module;

  /**
   * Read anew on every get(), so whether all builders share one config is decided by the provider
   * passed in, not here.
   */
  private final Provider<AudioAdConfig> audioAdConfigProvider;

  public ProvideAdsRequestFactory(FenveliaModule module,
      Provider<AudioAdConfig> audioAdConfigProvider) {
    this.module = module;
    this.audioAdConfigProvider = audioAdConfigProvider;
  }

  public static ProvideAdsRequestFactory create(FenveliaModule module,
      Provider<AudioAdConfig> audioAdConfigProvider) {
    return new ProvideAdsRequestFactory(module, audioAdConfigProvider);
  }

  public static FenveliaRequest.b_2 provideInstance(FenveliaModule module,
      AudioAdConfig audioAdConfig) {
    // A null builder from the module fails here with a NullPointerException instead of reaching
    // dependents.
    return Preconditions.checkNotNullFromProvides(module.provideFenveliaRequestBuilder(audioAdConfig));
  }

  @Override
  public FenveliaRequest.b_2 get() {
    return provideInstance(module, audioAdConfigProvider.get());
  }
}
