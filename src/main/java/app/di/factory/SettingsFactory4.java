package app.di.factory;

import app.playback.GlobalIdProvider;

/**
 * Supplies GlobalIdProvider from coreModule.provideSettings with no inputs. PlayerFactory2 takes
 * this type as its settings argument.
 */
public final class SettingsFactory4 implements dagger.internal.Factory<GlobalIdProvider> {
  private final AppModule coreModule;

  public SettingsFactory4(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public GlobalIdProvider get() {
    return provideSettings(coreModule);
  }

  public static SettingsFactory4 create(AppModule coreModule) {
    return new SettingsFactory4(coreModule);
  }

  public static GlobalIdProvider provideSettings(AppModule coreModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideSettings()
    );
  }
}
