package app.di.factory;

import android.content.ContentResolver;

import auth.AuthSession;
import auth.UriMatcherSource;

/**
 * Supplies auth.AuthSession from a ContentResolver and a UriMatcherSource, the type that
 * ReaderFactory2 supplies.
 */
public final class ResolverFactory3 implements dagger.internal.Factory<AuthSession> {
  private final AppModule coreModule;

  private final javax.inject.Provider<ContentResolver> resolver;

  private final javax.inject.Provider<UriMatcherSource> provider;

  public ResolverFactory3(AppModule coreModule, javax.inject.Provider<ContentResolver> resolver,
      javax.inject.Provider<UriMatcherSource> provider) {
    this.coreModule = coreModule;
    this.resolver = resolver;
    this.provider = provider;
  }

  @Override
  public AuthSession get() {
    // resolver is fetched before provider on each call, and both reach provideResolver in that
    // order.
    return provideResolver(coreModule, resolver.get(), provider.get());
  }

  public static ResolverFactory3 create(AppModule coreModule,
      javax.inject.Provider<ContentResolver> resolver, javax.inject.Provider<UriMatcherSource> provider) {
    return new ResolverFactory3(coreModule, resolver, provider);
  }

  public static AuthSession provideResolver(AppModule coreModule, ContentResolver resolver,
      UriMatcherSource provider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideResolver(resolver
      , provider));
  }
}
