package app.di.factory;

public final class GatewayProviderModule implements dagger.internal.Factory<gateway.Gateway> {

  /**
   * Builds through ServiceLocator.INSTANCE rather than a module argument. The arguments go to
   * provideGateway in this order.
   */
  public static gateway.Gateway provideGateway(gateway.GatewayConfig source, ui.RouteContext context, gateway.GatewayListener source1) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.provideGateway(source, context, source1));
  }
}
