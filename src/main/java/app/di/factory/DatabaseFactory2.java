package app.di.factory;

import android.content.Context;
import app.billing.SubscriptionPrefs2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory2 implements Factory<SubscriptionPrefs2> {
  private final AppModule2 appModule;

  private final Provider<Context> contextProvider;

  public DatabaseFactory2(AppModule2 appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory2 create(AppModule2 appModule,
      Provider<Context> contextProvider) {
    return new DatabaseFactory2(appModule, contextProvider);
  }

  /**
   * Despite the name, this returns SubscriptionPrefs2, created by AppModule2 from a context.
   */
  public static SubscriptionPrefs2 provideDatabase(AppModule2 instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createSubscriptionPrefs(context));
  }

  @Override
  public SubscriptionPrefs2 get() {
    // The context provider is queried on every get().
    return provideDatabase(appModule, contextProvider.get());
  }
}
