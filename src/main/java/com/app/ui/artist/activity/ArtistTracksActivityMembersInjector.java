/*
 * Dagger members injector for ArtistTracksActivity that takes the presenter from its provider and
 * passes it to onAdLoaded.
 */
package com.app.ui.artist.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArtistTracksActivityMembersInjector implements MembersInjector<ArtistTracksActivity> {
  private final Provider<ArtistTracksContract.Presenter> presenterProvider;

  public ArtistTracksActivityMembersInjector(Provider<ArtistTracksContract.Presenter> presenterProvider) {
    // Checked only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ArtistTracksActivity> create(Provider<ArtistTracksContract.Presenter> presenterProvider) {
    return new ArtistTracksActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ArtistTracksActivity instance) {
    // Fails before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() on each injection; whether it yields the same presenter depends on the
    // provider's scoping.
    instance.onAdLoaded(presenterProvider.get());
  }
}
