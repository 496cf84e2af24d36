/*
 * Builds the AppodealConfig that the Appodeal source factories take, from AppSettings and Android
 * Resources, through AppodealModule.provideAppodealConfig. get() reads settings first and
 * resources second, then calls the static provide, which throws a NullPointerException on a null
 * result.
 */
package app.ads.di;

import android.content.res.Resources;
import app.ads.appodeal.AppodealConfig;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppodealConfigFactory implements Factory<AppodealConfig> {
  private final AppodealModule module;

  private final Provider<AppSettings> settingsProvider;

  /**
   * Resources of this type are what ProvideResourcesFactory builds from a Context; they are passed
   * straight to the module.
   */
  private final Provider<Resources> resourcesProvider;

  public ProvideAppodealConfigFactory(AppodealModule module, Provider<AppSettings> settingsProvider, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static ProvideAppodealConfigFactory create(AppodealModule module, Provider<AppSettings> settingsProvider, Provider<Resources> resourcesProvider) {
    return new ProvideAppodealConfigFactory(module, settingsProvider, resourcesProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AppodealConfig get() {
    return provide(module, settingsProvider.get(), resourcesProvider.get());
  }

  public static AppodealConfig provide(AppodealModule instance, AppSettings settings,
      Resources resources) {
    // Argument order follows the module method: settings, then resources.
    return Preconditions.checkNotNullFromProvides(instance
        .provideAppodealConfig(settings, resources));
  }
}
