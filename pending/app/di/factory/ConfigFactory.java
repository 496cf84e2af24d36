/*
 * Static helper that asks AppModule2 for a ConfigStore built from a ConfigSource and throws if the
 * module returns null.
 */
package app.di.factory;

import configstore.ConfigStore;
import notificationconfig.ConfigSource;

public final class ConfigFactory {
  public static ConfigStore create(AppModule2 instance, ConfigSource configSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createConfigStore(configSource));
  }
}
