package model;

import androidx.annotation.NonNull;

import app.playback.PlaylistRecord;

/**
 * A playlist as it was stored before it was deleted: its whole row of the playlist table, so
 * that undoing the deletion puts the same playlist back.
 */
public class PlaylistInfo {

    @NonNull
    private final PlaylistRecord record;

    public PlaylistInfo(@NonNull PlaylistRecord record) {
        this.record = record;
    }

    @NonNull
    public PlaylistRecord getRecord() {
        return record;
    }

    public long getId() {
        return record.getId();
    }

    public String getName() {
        return record.getName();
    }
}
