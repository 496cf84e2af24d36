/*
 * Hands out the ContentRepository produced by AppModule2. Its module method takes no arguments, so
 * the factory keeps only the module and get() simply forwards to provide().
 */
package app.di.factory;

import content.ContentRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link AppModule2#provideContentRepository()} que cria o
 * {@link content.ContentRepository}.
 *
 * @see AppModule2#provideContentRepository()
 */
public final class ContentRepositoryFactory implements Factory<ContentRepository> {
  private final AppModule2 module;

  public ContentRepositoryFactory(AppModule2 module) {
    this.module = module;
  }

  @Override
  public ContentRepository get() {
    return provide(module);
  }

  public static ContentRepository provide(AppModule2 module) {
    // A null repository from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(module.provideContentRepository());
  }
}
