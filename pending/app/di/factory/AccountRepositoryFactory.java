/*
 * Supplies an AccountRepository by handing an AuthSession and a PersonInfoRepository to the
 * AppModule method. create() builds the factory with the module and both providers. Each get()
 * resolves the two providers and passes the results to the static provide(), which callers that
 * already hold both instances can also use directly.
 */
package app.di.factory;

import account.AccountRepository;
import auth.AuthSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import personinfo.PersonInfoRepository;

/**
 * Factory para {@link AppModule#provideAccountRepository(AuthSession, PersonInfoRepository)} que
 * cria o {@link account.AccountRepository}.
 *
 * @see AppModule#provideAccountRepository(AuthSession, PersonInfoRepository)
 */
public final class AccountRepositoryFactory implements Factory<AccountRepository> {
  private final AppModule module;

  private final Provider<AuthSession> authSessionProvider;

  private final Provider<PersonInfoRepository> personInfoRepositoryProvider;

  public AccountRepositoryFactory(AppModule module, Provider<AuthSession> authSessionProvider,
      Provider<PersonInfoRepository> personInfoRepositoryProvider) {
    this.module = module;
    this.authSessionProvider = authSessionProvider;
    this.personInfoRepositoryProvider = personInfoRepositoryProvider;
  }

  @Override
  public AccountRepository get() {
    // Java evaluates arguments left to right, so the session is fetched before the person-info
    // repository. If either provider throws, the module is never called.
    return provide(module, authSessionProvider.get(), personInfoRepositoryProvider.get());
  }

  public static AccountRepositoryFactory create(AppModule module,
      Provider<AuthSession> authSessionProvider, Provider<PersonInfoRepository> personInfoRepositoryProvider) {
    return new AccountRepositoryFactory(module, authSessionProvider, personInfoRepositoryProvider);
  }

  public static AccountRepository provide(AppModule module, AuthSession authSession,
      PersonInfoRepository personInfoRepository) {
    // A null return from the module becomes a NullPointerException here instead of reaching the
    // code that asked for the repository.
    return Preconditions.checkNotNull(module.provideAccountRepository(authSession, personInfoRepository));
  }
}
