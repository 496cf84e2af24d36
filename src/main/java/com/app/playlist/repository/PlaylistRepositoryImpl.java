/*
 * Joins the playlist data source with a TrackAddCallback. Reads are moved onto RxJava's io
 * scheduler, while adding a track runs directly on the caller's thread.
 */
package com.app.playlist.repository;

import com.app.Track;
import com.app.data.CollectionItem;
import com.app.playlist.data2.TrackAddCallback;

import io.reactivex.Single;

import java.util.List;

public class PlaylistRepositoryImpl implements PlaylistRepository {
    private PlaylistDataSource dataSource;
    private TrackAddCallback trackRepository;

    public PlaylistRepositoryImpl(PlaylistDataSource dataSource, TrackAddCallback trackRepository) {
        this.dataSource = dataSource;
        this.trackRepository = trackRepository;
    }

    @Override
    public Single<List<CollectionItem>> getPlaylists() {
        // The content query runs on the io scheduler, and results arrive there unless the caller
        // adds observeOn.
        return dataSource.getPlaylists().subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public boolean addTrack(Track track, long playlistId) {
        return trackRepository.addTrack(track, playlistId);
    }
}
