/*
 * Gives playlists as a Single and adds a track to a playlist by id, returning a boolean
 * synchronously.
 */
package com.app.playlist.repository;

import com.app.Track;
import com.app.data.CollectionItem;

import io.reactivex.Single;

import java.util.List;

public interface PlaylistRepository {
    Single<List<CollectionItem>> getPlaylists();

    boolean addTrack(Track track, long playlistId);
}
