/*
 * Produces the BillingDataSource from a SubscriptionApi and an AuthSession through AppModule2.
 * create() keeps the module and one provider per dependency. Each get() resolves the subscription
 * API first and the session second, then provide() passes both to the module and throws
 * NullPointerException if it returns null. provide() is public and static, so the same
 * construction can run with instances already in hand.
 */
package app.di.factory;

import app.billing.BillingDataSource;
import app.billing.SubscriptionApi;
import auth.AuthSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory para {@link AppModule2#provideBillingDataSource} que produz o
 * {@link app.billing.BillingDataSource} da aplicacao.
 *
 * @see AppModule2#provideBillingDataSource(SubscriptionApi, AuthSession)
 */
public final class BillingDataSourceFactory implements Factory<BillingDataSource> {
  private final AppModule2 module;

  private final Provider<SubscriptionApi> subscriptionApiProvider;

  private final Provider<AuthSession> authSessionProvider;

  public BillingDataSourceFactory(AppModule2 module, Provider<SubscriptionApi> subscriptionApiProvider,
      Provider<AuthSession> authSessionProvider) {
    this.module = module;
    this.subscriptionApiProvider = subscriptionApiProvider;
    this.authSessionProvider = authSessionProvider;
  }

  @Override
  public BillingDataSource get() {
    // Both providers are queried on every call. If the session provider throws, the API already
    // resolved is discarded and the module is not reached.
    return provide(module, subscriptionApiProvider.get(), authSessionProvider.get());
  }

  public static BillingDataSourceFactory create(AppModule2 module, Provider<SubscriptionApi> subscriptionApiProvider,
      Provider<AuthSession> authSessionProvider) {
    return new BillingDataSourceFactory(module, subscriptionApiProvider, authSessionProvider);
  }

  public static BillingDataSource provide(AppModule2 module, SubscriptionApi subscriptionApi,
      AuthSession authSession) {
    return Preconditions.checkNotNull(module.provideBillingDataSource(subscriptionApi, authSession));
  }
}
