package app.playback;

/**
 * A playlist as the add-to-playlist dialog lists it: its row id, name, colour and track count.
 */
public class Playlist {

    private final long id;
    private final String name;
    private final int color;
    private final int trackCount;

    public Playlist(long id, String name, int color, int trackCount) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.trackCount = trackCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public int getTrackCount() {
        return trackCount;
    }
}
