package app.di.factory;

import android.content.Context;
import app.billing.SubscriptionPrefs2;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class DatabaseFactory2 implements e_2<SubscriptionPrefs2> {
  private final AppModule2 appModule;

  private final i_2<Context> contextProvider;

  public DatabaseFactory2(AppModule2 appModule, i_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory2 create(AppModule2 appModule,
      i_2<Context> contextProvider) {
    return new DatabaseFactory2(appModule, contextProvider);
  }

  /**
   * Despite the name, this returns SubscriptionPrefs2, created by AppModule2 from a context.
   */
  public static SubscriptionPrefs2 provideDatabase(AppModule2 instance, Context context) {
    return h_2.f(instance.createSubscriptionPrefs(context));
  }

  @Override
  public SubscriptionPrefs2 get() {
    // The context provider is queried on every get().
    return provideDatabase(appModule, contextProvider.get());
  }
}
