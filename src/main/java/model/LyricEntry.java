package model;

/**
 * One lyric text of a track, as the lyrics service sends it and as the lyrics table stores it
 * (_id, type, lyric_text).
 */
public class LyricEntry {

    private long id;
    private int type;
    private String text;

    public LyricEntry(long id, int type, String text) {
        this.id = id;
        this.type = type;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
