package com.app.data;

//Holds info about placement of a track in a playlist
public class TrackPlacement {
    private long playlistId;
    private long trackId;
    private long position;

    //Some constructors

    public TrackPlacement(long playlistId, long trackId, long position) {
        this.playlistId = playlistId;
        this.trackId = trackId;
        this.position = position;
    }

    /**
     * Position -1 marks a placement with no known slot.
     */
    public TrackPlacement(long playlistId, long trackId) {
        this(playlistId, trackId, -1);
    }

    //Getters

    public long getPlaylistId() {
        return playlistId;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getPosition() {
        return position;
    }
}
