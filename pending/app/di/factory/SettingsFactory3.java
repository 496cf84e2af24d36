package app.di.factory;

import app.component.AppComponentHolder;
import settings.Settings;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class SettingsFactory3 implements e_2<Settings> {
  private final AppModule appModule;

  /**
   * Supplies the AppComponentHolder that the module uses to create Settings.
   */
  private final i_2<AppComponentHolder> sourceProvider;

  public SettingsFactory3(AppModule appModule, i_2<AppComponentHolder> sourceProvider) {
    this.appModule = appModule;
    this.sourceProvider = sourceProvider;
  }

  public static SettingsFactory3 create(AppModule appModule,
      i_2<AppComponentHolder> sourceProvider) {
    return new SettingsFactory3(appModule, sourceProvider);
  }

  public static Settings provideSettings(AppModule instance, AppComponentHolder component) {
    return h_2.f(instance.createSettings(component));
  }

  @Override
  public Settings get() {
    // Each get() resolves the holder and asks the module again; nothing is cached here.
    return provideSettings(appModule, sourceProvider.get());
  }
}
