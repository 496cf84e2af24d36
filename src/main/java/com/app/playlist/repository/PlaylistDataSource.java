/*
 * Source of the playlist list, delivered once through an RxJava Single.
 */
package com.app.playlist.repository;

import com.app.data.CollectionItem;

import io.reactivex.Single;

import java.util.List;

public interface PlaylistDataSource {
    Single<List<CollectionItem>> getPlaylists();
}
