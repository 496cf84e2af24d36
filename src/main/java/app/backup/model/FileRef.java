package app.backup.model;

/**
 * A file or folder in the cloud storage: its id there and its name.
 */
public class FileRef {

    private final String id;
    private final String name;

    public FileRef(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
