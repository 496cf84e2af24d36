/*
 * Supplies Settings by giving an AppComponentHolder to AppModule.createSettings. get() resolves
 * the holder from its provider on each call and delegates to the static provideSettings, which can
 * also be called directly and rejects a null result.
 */
package app.di.factory;

import app.component.AppComponentHolder;
import settings.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory3 implements Factory<Settings> {
  private final AppModule appModule;

  /**
   * This is resolved only inside get(), not when the factory is built.
   */
  private final Provider<AppComponentHolder> sourceProvider;

  public SettingsFactory3(AppModule appModule, Provider<AppComponentHolder> sourceProvider) {
    this.appModule = appModule;
    this.sourceProvider = sourceProvider;
  }

  public static SettingsFactory3 create(AppModule appModule,
      Provider<AppComponentHolder> sourceProvider) {
    return new SettingsFactory3(appModule, sourceProvider);
  }

  public static Settings provideSettings(AppModule instance, AppComponentHolder component) {
    return Preconditions.checkNotNullFromProvides(instance.createSettings(component));
  }

  @Override
  public Settings get() {
    return provideSettings(appModule, sourceProvider.get());
  }
}
