/*
 * Supplies a res.ResourceProvider by passing a Resources instance, pulled from its provider, to
 * AppModule.provideColors; Dagger's Preconditions reject a null result with a
 * NullPointerException.
 */
package app.di.factory;

import android.content.res.Resources;

public final class ColorsFactory implements dagger.internal.Factory<res.ResourceProvider> {
  private final AppModule coreModule;

  private final javax.inject.Provider<Resources> resources;

  public ColorsFactory(AppModule coreModule, javax.inject.Provider<Resources> resources) {
    this.coreModule = coreModule;
    this.resources = resources;
  }

  @Override
  public res.ResourceProvider get() {
    // Nothing is cached here: each call resolves Resources again and asks the module again, so any
    // reuse depends on the caller's scoping.
    return provideColors(coreModule, resources.get());
  }

  public static ColorsFactory create(AppModule coreModule,
      javax.inject.Provider<Resources> resources) {
    return new ColorsFactory(coreModule, resources);
  }

  public static res.ResourceProvider provideColors(AppModule coreModule, Resources resources) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideColors(resources
    ));
  }
}
