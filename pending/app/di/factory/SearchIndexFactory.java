package app.di.factory;

import personinfo.PersonInfoRepositoryImpl;
import personinfo.PersonInfoStorage;
import personinfo.PersonInfoWebService;

/**
 * Builds a PersonInfoRepositoryImpl from a PersonInfoStorage and a PersonInfoWebService via
 * AppModule.providePersonInfoRepository. The field indexProvider supplies the PersonInfoStorage.
 */
public final class SearchIndexFactory implements tw.e_2<PersonInfoRepositoryImpl> {
  private final AppModule module;

  private final tw.i_2<PersonInfoStorage> indexProvider;

  private final tw.i_2<PersonInfoWebService> webServiceProvider;

  public SearchIndexFactory(AppModule module,
                            tw.i_2<PersonInfoStorage> indexProvider,
                            tw.i_2<PersonInfoWebService> webServiceProvider) {
    this.module = module;
    this.indexProvider = indexProvider;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public PersonInfoRepositoryImpl get() {
    // The storage is resolved before the web service. If the storage provider throws, the web
    // service provider is never asked.
    return provide(module, indexProvider.get(), webServiceProvider.get());
  }

  public static SearchIndexFactory create(AppModule module,
                                          tw.i_2<PersonInfoStorage> indexProvider,
                                          tw.i_2<PersonInfoWebService> webServiceProvider) {
    return new SearchIndexFactory(module, indexProvider, webServiceProvider);
  }

  public static PersonInfoRepositoryImpl provide(AppModule instance, PersonInfoStorage index,
      PersonInfoWebService webService) {
    return tw.h_2.f(instance.providePersonInfoRepository(index, webService));
  }
}
