package app.di.factory;

import android.content.ContentResolver;

import auth.AuthSession;
import auth.UriMatcherSource;

/**
 * Supplies auth.AuthSession from a ContentResolver and a UriMatcherSource, the type that
 * UriMatcherSourceFactory supplies.
 */
public final class AuthSessionFactory implements dagger.internal.Factory<AuthSession> {
  private final AppModule coreModule;

  private final javax.inject.Provider<ContentResolver> resolver;

  private final javax.inject.Provider<UriMatcherSource> provider;

  public AuthSessionFactory(AppModule coreModule, javax.inject.Provider<ContentResolver> resolver,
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

  public static AuthSessionFactory create(AppModule coreModule,
      javax.inject.Provider<ContentResolver> resolver, javax.inject.Provider<UriMatcherSource> provider) {
    return new AuthSessionFactory(coreModule, resolver, provider);
  }

  public static AuthSession provideResolver(AppModule coreModule, ContentResolver resolver,
      UriMatcherSource provider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideResolver(resolver
      , provider));
  }
}
