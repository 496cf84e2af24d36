/*
 * Dagger factory for parsing.Parser. get() resolves a PersonInfoInteractor from its provider and
 * hands it, with the stored AppModule, to the static provideParser. Code that already holds both
 * values can call provideParser directly. A null from the module fails there with
 * NullPointerException.
 */
package app.di.factory;

import app.personinfo.PersonInfoInteractor;
import parsing.Parser;

public final class ParserProviderModule implements dagger.internal.Factory<parsing.Parser> {
  private final AppModule module;

  private final javax.inject.Provider<PersonInfoInteractor> personInfoInteractorProvider;

  public ParserProviderModule(AppModule module,
      javax.inject.Provider<PersonInfoInteractor> personInfoInteractorProvider) {
    this.module = module;
    this.personInfoInteractorProvider = personInfoInteractorProvider;
  }

  @Override
  public Parser get() {
    return provideParser(module, personInfoInteractorProvider.get());
  }

  /**
   * Builds parsing.Parser from PersonInfoInteractor through the AppModule instance that is passed
   * in.
   */
  public static Parser provideParser(AppModule instance, PersonInfoInteractor personInfoInteractor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideParser(personInfoInteractor
    ));
  }
}
