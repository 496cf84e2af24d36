/*
 * Creates an UpdateManager by passing an UpdateInfoSource from its provider to
 * provideUpdateManager on the ServiceLocator singleton. get resolves the source on each call and
 * delegates to the static provide, which throws on a null manager. The factory holds only the
 * provider.
 */
package app.di.factory;

import app.update.UpdateManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import updates.UpdateInfoSource;

/**
 * Factory para {@link ServiceLocator#provideUpdateManager} que cria o
 * {@link app.update.UpdateManager}.
 *
 * @see ServiceLocator#provideUpdateManager(updates.UpdateInfoSource)
 */
public final class UpdateManagerFactory implements Factory<UpdateManager> {
  private final Provider<UpdateInfoSource> updateInfoSourceProvider;

  public UpdateManagerFactory(Provider<UpdateInfoSource> updateInfoSourceProvider) {
    this.updateInfoSourceProvider = updateInfoSourceProvider;
  }

  @Override
  public UpdateManager get() {
    // Each call reads the provider again and asks the locator for a new result, with no caching
    // here.
    return provide(updateInfoSourceProvider.get());
  }

  public static UpdateManagerFactory create(Provider<UpdateInfoSource> updateInfoSourceProvider) {
    return new UpdateManagerFactory(updateInfoSourceProvider);
  }

  /**
   * Static path with no module argument. A null UpdateManager throws.
   */
  public static UpdateManager provide(UpdateInfoSource updateInfoSource) {
    return Preconditions.checkNotNull(ServiceLocator.INSTANCE.provideUpdateManager(updateInfoSource));
  }
}
