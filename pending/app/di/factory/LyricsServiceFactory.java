/*
 * Produces a LyricsService through AppModule's provideLyricsService, feeding it an Android Context
 * and a LyricsRepository taken from providers. The constructor and create only store references.
 * get resolves both providers on each call and delegates to the static provide, which rejects a
 * null service.
 */
package app.di.factory;

import android.content.Context;
import app.lyrics.LyricsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import lyrics.LyricsService;

/**
 * Factory para {@link AppModule#provideLyricsService} que fornece
 * uma instancia do {@link lyrics.LyricsService}.
 *
 * @see AppModule#provideLyricsService(Context, LyricsRepository)
 */
public final class LyricsServiceFactory implements Factory<LyricsService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LyricsRepository> lyricsRepositoryProvider;

  public LyricsServiceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<LyricsRepository> lyricsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.lyricsRepositoryProvider = lyricsRepositoryProvider;
  }

  @Override
  public LyricsService get() {
    // Context is resolved before the repository, matching the module method's parameter order, and
    // neither value is kept after the call.
    return provide(module, contextProvider.get(), lyricsRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor with no added checks.
   */
  public static LyricsServiceFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<LyricsRepository> lyricsRepositoryProvider) {
    return new LyricsServiceFactory(module, contextProvider, lyricsRepositoryProvider);
  }

  /**
   * Static path for callers holding the arguments directly. It throws if the module returns null.
   */
  public static LyricsService provide(AppModule module, Context context,
      LyricsRepository lyricsRepository) {
    return Preconditions.checkNotNull(module.provideLyricsService(context, lyricsRepository));
  }
}
