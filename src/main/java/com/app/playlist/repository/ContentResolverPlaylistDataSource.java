/*
 * Reads the playlists through a ContentResolver inside a Single. Each subscription runs one query
 * on the subscribing thread, and PlaylistRepositoryImpl moves that work to the io scheduler. Rows
 * come from the all-playlists URI, limited to user-visible playlists and ordered by
 * playlist.position. Each row carries a track count aliased _count, and
 * CollectionItem.fromCursorList maps the rows to items.
 */
package com.app.playlist.repository;

import android.content.ContentResolver;
import android.database.Cursor;

import com.app.data.CollectionItem;
import com.app.data.source.PlaylistDownloadChecker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class ContentResolverPlaylistDataSource implements PlaylistDataSource {
    private final ContentResolver contentResolver;

    public ContentResolverPlaylistDataSource(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public Single<List<CollectionItem>> getPlaylists() {
        return Single.create(new SingleOnSubscribe<List<CollectionItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<CollectionItem>> e) throws Exception {
                // The single argument "1" fills the placeholder in "visible_for_user = ?", so only
                // rows with that value are returned.
                String[] selectionArgs = {"1"};
                String tracksCounter = "count(track_playlist.track_id) as _count";
                String[] projection = {"_id", "name",
                        "description", "color",
                        "image_path", "need_download",
                        tracksCounter};
                Cursor cursor = contentResolver.query(
                        PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri,
                        projection,
                        "visible_for_user = ?",
                        selectionArgs,
                        "playlist.position"
                );
                List<CollectionItem> collectionItems = new ArrayList<>();
                // A null cursor gives an empty list rather than an error.
                if (cursor != null) {
                    collectionItems = CollectionItem.fromCursorList(cursor);
                    cursor.close();
                }
                // A subscriber that has already disposed gets no value.
                if (!e.isDisposed()) {
                    e.onSuccess(collectionItems);
                }
            }
        });
    }
}
