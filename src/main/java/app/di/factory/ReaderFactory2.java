package app.di.factory;

import app.common.AppInfo;
import auth.UriMatcherSource;

/**
 * Supplies auth.UriMatcherSource from AppInfo. ResolverFactory3.get() asks for this type on every
 * call.
 */
public final class ReaderFactory2 implements dagger.internal.Factory<UriMatcherSource> {
  private final AppModule coreModule;

  private final javax.inject.Provider<AppInfo> provider;

  public ReaderFactory2(AppModule coreModule, javax.inject.Provider<AppInfo> provider) {
    this.coreModule = coreModule;
    this.provider = provider;
  }

  @Override
  public UriMatcherSource get() {
    return provideReader(coreModule, provider.get());
  }

  public static ReaderFactory2 create(AppModule coreModule,
      javax.inject.Provider<AppInfo> provider) {
    return new ReaderFactory2(coreModule, provider);
  }

  public static UriMatcherSource provideReader(AppModule coreModule, AppInfo provider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideReader(provider
    ));
  }
}
