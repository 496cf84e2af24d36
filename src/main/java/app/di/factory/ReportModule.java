package app.di.factory;

import app.deeplink.ArtistDeepLinkHandler;
import app.deeplink.DeepLinkHandler;
import app.deeplink.DailyPlaylistDeepLinkHandler;
import app.deeplink.FeedDeepLinkHandler;
import app.deeplink.MusicSetDeepLinkHandler;
import app.deeplink.MusicSetListDeepLinkHandler;
import app.deeplink.MyMusicDeepLinkHandler;
import app.deeplink.PremiumDeepLinkHandler;
import app.deeplink.SearchDeepLinkHandler;
import app.deeplink.route.RouteFactory;
import app.deeplink3.DeepLinkResolver;
import app.listener2.ItemActionListener;

import java.util.Arrays;
import java.util.List;

/**
 * The bindings of the deep links: one handler for each kind of link, and the resolver that asks
 * them in turn.
 */
public final class ReportModule {

    /**
     * One handler for each kind of link the app opens.
     */
    public List<DeepLinkHandler> provideDeepLinkHandlers() {
        return Arrays.asList(
                new ArtistDeepLinkHandler(),
                new MusicSetDeepLinkHandler(),
                new MusicSetListDeepLinkHandler(),
                new DailyPlaylistDeepLinkHandler(),
                new FeedDeepLinkHandler(),
                new MyMusicDeepLinkHandler(),
                new PremiumDeepLinkHandler(),
                new SearchDeepLinkHandler());
    }

    /**
     * Turns a link into the route that the first accepting handler gives, or the home route.
     */
    public RouteFactory createRouteFactory(List<DeepLinkHandler> handlers,
            ItemActionListener listener) {
        return new DeepLinkResolver(handlers, listener);
    }
}
