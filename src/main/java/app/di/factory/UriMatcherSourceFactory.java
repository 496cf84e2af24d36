package app.di.factory;

import app.common.AppInfo;
import auth.UriMatcherSource;

/**
 * Supplies auth.UriMatcherSource from AppInfo. AuthSessionFactory.get() asks for this type on every
 * call.
 */
public final class UriMatcherSourceFactory implements dagger.internal.Factory<UriMatcherSource> {
  private final AppModule coreModule;

  private final javax.inject.Provider<AppInfo> provider;

  public UriMatcherSourceFactory(AppModule coreModule, javax.inject.Provider<AppInfo> provider) {
    this.coreModule = coreModule;
    this.provider = provider;
  }

  @Override
  public UriMatcherSource get() {
    return provideReader(coreModule, provider.get());
  }

  public static UriMatcherSourceFactory create(AppModule coreModule,
      javax.inject.Provider<AppInfo> provider) {
    return new UriMatcherSourceFactory(coreModule, provider);
  }

  public static UriMatcherSource provideReader(AppModule coreModule, AppInfo provider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideReader(provider
    ));
  }
}
