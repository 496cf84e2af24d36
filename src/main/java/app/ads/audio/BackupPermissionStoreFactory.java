/*
 * Dagger factory that builds an AudioAdHandlerImpl from an AdPlayer provider. Each get call pulls
 * an AdPlayer from the provider and hands it to newInstance.
 */
package app.ads.audio;

import app.ads3.AdPlayer;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BackupPermissionStoreFactory implements Factory<AudioAdHandlerImpl> {
  private final Provider<AdPlayer> provider;

  public BackupPermissionStoreFactory(Provider<AdPlayer> provider) {
    this.provider = provider;
  }

  public static BackupPermissionStoreFactory create(Provider<AdPlayer> provider) {
    return new BackupPermissionStoreFactory(provider);
  }

  /**
   * Builds the handler without going through a provider, for callers that already hold an
   * AdPlayer.
   */
  public static AudioAdHandlerImpl newInstance(AdPlayer p1) {
    return new AudioAdHandlerImpl(p1);
  }

  @Override
  public AudioAdHandlerImpl get() {
    return newInstance(provider.get());
  }
}
