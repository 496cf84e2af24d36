// Stand-in for the app's in-house ad server, which can't be had here: the visitors it has given a
// uid cookie and the ad events it has counted, in memory only.
package musicapi;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts every reported event of an ad by its id and event name (house ads: "serve", "show",
 * "click"; audio ads: "serve" and the VAST tracking events), and the shows of each ad per
 * visitor, for the ads that cap their shows.
 */
final class Ads {

    private final Map<String, Integer> events = new ConcurrentHashMap<>();
    private final Map<String, Integer> visitorShows = new ConcurrentHashMap<>();

    /** A new visitor id for the uid cookie. */
    String newVisitor() {
        return UUID.randomUUID().toString();
    }

    /** Counts one event of the ad; a show also counts for the visitor when one is named. */
    void record(long adId, String event, String visitor) {
        events.merge(adId + ":" + event, 1, Integer::sum);
        if (event.equals("show") && visitor != null && !visitor.isEmpty()) {
            visitorShows.merge(visitor + ":" + adId, 1, Integer::sum);
        }
    }

    int count(long adId, String event) {
        return events.getOrDefault(adId + ":" + event, 0);
    }

    int shows(String visitor, long adId) {
        return visitorShows.getOrDefault(visitor + ":" + adId, 0);
    }
}
