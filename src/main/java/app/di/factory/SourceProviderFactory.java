package app.di.factory;

import app.genres.di.GenresDependencies;
import app.source2.SourceProvider;

/**
 * Yields a SourceProvider from ResolverModule.createSourceProvider. The field and parameter named
 * uriSourceProvider carry GenresDependencies, which is what the module receives.
 */
public final class SourceProviderFactory implements dagger.internal.Factory<SourceProvider> {
  private final ResolverModule module;

  private final javax.inject.Provider<GenresDependencies> uriSourceProvider;

  public SourceProviderFactory(ResolverModule module,
      javax.inject.Provider<GenresDependencies> uriSourceProvider) {
    this.module = module;
    this.uriSourceProvider = uriSourceProvider;
  }

  @Override
  public SourceProvider get() {
    return provide(module, uriSourceProvider.get());
  }

  public static SourceProviderFactory create(ResolverModule module,
      javax.inject.Provider<GenresDependencies> uriSourceProvider) {
    return new SourceProviderFactory(module, uriSourceProvider);
  }

  public static SourceProvider provide(ResolverModule instance,
      GenresDependencies uriSourceProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createSourceProvider(uriSourceProvider));
  }
}
