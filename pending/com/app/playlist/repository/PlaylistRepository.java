package com.app.playlist.repository;

import com.app.Track;
import com.app.data.CollectionItem;

import io.b.t;

import java.util.List;

public interface PlaylistRepository {
    t<List<CollectionItem>> getPlaylists();

    boolean addTrack(Track track, long playlistId);
}
