package app.di.factory;

import android.content.ContentResolver;
import android.content.Context;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ContentResolverFactory implements e_2<ContentResolver> {
  private final AppModule appModule;

  private final i_2<Context> contextProvider;

  public ContentResolverFactory(AppModule appModule, i_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  public static ContentResolverFactory create(AppModule appModule,
      i_2<Context> contextProvider) {
    return new ContentResolverFactory(appModule, contextProvider);
  }

  /**
   * The content resolver is obtained through the app module from the supplied context.
   */
  public static ContentResolver provideContentResolver(AppModule instance, Context context) {
    return h_2.f(instance.createContentResolver(context));
  }

  @Override
  public ContentResolver get() {
    // The context is requested from its provider each time, not stored.
    return provideContentResolver(appModule, contextProvider.get());
  }
}
