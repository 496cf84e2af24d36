/*
 * Yields an app.playback.PlaylistSource by passing a ValueProvider<Uri> to
 * AppModule2.provideUriHandler. get() resolves only the ValueProvider wrapper, not a Uri, so no
 * Uri value is read here; the handler receives the ValueProvider itself.
 */
package app.di.factory;

import android.net.Uri;

import app.playback.PlaylistSource;
import providers.ValueProvider;

public final class UriHandlerFactory implements dagger.internal.Factory<app.playback.PlaylistSource> {
  private final AppModule2 appModule;

  private final javax.inject.Provider<ValueProvider<Uri>> uriProvider;

  public UriHandlerFactory(AppModule2 appModule,
      javax.inject.Provider<ValueProvider<Uri>> uriProvider) {
    this.appModule = appModule;
    this.uriProvider = uriProvider;
  }

  @Override
  public app.playback.PlaylistSource get() {
    return provideUriHandler(appModule, uriProvider.get());
  }

  public static UriHandlerFactory create(AppModule2 appModule,
      javax.inject.Provider<ValueProvider<Uri>> uriProvider) {
    return new UriHandlerFactory(appModule, uriProvider);
  }

  public static PlaylistSource provideUriHandler(AppModule2 appModule, ValueProvider<Uri> uriProvider) {
    // A null PlaylistSource from the module becomes a NullPointerException here rather than later
    // at the injection site.
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideUriHandler(uriProvider
    ));
  }
}
