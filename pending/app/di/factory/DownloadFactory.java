/*
 * Lets the dependency graph ask for the web service only when needed. get() pulls an ApiService
 * from the stored provider and forwards it, with the module, to the static provide(). Nothing is
 * cached here, so every get() reaches the module again.
 */
package app.di.factory;

import app.network.ApiService;
import personinfo.PersonInfoWebService;

/**
 * Yields the PersonInfoWebService from an ApiService through
 * AppModule.providePersonInfoWebService. The field someConfigProvider supplies that ApiService.
 */
public final class DownloadFactory implements dagger.internal.Factory<PersonInfoWebService> {
  private final AppModule module;

  private final javax.inject.Provider<ApiService> someConfigProvider;

  public DownloadFactory(AppModule module, javax.inject.Provider<ApiService> someConfigProvider) {
    this.module = module;
    this.someConfigProvider = someConfigProvider;
  }

  @Override
  public PersonInfoWebService get() {
    return provide(module, someConfigProvider.get());
  }

  public static DownloadFactory create(AppModule module, javax.inject.Provider<ApiService> someConfigProvider) {
    return new DownloadFactory(module, someConfigProvider);
  }

  /**
   * Throws NullPointerException if the module returns null instead of passing the null on.
   */
  public static PersonInfoWebService provide(AppModule instance, ApiService someConfig) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePersonInfoWebService(someConfig));
  }
}
