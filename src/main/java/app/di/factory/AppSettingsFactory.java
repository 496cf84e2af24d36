/*
 * Derives AppSettings from an AdsComponent through AppModule. The module and component provider
 * are stored at construction. get() resolves the component and passes it to provide(), which calls
 * the module and throws NullPointerException on a null result.
 */
package app.di.factory;

import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.contracts.AdsComponent;

/**
 * Factory para {@link AppModule#provideAppSettings(ui.contracts.AdsComponent)} que cria
 * {@link app.settings3.AppSettings}.
 *
 * @see AppModule#provideAppSettings(AdsComponent)
 */
public final class AppSettingsFactory implements Factory<AppSettings> {
  private final AppModule module;

  private final Provider<AdsComponent> adsComponentProvider;

  public AppSettingsFactory(AppModule module, Provider<AdsComponent> adsComponentProvider) {
    this.module = module;
    this.adsComponentProvider = adsComponentProvider;
  }

  @Override
  public AppSettings get() {
    // Nothing is cached: every call resolves the provider and runs the module method again.
    return provide(module, adsComponentProvider.get());
  }

  public static AppSettingsFactory create(AppModule module, Provider<AdsComponent> adsComponentProvider) {
    return new AppSettingsFactory(module, adsComponentProvider);
  }

  public static AppSettings provide(AppModule module, AdsComponent adsComponent) {
    return Preconditions.checkNotNull(module.provideAppSettings(adsComponent));
  }
}
