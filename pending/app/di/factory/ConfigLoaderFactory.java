package app.di.factory;

import auth.AuthSession;
import token.TokenRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ConfigLoaderFactory implements e_2<TokenRepository> {
  /**
   * Despite the name, this field holds an AppModule2.
   */
  private final AppModule2 networkModule;

  private final i_2<AuthSession> sourceProvider;

  public ConfigLoaderFactory(AppModule2 networkModule, i_2<AuthSession> sourceProvider) {
    this.networkModule = networkModule;
    this.sourceProvider = sourceProvider;
  }

  public static ConfigLoaderFactory create(AppModule2 networkModule,
      i_2<AuthSession> sourceProvider) {
    return new ConfigLoaderFactory(networkModule, sourceProvider);
  }

  /**
   * Returns the TokenRepository built from the auth session.
   */
  public static TokenRepository provideConfigLoader(AppModule2 instance, AuthSession api) {
    return h_2.f(instance.createTokenRepository(api));
  }

  @Override
  public TokenRepository get() {
    return provideConfigLoader(networkModule, sourceProvider.get());
  }
}
