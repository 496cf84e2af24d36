/*
 * Builds a PremiumDataSource from PremiumNotifySettings by calling the shared
 * ServiceLocator.INSTANCE, not a module passed in, so provide() takes no module argument.
 */
package app.di.factory;

import app.premium.PremiumNotifySettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import premiumdata.PremiumDataSource;

/**
 * Factory para {@link ServiceLocator#providePremiumDataSource(app.premium.PremiumNotifySettings)}.
 *
 * @see ServiceLocator#providePremiumDataSource(app.premium.PremiumNotifySettings)
 */
public final class PremiumDataSourceFactory implements Factory<PremiumDataSource> {
  public static PremiumDataSource provide(PremiumNotifySettings premiumNotifySettings) {
    // A null from the locator becomes a NullPointerException.
    return Preconditions.checkNotNull(ServiceLocator.INSTANCE.providePremiumDataSource(premiumNotifySettings));
  }
}
