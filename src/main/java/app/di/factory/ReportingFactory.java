/*
 * Static helper that asks ReportModule for a RouteFactory built from a list of DeepLinkHandler
 * objects and an ItemActionListener.
 */
package app.di.factory;

import java.util.List;

import app.deeplink.DeepLinkHandler;
import app.listener2.ItemActionListener;
import app.deeplink.route.RouteFactory;

public final class ReportingFactory {
  public static RouteFactory create(
      ReportModule instance,
      List<DeepLinkHandler> handlers,
      ItemActionListener listener) {
    // A null RouteFactory from the module throws rather than being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.createRouteFactory(handlers, listener));
  }
}
