// Stand-in for the app's own music API server, which can't be had here. It serves the endpoints
// the app's API interfaces and hand-built requests declare, from catalogue.json, on 127.0.0.1.
package musicapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Paths keep the app's base URLs: the main API under /external/mobileapp/, the subscription and
 * geo APIs under /external/. Track audio is a sine tone the server makes itself, served as a PCM
 * WAV under /media/track/ID.wav; the play, redirect and download answers point there.
 *
 * <p>An endpoint that every declaration gives an access_token requires a live one; one that only
 * some declarations give it to checks it when it is sent. A missing, unknown or expired token
 * gets 401 with {"error":{"code":4,...}}, which the app reads as an expired token.
 *
 * <p>It also stands in for the app's in-house ad server, whose base URLs have no path: house ads
 * under /mobad01/, audio ads as VAST documents under /vast/, their audio (a tone, like the
 * tracks') under /media/ad/ID.wav. The show, click and VAST tracking reports it hands out point
 * back at it and are counted (adEvents).
 *
 * <p>The account calls send no SMS and no mail: the code a phone would get and the link a mail
 * would carry are kept by the server (phoneCode, mailLink), and the next call checks them. A
 * mail's link, GET person/email/confirm?code, confirms a new email account or binds the mailed
 * email to the person. Country flags are PNG stripes under /media/flag/LETTER.png.
 * <p>It also stands in for the cloud drive that the library backups go to (its files API v3, the
 * app-data folder only), at the drive client's paths /drive/v3/files, /upload/drive/v3/files and
 * /download/drive/v3/files (content):
 * listing with a query, folders, uploads (multipart, media and resumable), metadata, content
 * (alt=media) and deletion, kept per account (the bearer token of the request) by Drive.
 */
public final class MusicApiServer {

    static final int SAMPLE_RATE = 8000;
    static final int BITRATE_KBPS = SAMPLE_RATE * 16 / 1000;

    private static final String MAIN_API = "/external/mobileapp/";
    private static final String EXTERNAL_API = "/external/";
    private static final String MEDIA = "/media/track/";
    /** A download's file for the tracks whose plain download is refused (see lockDownload). */
    private static final String DOWNLOAD_MEDIA = "/media/download/";
    private static final String HOUSE_ADS = "/mobad01/";
    private static final String VAST = "/vast/";
    private static final String AD_MEDIA = "/media/ad/";
    private static final String FLAG_MEDIA = "/media/flag/";
    private static final String HOUSE_TARGET = "mobileApp-";
    private static final String XML = "application/xml; charset=utf-8";
    /** The audio ads' reports: the impression, the linear tracking events, the click. */
    private static final List<String> VAST_EVENTS = List.of(
            "impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "click");
    private static final String JSON = "application/json; charset=utf-8";
    /** A full phone number: an optional "+" and 7 to 15 digits. */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{7,15}");
    /** An address of the form name@domain.tld. */
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String DRIVE_FILES = "/drive/v3/files";
    private static final String DRIVE_UPLOAD = "/upload/drive/v3/files";
    private static final String DRIVE_DOWNLOAD = "/download/drive/v3/files/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalogue catalogue;
    private final Accounts accounts = new Accounts();
    private final Ads ads = new Ads();
    private final Drive drive = new Drive();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<Long, byte[]> audio = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> adAudio = new ConcurrentHashMap<>();
    private final Map<String, byte[]> flags = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final AtomicLong nextFeedbackId = new AtomicLong(1);
    private final Set<Long> lockedDownloads = ConcurrentHashMap.newKeySet();
    private final Set<Long> bannedDownloads = ConcurrentHashMap.newKeySet();
    /** The tracks each signed-in person played (by person id), in the order first played. */
    private final Map<Long, Set<Long>> listened = new ConcurrentHashMap<>();

    private MusicApiServer(HttpServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        this.executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        LiveSets.attach(this, server, catalogue, accounts, MAIN_API);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("musicapi.port", 8089));
    }

    /**
     * Starts the server on 127.0.0.1; port 0 picks a free port.
     */
    public static MusicApiServer start(int port) throws IOException {
        Catalogue catalogue = Catalogue.load();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        MusicApiServer server = new MusicApiServer(http, catalogue);
        http.start();
        System.out.println("Music API stand-in listening on " + server.baseUrl());
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * How many times the ad's event was reported: "serve" (answered to an ad request), "show" and
     * "click" for house ads, "serve" and the VAST tracking events ("impression", "start",
     * "complete", "skip", "click"...) for audio ads.
     */
    public int adEvents(long adId, String event) {
        return ads.count(adId, event);
    }

    /**
     * The live code the server would have texted to the phone (in full form, such as
     * "+79001234567"), or null: the stand-in sends no SMS.
     */
    public String phoneCode(String phone) {
        return accounts.textedCode(phone);
    }

    /**
     * The confirmation link of the last mail the server would have sent to the address (a new
     * email account's or an email binding's), or null: the stand-in sends no mail.
     */
    public String mailLink(String email) {
        Accounts.Mail mail = accounts.lastMail(email);
        return mail == null ? null : baseUrl() + MAIN_API.substring(1) + "person/email/confirm?code=" + mail.code;
    }

    /** The feedback messages received so far, oldest first. */
    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /**
     * The track's plain file is refused for downloads: track/{id}/download gives a file URL that
     * answers 423 with the X-Znf-Download-Enabled header, and track/{id}/download?encrypted=1
     * gives the second URL, where the file is served.
     */
    public void lockDownload(long trackId) {
        lockedDownloads.add(trackId);
    }

    /**
     * The track may not be downloaded here: the file URL of its download answers 423 without the
     * X-Znf-Download-Enabled header, as the server does for a region the track is banned in.
     */
    public void banDownload(long trackId) {
        bannedDownloads.add(trackId);
    }

    // Routing

    private Reply route(Request r) {
        String[] p = r.segments;
        if (r.path.startsWith(MAIN_API)) {
            return mainApi(r, Arrays.copyOfRange(p, 2, p.length));
        } else if (r.path.startsWith(DOWNLOAD_MEDIA)) {
            return downloadMedia(r, p[p.length - 1]);
        } else if (r.path.startsWith(MEDIA)) {
            return media(r, p[p.length - 1]);
        } else if (r.path.startsWith(AD_MEDIA)) {
            return adMedia(r, p[p.length - 1]);
        } else if (r.path.startsWith(FLAG_MEDIA)) {
            return flag(r, p[p.length - 1]);
        } else if (r.path.startsWith(HOUSE_ADS)) {
            return houseAds(r, Arrays.copyOfRange(p, 1, p.length));
        } else if (r.path.startsWith(VAST)) {
            return vast(r, Arrays.copyOfRange(p, 1, p.length));
        } else if (r.path.startsWith(EXTERNAL_API)) {
            return externalApi(r, Arrays.copyOfRange(p, 1, p.length));
        } else if (r.path.equals(DRIVE_FILES) || r.path.startsWith(DRIVE_FILES + "/")) {
            return driveFiles(r, Arrays.copyOfRange(p, 3, p.length));
        } else if (r.path.startsWith(DRIVE_DOWNLOAD)) {
            return driveFiles(r, Arrays.copyOfRange(p, 4, p.length));
        } else if (r.path.equals(DRIVE_UPLOAD)) {
            return driveUpload(r);
        }
        return notFound();
    }

    private Reply mainApi(Request r, String[] p) {
        if (is(p, "autocomplete")) return autocomplete(r);
        if (is(p, "search")) return search(r);
        if (is(p, "feed")) return feed(r);
        if (is(p, "options")) return options(r);
        if (is(p, "lyrics")) return lyricsByIds(r);
        if (is(p, "hello")) return hello(r);
        if (is(p, "auth")) return auth(r);
        if (is(p, "feedback")) return feedback(r);
        if (is(p, "genre")) return genreTracks(r);
        if (is(p, "genre", "list")) return genreList(r);
        if (is(p, "daily", "playlist")) return dailyPlaylist(r);
        if (is(p, "musicset", "list")) return musicSetList(r);
        if (is(p, "musicset", "search")) return musicSetSearch(r);
        if (is(p, "musicset", "list", "compilation")) return compilation(r);
        if (is(p, "musicset", "detail")) return musicSetDetail(r);
        if (is(p, "track", "*")) return trackInfo(r, track(p[1]));
        if (is(p, "track", "*", "play")) return play(r, track(p[1]));
        if (is(p, "track", "*", "play", "redirect")) return playRedirect(r, track(p[1]));
        if (is(p, "track", "*", "lyrics")) return trackLyrics(r, track(p[1]));
        if (is(p, "track", "*", "download")) return download(r, track(p[1]));
        if (is(p, "artist", "*")) return artist(r, artist(p[1]));
        if (is(p, "artist", "*", "tracks")) return artistTracks(r, artist(p[1]));
        if (is(p, "person", "auth")) return signIn(r, "login");
        if (is(p, "person", "auth", "phone")) return signIn(r, "phone");
        if (is(p, "person", "auth", "sessions", "clear")) return clearSessions(r);
        if (is(p, "person", "auth", "refresh")) return refresh(r);
        if (is(p, "person", "registration")) return register(r);
        if (is(p, "person", "registration", "verify")) return verifyRegistration(r);
        if (is(p, "person", "info")) return personInfo(r);
        if (is(p, "person", "remove")) return removePerson(r);
        if (is(p, "person", "logout")) return logout(r);
        if (is(p, "person", "phone", "validate")) return validatePhone(r);
        if (is(p, "person", "phone", "codes")) return phoneCodes(r);
        if (is(p, "person", "phone", "code")) return textCode(r);
        if (is(p, "person", "phone", "code", "verify")) return verifyCode(r);
        if (is(p, "person", "registration", "phone")) return registerByPhone(r);
        if (is(p, "person", "registration", "email", "validate")) return validateEmail(r);
        if (is(p, "person", "password", "change")) return changePassword(r);
        if (is(p, "person", "email", "bind")) return bindEmail(r);
        if (is(p, "person", "email", "confirm")) return confirmEmail(r);
        if (is(p, "*")) return chart(r, p[0]);
        return notFound();
    }

    private Reply externalApi(Request r, String[] p) {
        if (is(p, "person", "subscription")) return subscription(r);
        if (is(p, "android", "token", "push")) return pushToken(r);
        if (is(p, "person", "subscription", "autoRenewing")) return autoRenewing(r);
        if (is(p, "geoInfo")) return geoInfo(r);
        return notFound();
    }

    private Reply houseAds(Request r, String[] p) {
        if (is(p, "single")) return houseAd(r);
        if (is(p, "event")) return adEvent(r, false);
        return notFound();
    }

    private Reply vast(Request r, String[] p) {
        if (is(p, "event")) return adEvent(r, true);
        if (is(p, "*")) return vastDocument(r, p[0]);
        return notFound();
    }

    private static boolean is(String[] path, String... pattern) {
        if (path.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < path.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    // Tracks and lists

    /** GET {mode}?page: a track chart ("top" or "fresh"), paged. */
    private Reply chart(Request r, String mode) {
        r.expect("GET");
        tokenIfSent(r);
        List<JsonObject> tracks = catalogue.chart(mode);
        if (tracks == null) {
            return notFound();
        }
        return json(trackPage(tracks, r.page(), catalogue.pageSize()));
    }

    /** GET search?query&page&type&sort (and genre from the hand-built request). */
    private Reply search(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        String query = r.param("query", "");
        List<JsonObject> tracks = catalogue.searchTracks(query, r.param("type"), r.param("sort"), r.param("genre"));
        JsonObject o = trackPage(tracks, r.page(), catalogue.pageSize());
        List<JsonObject> artists = catalogue.searchArtists(query);
        JsonArray artistArray = new JsonArray();
        artists.forEach(a -> artistArray.add(catalogue.artistJson(a)));
        if (!artists.isEmpty()) {
            o.add("artist", catalogue.artistJson(artists.get(0)));
        }
        o.add("artists", artistArray);
        // When nothing matches every word, suggest what matches any of them.
        o.add("suggestList", gson.toJsonTree(tracks.isEmpty() ? catalogue.suggestions(query, true) : List.of()));
        return json(o);
    }

    /** GET autocomplete?query: artist names and "Artist - Title" lines holding the query. */
    private Reply autocomplete(Request r) {
        r.expect("GET");
        JsonObject o = new JsonObject();
        o.add("suggestList", gson.toJsonTree(catalogue.suggestions(r.param("query", ""), false)));
        return json(o);
    }

    /**
     * GET daily/playlist?encoded_identifier&access_token: the signed-in person's playlist for
     * today, {"tracks": [...], "isFirst": cold}, picked from what they played; no tracks while they
     * played nothing. A guest gets 401.
     */
    private Reply dailyPlaylist(Request r) {
        r.expect("GET");
        Accounts.Person person = person(r);
        Set<Long> listenedByPerson = listened.getOrDefault(person.id, Set.of());
        List<Long> played;
        synchronized (listenedByPerson) {
            played = new ArrayList<>(listenedByPerson);
        }
        JsonObject o = new JsonObject();
        o.add("tracks", catalogue.tracksJson(catalogue.dailyPlaylist(played, java.time.LocalDate.now(java.time.ZoneOffset.UTC))));
        o.addProperty("isFirst", catalogue.dailyPlaylistCold(played.size()));
        return json(o);
    }

    /** Keeps the track among those the request's signed-in person played. */
    private void listened(Request r, JsonObject track) {
        Accounts.Person person = accounts.person(token(r));
        if (person != null) {
            listened.computeIfAbsent(person.id, id -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()))
                    .add(Catalogue.id(track));
        }
    }

    /** GET track/{id}: the track's info. */
    private Reply trackInfo(Request r, JsonObject track) {
        r.expect("GET");
        JsonObject o = new JsonObject();
        o.add("track", catalogue.trackJson(track));
        return json(o);
    }

    /** GET track/{id}/play?encoded_identifier&access_token: counts a play, answers the stream URL. */
    private Reply play(Request r, JsonObject track) {
        r.expect("GET");
        token(r);
        catalogue.played(Catalogue.id(track));
        listened(r, track);
        return json(constraints(track));
    }

    /** GET track/{id}/play/redirect?place&placeId&action&encoded_identifier&access_token. */
    private Reply playRedirect(Request r, JsonObject track) {
        r.expect("GET");
        token(r);
        catalogue.played(Catalogue.id(track));
        listened(r, track);
        return new Reply(302, null, new byte[0], Map.of("Location", mediaUrl(track)));
    }

    /**
     * GET track/{id}/download?encoded_identifier[&access_token][&encrypted=1]: the download URL.
     * A locked or banned track (lockDownload, banDownload) gets the URL of its download file
     * instead of its media; asked with encrypted=1, a locked track gets its media URL.
     */
    private Reply download(Request r, JsonObject track) {
        r.expect("GET");
        tokenIfSent(r);
        JsonObject o = constraints(track);
        long id = Catalogue.id(track);
        boolean encrypted = "1".equals(r.param("encrypted"));
        if (bannedDownloads.contains(id) || (lockedDownloads.contains(id) && !encrypted)) {
            o.addProperty("url", baseUrl() + DOWNLOAD_MEDIA.substring(1) + id + ".wav");
        }
        return json(o);
    }

    /** GET track/{id}/lyrics. */
    private Reply trackLyrics(Request r, JsonObject track) {
        r.expect("GET");
        JsonObject o = new JsonObject();
        o.add("items", catalogue.lyrics(track));
        return json(o);
    }

    /** POST lyrics with the lyrics ids (the first array in the body, or the body itself). */
    private Reply lyricsByIds(Request r) {
        r.expect("POST");
        JsonElement body = r.json();
        JsonArray ids = body.isJsonArray() ? body.getAsJsonArray() : null;
        if (ids == null && body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    ids = e.getValue().getAsJsonArray();
                    break;
                }
            }
        }
        if (ids == null) {
            return error(400, 1, "No lyrics ids");
        }
        Set<Long> wanted = new HashSet<>();
        ids.forEach(id -> wanted.add(id.getAsLong()));
        JsonObject o = new JsonObject();
        o.add("items", catalogue.lyrics(wanted));
        return json(o);
    }

    /** GET artist/{id}: {"artist": {... "about"}}. */
    private Reply artist(Request r, JsonObject artist) {
        r.expect("GET");
        tokenIfSent(r);
        JsonObject o = new JsonObject();
        o.add("artist", catalogue.artistJson(artist));
        return json(o);
    }

    /** GET artist/{id}/tracks?page. */
    private Reply artistTracks(Request r, JsonObject artist) {
        r.expect("GET");
        tokenIfSent(r);
        return json(trackPage(catalogue.artistTracks(Catalogue.id(artist)), r.page(), catalogue.pageSize()));
    }

    /** GET genre/list[?genre]: the top genres, or the genres under the given one. */
    private Reply genreList(Request r) {
        r.expect("GET");
        JsonArray array = new JsonArray();
        catalogue.genres(r.param("genre")).forEach(g -> array.add(catalogue.genreJson(g)));
        return json(array);
    }

    /** GET genre?genre&page[&limit]: the genre's tracks, paged. */
    private Reply genreTracks(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        JsonObject genre = catalogue.genre(r.param("genre", ""));
        if (genre == null) {
            return error(404, 1, "Unknown genre");
        }
        int limit = r.intParam("limit", catalogue.pageSize());
        JsonObject o = trackPage(catalogue.genreTracks(Catalogue.str(genre, "url")), r.page(), limit);
        o.addProperty("genreId", Catalogue.id(genre));
        return json(o);
    }

    // Music sets

    /** GET musicset/list?page. */
    private Reply musicSetList(Request r) {
        r.expect("GET");
        List<JsonObject> sets = catalogue.musicSets();
        JsonObject o = setPage(sets, r.page(), catalogue.pageSize());
        o.addProperty("totalCount", sets.size());
        return json(o);
    }

    /** GET musicset/search?query&page&limit. */
    private Reply musicSetSearch(Request r) {
        r.expect("GET");
        List<JsonObject> sets = catalogue.searchMusicSets(r.param("query", ""));
        return json(setPage(sets, r.page(), r.intParam("limit", catalogue.pageSize())));
    }

    /** GET musicset/list/compilation?name&page. */
    private Reply compilation(Request r) {
        r.expect("GET");
        String name = r.param("name", "");
        JsonObject o = setPage(catalogue.compilation(name), r.page(), catalogue.pageSize());
        o.addProperty("compilationName", name);
        return json(o);
    }

    /** GET musicset/detail?url or ?id: the set and its tracks. */
    private Reply musicSetDetail(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        JsonObject set = null;
        if (r.param("url") != null) {
            set = catalogue.musicSet(r.param("url"));
        } else if (r.param("id") != null) {
            set = catalogue.musicSet(parseLong(r.param("id")));
        }
        if (set == null) {
            return error(404, 1, "Unknown music set");
        }
        JsonObject o = new JsonObject();
        o.add("musicset", catalogue.musicSetJson(set));
        o.add("tracks", catalogue.tracksJson(catalogue.setTracks(set)));
        return json(o);
    }

    // Feed, options, feedback

    /**
     * GET feed?date_from&types&limit: up to limit elements older than date_from (all when it is
     * absent), newest first. dateFrom and dateTo are the dates of the newest and oldest element
     * sent, so the next page asks from dateTo; an empty page has dateTo 0. The elements and dates
     * go both as feedElements/dateFrom/dateTo and as items/meta, the two shapes the app reads.
     */
    private Reply feed(Request r) {
        r.expect("GET");
        Long before = r.param("date_from") == null ? null : parseLong(r.param("date_from"));
        List<JsonObject> all = catalogue.feed(before, r.param("types"));
        List<JsonObject> page = all.subList(0, Math.min(all.size(), Math.max(0, r.intParam("limit", catalogue.pageSize()))));
        JsonArray elements = new JsonArray();
        page.forEach(e -> elements.add(catalogue.feedElementJson(e)));
        long dateFrom = page.isEmpty() ? (before == null ? 0 : before) : Catalogue.date(page.get(0));
        long dateTo = page.isEmpty() ? 0 : Catalogue.date(page.get(page.size() - 1));
        JsonObject meta = new JsonObject();
        meta.addProperty("dateFrom", dateFrom);
        meta.addProperty("dateTo", dateTo);
        JsonObject o = new JsonObject();
        o.add("feedElements", elements);
        o.addProperty("dateFrom", dateFrom);
        o.addProperty("dateTo", dateTo);
        o.add("items", elements.deepCopy());
        o.add("meta", meta);
        return json(o);
    }

    /** GET options: {"options": "key=value;..."}. */
    private Reply options(Request r) {
        r.expect("GET");
        JsonObject o = new JsonObject();
        o.addProperty("options", catalogue.options());
        return json(o);
    }

    /** GET feedback?email&clientInfo&text: stores the message. */
    private Reply feedback(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        String text = r.param("text", "");
        JsonObject o = new JsonObject();
        if (text.isBlank()) {
            o.addProperty("status", "error");
            JsonObject error = new JsonObject();
            error.addProperty("code", 1);
            error.addProperty("text", "Empty message");
            o.add("error", error);
            return reply(422, o);
        }
        long id = nextFeedbackId.getAndIncrement();
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("email", r.param("email", ""));
        message.addProperty("clientInfo", r.param("clientInfo", ""));
        message.addProperty("text", text);
        synchronized (feedback) {
            feedback.add(message);
        }
        o.addProperty("status", "success");
        o.addProperty("id", id);
        return json(o);
    }

    // Guest tokens

    /** GET hello: a one-time code to exchange at auth. */
    private Reply hello(Request r) {
        r.expect("GET");
        JsonObject o = new JsonObject();
        o.addProperty("token", accounts.hello());
        return json(o);
    }

    /**
     * GET auth?code&hash: a guest access token for a code from hello. The hash is not checked:
     * the app's tree has neither its salt nor its digest name.
     */
    private Reply auth(Request r) {
        r.expect("GET");
        Accounts.Token token = accounts.guest(r.param("code"));
        if (token == null) {
            return error(403, 1, "Unknown code");
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", token.value);
        return json(o);
    }

    // Persons

    /** POST person/registration?access_token: stores a person (email or phone or login, password). */
    private Reply register(Request r) {
        r.expect("POST");
        Accounts.Token token = token(r);
        JsonObject body = r.jsonObject();
        String email = Catalogue.str(body, "email");
        String phone = Catalogue.str(body, "phone");
        String login = Catalogue.str(body, "login");
        String password = Catalogue.str(body, "password");
        if (login.isEmpty()) {
            login = !email.isEmpty() ? email : phone;
        }
        if (login.isEmpty() || password.isEmpty()) {
            return error(422, 1, "A login and a password are required");
        }
        Accounts.Person person = accounts.register(login, email, Catalogue.str(body, "name"), phone, password, token);
        if (person == null) {
            return error(409, 8, "Already registered");
        }
        if (!person.confirmed) {
            accounts.mail(person, email, false);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("id", person.id);
        return json(o);
    }

    /**
     * GET person/registration/verify?access_token: succeeds for a person's token or one that
     * registered (the token a refused sign-in of an unconfirmed person hands out is one); for a
     * person not confirmed yet it sends the confirmation mail again.
     */
    private Reply verifyRegistration(Request r) {
        r.expect("GET");
        Accounts.Person person = accounts.registeredPerson(token(r));
        if (person == null) {
            return error(404, 1, "No registration for this token");
        }
        if (!person.confirmed) {
            accounts.mail(person, person.email, false);
        }
        return success();
    }

    /**
     * POST person/auth or person/auth/phone: checks the password and opens a session on the
     * device. 404 for an unknown login, 422 for a wrong password; 412 {title, detail} for an email
     * account not confirmed yet, the title a token to ask for the confirmation mail again with
     * (person/registration/verify) and the detail the message to show; 401 with the open
     * sessions (items), a message and a token to clear them with when the person has too many.
     */
    private Reply signIn(Request r, String loginKey) {
        r.expect("POST");
        token(r);
        JsonObject body = r.jsonObject();
        Accounts.Person person = accounts.find(Catalogue.str(body, loginKey));
        if (person == null) {
            return error(404, 3, "Unknown login");
        }
        if (!person.password.equals(Catalogue.str(body, "password"))) {
            return error(422, 2, "Wrong password");
        }
        if (!person.confirmed) {
            JsonObject o = new JsonObject();
            o.addProperty("title", accounts.verificationToken(person));
            o.addProperty("detail", "Confirm your address first: follow the link in the mail sent to " + person.email);
            return reply(412, o);
        }
        return openSession(r, person, body);
    }

    /**
     * Opens the person's session on the body's device ({"deviceId": {code, model}}) and answers
     * {"auth": {token, refreshToken}, "person": {...}}; 401 as sign-in says when the person has
     * too many sessions.
     */
    private Reply openSession(Request r, Accounts.Person person, JsonObject body) {
        JsonObject device = body.has("deviceId") && body.get("deviceId").isJsonObject()
                ? body.getAsJsonObject("deviceId") : new JsonObject();
        String deviceId = Catalogue.str(device, "code");
        List<Accounts.Session> others = accounts.sessions(person, deviceId);
        if (others.size() >= catalogue.maxSessions()) {
            JsonObject o = new JsonObject();
            o.add("items", sessionsJson(others));
            o.addProperty("message", "Too many devices: end a session to sign in here");
            o.addProperty("token", accounts.personToken(person));
            return reply(401, o);
        }
        String[] pair = accounts.openSession(person, deviceId, Catalogue.str(device, "model"), r.ip);
        JsonObject o = new JsonObject();
        o.add("auth", tokenPair(pair));
        o.add("person", personJson(person));
        return json(o);
    }

    /** POST person/auth/sessions/clear?access_token with {"sessions": [...]}: the sessions ended. */
    private Reply clearSessions(Request r) {
        r.expect("POST");
        Accounts.Person person = person(r);
        List<String> deviceIds = new ArrayList<>();
        JsonObject body = r.jsonObject();
        if (body.has("sessions")) {
            body.getAsJsonArray("sessions").forEach(s -> deviceIds.add(Catalogue.str(s.getAsJsonObject(), "deviceId")));
        }
        return json(sessionsJson(accounts.clearSessions(person, deviceIds)));
    }

    /**
     * GET person/auth/refresh?access_token&refreshToken: a new pair for a live refresh token. The
     * access token is not checked, since it is usually the expired one.
     */
    private Reply refresh(Request r) {
        r.expect("GET");
        String[] pair = accounts.refresh(r.param("refreshToken"));
        if (pair == null) {
            return error(401, 3, "Unknown refresh token");
        }
        return json(tokenPair(pair));
    }

    /** GET person/info?access_token. */
    private Reply personInfo(Request r) {
        r.expect("GET");
        return json(personJson(person(r)));
    }

    /** GET person/remove?access_token: deletes the person; its open sessions can still log out. */
    private Reply removePerson(Request r) {
        r.expect("GET");
        accounts.remove(person(r));
        return success();
    }

    /** GET person/logout?refreshToken&access_token: ends the session of the refresh token. */
    private Reply logout(Request r) {
        r.expect("GET");
        Accounts.Person person = accounts.sessionOwner(token(r));
        if (person == null) {
            throw new Halt(error(401, 3, "Not signed in"));
        }
        if (!accounts.logout(person, r.param("refreshToken"))) {
            return error(404, 1, "Unknown refresh token");
        }
        return success();
    }

    // Phone and email account calls

    /**
     * GET person/phone/validate?phone: 200 when a person has the phone; 422 with error.code 32
     * when nobody has it (an account can be made with it), or 9 while unknownPhoneNotFound is on,
     * 27 for a malformed number.
     */
    private Reply validatePhone(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        String phone = phone(r.param("phone"));
        if (accounts.find(phone) == null) {
            return unknownPhoneNotFound ? error(422, 9, "No account has this phone")
                    : error(422, 32, "No account has this phone");
        }
        return success();
    }

    /** GET person/phone/codes: the countries' phone codes as {"info": [{title, code, letter, numberLength, flagImage}]}. */
    private Reply phoneCodes(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        JsonArray info = new JsonArray();
        for (JsonObject country : catalogue.phoneCodes()) {
            JsonObject o = new JsonObject();
            o.addProperty("title", Catalogue.str(country, "title"));
            o.addProperty("code", Catalogue.str(country, "code"));
            o.addProperty("letter", Catalogue.str(country, "letter"));
            o.addProperty("numberLength", country.get("numberLength").getAsInt());
            o.addProperty("flagImage", baseUrl() + FLAG_MEDIA.substring(1) + Catalogue.str(country, "letter") + ".png");
            info.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("info", info);
        return json(o);
    }

    /**
     * POST person/phone/code?phone: texts a new code to the phone (kept, not sent) and answers
     * {"retryInterval": seconds before another may be asked for}; 422 with error.code 31 while
     * the last code is younger than that, 27 for a malformed number.
     */
    private Reply textCode(Request r) {
        r.expect("POST");
        tokenIfSent(r);
        String phone = phone(r.param("phone"));
        long retry = catalogue.phoneCodeRetrySeconds();
        if (accounts.textCode(phone, retry * 1000L, catalogue.phoneCodeLifetimeSeconds() * 1000L) == null) {
            return error(422, 31, "A code was sent a moment ago");
        }
        JsonObject o = new JsonObject();
        o.addProperty("retryInterval", retry);
        return json(o);
    }

    /**
     * GET person/phone/code/verify?phone&code: 200 when the code is the one texted to the phone;
     * 422 with error.code 29 for another code while that one is good, 5 when no good code was
     * texted (none, or it expired), 27 for a malformed number.
     */
    private Reply verifyCode(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        String phone = phone(r.param("phone"));
        switch (accounts.checkCode(phone, r.param("code"))) {
            case MATCHES:
                return success();
            case WRONG:
                return error(422, 29, "Wrong code");
            default:
                return error(422, 5, "No code was sent to this phone, or it expired");
        }
    }

    /**
     * POST person/registration/phone with {phone, code, name, password, deviceId}: registers the
     * phone's person and signs it in as sign-in answers. 422 with error.code 27 for a malformed
     * number, 5 when the code is not the one texted to it, 4 for a password of a length the
     * server refuses, 1 without a name, 8 for a phone that has an account.
     */
    private Reply registerByPhone(Request r) {
        r.expect("POST");
        Accounts.Token token = r.param("access_token") == null ? null : token(r);
        JsonObject body = r.jsonObject();
        String phone = phone(Catalogue.str(body, "phone"));
        String name = Catalogue.str(body, "name").trim();
        String password = Catalogue.str(body, "password");
        if (accounts.checkCode(phone, Catalogue.str(body, "code")) != Accounts.CodeCheck.MATCHES) {
            return error(422, 5, "Wrong code");
        }
        if (!catalogue.passwordFits(password)) {
            return error(422, 4, "The password is too short or too long");
        }
        if (name.isEmpty()) {
            return error(422, 1, "A name is required");
        }
        Accounts.Person person = accounts.register(phone, "", name, phone, password, token);
        if (person == null) {
            return error(422, 8, "Already registered");
        }
        accounts.useCode(phone);
        return openSession(r, person, body);
    }

    /**
     * POST person/password/change with {phone, code, password}: sets the password of the phone's
     * person. 422 with error.code 5 when the code is not the one texted to the phone, 4 for a
     * password of a length the server refuses, 9 when nobody has the phone, 27 for a malformed
     * number.
     */
    private Reply changePassword(Request r) {
        r.expect("POST");
        tokenIfSent(r);
        JsonObject body = r.jsonObject();
        String phone = phone(Catalogue.str(body, "phone"));
        String password = Catalogue.str(body, "password");
        if (accounts.checkCode(phone, Catalogue.str(body, "code")) != Accounts.CodeCheck.MATCHES) {
            return error(422, 5, "Wrong code");
        }
        Accounts.Person person = accounts.find(phone);
        if (person == null) {
            return error(422, 9, "No account has this phone");
        }
        if (!catalogue.passwordFits(password)) {
            return error(422, 4, "The password is too short or too long");
        }
        accounts.changePassword(person, password);
        accounts.useCode(phone);
        return success();
    }

    /**
     * GET person/registration/email/validate?email: 200 when an account can be made with the
     * email; 422 with error.code 3 when a person has it, 11 for an empty email, 2 for a malformed
     * one.
     */
    private Reply validateEmail(Request r) {
        r.expect("GET");
        tokenIfSent(r);
        String email = r.param("email", "").trim();
        if (email.isEmpty()) {
            return error(422, 11, "No email");
        }
        if (!EMAIL.matcher(email).matches()) {
            return error(422, 2, "Malformed email");
        }
        if (accounts.find(email) != null) {
            return error(422, 3, "An account has this email");
        }
        return success();
    }

    /**
     * POST person/email/bind?access_token with {email, password}: mails a link that binds the
     * email to the signed-in person and answers {"status": "VERIFICATION_MESSAGE_SENT"}. Refusals
     * carry a status too: 422 UNAVAILABLE_FOR_PERSON_TYPE for a person whose login is an email,
     * 400 INVALID_EMAIL for a malformed email or one another person has, 400 INVALID_CREDENTIALS
     * for a password that is not the person's. A missing, unknown or guest token gets 401.
     */
    private Reply bindEmail(Request r) {
        r.expect("POST");
        Accounts.Person person = person(r);
        JsonObject body = r.jsonObject();
        String email = Catalogue.str(body, "email").trim();
        if (EMAIL.matcher(person.login).matches()) {
            return status(422, "UNAVAILABLE_FOR_PERSON_TYPE");
        }
        Accounts.Person holder = email.isEmpty() ? null : accounts.find(email);
        if (!EMAIL.matcher(email).matches() || holder != null && holder != person) {
            return status(400, "INVALID_EMAIL");
        }
        if (!person.password.equals(Catalogue.str(body, "password"))) {
            return status(400, "INVALID_CREDENTIALS");
        }
        accounts.mail(person, email, true);
        return status(200, "VERIFICATION_MESSAGE_SENT");
    }

    /**
     * GET person/email/confirm?code: the link of a mail. Confirms the new email account, or binds
     * the mailed email to its person; 404 for an unknown or used code.
     */
    private Reply confirmEmail(Request r) {
        r.expect("GET");
        if (accounts.confirm(r.param("code")) == null) {
            return error(404, 1, "Unknown or used link");
        }
        return success();
    }

    /** The phone in its full form ("+" and digits); a malformed one ends the request with 422, error.code 27. */
    private static String phone(String phone) {
        String full = phone == null ? "" : phone.trim();
        if (!PHONE.matcher(full).matches()) {
            throw new Halt(error(422, 27, "Malformed phone number"));
        }
        return full.startsWith("+") ? full : "+" + full;
    }

    // Subscription and geo APIs (under /external/)

    /** GET person/subscription?access_token: 404 when the person has none. */
    private Reply subscription(Request r) {
        r.expect("GET");
        JsonObject subscription = accounts.subscription(person(r));
        if (subscription == null) {
            return error(404, 1, "No subscription");
        }
        JsonObject o = new JsonObject();
        o.add("latestExpirationSubscription", subscription);
        return json(o);
    }

    /**
     * POST android/token/push?access_token with {token, productId, appId}: checks the purchase token
     * with the store and records the purchase under the store's order id; 422 for a token the store
     * doesn't know.
     */
    private Reply pushToken(Request r) {
        r.expect("POST");
        Accounts.Person person = person(r);
        JsonObject body = r.jsonObject();
        if (!accounts.subscribe(person, Catalogue.str(body, "appId"), Catalogue.str(body, "token"))) {
            return error(422, 1, "Unknown purchase token");
        }
        return success();
    }

    /** POST person/subscription/autoRenewing?access_token with {id, on}. */
    private Reply autoRenewing(Request r) {
        r.expect("POST");
        Accounts.Person person = person(r);
        JsonObject body = r.jsonObject();
        boolean on = body.has("on") && body.get("on").getAsBoolean();
        if (!accounts.setAutoRenewing(person, Catalogue.str(body, "id"), on)) {
            return error(404, 1, "Unknown subscription");
        }
        return success();
    }

    /** GET geoInfo?access_token: the configured country and state, and the caller's address. */
    private Reply geoInfo(Request r) {
        r.expect("GET");
        token(r);
        JsonObject o = catalogue.geo();
        o.addProperty("ip", r.ip);
        return json(o);
    }

    // Ads (the in-house ad server's requests)

    /**
     * POST mobad01/single?t=mobileApp-{placement}&v={versionCode} with {cookies, userAgent[,
     * deviceType]}: one house ad of the placement as {code, onShow, onClick, cookies}, the cookies
     * as {name: {value, lifetime}}. The visitor is the uid cookie (a new one when none is sent).
     * The placement's ads rotate, starting after the one in the last cookie and skipping those not
     * for this version or device type or shown to the visitor as often as their cap allows; when
     * none is left the code is empty. 404 for a placement without ads.
     */
    private Reply houseAd(Request r) {
        r.expect("POST");
        String target = r.param("t", "");
        if (!target.startsWith(HOUSE_TARGET)) {
            return error(400, 1, "Unknown ad target: " + target);
        }
        List<JsonObject> placementAds = catalogue.houseAds(target.substring(HOUSE_TARGET.length()));
        if (placementAds.isEmpty()) {
            return error(404, 1, "Unknown placement");
        }
        long version = parseLong(r.param("v", ""));
        JsonObject body = r.jsonObject();
        JsonObject cookies = body.has("cookies") && body.get("cookies").isJsonObject()
                ? body.getAsJsonObject("cookies") : new JsonObject();
        Integer deviceType = body.has("deviceType") ? body.get("deviceType").getAsInt() : null;
        String visitor = Catalogue.str(cookies, "uid");
        if (visitor.isEmpty()) {
            visitor = ads.newVisitor();
        }
        int start = 0;
        String last = Catalogue.str(cookies, "last");
        for (int i = 0; i < placementAds.size(); i++) {
            if (String.valueOf(Catalogue.id(placementAds.get(i))).equals(last)) {
                start = i + 1;
            }
        }
        JsonObject chosen = null;
        for (int i = 0; i < placementAds.size() && chosen == null; i++) {
            JsonObject ad = placementAds.get((start + i) % placementAds.size());
            boolean capped = ad.has("maxShows") && ads.shows(visitor, Catalogue.id(ad)) >= ad.get("maxShows").getAsInt();
            if (Catalogue.fits(ad, version, deviceType) && !capped) {
                chosen = ad;
            }
        }
        JsonObject setCookies = new JsonObject();
        setCookies.add("uid", adCookie(visitor, catalogue.adCookieLifetime("uid")));
        JsonObject o = new JsonObject();
        if (chosen == null) {
            o.addProperty("code", "");
            o.addProperty("onShow", "");
            o.addProperty("onClick", "");
        } else {
            long id = Catalogue.id(chosen);
            ads.record(id, "serve", visitor);
            o.addProperty("code", Catalogue.houseAdHtml(chosen));
            o.addProperty("onShow", adEventUrl(HOUSE_ADS, "show", id) + "&uid=" + URLEncoder.encode(visitor, StandardCharsets.UTF_8));
            o.addProperty("onClick", adEventUrl(HOUSE_ADS, "click", id) + "&uid=" + URLEncoder.encode(visitor, StandardCharsets.UTF_8));
            setCookies.add("last", adCookie(String.valueOf(id), catalogue.adCookieLifetime("last")));
        }
        o.add("cookies", setCookies);
        return json(o);
    }

    /**
     * GET mobad01/event?e&ad[&uid] (a house ad's show or click) or vast/event?e&ad (an audio ad's
     * impression, tracking event or click): counts the event; 204.
     */
    private Reply adEvent(Request r, boolean audioAd) {
        r.expect("GET");
        String event = r.param("e", "");
        long id = parseLong(r.param("ad", ""));
        if ((audioAd ? catalogue.vastAd(id) : catalogue.houseAd(id)) == null) {
            return error(404, 1, "Unknown ad");
        }
        if (audioAd ? !VAST_EVENTS.contains(event) : !event.equals("show") && !event.equals("click")) {
            return error(400, 1, "Unknown event: " + event);
        }
        ads.record(id, event, r.param("uid"));
        return new Reply(204, null, new byte[0], Map.of());
    }

    /**
     * GET vast/{placement}?puid1..puid5: a VAST 3.0 document with an in-line linear audio ad for
     * each of the placement's audio ads whose targeting the parameters meet, each with its audio
     * file, skip offset, impression, tracking and click reports. With none, an empty VAST, the
     * format's answer for no ad.
     */
    private Reply vastDocument(Request r, String placement) {
        r.expect("GET");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n");
        for (JsonObject ad : catalogue.vastAds(placement, r.query)) {
            long id = Catalogue.id(ad);
            ads.record(id, "serve", null);
            int seconds = Catalogue.seconds(ad);
            String skip = Catalogue.str(ad, "skipOffset");
            xml.append("  <Ad id=\"").append(id).append("\">\n")
                    .append("    <InLine>\n")
                    .append("      <AdSystem>Music API stand-in</AdSystem>\n")
                    .append("      <AdTitle>").append(xmlText(Catalogue.str(ad, "title"))).append("</AdTitle>\n")
                    .append("      <Impression>").append(cdata(adEventUrl(VAST, "impression", id))).append("</Impression>\n")
                    .append("      <Creatives>\n")
                    .append("        <Creative id=\"").append(id).append("-audio\">\n")
                    .append(skip.isEmpty() ? "          <Linear>\n" : "          <Linear skipoffset=\"" + xmlText(skip) + "\">\n")
                    .append("            <Duration>").append(String.format(Locale.ROOT, "%02d:%02d:%02d",
                            seconds / 3600, seconds / 60 % 60, seconds % 60)).append("</Duration>\n")
                    .append("            <TrackingEvents>\n");
            for (String event : VAST_EVENTS.subList(1, VAST_EVENTS.size() - 1)) {
                xml.append("              <Tracking event=\"").append(event).append("\">")
                        .append(cdata(adEventUrl(VAST, event, id))).append("</Tracking>\n");
            }
            xml.append("            </TrackingEvents>\n")
                    .append("            <VideoClicks>\n")
                    .append("              <ClickThrough>").append(cdata(Catalogue.str(ad, "link"))).append("</ClickThrough>\n")
                    .append("              <ClickTracking>").append(cdata(adEventUrl(VAST, "click", id))).append("</ClickTracking>\n")
                    .append("            </VideoClicks>\n")
                    .append("            <MediaFiles>\n")
                    .append("              <MediaFile delivery=\"progressive\" type=\"audio/wav\" bitrate=\"")
                    .append(BITRATE_KBPS).append("\" width=\"0\" height=\"0\">")
                    .append(cdata(baseUrl() + AD_MEDIA.substring(1) + id + ".wav")).append("</MediaFile>\n")
                    .append("            </MediaFiles>\n")
                    .append("          </Linear>\n")
                    .append("        </Creative>\n")
                    .append("      </Creatives>\n")
                    .append("    </InLine>\n")
                    .append("  </Ad>\n");
        }
        xml.append("</VAST>\n");
        return new Reply(200, XML, xml.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private String adEventUrl(String base, String event, long adId) {
        return baseUrl() + base.substring(1) + "event?e=" + event + "&ad=" + adId;
    }

    private static JsonObject adCookie(String value, long lifetime) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("lifetime", lifetime);
        return o;
    }

    private static String xmlText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String cdata(String text) {
        return "<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    // Flags

    /** GET /media/flag/{letter}.png: the country's colours as horizontal stripes. */
    private Reply flag(Request r, String name) {
        r.expect("GET");
        JsonObject country = name.endsWith(".png") ? catalogue.phoneCountry(name.substring(0, name.length() - 4)) : null;
        if (country == null) {
            return notFound();
        }
        byte[] png = flags.computeIfAbsent(Catalogue.str(country, "letter"), letter -> png(Catalogue.stripes(country)));
        return new Reply(200, "image/png", png, Map.of());
    }

    /** A 48x32 PNG of the colours as stripes of equal height, the first on top. */
    static byte[] png(int[] stripes) {
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            int colour = stripes[y * stripes.length / image.getHeight()];
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // Audio

    /** GET or HEAD /media/track/{id}.wav, with a single byte range when asked. */
    private Reply media(Request r, String name) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) {
            return error(405, 1, "Method not allowed");
        }
        if (!name.endsWith(".wav")) {
            return notFound();
        }
        JsonObject track = track(name.substring(0, name.length() - 4));
        byte[] wav = audio.computeIfAbsent(Catalogue.id(track),
                id -> wav(Catalogue.seconds(track), Catalogue.tone(track)));
        return wavReply(r, wav);
    }

    /**
     * GET or HEAD /media/download/{id}.wav: 423 for a banned track; 423 with X-Znf-Download-Enabled
     * for a locked one; otherwise the track's tone, as under /media/track/.
     */
    private Reply downloadMedia(Request r, String name) {
        if (!name.endsWith(".wav")) {
            return notFound();
        }
        long id = parseLong(name.substring(0, name.length() - 4));
        if (bannedDownloads.contains(id)) {
            return new Reply(423, null, new byte[0], Map.of());
        }
        if (lockedDownloads.contains(id)) {
            return new Reply(423, null, new byte[0], Map.of("X-Znf-Download-Enabled", "1"));
        }
        return media(r, name);
    }

    /** GET or HEAD /media/ad/{id}.wav: an audio ad's tone, with a single byte range when asked. */
    private Reply adMedia(Request r, String name) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) {
            return error(405, 1, "Method not allowed");
        }
        if (!name.endsWith(".wav")) {
            return notFound();
        }
        JsonObject ad = catalogue.vastAd(parseLong(name.substring(0, name.length() - 4)));
        if (ad == null) {
            return error(404, 1, "Unknown ad");
        }
        byte[] wav = adAudio.computeIfAbsent(Catalogue.id(ad),
                id -> wav(Catalogue.seconds(ad), Catalogue.tone(ad)));
        return wavReply(r, wav);
    }

    private static Reply wavReply(Request r, byte[] wav) {
        String range = r.header("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] bounds = range.substring(6).split("-", -1);
            int start = bounds[0].isEmpty() ? Math.max(0, wav.length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
            int end = bounds[0].isEmpty() || bounds[1].isEmpty() ? wav.length - 1 : Math.min(wav.length - 1, Integer.parseInt(bounds[1]));
            if (start >= wav.length || start > end) {
                return new Reply(416, null, new byte[0], Map.of("Content-Range", "bytes */" + wav.length));
            }
            return new Reply(206, "audio/wav", Arrays.copyOfRange(wav, start, end + 1),
                    Map.of("Accept-Ranges", "bytes", "Content-Range", "bytes " + start + "-" + end + "/" + wav.length));
        }
        return new Reply(200, "audio/wav", wav, Map.of("Accept-Ranges", "bytes"));
    }

    static long wavSize(int seconds) {
        return 44L + 2L * seconds * SAMPLE_RATE;
    }

    /**
     * A mono 16-bit PCM WAV of a sine tone, with short fades at both ends.
     */
    static byte[] wav(int seconds, double frequency) {
        int samples = seconds * SAMPLE_RATE;
        ByteBuffer b = ByteBuffer.allocate((int) wavSize(seconds)).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2);
        b.putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double fade = SAMPLE_RATE * 0.05;
        for (int i = 0; i < samples; i++) {
            double envelope = Math.min(1.0, Math.min(i, samples - 1 - i) / fade);
            double value = Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 0.4 * envelope;
            b.putShort((short) Math.round(value * Short.MAX_VALUE));
        }
        return b.array();
    }

    // Shapes shared by several endpoints

    private JsonObject trackPage(List<JsonObject> tracks, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("tracks", catalogue.tracksJson(slice(tracks, page, size)));
        o.addProperty("page", page);
        o.addProperty("pagesCount", pages(tracks.size(), size));
        o.addProperty("pageCount", pages(tracks.size(), size));
        return o;
    }

    private JsonObject setPage(List<JsonObject> sets, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("list", catalogue.musicSetsJson(slice(sets, page, size)));
        o.addProperty("page", page);
        o.addProperty("pagesCount", pages(sets.size(), size));
        return o;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        if (size <= 0) {
            return new ArrayList<>();
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int pages(int count, int size) {
        return size <= 0 ? 1 : Math.max(1, (count + size - 1) / size);
    }

    private JsonObject constraints(JsonObject track) {
        JsonObject o = new JsonObject();
        o.addProperty("url", mediaUrl(track));
        o.add("constraintRules", catalogue.constraintRules(track));
        o.add("possessorIds", new JsonArray());
        return o;
    }

    private String mediaUrl(JsonObject track) {
        return baseUrl() + MEDIA.substring(1) + Catalogue.id(track) + ".wav";
    }

    private static JsonObject tokenPair(String[] pair) {
        JsonObject o = new JsonObject();
        o.addProperty("token", pair[0]);
        o.addProperty("refreshToken", pair[1]);
        return o;
    }

    private static JsonObject personJson(Accounts.Person person) {
        JsonObject o = new JsonObject();
        o.addProperty("id", person.id);
        o.addProperty("login", person.login);
        o.addProperty("email", person.email);
        o.addProperty("name", person.name.isEmpty() ? person.login : person.name);
        o.addProperty("seenRewarded", false);
        if (!person.phone.isEmpty()) {
            o.addProperty("phone", person.phone);
        }
        return o;
    }

    private static JsonArray sessionsJson(List<Accounts.Session> sessions) {
        JsonArray array = new JsonArray();
        for (Accounts.Session session : sessions) {
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", session.deviceId);
            o.addProperty("model", session.model);
            o.addProperty("ip", session.ip);
            array.add(o);
        }
        return array;
    }

    // Tokens

    /** The live access token of the request, or the expired-token answer. */
    private Accounts.Token token(Request r) {
        Accounts.Token token = accounts.valid(r.param("access_token"));
        if (token == null) {
            throw new Halt(error(401, 4, "Access token expired or unknown"));
        }
        return token;
    }

    private void tokenIfSent(Request r) {
        if (r.param("access_token") != null) {
            token(r);
        }
    }

    /** The signed-in person of the request's token; a guest token gets 401 with code 3. */
    private Accounts.Person person(Request r) {
        Accounts.Person person = accounts.person(token(r));
        if (person == null) {
            throw new Halt(error(401, 3, "Not signed in"));
        }
        return person;
    }

    // Catalogue look-ups from the path

    private JsonObject track(String id) {
        JsonObject track = catalogue.track(parseLong(id));
        if (track == null) {
            throw new Halt(error(404, 1, "Unknown track"));
        }
        return track;
    }

    private JsonObject artist(String id) {
        JsonObject artist = catalogue.artist(parseLong(id));
        if (artist == null) {
            throw new Halt(error(404, 1, "Unknown artist"));
        }
        return artist;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Halt(error(400, 1, "Not a number: " + value));
        }
    }

    // Drive: the files of each account's app-data folder

    private Reply driveFiles(Request r, String[] p) {
        String account = driveAccount(r);
        if (p.length == 0 && r.method.equals("GET")) return driveList(r, account);
        if (p.length == 0 && r.method.equals("POST")) return driveCreate(account, r.jsonObject(), null, new byte[0]);
        if (p.length == 1 && r.method.equals("GET")) return driveGet(r, account, p[0]);
        if (p.length == 1 && r.method.equals("DELETE")) return driveDelete(account, p[0]);
        return driveError(p.length > 1 ? 404 : 405, p.length > 1 ? "Not Found" : "Method not allowed");
    }

    /** GET files?q=...&spaces=...: the app-data files show only when spaces names appDataFolder. */
    private Reply driveList(Request r, String account) {
        List<Drive.DriveFile> files;
        try {
            files = drive.list(account, r.param("q"));
        } catch (IllegalArgumentException e) {
            return driveError(400, e.getMessage());
        }
        boolean appData = Arrays.asList(r.param("spaces", "drive").split(",")).contains(Drive.APP_DATA);
        JsonArray list = new JsonArray();
        if (appData) {
            files.forEach(f -> list.add(driveFileJson(f)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#fileList");
        o.addProperty("incompleteSearch", false);
        o.add("files", list);
        return json(o);
    }

    /** GET files/ID: the metadata, or with alt=media the content. */
    private Reply driveGet(Request r, String account, String id) {
        Drive.DriveFile file = drive.get(account, id);
        if (file == null) {
            return driveError(404, "File not found: " + id + ".");
        }
        if ("media".equals(r.param("alt"))) {
            if (file.mimeType.equals(Drive.FOLDER)) {
                return driveError(403, "Only files with binary content can be downloaded.");
            }
            return new Reply(200, file.mimeType, file.content, Map.of());
        }
        return json(driveFileJson(file));
    }

    private Reply driveDelete(String account, String id) {
        if (!drive.delete(account, id)) {
            return driveError(404, "File not found: " + id + ".");
        }
        return new Reply(204, null, new byte[0], Map.of());
    }

    /**
     * POST upload/drive/v3/files: uploadType=multipart (metadata and content as multipart/related),
     * media (the content alone) or resumable (the metadata; the content follows by PUT to the
     * upload URL this answers with). PUT with upload_id: a chunk of a resumable upload, placed by
     * its Content-Range.
     */
    private Reply driveUpload(Request r) {
        String account = driveAccount(r);
        String type = r.param("uploadType", "");
        if (r.method.equals("PUT") && r.param("upload_id") != null) {
            return driveChunk(r, account, r.param("upload_id"));
        }
        r.expect("POST");
        switch (type) {
            case "multipart": {
                List<Map.Entry<String, byte[]>> parts = multipartParts(r.bytes, r.header("Content-Type"));
                if (parts.size() != 2) {
                    return driveError(400, "Multipart upload needs metadata and media parts.");
                }
                JsonElement metadata;
                try {
                    metadata = JsonParser.parseString(new String(parts.get(0).getValue(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    return driveError(400, "Malformed metadata part.");
                }
                return driveCreate(account, metadata.isJsonObject() ? metadata.getAsJsonObject() : new JsonObject(),
                        parts.get(1).getKey(), parts.get(1).getValue());
            }
            case "media":
                return driveCreate(account, new JsonObject(), r.header("Content-Type"), r.bytes);
            case "resumable": {
                JsonObject metadata = r.body.isEmpty() ? new JsonObject() : r.jsonObject();
                List<String> parents = driveParents(account, metadata);
                String length = r.header("X-Upload-Content-Length");
                String id = drive.startUpload(account, driveName(metadata),
                        driveType(metadata, r.header("X-Upload-Content-Type")), parents,
                        length == null ? 0 : (int) parseLong(length));
                String location = "http://" + r.header("Host") + DRIVE_UPLOAD + "?uploadType=resumable&upload_id=" + id;
                return new Reply(200, null, new byte[0], Map.of("Location", location));
            }
            default:
                return driveError(400, "Invalid upload type: " + type);
        }
    }

    private Reply driveChunk(Request r, String account, String uploadId) {
        Drive.Upload upload = drive.upload(uploadId);
        if (upload == null || !upload.account.equals(account)) {
            return driveError(404, "No such upload: " + uploadId);
        }
        String range = r.header("Content-Range");
        int offset = 0;
        if (range != null && range.startsWith("bytes ") && !range.startsWith("bytes */")) {
            offset = (int) parseLong(range.substring(6, range.indexOf('-')));
        }
        if (offset + r.bytes.length > upload.content.length) {
            return driveError(400, "Content beyond the upload's length.");
        }
        Drive.DriveFile file = drive.putChunk(uploadId, offset, r.bytes);
        if (file == null) {
            return new Reply(308, null, new byte[0], Map.of("Range", "bytes=0-" + (upload.received - 1)));
        }
        return json(driveFileJson(file));
    }

    private Reply driveCreate(String account, JsonObject metadata, String contentType, byte[] content) {
        List<String> parents = driveParents(account, metadata);
        return json(driveFileJson(drive.create(account, driveName(metadata), driveType(metadata, contentType), parents, content)));
    }

    /**
     * The parents the metadata names; each must be the app-data folder or a folder in it, as the
     * app may only reach its app-data folder.
     */
    private List<String> driveParents(String account, JsonObject metadata) {
        List<String> parents = new ArrayList<>();
        if (metadata.has("parents")) {
            metadata.getAsJsonArray("parents").forEach(e -> parents.add(e.getAsString()));
        }
        if (parents.isEmpty()) {
            throw new Halt(driveError(403, "The granted scopes do not give access to all of the requested spaces."));
        }
        for (String parent : parents) {
            Drive.DriveFile folder = drive.get(account, parent);
            if (!parent.equals(Drive.APP_DATA) && (folder == null || !folder.mimeType.equals(Drive.FOLDER))) {
                throw new Halt(driveError(404, "File not found: " + parent + "."));
            }
        }
        return parents;
    }

    private static String driveName(JsonObject metadata) {
        return metadata.has("name") ? metadata.get("name").getAsString() : "Untitled";
    }

    private static String driveType(JsonObject metadata, String contentType) {
        if (metadata.has("mimeType")) {
            return metadata.get("mimeType").getAsString();
        }
        return contentType != null ? contentType : "application/octet-stream";
    }

    /** The account the request's bearer token names; none gets 401. */
    private static String driveAccount(Request r) {
        String authorization = r.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == 7) {
            throw new Halt(driveError(401, "Request is missing required authentication credential."));
        }
        return authorization.substring(7);
    }

    private static JsonObject driveFileJson(Drive.DriveFile file) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#file");
        o.addProperty("id", file.id);
        o.addProperty("name", file.name);
        o.addProperty("mimeType", file.mimeType);
        JsonArray parents = new JsonArray();
        file.parents.forEach(parents::add);
        o.add("parents", parents);
        o.addProperty("trashed", false);
        if (!file.mimeType.equals(Drive.FOLDER)) {
            o.addProperty("size", String.valueOf(file.content.length));
        }
        return o;
    }

    /** The drive's error shape: {"error": {"code": status, "message": text}}. */
    private static Reply driveError(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", error);
        return new Reply(status, JSON, o.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    /**
     * The parts of a multipart body, in order, by the boundary its type names: each part's
     * Content-Type (null when it has none) and its content.
     */
    private static List<Map.Entry<String, byte[]>> multipartParts(byte[] body, String contentType) {
        List<Map.Entry<String, byte[]>> parts = new ArrayList<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.writeBytes("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        joined.writeBytes(body);
        byte[] data = joined.toByteArray();
        List<Integer> delimiters = new ArrayList<>();
        for (int i = indexOf(data, delimiter, 0); i >= 0; i = indexOf(data, delimiter, i + delimiter.length)) {
            delimiters.add(i);
        }
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int k = 0; k + 1 < delimiters.size(); k++) {
            int start = delimiters.get(k) + delimiter.length;
            int end = delimiters.get(k + 1);
            int headersEnd = indexOf(data, blank, start);
            if (headersEnd < 0 || headersEnd > end) {
                continue;
            }
            String partType = null;
            for (String line : new String(data, start, headersEnd - start, StandardCharsets.ISO_8859_1).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Type")) {
                    partType = line.substring(colon + 1).trim();
                }
            }
            parts.add(new java.util.AbstractMap.SimpleEntry<>(partType, Arrays.copyOfRange(data, headersEnd + blank.length, end)));
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // Replies

    private Reply json(JsonElement body) {
        return reply(200, body);
    }

    private Reply reply(int status, JsonElement body) {
        return new Reply(status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private Reply success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return json(o);
    }

    /** {"status": status}, the shape of the email binding's answers. */
    private Reply status(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", text);
        return reply(status, o);
    }

    /** {"error": {"code": code, "text": text}}, the error shape the app reads. */
    private static Reply error(int status, int code, String text) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("text", text);
        JsonObject o = new JsonObject();
        o.add("error", error);
        return new Reply(status, JSON, o.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Reply notFound() {
        return error(404, 1, "Not found");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (Halt halt) {
            reply = halt.reply;
        } catch (RuntimeException e) {
            reply = error(500, 1, String.valueOf(e));
        }
        try {
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            if (reply.type != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.type);
            }
            boolean noBody = reply.body.length == 0 || exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                exchange.getResponseBody().write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers;

        Reply(int status, String type, byte[] body, Map<String, String> headers) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.headers = headers;
        }
    }

    /** Ends a request early with the given reply. */
    private static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final transient Reply reply;

        Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private static final class Request {
        final String method;
        final String path;
        final String[] segments;
        final Map<String, String> query = new HashMap<>();
        final String body;
        /** The body as sent; a gzip-encoded body (the drive client's) is unpacked. */
        final byte[] bytes;
        final String ip;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            segments = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.putIfAbsent(decode(key), decode(value));
                }
            }
            byte[] sent = exchange.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                sent = new GZIPInputStream(new ByteArrayInputStream(sent)).readAllBytes();
            }
            bytes = sent;
            body = new String(bytes, StandardCharsets.UTF_8);
            ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        String param(String name) {
            return query.get(name);
        }

        String param(String name, String fallback) {
            return query.getOrDefault(name, fallback);
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The page parameter, from 1. */
        int page() {
            return Math.max(1, intParam("page", 1));
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        void expect(String wanted) {
            if (!method.equals(wanted)) {
                throw new Halt(error(405, 1, "Method not allowed"));
            }
        }

        JsonElement json() {
            try {
                return JsonParser.parseString(body);
            } catch (RuntimeException e) {
                throw new Halt(error(400, 1, "Malformed JSON body"));
            }
        }

        JsonObject jsonObject() {
            JsonElement json = json();
            if (!json.isJsonObject()) {
                throw new Halt(error(400, 1, "Expected a JSON object"));
            }
            return json.getAsJsonObject();
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }
    }

    /**
     * Sets an option of those that {@code GET options} sends, as the server's configuration sets
     * it (the app's remote settings: the latest version, an in-app message...).
     */
    public void option(String key, String value) {
        catalogue.option(key, value);
    }

    /** The track may be played, cached and downloaded by subscribers only, as its rights holder sets it. */
    public void premiumOnly(long trackId) {
        catalogue.premiumOnly(trackId);
    }

    /** The track may be played by everyone but downloaded or cached by nobody, as its rights holder sets it. */
    public void streamOnly(long trackId) {
        catalogue.streamOnly(trackId);
    }

    /** The path parts whose requests answer 503 (see fail). */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private boolean failSwitch;

    /**
     * While on, every request whose path holds the part answers 503, as a server that is down
     * does; fail(part, false) serves it again.
     */
    public synchronized void fail(String pathPart, boolean on) {
        if (!failSwitch) {
            failSwitch = true;
            server.removeContext("/");
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                if (failing.stream().anyMatch(path::contains)) {
                    exchange.getRequestBody().readAllBytes();
                    exchange.sendResponseHeaders(503, -1);
                    exchange.close();
                } else {
                    handle(exchange);
                }
            });
        }
        if (on) {
            failing.add(pathPart);
        } else {
            failing.remove(pathPart);
        }
    }

    /** Pages of tracks and sets hold this many items from now on (the catalogue's pageSize, 5, until set). */
    public void pageSize(int size) {
        catalogue.pageSize(size);
    }

    /** The requests counted per path part (see countRequests), and the path parts whose requests wait (see hold). */
    private final Map<String, java.util.concurrent.atomic.AtomicInteger> counted = new ConcurrentHashMap<>();
    private final Set<String> holding = ConcurrentHashMap.newKeySet();
    private boolean watching;

    /** From now on counts the requests whose path holds the part; requests(part) tells how many came. */
    public synchronized void countRequests(String pathPart) {
        counted.putIfAbsent(pathPart, new java.util.concurrent.atomic.AtomicInteger());
        watch();
    }

    /** How many requests whose path holds the part came since countRequests(part). */
    public int requests(String pathPart) {
        java.util.concurrent.atomic.AtomicInteger count = counted.get(pathPart);
        return count == null ? 0 : count.get();
    }

    /**
     * While on, every request whose path holds the part waits unanswered, as a slow server keeps it;
     * hold(part, false) answers the waiting requests and those that follow.
     */
    public synchronized void hold(String pathPart, boolean on) {
        synchronized (holding) {
            if (on) {
                holding.add(pathPart);
            } else {
                holding.remove(pathPart);
            }
            holding.notifyAll();
        }
        watch();
    }

    /** Puts a handler before the plain one that counts, holds and fails requests (fail's too). */
    private void watch() {
        if (watching) {
            return;
        }
        watching = true;
        failSwitch = true;
        server.removeContext("/");
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            counted.forEach((part, count) -> {
                if (path.contains(part)) {
                    count.incrementAndGet();
                }
            });
            synchronized (holding) {
                while (holding.stream().anyMatch(path::contains)) {
                    try {
                        holding.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        exchange.close();
                        return;
                    }
                }
            }
            if (failing.stream().anyMatch(path::contains)) {
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            } else {
                handle(exchange);
            }
        });
    }

    /**
     * The person with this login, email or phone holds a subscription bought outside the app's store
     * (purchasedFrom: the server's store number, 1 and up), renewing or not, running until the given
     * time; the server reports it as the person's subscription.
     */
    public void subscriptionBoughtElsewhere(String login, int purchasedFrom, boolean autoRenewing, long expireTimeMillis) {
        accounts.subscribeElsewhere(accounts.find(login), purchasedFrom, autoRenewing, expireTimeMillis);
    }

    /**
     * The store sold a purchase under this token and order id; a server that checks the token with
     * the store learns the order id (the store's own server can't be had here).
     */
    public void storeOrder(String purchaseToken, String orderId) {
        accounts.storeOrder(purchaseToken, orderId);
    }

    /**
     * Moves the account's backup folder of one device to a folder of another device's name, with
     * its files, as if that other device had made the backup.
     */
    public void driveMoveFolder(String account, String from, String to) {
        for (Drive.DriveFile folder : drive.list(account, "mimeType = '" + Drive.FOLDER + "' and name = '" + from + "'")) {
            Drive.DriveFile moved = drive.create(account, to, Drive.FOLDER, folder.parents, new byte[0]);
            for (Drive.DriveFile file : drive.list(account, "'" + folder.id + "' in parents")) {
                drive.create(account, file.name, file.mimeType, List.of(moved.id), file.content);
            }
            drive.delete(account, folder.id);
        }
    }

    private volatile boolean unknownPhoneNotFound;

    /**
     * While on, a phone nobody has validates as not found (error code 9: the app offers to create
     * an account) instead of as an account that can be made with it (32); the server answers both.
     */
    public void unknownPhoneNotFound(boolean on) {
        unknownPhoneNotFound = on;
    }
}
