// Stand-in for the app's live-set service: the live-set endpoints of the music API and the live
// sets' event socket, which can't be had here.
package musicapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two live sets: 1 is running (status 0) with an event socket, 2 is over and its tracks published
 * (status 7). Under the main API: GET liveset/{id} and GET liveset/{id}/tracks (with the asking
 * token's own votes as "myVotes").
 *
 * <p>The event socket is a plain RFC 6455 server of text frames on its own port (the JDK's HTTP
 * server can't upgrade a connection), at ws://127.0.0.1:PORT/liveset/{id}/events?access_token; a
 * plain GET of .../events/messages gives the chat so far. The frames the app sends have its
 * outgoing format ({"type":"message","message"} or {"type":"service","blob":"<JSON text>"}); what
 * follows goes to every connection of the set in the same shape: {"type":"message","blob"} with
 * the writer, {"type":"service","blob"} with a vote's new counts or a proposed track, and to the
 * sender alone {"type":"error","blob":"{\"code\":8}"} for a second vote the same way.
 *
 * <p>The votes, proposals and chat it receives are kept ({@link #votes}, {@link #proposals},
 * {@link #chat}); {@link #drop} ends every connection and {@link #refuse} turns new ones away, as
 * a lost service would.
 */
public final class LiveSets {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Map<MusicApiServer, LiveSets> BY_SERVER = new ConcurrentHashMap<>();

    private final MusicApiServer api;
    private final Catalogue catalogue;
    private final Accounts accounts;
    private final ServerSocket socketServer;
    private final Map<Long, LiveSet> sets = new LinkedHashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private volatile boolean refusing;
    private volatile int opened;

    private static final class LiveSet {
        final long id;
        final String name;
        final int status;
        final List<Long> trackIds = new ArrayList<>();
        final Map<Long, int[]> counts = new HashMap<>();
        final Map<Long, Long> proposedBy = new HashMap<>();
        final Map<Long, Long> added = new HashMap<>();
        /** By token: the token's vote on each track, 1 or -1. */
        final Map<String, Map<Long, Integer>> votes = new HashMap<>();
        final List<Long> proposals = new ArrayList<>();
        final List<JsonObject> chat = new ArrayList<>();

        LiveSet(long id, String name, int status, long... tracks) {
            this.id = id;
            this.name = name;
            this.status = status;
            for (long track : tracks) {
                add(track, 0);
            }
        }

        void add(long trackId, long userId) {
            trackIds.add(trackId);
            counts.put(trackId, new int[] {0, 0});
            proposedBy.put(trackId, userId);
            added.put(trackId, System.currentTimeMillis());
        }
    }

    private final class Connection {
        final Socket socket;
        final LiveSet set;
        final Accounts.Token token;

        Connection(Socket socket, LiveSet set, Accounts.Token token) {
            this.socket = socket;
            this.set = set;
            this.token = token;
        }

        synchronized void send(String text) {
            try {
                byte[] payload = text.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(0x81);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) (((long) payload.length >> (8 * i)) & 0xff));
                    }
                }
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private LiveSets(MusicApiServer api, Catalogue catalogue, Accounts accounts) throws IOException {
        this.api = api;
        this.catalogue = catalogue;
        this.accounts = accounts;
        sets.put(1L, new LiveSet(1, "Friday Night Live", 0, 101, 102, 103));
        sets.put(2L, new LiveSet(2, "Sunday Morning Set", 7, 104, 105, 106));
        socketServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "live-set-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Serves the live-set endpoints on the server's main API path. */
    static void attach(MusicApiServer api, HttpServer server, Catalogue catalogue, Accounts accounts, String mainApi) {
        try {
            LiveSets liveSets = new LiveSets(api, catalogue, accounts);
            BY_SERVER.put(api, liveSets);
            server.createContext(mainApi + "liveset/", liveSets::handle);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live sets of the given server. */
    public static LiveSets of(MusicApiServer api) {
        return BY_SERVER.get(api);
    }

    // Records and controls

    /** How many votes for (positive) or against the track the set has. */
    public synchronized int votes(long setId, long trackId, boolean positive) {
        int[] counts = sets.get(setId).counts.get(trackId);
        return counts == null ? 0 : counts[positive ? 0 : 1];
    }

    /** The tracks proposed to the set, in order. */
    public synchronized List<Long> proposals(long setId) {
        return new ArrayList<>(sets.get(setId).proposals);
    }

    /** The chat of the set: "name: text" lines. */
    public synchronized List<String> chat(long setId) {
        List<String> lines = new ArrayList<>();
        for (JsonObject message : sets.get(setId).chat) {
            lines.add(message.get("userName").getAsString() + ": " + message.get("text").getAsString());
        }
        return lines;
    }

    /** How many socket connections were opened so far. */
    public int opened() {
        return opened;
    }

    /** How many socket connections are open now. */
    public int open() {
        return connections.size();
    }

    /** Ends every open connection at once, without a closing frame. */
    public void drop() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    /** While true, new socket connections are answered 503. */
    public void refuse(boolean refusing) {
        this.refusing = refusing;
    }

    // REST

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] p = path.substring(path.indexOf("liveset/") + "liveset/".length()).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        synchronized (this) {
            Accounts.Token token = accounts.valid(query.get("access_token"));
            LiveSet set = parseId(p[0]) == null ? null : sets.get(parseId(p[0]));
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body = error(405, "method not allowed");
            } else if (token == null) {
                status = 401;
                body = error(4, "token expired");
            } else if (set == null) {
                status = 404;
                body = error(404, "no such live set");
            } else if (p.length == 1) {
                body = liveSetJson(set).toString();
            } else if (p.length == 2 && p[1].equals("tracks")) {
                body = tracksJson(set, token.value).toString();
            } else {
                status = 404;
                body = error(404, "not found");
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject liveSetJson(LiveSet set) {
        JsonObject o = new JsonObject();
        o.addProperty("id", set.id);
        o.addProperty("name", set.name);
        o.addProperty("imageUrl", "");
        o.addProperty("status", set.status);
        if (set.status == 0) {
            o.addProperty("socketUrl", "ws://127.0.0.1:" + socketServer.getLocalPort() + "/liveset/" + set.id + "/events");
        }
        return o;
    }

    private JsonObject tracksJson(LiveSet set, String token) {
        JsonObject o = new JsonObject();
        JsonArray myVotes = new JsonArray();
        set.votes.getOrDefault(token, Map.of()).forEach((trackId, weight) -> {
            JsonObject vote = new JsonObject();
            vote.addProperty("id", trackId);
            vote.addProperty("weight", weight);
            myVotes.add(vote);
        });
        o.add("myVotes", myVotes);
        JsonArray tracks = new JsonArray();
        for (long trackId : set.trackIds) {
            tracks.add(trackEntry(set, trackId));
        }
        o.add("tracks", tracks);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    /** A track of the set as the tracks answer and the proposal event give it. */
    private JsonObject trackEntry(LiveSet set, long trackId) {
        JsonObject track = catalogue.trackJson(catalogue.track(trackId));
        // The preview plays the track's tone.
        track.addProperty("url", api.baseUrl() + "media/track/" + trackId + ".wav");
        JsonObject inner = new JsonObject();
        inner.addProperty("proposedBy", set.proposedBy.get(trackId));
        inner.addProperty("addedTimestamp", set.added.get(trackId));
        JsonObject info = new JsonObject();
        info.addProperty("positiveVotes", set.counts.get(trackId)[0]);
        info.addProperty("negativeVotes", set.counts.get(trackId)[1]);
        info.add("track", inner);
        JsonObject entry = new JsonObject();
        entry.add("track", track);
        entry.add("info", info);
        return entry;
    }

    // The event socket

    private void accept() {
        while (!socketServer.isClosed()) {
            try {
                Socket socket = socketServer.accept();
                Thread reader = new Thread(() -> serve(socket), "live-set-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            String target = requestLine.split(" ")[1];
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> query = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null);
            String[] p = path.split("/");
            LiveSet set;
            Accounts.Token token;
            synchronized (this) {
                token = accounts.valid(query.get("access_token"));
                Long id = p.length > 2 ? parseId(p[2]) : null;
                set = id == null ? null : sets.get(id);
            }
            if (token == null || set == null || set.status != 0) {
                plain(socket, "404 Not Found", error(404, "no such live set"));
            } else if (path.endsWith("/events/messages")) {
                JsonArray chat = new JsonArray();
                synchronized (this) {
                    set.chat.forEach(chat::add);
                }
                plain(socket, "200 OK", chat.toString());
            } else if (!"websocket".equalsIgnoreCase(headers.get("upgrade")) || refusing) {
                plain(socket, "503 Service Unavailable", error(503, "unavailable"));
            } else {
                upgrade(socket, headers.get("sec-websocket-key"), set, token);
            }
        } catch (IOException e) {
            closeQuietly(socket);
        }
    }

    private void upgrade(Socket socket, String key, LiveSet set, Accounts.Token token) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Connection connection = new Connection(socket, set, token);
        connections.add(connection);
        opened++;
        DataInputStream in = new DataInputStream(socket.getInputStream());
        try {
            while (true) {
                int first = in.readUnsignedByte();
                int second = in.readUnsignedByte();
                int opcode = first & 0x0f;
                long length = second & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x8) {
                    synchronized (connection) {
                        out.write(new byte[] {(byte) 0x88, 0});
                        out.flush();
                    }
                    break;
                } else if (opcode == 0x9) {
                    synchronized (connection) {
                        out.write(0x8a);
                        out.write(payload.length);
                        out.write(payload);
                        out.flush();
                    }
                } else if (opcode == 0x1) {
                    receive(connection, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            // the connection ended
        } finally {
            connection.close();
        }
    }

    /** What a connection sends: a chat message, a vote or a proposal. */
    private void receive(Connection from, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String type = frame.get("type").getAsString();
        LiveSet set = from.set;
        long userId = from.token.personId == null ? 0 : from.token.personId;
        if (type.equals("message")) {
            JsonObject message = new JsonObject();
            message.addProperty("userId", userId);
            message.addProperty("userName", userName(from.token));
            message.addProperty("text", frame.get("message").getAsString());
            synchronized (this) {
                set.chat.add(message);
            }
            broadcast(set, event("message", message));
            return;
        }
        JsonElement blobText = frame.get("blob");
        JsonObject blob = JsonParser.parseString(blobText.getAsString()).getAsJsonObject();
        long trackId = blob.get("trackId").getAsLong();
        String action = blob.get("type").getAsString();
        if (action.equals("trackVote")) {
            boolean positive = blob.get("isPositive").getAsBoolean();
            JsonObject vote = new JsonObject();
            synchronized (this) {
                int[] counts = set.counts.get(trackId);
                Map<Long, Integer> mine = set.votes.computeIfAbsent(from.token.value, t -> new HashMap<>());
                Integer before = mine.get(trackId);
                if (counts == null || (before != null && before == (positive ? 1 : -1))) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", counts == null ? 9 : 8);
                    from.send(event("error", error));
                    return;
                }
                if (before != null) {
                    counts[before > 0 ? 0 : 1]--;
                }
                counts[positive ? 0 : 1]++;
                mine.put(trackId, positive ? 1 : -1);
                vote.addProperty("type", "trackVote");
                vote.addProperty("trackId", trackId);
                vote.addProperty("isPositive", positive);
                vote.addProperty("userId", userId);
                vote.addProperty("positiveVotes", counts[0]);
                vote.addProperty("negativeVotes", counts[1]);
            }
            broadcast(set, event("service", vote));
        } else if (action.equals("trackPropose")) {
            JsonObject proposal;
            synchronized (this) {
                if (catalogue.track(trackId) == null || set.trackIds.contains(trackId)) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", 2);
                    from.send(event("error", error));
                    return;
                }
                set.add(trackId, userId);
                set.proposals.add(trackId);
                proposal = trackEntry(set, trackId);
                proposal.addProperty("type", "trackPropose");
                proposal.addProperty("trackId", trackId);
            }
            JsonObject out = eventObject("service", proposal);
            if (frame.has("metadata")) {
                out.add("metadata", frame.get("metadata"));
            }
            broadcast(set, out);
        }
    }

    private static JsonObject eventObject(String type, JsonObject blob) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("blob", blob.toString());
        return o;
    }

    private static String event(String type, JsonObject blob) {
        return eventObject(type, blob).toString();
    }

    private void broadcast(LiveSet set, String text) {
        for (Connection connection : connections) {
            if (connection.set == set) {
                connection.send(text);
            }
        }
    }

    private void broadcast(LiveSet set, JsonObject frame) {
        broadcast(set, frame.toString());
    }

    private synchronized String userName(Accounts.Token token) {
        Accounts.Person person = accounts.person(token);
        return person == null ? "Guest" : person.name;
    }

    // Helpers

    private static void plain(Socket socket, String status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
        closeQuietly(socket);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", error);
        return o.toString();
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
