// Stand-in for the app's own music API server, which can't be had here: the catalogue that the
// stand-in serves, read from catalogue.json, and the JSON shapes the app's DTO classes read.
package musicapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Catalogue {

    private static final String[] ARTIST_IMAGE_KEYS = {
            "artistImageUrlSquare100", "artistImageUrlSquare250", "artistImageUrlSquare800",
            "artistImageUrlTop917", "trackImageUrl"};
    private static final String[] CONSTRAINT_KEYS = {
            "freemiumPL", "freemiumDL", "freemiumCache", "premiumPL", "premiumDL", "premiumCache",
            "filezmetaVerified"};

    private final JsonObject root;
    private final List<JsonObject> genres;
    private final List<JsonObject> artists;
    private final List<JsonObject> tracks;
    private final List<JsonObject> musicSets;
    private final List<JsonObject> feed;
    private final Map<Long, Integer> plays = new ConcurrentHashMap<>();

    private Catalogue(JsonObject root) {
        this.root = root;
        genres = objects(root, "genres");
        artists = objects(root, "artists");
        tracks = objects(root, "tracks");
        musicSets = objects(root, "musicsets");
        feed = objects(root, "feed");
        for (JsonObject track : tracks) {
            plays.put(id(track), track.has("plays") ? track.get("plays").getAsInt() : 0);
            if (track.has("subscribersOnly") && track.get("subscribersOnly").getAsBoolean()) {
                premiumOnly.add(id(track));
            }
        }
    }

    /**
     * Reads /musicapi/catalogue.json from the class path, or else stubs/musicapi/catalogue.json
     * under the working directory.
     */
    static Catalogue load() throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream("/musicapi/catalogue.json");
        if (in == null) {
            in = Files.newInputStream(Path.of("stubs", "musicapi", "catalogue.json"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Catalogue(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // Settings

    int pageSize() {
        return config().get("pageSize").getAsInt();
    }

    int maxSessions() {
        return config().get("maxSessions").getAsInt();
    }

    JsonObject geo() {
        return config().getAsJsonObject("geo").deepCopy();
    }

    /**
     * The options as the app parses them: "key=value" pairs joined by ';'.
     */
    String options() {
        return root.getAsJsonObject("options").entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue().getAsString())
                .collect(Collectors.joining(";"));
    }

    /** How long after texting a code to a phone the server texts it another. */
    long phoneCodeRetrySeconds() {
        return config().getAsJsonObject("phoneCode").get("retrySeconds").getAsLong();
    }

    /** How long a code texted to a phone stays good. */
    long phoneCodeLifetimeSeconds() {
        return config().getAsJsonObject("phoneCode").get("lifetimeSeconds").getAsLong();
    }

    /** Whether the password's length is within the bounds the server accepts. */
    boolean passwordFits(String password) {
        JsonObject bounds = config().getAsJsonObject("passwordLength");
        return password.length() >= bounds.get("min").getAsInt() && password.length() <= bounds.get("max").getAsInt();
    }

    private JsonObject config() {
        return root.getAsJsonObject("config");
    }

    // Look-ups

    JsonObject track(long id) {
        return first(tracks, t -> id(t) == id);
    }

    JsonObject artist(long id) {
        return first(artists, a -> id(a) == id);
    }

    JsonObject genre(String url) {
        return first(genres, g -> str(g, "url").equalsIgnoreCase(url));
    }

    JsonObject musicSet(long id) {
        return first(musicSets, s -> id(s) == id);
    }

    JsonObject musicSet(String url) {
        return first(musicSets, s -> str(s, "url").equalsIgnoreCase(url));
    }

    void played(long trackId) {
        plays.merge(trackId, 1, Integer::sum);
    }

    // Lists

    /**
     * The track charts the app asks for by mode: "top" (most played first) and "fresh" (newest
     * first); null for any other mode.
     */
    List<JsonObject> chart(String mode) {
        switch (mode) {
            case "top":
                return sorted(tracks, byPlays());
            case "fresh":
                return sorted(tracks, byAdded());
            default:
                return null;
        }
    }

    /**
     * The daily playlist of a listener who played the tracks {@code listened}: the tracks that
     * share an artist or a genre (or its parent genre) with them, most played first, started at a
     * place that moves on each day, at most dailyPlaylist.size of them. Empty while nothing was
     * played.
     */
    List<JsonObject> dailyPlaylist(Collection<Long> listened, LocalDate day) {
        Set<Long> artistIds = new LinkedHashSet<>();
        Set<String> genreUrls = new LinkedHashSet<>();
        for (long id : listened) {
            JsonObject track = track(id);
            if (track != null) {
                artistIds.add(track.get("artistId").getAsLong());
                genreUrls.add(topGenre(str(track, "genre")));
            }
        }
        List<JsonObject> picked = sorted(filter(tracks, t -> artistIds.contains(t.get("artistId").getAsLong())
                || genreUrls.contains(topGenre(str(t, "genre")))), byPlays());
        if (picked.isEmpty()) {
            return picked;
        }
        int start = (int) Math.floorMod(day.toEpochDay(), (long) picked.size());
        List<JsonObject> rotated = new ArrayList<>(picked.subList(start, picked.size()));
        rotated.addAll(picked.subList(0, start));
        return rotated.subList(0, Math.min(rotated.size(), dailyPlaylistConfig().get("size").getAsInt()));
    }

    /**
     * Whether a listener who played {@code listenedCount} different tracks gets a cold playlist:
     * fewer than dailyPlaylist.coldBelow.
     */
    boolean dailyPlaylistCold(int listenedCount) {
        return listenedCount < dailyPlaylistConfig().get("coldBelow").getAsInt();
    }

    private JsonObject dailyPlaylistConfig() {
        return config().getAsJsonObject("dailyPlaylist");
    }

    /** The url of the genre, or of its parent genre when it has one. */
    private String topGenre(String url) {
        JsonObject genre = genre(url);
        if (genre == null) {
            return url;
        }
        String parent = str(genre, "parent");
        return parent.isEmpty() ? str(genre, "url") : parent;
    }

    List<JsonObject> artistTracks(long artistId) {
        return filter(tracks, t -> t.get("artistId").getAsLong() == artistId);
    }

    /**
     * The tracks of a genre and of its sub-genres.
     */
    List<JsonObject> genreTracks(String url) {
        return filter(tracks, t -> {
            JsonObject genre = genre(str(t, "genre"));
            return str(genre, "url").equalsIgnoreCase(url) || str(genre, "parent").equalsIgnoreCase(url);
        });
    }

    /**
     * Without a parent, the top genres; with one, the genres under it.
     */
    List<JsonObject> genres(String parent) {
        String wanted = parent == null ? "" : parent;
        return filter(genres, g -> str(g, "parent").equalsIgnoreCase(wanted));
    }

    /**
     * Tracks whose text holds every word of the query. type "track" looks at titles only, "artist"
     * at artist names only, anything else at titles, artist and genre names. sort "new" puts the
     * newest first, "popular" the most played; otherwise catalogue order. A genre, when given,
     * keeps that genre's tracks only.
     */
    List<JsonObject> searchTracks(String query, String type, String sort, String genre) {
        List<String> words = words(query);
        List<JsonObject> found = filter(tracks, t -> {
            String text = searchText(t, type);
            return words.stream().allMatch(text::contains);
        });
        if (genre != null && !genre.isEmpty()) {
            List<JsonObject> ofGenre = genreTracks(genre);
            found.removeIf(t -> !ofGenre.contains(t));
        }
        if ("new".equals(sort)) {
            return sorted(found, byAdded());
        } else if ("popular".equals(sort)) {
            return sorted(found, byPlays());
        }
        return found;
    }

    List<JsonObject> searchArtists(String query) {
        List<String> words = words(query);
        if (words.isEmpty()) {
            return new ArrayList<>();
        }
        return filter(artists, a -> words.stream().allMatch(lower(str(a, "name"))::contains));
    }

    /**
     * Artist names and "Artist - Title" lines that hold every word of the query, or, with anyWord,
     * at least one of them. At most ten.
     */
    List<String> suggestions(String query, boolean anyWord) {
        List<String> words = words(query);
        Set<String> result = new LinkedHashSet<>();
        if (words.isEmpty()) {
            return new ArrayList<>();
        }
        Predicate<String> matches = text -> anyWord
                ? words.stream().anyMatch(text::contains)
                : words.stream().allMatch(text::contains);
        for (JsonObject artist : artists) {
            if (matches.test(lower(str(artist, "name")))) {
                result.add(str(artist, "name"));
            }
        }
        for (JsonObject track : tracks) {
            String line = artistName(track) + " - " + str(track, "title");
            if (matches.test(lower(line))) {
                result.add(line);
            }
        }
        return result.stream().limit(10).collect(Collectors.toList());
    }

    List<JsonObject> musicSets() {
        return new ArrayList<>(musicSets);
    }

    List<JsonObject> searchMusicSets(String query) {
        List<String> words = words(query);
        return filter(musicSets, s -> {
            String text = lower(str(s, "name") + " " + str(s, "about") + " "
                    + String.join(" ", artistNames(s)));
            return words.stream().allMatch(text::contains);
        });
    }

    List<JsonObject> compilation(String name) {
        return filter(musicSets, s -> str(s, "compilation").equalsIgnoreCase(name));
    }

    /**
     * Feed elements, newest first: those dated before {@code before} when it is given, of the
     * comma-separated types when they are given.
     */
    List<JsonObject> feed(Long before, String types) {
        Set<String> wanted = new LinkedHashSet<>();
        if (types != null && !types.isEmpty()) {
            for (String type : types.split(",")) {
                wanted.add(lower(type.trim()));
            }
        }
        List<JsonObject> found = filter(feed, e ->
                (before == null || date(e) < before)
                        && (wanted.isEmpty() || wanted.contains(lower(str(e, "type")))));
        return sorted(found, Comparator.comparingLong(Catalogue::date).reversed());
    }

    static long date(JsonObject feedElement) {
        return Instant.parse(str(feedElement, "date")).toEpochMilli();
    }

    /**
     * Lyric entries (id, type, text) of one track.
     */
    JsonArray lyrics(JsonObject track) {
        JsonArray items = new JsonArray();
        if (track.has("lyrics")) {
            for (JsonElement lyric : track.getAsJsonArray("lyrics")) {
                items.add(lyric.deepCopy());
            }
        }
        return items;
    }

    /**
     * Lyric entries with the given ids, from every track.
     */
    JsonArray lyrics(Collection<Long> ids) {
        JsonArray items = new JsonArray();
        for (JsonObject track : tracks) {
            for (JsonElement lyric : lyrics(track)) {
                if (ids.contains(lyric.getAsJsonObject().get("id").getAsLong())) {
                    items.add(lyric);
                }
            }
        }
        return items;
    }

    // Countries' phone codes

    /** The countries whose phone codes a number can be entered with, in the catalogue's order. */
    List<JsonObject> phoneCodes() {
        return objects(root, "phoneCodes");
    }

    /** The country of the letter code (such as "RU"), or null. */
    JsonObject phoneCountry(String letter) {
        return first(phoneCodes(), c -> str(c, "letter").equalsIgnoreCase(letter));
    }

    /** The country's colours, top stripe first, as 0xRRGGBB. */
    static int[] stripes(JsonObject country) {
        JsonArray stripes = country.getAsJsonArray("stripes");
        int[] colours = new int[stripes.size()];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = Integer.parseInt(stripes.get(i).getAsString().substring(1), 16);
        }
        return colours;
    }

    // JSON shapes

    /**
     * A track as TrackDto reads it. The duration and size are those of the tone the server plays
     * for it.
     */
    JsonObject trackJson(JsonObject track) {
        int seconds = seconds(track);
        JsonObject o = new JsonObject();
        o.addProperty("id", id(track));
        o.addProperty("track", str(track, "title"));
        o.addProperty("duration", String.format(Locale.ROOT, "00:%02d:%02d", seconds / 60, seconds % 60));
        o.addProperty("size", Math.round(MusicApiServer.wavSize(seconds) / 1048576.0 * 100) / 100.0);
        o.addProperty("artistId", track.get("artistId").getAsLong());
        o.addProperty("bitrate", MusicApiServer.BITRATE_KBPS);
        for (String key : ARTIST_IMAGE_KEYS) {
            o.addProperty(key, "");
        }
        o.addProperty("artistName", artistName(track));
        o.add("constraintRules", constraintRules(track));
        JsonObject explicit = new JsonObject();
        explicit.add("trackContentTags", new JsonArray());
        o.add("explicit", explicit);
        JsonArray lyricsList = new JsonArray();
        for (JsonElement lyric : lyrics(track)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", lyric.getAsJsonObject().get("id").getAsLong());
            entry.addProperty("lyricType", lyric.getAsJsonObject().get("type").getAsInt());
            entry.addProperty("text", str(lyric.getAsJsonObject(), "text"));
            lyricsList.add(entry);
        }
        JsonObject lyrics = new JsonObject();
        lyrics.add("lyricsList", lyricsList);
        lyrics.add("original", new JsonArray());
        o.add("lyrics", lyrics);
        o.add("possessorIds", new JsonArray());
        o.addProperty("isArtistForeignAgent", false);
        return o;
    }

    JsonArray tracksJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(t -> array.add(trackJson(t)));
        return array;
    }

    /**
     * Every catalogue track may be played, cached and downloaded by everyone.
     */
    JsonObject constraintRules() {
        JsonObject rules = new JsonObject();
        for (String key : CONSTRAINT_KEYS) {
            rules.addProperty(key, true);
        }
        rules.addProperty("premiumDLOnly", false);
        rules.addProperty("rejectedByPossessor", false);
        return rules;
    }

    /**
     * An artist as ArtistDto and the search's artist read it.
     */
    JsonObject artistJson(JsonObject artist) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(artist));
        o.addProperty("name", str(artist, "name"));
        o.addProperty("about", str(artist, "about"));
        for (String key : new String[] {"imageUri", "bigImageUrl", "smallImageUri", "imageUrlTop917",
                "imageUrlSquare100", "imageUrlSquare250", "imageUrlSquare800"}) {
            o.addProperty(key, "");
        }
        return o;
    }

    /**
     * A genre as GenreItemDto reads it.
     */
    JsonObject genreJson(JsonObject genre) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(genre));
        o.addProperty("name", str(genre, "name"));
        o.addProperty("engName", str(genre, "engName"));
        o.addProperty("url", str(genre, "url"));
        o.addProperty("image", "");
        return o;
    }

    /**
     * A music set as MusicSetDto reads it.
     */
    JsonObject musicSetJson(JsonObject set) {
        List<JsonObject> setTracks = setTracks(set);
        JsonObject o = new JsonObject();
        o.addProperty("id", id(set));
        o.addProperty("name", str(set, "name"));
        o.addProperty("about", str(set, "about"));
        JsonArray names = new JsonArray();
        artistNames(set).forEach(names::add);
        o.add("artistNames", names);
        o.addProperty("displayTitlePage", set.get("displayTitlePage").getAsBoolean());
        o.addProperty("imageUrlSquare200", "");
        o.addProperty("imageUrlTop592", "");
        o.addProperty("imageUrlTop917", "");
        o.add("setType", set.get("setType").deepCopy());
        o.addProperty("size", setSize(setTracks));
        o.addProperty("tracksCount", setTracks.size());
        o.addProperty("url", str(set, "url"));
        return o;
    }

    JsonArray musicSetsJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(s -> array.add(musicSetJson(s)));
        return array;
    }

    List<JsonObject> setTracks(JsonObject set) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement id : set.getAsJsonArray("trackIds")) {
            result.add(track(id.getAsLong()));
        }
        return result;
    }

    /**
     * A feed element as the feed deserializers read it: id, type and an elementPresentation
     * shaped by the type (Post, MusicSet or News).
     */
    JsonObject feedElementJson(JsonObject element) {
        String type = str(element, "type");
        List<JsonObject> elementTracks = new ArrayList<>();
        if (element.has("trackIds")) {
            for (JsonElement id : element.getAsJsonArray("trackIds")) {
                elementTracks.add(track(id.getAsLong()));
            }
        }
        JsonObject presentation = new JsonObject();
        if (type.equals("Post")) {
            JsonObject post = new JsonObject();
            post.addProperty("id", id(element));
            post.addProperty("message", str(element, "message"));
            presentation.add("postPresentation", post);
            presentation.add("tracks", tracksJson(elementTracks));
        } else if (type.equals("MusicSet")) {
            JsonObject set = musicSet(element.get("musicSetId").getAsLong());
            List<JsonObject> setTracks = setTracks(set);
            presentation.addProperty("id", id(set));
            presentation.addProperty("name", str(set, "name"));
            presentation.addProperty("url", str(set, "url"));
            presentation.addProperty("about", str(set, "about"));
            presentation.addProperty("imageUrlTop592", "");
            presentation.addProperty("imageUrlTop917", "");
            presentation.addProperty("imageUrl", "");
            presentation.addProperty("size", setSize(setTracks));
            presentation.addProperty("tracksCount", setTracks.size());
            presentation.addProperty("displayTitlePage", set.get("displayTitlePage").getAsBoolean());
            presentation.add("tracks", tracksJson(setTracks));
        } else {
            presentation.addProperty("_id", "news-" + id(element));
            presentation.addProperty("title", str(element, "title"));
            presentation.addProperty("imagePreview", "");
            JsonArray blocks = new JsonArray();
            int key = 0;
            for (JsonElement b : element.getAsJsonArray("blocks")) {
                JsonObject block = new JsonObject();
                block.addProperty("key", "b" + key++);
                block.addProperty("text", str(b.getAsJsonObject(), "text"));
                block.addProperty("type", str(b.getAsJsonObject(), "type"));
                block.add("entityRanges", new JsonArray());
                blocks.add(block);
            }
            JsonObject content = new JsonObject();
            content.add("blocks", blocks);
            content.add("entityMap", new JsonObject());
            presentation.add("contentJson", content);
            presentation.add("internalTracks", tracksJson(elementTracks));
            JsonArray refs = new JsonArray();
            for (JsonObject track : elementTracks) {
                JsonObject ref = new JsonObject();
                ref.addProperty("trackId", id(track));
                refs.add(ref);
            }
            presentation.add("tracks", refs);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id(element));
        o.addProperty("type", type);
        o.add("elementPresentation", presentation);
        return o;
    }

    // Ads

    /** The house ads of a placement, in catalogue order (the order they rotate in). */
    List<JsonObject> houseAds(String placement) {
        return filter(objects(ads(), "house"), a -> str(a, "placement").equals(placement));
    }

    JsonObject houseAd(long id) {
        return first(objects(ads(), "house"), a -> id(a) == id);
    }

    /**
     * Whether a house ad is for the app version and, when the request names one, the device
     * type: minVersion and maxVersion bound the version when given, deviceTypes lists the types
     * when given.
     */
    static boolean fits(JsonObject ad, long version, Integer deviceType) {
        if (ad.has("minVersion") && version < ad.get("minVersion").getAsLong()) {
            return false;
        }
        if (ad.has("maxVersion") && version > ad.get("maxVersion").getAsLong()) {
            return false;
        }
        if (deviceType != null && ad.has("deviceTypes")) {
            boolean listed = false;
            for (JsonElement type : ad.getAsJsonArray("deviceTypes")) {
                listed |= type.getAsInt() == deviceType;
            }
            return listed;
        }
        return true;
    }

    /** The audio ads of a placement whose targeting parameters all have the requested values. */
    List<JsonObject> vastAds(String placement, Map<String, String> params) {
        return filter(objects(ads(), "vast"), a -> {
            if (!str(a, "placement").equals(placement)) {
                return false;
            }
            JsonObject targeting = a.has("targeting") ? a.getAsJsonObject("targeting") : new JsonObject();
            return targeting.entrySet().stream()
                    .allMatch(e -> e.getValue().getAsString().equals(params.get(e.getKey())));
        });
    }

    JsonObject vastAd(long id) {
        return first(objects(ads(), "vast"), a -> id(a) == id);
    }

    /** How long the ad server's cookie of that name lives, in seconds. */
    long adCookieLifetime(String name) {
        return ads().getAsJsonObject("cookieLifetimes").get(name).getAsLong();
    }

    /**
     * The page of a house ad that the app shows in a web view: its title and text in its colours,
     * the whole page a link to the ad's target.
     */
    static String houseAdHtml(JsonObject ad) {
        String color = html(str(ad, "color"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0;background:" + html(str(ad, "background")) + ";color:" + color
                + ";font-family:sans-serif\">"
                + "<a href=\"" + html(str(ad, "link")) + "\" style=\"display:block;padding:12px;color:" + color
                + ";text-decoration:none\"><b>" + html(str(ad, "title")) + "</b><br>" + html(str(ad, "text"))
                + "</a></body></html>";
    }

    private JsonObject ads() {
        return root.getAsJsonObject("ads");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Helpers

    static int seconds(JsonObject track) {
        return track.get("seconds").getAsInt();
    }

    static double tone(JsonObject track) {
        return track.get("tone").getAsDouble();
    }

    static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String artistName(JsonObject track) {
        return str(artist(track.get("artistId").getAsLong()), "name");
    }

    private List<String> artistNames(JsonObject set) {
        return setTracks(set).stream().map(this::artistName).distinct().collect(Collectors.toList());
    }

    private static double setSize(List<JsonObject> setTracks) {
        double bytes = setTracks.stream().mapToLong(t -> MusicApiServer.wavSize(seconds(t))).sum();
        return Math.round(bytes / 1048576.0 * 100) / 100.0;
    }

    private String searchText(JsonObject track, String type) {
        if ("track".equals(type)) {
            return lower(str(track, "title"));
        } else if ("artist".equals(type)) {
            return lower(artistName(track));
        }
        return lower(str(track, "title") + " " + artistName(track) + " "
                + str(genre(str(track, "genre")), "name"));
    }

    private Comparator<JsonObject> byPlays() {
        return Comparator.comparingInt((JsonObject t) -> plays.get(id(t))).reversed();
    }

    private static Comparator<JsonObject> byAdded() {
        return Comparator.comparing((JsonObject t) -> LocalDate.parse(str(t, "added"))).reversed();
    }

    private static List<String> words(String query) {
        String text = query == null ? "" : lower(query).trim();
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\\s+"));
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static List<JsonObject> objects(JsonObject root, String key) {
        List<JsonObject> list = new ArrayList<>();
        root.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject first(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).collect(Collectors.toCollection(ArrayList::new));
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> order) {
        return list.stream().sorted(order).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Sets one of the options that {@link #options()} sends. */
    void option(String key, String value) {
        root.getAsJsonObject("options").addProperty(key, value);
    }

    /** The tracks that only subscribers may play, cache and download. */
    private final Set<Long> premiumOnly = ConcurrentHashMap.newKeySet();

    void premiumOnly(long trackId) {
        premiumOnly.add(trackId);
    }

    /** The rules of one track: those of every track, without the free tier's for a subscribers' track, without download and cache for a stream-only track. */
    JsonObject constraintRules(JsonObject track) {
        JsonObject rules = constraintRules();
        if (premiumOnly.contains(id(track))) {
            rules.addProperty("freemiumPL", false);
            rules.addProperty("freemiumDL", false);
            rules.addProperty("freemiumCache", false);
        }
        if (streamOnly.contains(id(track))) {
            rules.addProperty("freemiumDL", false);
            rules.addProperty("freemiumCache", false);
            rules.addProperty("premiumCache", false);
        }
        return rules;
    }

    /** The tracks that everyone may play but nobody may download or cache. */
    private final Set<Long> streamOnly = ConcurrentHashMap.newKeySet();

    void streamOnly(long trackId) {
        streamOnly.add(trackId);
    }

    /** Pages hold this many items from now on. */
    void pageSize(int size) {
        config().addProperty("pageSize", size);
    }
}
