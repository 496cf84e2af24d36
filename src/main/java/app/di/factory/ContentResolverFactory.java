/*
 * Supplies an Android ContentResolver by passing a Context, resolved from its provider on each
 * get(), to AppModule.createContentResolver. The static provideContentResolver performs the call
 * and the null check, so it can be used without creating a factory instance.
 */
package app.di.factory;

import android.content.ContentResolver;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContentResolverFactory implements Factory<ContentResolver> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public ContentResolverFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static ContentResolverFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new ContentResolverFactory(appModule, contextProvider);
  }

  public static ContentResolver provideContentResolver(AppModule instance, Context context) {
    // NullPointerException is thrown if createContentResolver returns null.
    return Preconditions.checkNotNullFromProvides(instance.createContentResolver(context));
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(appModule, contextProvider.get());
  }
}
