/*
 * Supplies a TokenRepository by resolving an AuthSession and handing it to AppModule2's
 * createTokenRepository on every get(). The factory keeps no instance, so any sharing depends on
 * the module or on a scoping wrapper around this factory.
 */
package app.di.factory;

import auth.AuthSession;
import token.TokenRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigLoaderFactory implements Factory<TokenRepository> {
  /**
   * Despite the name, this field holds an AppModule2.
   */
  private final AppModule2 networkModule;

  /**
   * Only read inside get(); the constructor just stores it.
   */
  private final Provider<AuthSession> sourceProvider;

  public ConfigLoaderFactory(AppModule2 networkModule, Provider<AuthSession> sourceProvider) {
    this.networkModule = networkModule;
    this.sourceProvider = sourceProvider;
  }

  public static ConfigLoaderFactory create(AppModule2 networkModule,
      Provider<AuthSession> sourceProvider) {
    return new ConfigLoaderFactory(networkModule, sourceProvider);
  }

  /**
   * Returns the TokenRepository built from the auth session.
   */
  public static TokenRepository provideConfigLoader(AppModule2 instance, AuthSession api) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.createTokenRepository(api));
  }

  @Override
  public TokenRepository get() {
    return provideConfigLoader(networkModule, sourceProvider.get());
  }
}
