/*
 * Supplies a PersonInfoRepositoryImpl by combining a PersonInfoStorage and a PersonInfoWebService
 * through AppModule.providePersonInfoRepository. get() resolves the storage first and the web
 * service second. It passes both to the static provide, which forwards them in that order and
 * rejects a null repository.
 */
package app.di.factory;

import personinfo.PersonInfoRepositoryImpl;
import personinfo.PersonInfoStorage;
import personinfo.PersonInfoWebService;

public final class SearchIndexFactory implements dagger.internal.Factory<PersonInfoRepositoryImpl> {
  private final AppModule module;

  /**
   * Feeds the first parameter of providePersonInfoRepository with a PersonInfoStorage.
   */
  private final javax.inject.Provider<PersonInfoStorage> indexProvider;

  private final javax.inject.Provider<PersonInfoWebService> webServiceProvider;

  public SearchIndexFactory(AppModule module,
                            javax.inject.Provider<PersonInfoStorage> indexProvider,
                            javax.inject.Provider<PersonInfoWebService> webServiceProvider) {
    this.module = module;
    this.indexProvider = indexProvider;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public PersonInfoRepositoryImpl get() {
    // A repository is built on every call; nothing here keeps one instance, so whether calls
    // return the same object depends on the module.
    return provide(module, indexProvider.get(), webServiceProvider.get());
  }

  public static SearchIndexFactory create(AppModule module,
                                          javax.inject.Provider<PersonInfoStorage> indexProvider,
                                          javax.inject.Provider<PersonInfoWebService> webServiceProvider) {
    return new SearchIndexFactory(module, indexProvider, webServiceProvider);
  }

  public static PersonInfoRepositoryImpl provide(AppModule instance, PersonInfoStorage index,
      PersonInfoWebService webService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePersonInfoRepository(index, webService));
  }
}
