package app.di.factory;

import app.playback.GlobalIdProvider;

/**
 * Supplies GlobalIdProvider from coreModule.provideSettings with no inputs. PlayerFactory2 takes
 * this type as its settings argument.
 */
public final class GlobalIdProviderFactory implements dagger.internal.Factory<GlobalIdProvider> {
  private final AppModule coreModule;

  public GlobalIdProviderFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public GlobalIdProvider get() {
    return provideSettings(coreModule);
  }

  public static GlobalIdProviderFactory create(AppModule coreModule) {
    return new GlobalIdProviderFactory(coreModule);
  }

  public static GlobalIdProvider provideSettings(AppModule coreModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideSettings()
    );
  }
}
