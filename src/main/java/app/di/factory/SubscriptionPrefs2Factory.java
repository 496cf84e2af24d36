package app.di.factory;

import android.content.Context;
import app.billing.SubscriptionPrefs2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscriptionPrefs2Factory implements Factory<SubscriptionPrefs2> {
  private final AppModule2 appModule;

  private final Provider<Context> contextProvider;

  public SubscriptionPrefs2Factory(AppModule2 appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static SubscriptionPrefs2Factory create(AppModule2 appModule,
      Provider<Context> contextProvider) {
    return new SubscriptionPrefs2Factory(appModule, contextProvider);
  }

  /**
   * Returns SubscriptionPrefs2, created by AppModule2 from a context.
   */
  public static SubscriptionPrefs2 createSubscriptionPrefs(AppModule2 instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createSubscriptionPrefs(context));
  }

  @Override
  public SubscriptionPrefs2 get() {
    // The context provider is queried on every get().
    return createSubscriptionPrefs(appModule, contextProvider.get());
  }
}
