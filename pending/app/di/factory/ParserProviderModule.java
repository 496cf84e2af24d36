package app.di.factory;

import app.personinfo.PersonInfoInteractor;
import parsing.Parser;

public final class ParserProviderModule implements dagger.internal.Factory<parsing.Parser> {

  /**
   * Builds parsing.Parser from PersonInfoInteractor through the AppModule instance that is passed
   * in.
   */
  public static Parser provideParser(AppModule instance, PersonInfoInteractor personInfoInteractor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideParser(personInfoInteractor
    ));
  }
}
