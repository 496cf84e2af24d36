package app.di.factory;

import app.genres.di.GenresDependencies;
import app.source2.SourceProvider;

/**
 * Yields a SourceProvider from ResolverModule.createSourceProvider. The field and parameter named
 * uriSourceProvider carry GenresDependencies, which is what the module receives.
 */
public final class ResolverFactory implements tw.e_2<SourceProvider> {
  private final ResolverModule module;

  private final tw.i_2<GenresDependencies> uriSourceProvider;

  public ResolverFactory(ResolverModule module,
      tw.i_2<GenresDependencies> uriSourceProvider) {
    this.module = module;
    this.uriSourceProvider = uriSourceProvider;
  }

  @Override
  public SourceProvider get() {
    return provide(module, uriSourceProvider.get());
  }

  public static ResolverFactory create(ResolverModule module,
      tw.i_2<GenresDependencies> uriSourceProvider) {
    return new ResolverFactory(module, uriSourceProvider);
  }

  public static SourceProvider provide(ResolverModule instance,
      GenresDependencies uriSourceProvider) {
    return tw.h_2.f(instance.createSourceProvider(uriSourceProvider));
  }
}
