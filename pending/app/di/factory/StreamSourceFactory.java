/*
 * Connects three providers to the module method that builds the person info interactor. The
 * constructor and create() only store the module and the providers. get() resolves each provider
 * in argument order and passes the values to the static provide(), which calls the module and
 * checks the result for null. No instance is kept here, so a later get() does not reuse an earlier
 * result.
 */
package app.di.factory;

import authdata.LocalAuthDataKeeper;
import personinfo.PersonInfoRepository;
import app.personinfo.PersonInfoInteractorImpl;
import token.TokenRepository;

/**
 * Yields a PersonInfoInteractorImpl from AppModule.providePersonInfoInteractor. Each get() asks
 * all three providers again and calls the module again.
 */
public final class StreamSourceFactory implements dagger.internal.Factory<PersonInfoInteractorImpl> {
  private final AppModule module;

  /**
   * The numeric suffix on each provider field matches the position its value takes in the module
   * call, starting with the repository at position zero.
   */
  private final javax.inject.Provider<PersonInfoRepository> arg0Provider;

  private final javax.inject.Provider<LocalAuthDataKeeper> arg1Provider;

  private final javax.inject.Provider<TokenRepository> arg2Provider;

  public StreamSourceFactory(AppModule module,
                             javax.inject.Provider<PersonInfoRepository> arg0Provider,
                             javax.inject.Provider<LocalAuthDataKeeper> arg1Provider,
                             javax.inject.Provider<TokenRepository> arg2Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
  }

  @Override
  public PersonInfoInteractorImpl get() {
    // Resolved left to right: repository, auth data keeper, then token repository. A throwing
    // provider stops the rest and the module call.
    return provide(module, arg0Provider.get(), arg1Provider.get(), arg2Provider.get());
  }

  public static StreamSourceFactory create(AppModule module,
                                           javax.inject.Provider<PersonInfoRepository> arg0Provider,
                                           javax.inject.Provider<LocalAuthDataKeeper> arg1Provider,
                                           javax.inject.Provider<TokenRepository> arg2Provider) {
    return new StreamSourceFactory(module, arg0Provider, arg1Provider, arg2Provider);
  }

  /**
   * Callers that already hold the three objects can skip the providers. A null result from the
   * module is turned into a NullPointerException.
   */
  public static PersonInfoInteractorImpl provide(AppModule instance,
                                                 PersonInfoRepository arg0,
                                                 LocalAuthDataKeeper arg1,
                                                 TokenRepository arg2) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePersonInfoInteractor(arg0, arg1, arg2));
  }
}
