package app.di.factory;

import android.content.Context;

import app.billing.BillingController;
import app.billing.BillingDataSource;
import app.billing.SubscriptionPrefs2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies app.billing.BillingManager through appModule.provideScanner, from five dependencies.
 */
public final class BillingManagerFactory implements dagger.internal.Factory<app.billing.BillingManager> {
  private final AppModule2 appModule;

  /**
   * Field names do not follow their types. dataSource holds BillingController, repository holds
   * BillingDataSource, and mapper holds SubscriptionPrefs2.
   */
  private final javax.inject.Provider<BillingController> dataSource;

  private final javax.inject.Provider<BillingDataSource> repository;

  private final javax.inject.Provider<SubscriptionPrefs2> mapper;

  private final javax.inject.Provider<CoroutineScope> scope;

  private final javax.inject.Provider<Context> context;

  public BillingManagerFactory(AppModule2 appModule, javax.inject.Provider<BillingController> dataSource,
      javax.inject.Provider<BillingDataSource> repository, javax.inject.Provider<SubscriptionPrefs2> mapper,
      javax.inject.Provider<CoroutineScope> scope, javax.inject.Provider<Context> context) {
    this.appModule = appModule;
    this.dataSource = dataSource;
    this.repository = repository;
    this.mapper = mapper;
    this.scope = scope;
    this.context = context;
  }

  @Override
  public app.billing.BillingManager get() {
    // All five providers are resolved on every call, left to right. provideScanner receives them
    // in the same order as its parameters.
    return provideScanner(appModule, dataSource.get(), repository.get(), mapper.get(), scope.get(), context.get());
  }

  public static BillingManagerFactory create(AppModule2 appModule,
      javax.inject.Provider<BillingController> dataSource,
      javax.inject.Provider<BillingDataSource> repository,
      javax.inject.Provider<SubscriptionPrefs2> mapper, javax.inject.Provider<CoroutineScope> scope,
      javax.inject.Provider<Context> context) {
    return new BillingManagerFactory(appModule, dataSource, repository, mapper, scope, context);
  }

  public static app.billing.BillingManager provideScanner(AppModule2 appModule,
      BillingController dataSource, BillingDataSource repository, SubscriptionPrefs2 mapper,
      CoroutineScope scope, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideScanner(dataSource, repository, mapper, scope, context
    ));
  }
}
