/*
 * Supplies a res.ResourceProvider by passing a Resources instance, pulled from its provider on
 * each get(), to AppModule.provideStrings, and rejects a null result.
 */
package app.di.factory;

import android.content.res.Resources;

public final class StringsFactory implements dagger.internal.Factory<res.ResourceProvider> {
  private final AppModule coreModule;

  private final javax.inject.Provider<Resources> resources;

  public StringsFactory(AppModule coreModule, javax.inject.Provider<Resources> resources) {
    this.coreModule = coreModule;
    this.resources = resources;
  }

  @Override
  public res.ResourceProvider get() {
    return provideStrings(coreModule, resources.get());
  }

  public static StringsFactory create(AppModule coreModule,
      javax.inject.Provider<Resources> resources) {
    return new StringsFactory(coreModule, resources);
  }

  public static res.ResourceProvider provideStrings(AppModule coreModule, Resources resources) {
    // Only the module method differs from the colors factory; both return res.ResourceProvider
    // built from the same kind of Resources input.
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideStrings(resources
    ));
  }
}
