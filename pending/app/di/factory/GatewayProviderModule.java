package app.di.factory;

public final class GatewayProviderModule implements tw.e_2<gateway.Gateway> {

  /**
   * Builds through ServiceLocator.INSTANCE rather than a module argument. The arguments go to
   * provideGateway in this order.
   */
  public static gateway.Gateway provideGateway(gateway.GatewayConfig source, ui.RouteContext context, gateway.GatewayListener source1) {
    return tw.h_2.f(ServiceLocator.INSTANCE.provideGateway(source, context, source1));
  }
}
