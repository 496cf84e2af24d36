/*
 * Dagger factory that exposes ArtistShareModule's provider method as a Provider of the presenter.
 * It holds the module and two upstream providers. Each get() pulls a use case and a logger from
 * those providers, then asks the module for a presenter.
 */
package com.app.ui.artist.activity.di;

import com.app.analytics.AnalyticsLogger;
import com.app.ui.artist.activity.ArtistTracksContract;
import com.app.ui.artist.activity.usecase.SharingUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArtistShareModuleFactory implements Factory<ArtistTracksContract.Presenter> {
  private final ArtistShareModule module;
  private final Provider<SharingUseCase> sharingUseCaseProvider;
  private final Provider<AnalyticsLogger> analyticsProvider;

  public ArtistShareModuleFactory(
      ArtistShareModule module,
      Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and only fails later, in get().
    assert module != null;
    this.module = module;
    assert sharingUseCaseProvider != null;
    this.sharingUseCaseProvider = sharingUseCaseProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ArtistTracksContract.Presenter get() {
    // Nothing is cached here, so each call builds a new presenter; a null result from the module
    // throws with this message.
    return Preconditions.checkNotNull(
        module.provideArtistShare(sharingUseCaseProvider.get(), analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArtistTracksContract.Presenter> create(
      ArtistShareModule module,
      Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<AnalyticsLogger> analyticsProvider) {
    return new ArtistShareModuleFactory(module, sharingUseCaseProvider, analyticsProvider);
  }
}
