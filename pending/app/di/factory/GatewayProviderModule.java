/*
 * Dagger factory for gateway.Gateway that holds no module. get() resolves the config, route
 * context and listener providers, in that order, and passes them to the static provideGateway.
 * provideGateway delegates to the shared ServiceLocator.INSTANCE and null-checks the result. The
 * listener input is the GatewayListener type that ListenerProviderModule produces.
 */
package app.di.factory;

public final class GatewayProviderModule implements dagger.internal.Factory<gateway.Gateway> {
  private final javax.inject.Provider<gateway.GatewayConfig> sourceProvider;
  private final javax.inject.Provider<ui.RouteContext> contextProvider;
  private final javax.inject.Provider<gateway.GatewayListener> source1Provider;

  public GatewayProviderModule(javax.inject.Provider<gateway.GatewayConfig> sourceProvider,
      javax.inject.Provider<ui.RouteContext> contextProvider,
      javax.inject.Provider<gateway.GatewayListener> source1Provider) {
    this.sourceProvider = sourceProvider;
    this.contextProvider = contextProvider;
    this.source1Provider = source1Provider;
  }

  @Override
  public gateway.Gateway get() {
    // If an earlier provider throws, the later ones are not read and provideGateway is not called.
    return provideGateway(sourceProvider.get(), contextProvider.get(), source1Provider.get());
  }

  /**
   * Builds through ServiceLocator.INSTANCE rather than a module argument. The arguments go to
   * provideGateway in this order.
   */
  public static gateway.Gateway provideGateway(gateway.GatewayConfig source, ui.RouteContext context, gateway.GatewayListener source1) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.provideGateway(source, context, source1));
  }
}
