package app.di.factory;

import app.deeplink.DeepLinkHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.List;

/**
 * Factory para {@link ReportModule#provideDeepLinkHandlers()} que fornece a lista de
 * {@link app.deeplink.DeepLinkHandler}.
 *
 * @see ReportModule#provideDeepLinkHandlers()
 */
public final class DeepLinkHandlersFactory implements Factory<List<DeepLinkHandler>> {
  private final ReportModule module;

  public DeepLinkHandlersFactory(ReportModule module) {
    this.module = module;
  }

  /**
   * Asks the module again on every call.
   */
  @Override
  public List<DeepLinkHandler> get() {
    return provide(module);
  }

  public static List<DeepLinkHandler> provide(ReportModule module) {
    // Only the list reference is null-checked. An empty list or null elements pass through.
    return Preconditions.checkNotNull(module.provideDeepLinkHandlers());
  }
}
