package app.di.factory;

import app.common.AppInfo;
import auth.UriMatcherSource;

/**
 * Supplies auth.UriMatcherSource from AppInfo. ResolverFactory3.get() asks for this type on every
 * call.
 */
public final class ReaderFactory2 implements tw.e_2<UriMatcherSource> {
  private final AppModule coreModule;

  private final tw.i_2<AppInfo> provider;

  public ReaderFactory2(AppModule coreModule, tw.i_2<AppInfo> provider) {
    this.coreModule = coreModule;
    this.provider = provider;
  }

  @Override
  public UriMatcherSource get() {
    return provideReader(coreModule, provider.get());
  }

  public static ReaderFactory2 create(AppModule coreModule,
      tw.i_2<AppInfo> provider) {
    return new ReaderFactory2(coreModule, provider);
  }

  public static UriMatcherSource provideReader(AppModule coreModule, AppInfo provider) {
    return tw.h_2.f(coreModule.provideReader(provider
    ));
  }
}
