package app.di.factory;

import app.network.ApiService;
import personinfo.PersonInfoWebService;

/**
 * Yields the PersonInfoWebService from an ApiService through
 * AppModule.providePersonInfoWebService. The field someConfigProvider supplies that ApiService.
 */
public final class DownloadFactory implements tw.e_2<PersonInfoWebService> {
  private final AppModule module;

  private final tw.i_2<ApiService> someConfigProvider;

  public DownloadFactory(AppModule module, tw.i_2<ApiService> someConfigProvider) {
    this.module = module;
    this.someConfigProvider = someConfigProvider;
  }

  @Override
  public PersonInfoWebService get() {
    return provide(module, someConfigProvider.get());
  }

  public static DownloadFactory create(AppModule module, tw.i_2<ApiService> someConfigProvider) {
    return new DownloadFactory(module, someConfigProvider);
  }

  public static PersonInfoWebService provide(AppModule instance, ApiService someConfig) {
    return tw.h_2.f(instance.providePersonInfoWebService(someConfig));
  }
}
