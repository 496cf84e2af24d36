// Stand-in for the cloud drive (its v3 files API) that the app backs the library up to, which
// can't be had here: each account's files in its app-data folder (folders and uploaded content),
// in memory only.
package musicapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Files are kept per account (the bearer token the app signs its requests with). A file names
 * its parents by id; the app-data folder itself has the id "appDataFolder". Deleting a folder
 * deletes what it holds, as the drive does for the owner's files.
 */
final class Drive {

    static final String APP_DATA = "appDataFolder";
    static final String FOLDER = "application/vnd.google-apps.folder";

    static final class DriveFile {
        final String id;
        final String name;
        final String mimeType;
        final List<String> parents;
        final long createdTime;
        byte[] content = new byte[0];

        DriveFile(String id, String name, String mimeType, List<String> parents, long createdTime) {
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.parents = parents;
            this.createdTime = createdTime;
        }
    }

    /** A resumable upload that has its metadata and is waiting for its content. */
    static final class Upload {
        final String account;
        final String name;
        final String mimeType;
        final List<String> parents;
        final byte[] content;
        int received;

        Upload(String account, String name, String mimeType, List<String> parents, int length) {
            this.account = account;
            this.name = name;
            this.mimeType = mimeType;
            this.parents = parents;
            this.content = new byte[length];
        }
    }

    private final Map<String, Map<String, DriveFile>> accounts = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private Map<String, DriveFile> files(String account) {
        return accounts.computeIfAbsent(account, a -> new ConcurrentHashMap<>());
    }

    /** Creates a file (a folder when its type is FOLDER) in the parents it names. */
    DriveFile create(String account, String name, String mimeType, List<String> parents, byte[] content) {
        DriveFile file = new DriveFile(UUID.randomUUID().toString().replace("-", ""), name,
                mimeType, List.copyOf(parents), System.currentTimeMillis());
        file.content = content;
        files(account).put(file.id, file);
        return file;
    }

    DriveFile get(String account, String id) {
        return files(account).get(id);
    }

    /** Deletes the file and, for a folder, everything under it; false when there is no such file. */
    boolean delete(String account, String id) {
        Map<String, DriveFile> files = files(account);
        if (files.remove(id) == null) {
            return false;
        }
        for (DriveFile child : new ArrayList<>(files.values())) {
            if (child.parents.contains(id)) {
                delete(account, child.id);
            }
        }
        return true;
    }

    /**
     * The files that match the query, oldest first. The query is terms joined by "and": "NAME =
     * 'value'" or "!=" for name and mimeType, "trashed = true|false", "'id' in parents".
     *
     * @throws IllegalArgumentException for a term it doesn't take
     */
    List<DriveFile> list(String account, String query) {
        List<String[]> terms = new ArrayList<>();
        if (query != null && !query.isBlank()) {
            for (String term : splitTerms(query)) {
                terms.add(parseTerm(term));
            }
        }
        List<DriveFile> found = new ArrayList<>();
        for (DriveFile file : files(account).values()) {
            boolean matches = true;
            for (String[] term : terms) {
                matches &= matches(file, term);
            }
            if (matches) {
                found.add(file);
            }
        }
        found.sort((a, b) -> Long.compare(a.createdTime, b.createdTime));
        return found;
    }

    /** Starts a resumable upload; returns its id. */
    String startUpload(String account, String name, String mimeType, List<String> parents, int length) {
        String id = UUID.randomUUID().toString();
        uploads.put(id, new Upload(account, name, mimeType, List.copyOf(parents), length));
        return id;
    }

    Upload upload(String id) {
        return uploads.get(id);
    }

    /** Stores a chunk at its offset; once every byte is in, creates the file and returns it. */
    DriveFile putChunk(String uploadId, int offset, byte[] chunk) {
        Upload upload = uploads.get(uploadId);
        System.arraycopy(chunk, 0, upload.content, offset, chunk.length);
        upload.received = Math.max(upload.received, offset + chunk.length);
        if (upload.received < upload.content.length) {
            return null;
        }
        uploads.remove(uploadId);
        return create(upload.account, upload.name, upload.mimeType, upload.parents, upload.content);
    }

    private static boolean matches(DriveFile file, String[] term) {
        switch (term[0]) {
            case "parents":
                return file.parents.contains(term[2]);
            case "trashed":
                return term[2].equals("false");
            case "name":
                return file.name.equals(term[2]) == term[1].equals("=");
            default:
                return file.mimeType.equals(term[2]) == term[1].equals("=");
        }
    }

    /** {field, operator, value}; "'id' in parents" gives {"parents", "in", id}. */
    private static String[] parseTerm(String term) {
        String t = term.trim();
        if (t.startsWith("'")) {
            int end = closingQuote(t, 1);
            String rest = t.substring(end + 1).trim();
            if (rest.equals("in parents")) {
                return new String[]{"parents", "in", unquote(t.substring(1, end))};
            }
            throw new IllegalArgumentException("Invalid Value: " + term);
        }
        String[] parts = t.split("\\s+", 3);
        if (parts.length == 3 && (parts[1].equals("=") || parts[1].equals("!="))) {
            String field = parts[0];
            String value = parts[2].trim();
            if (field.equals("trashed") && parts[1].equals("=")
                    && (value.equals("true") || value.equals("false"))) {
                return new String[]{field, "=", value};
            }
            if ((field.equals("name") || field.equals("mimeType")) && value.startsWith("'")
                    && closingQuote(value, 1) == value.length() - 1) {
                return new String[]{field, parts[1], unquote(value.substring(1, value.length() - 1))};
            }
        }
        throw new IllegalArgumentException("Invalid Value: " + term);
    }

    /** Splits on " and " outside quoted values. */
    private static List<String> splitTerms(String query) {
        List<String> terms = new ArrayList<>();
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (c == '\\' && quoted) {
                i++;
            } else if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && query.regionMatches(true, i, " and ", 0, 5)) {
                terms.add(query.substring(start, i));
                start = i + 5;
                i += 4;
            }
        }
        terms.add(query.substring(start));
        return terms;
    }

    private static int closingQuote(String s, int from) {
        for (int i = from; i < s.length(); i++) {
            if (s.charAt(i) == '\\') {
                i++;
            } else if (s.charAt(i) == '\'') {
                return i;
            }
        }
        throw new IllegalArgumentException("Invalid Value: " + s);
    }

    private static String unquote(String s) {
        return s.replace("\\'", "'").replace("\\\\", "\\");
    }
}
