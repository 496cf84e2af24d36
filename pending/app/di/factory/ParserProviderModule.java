package app.di.factory;

import app.personinfo.PersonInfoInteractor;
import parsing.Parser;

public final class ParserProviderModule implements tw.e_2<parsing.Parser> {

  /**
   * Builds parsing.Parser from PersonInfoInteractor through the AppModule instance that is passed
   * in.
   */
  public static Parser provideParser(AppModule instance, PersonInfoInteractor personInfoInteractor) {
    return tw.h_2.f(instance.provideParser(personInfoInteractor
    ));
  }
}
