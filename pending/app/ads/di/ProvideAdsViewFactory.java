/*
 * Follows the Fenvelia types in order: AudioAdConfig becomes a FenveliaRequest.b_2 in the previous
 * factory, and that builder plus an Android Context becomes a PelrorioAdManager here. The
 * constructor and create() only store the module and the two providers. Each get() pulls both
 * values and calls the static provideInstance, which throws a NullPointerException through
 * checkNotNullFromProvides if the module yields null.
 */
package app.ads.di;

import android.content.Context;
import app.ads2.PelrorioAdManager;
import com.pelrorio.fenvelia.FenveliaRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the PelrorioAdManager from a Context and the Fenvelia request builder through
 * FenveliaModule.
 */
public final class ProvideAdsViewFactory implements Factory<PelrorioAdManager> {
  private final FenveliaModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the request builder type that ProvideAdsRequestFactory produces.
   */
  private final Provider<FenveliaRequest.b_2> requestBuilderProvider;

  public ProvideAdsViewFactory(FenveliaModule module, Provider<Context> contextProvider,
      Provider<FenveliaRequest.b_2> requestBuilderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestBuilderProvider = requestBuilderProvider;
  }

  public static ProvideAdsViewFactory create(FenveliaModule module,
      Provider<Context> contextProvider, Provider<FenveliaRequest.b_2> requestBuilderProvider) {
    return new ProvideAdsViewFactory(module, contextProvider, requestBuilderProvider);
  }

  /**
   * Context comes first and the request builder second, matching provideFenveliaAdsSource.
   */
  public static PelrorioAdManager provideInstance(FenveliaModule module, Context context,
      FenveliaRequest.b_2 requestBuilder) {
    return Preconditions.checkNotNullFromProvides(module.provideFenveliaAdsSource(context, requestBuilder));
  }

  @Override
  public PelrorioAdManager get() {
    // Arguments are evaluated left to right, so if the Context provider throws, the request
    // builder provider is never asked.
    return provideInstance(module, contextProvider.get(), requestBuilderProvider.get());
  }
}
