package com.app.playlist.repository;

import com.app.data.CollectionItem;

import io.b.t;

import java.util.List;

public interface PlaylistDataSource {
    t<List<CollectionItem>> getPlaylists();
}
