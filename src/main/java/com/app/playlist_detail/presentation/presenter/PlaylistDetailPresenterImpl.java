package com.app.playlist_detail.presentation.presenter;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import com.app.data.source.PlaylistUserInfo;
import com.app.playlist_detail.PlaylistLoaderFactory;
import com.app.playlist_detail.presentation.contract.PlaylistDetailPresenter;
import com.app.playlist_detail.presentation.contract.PlaylistDetailView;
import com.p74.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.TrackDatabase;
import db.BackupManager2;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import net.solnoto.core.model.Track;
import playlist.PlaylistStorage;

/**
 * Loads the playlist's row and tracks through loaders (shown again after each change of the
 * playlist), keeps them as stored, and writes the screen's edits to the playlist storage: the
 * title and download option, and the tracks in their new order without the removed ones.
 */
public class PlaylistDetailPresenterImpl implements PlaylistDetailPresenter, LoaderManager.LoaderCallbacks<Cursor> {

    private static final int TRACKS_LOADER_ID = 0;
    private static final int PLAYLIST_LOADER_ID = 1;
    /**
     * A search runs once the query has stayed the same this long.
     */
    private static final long SEARCH_DELAY_MS = 300;

    private final long playlistId;
    private final PlaylistStorage storage;
    private final LoaderManager loaderManager;
    private final PlaylistLoaderFactory loaderFactory;
    private final BackupManager2 backupManager;
    private final AnalyticsLogger analytics;

    @Nullable
    private PlaylistDetailView view;
    /**
     * The tracks and the info as stored; null until loaded.
     */
    @Nullable
    private List<Track> savedTracks;
    @Nullable
    private PlaylistUserInfo savedInfo;
    private String searchQuery = "";
    @Nullable
    private Disposable queryDisposable;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CompositeDisposable searchDisposables = new CompositeDisposable();

    public PlaylistDetailPresenterImpl(long playlistId,
                                       PlaylistStorage storage,
                                       LoaderManager loaderManager,
                                       PlaylistLoaderFactory loaderFactory,
                                       BackupManager2 backupManager,
                                       AnalyticsLogger analytics) {
        this.playlistId = playlistId;
        this.storage = storage;
        this.loaderManager = loaderManager;
        this.loaderFactory = loaderFactory;
        this.backupManager = backupManager;
        this.analytics = analytics;
    }

    @Override
    public void attachView(PlaylistDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        stopSearch();
        disposables.clear();
    }

    @Override
    public void start() {
        if (view != null) {
            view.showLoading();
        }
        loaderManager.initLoader(PLAYLIST_LOADER_ID, null, this);
        loaderManager.initLoader(TRACKS_LOADER_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return id == TRACKS_LOADER_ID
                ? loaderFactory.createTracksLoader(playlistId)
                : loaderFactory.createPlaylistLoader(playlistId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (loader.getId() == TRACKS_LOADER_ID) {
            // The cursor belongs to the loader, so the wrapper is not closed.
            onTracksLoaded(new TrackDatabase.TrackCursor(cursor).getAllTracks());
        } else if (cursor.moveToFirst()) {
            onPlaylistLoaded(new PlaylistUserInfo(playlistId, cursor.getInt(2) == 1, cursor.getString(1)));
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Nothing holds the loader's cursors.
    }

    private void onTracksLoaded(List<Track> tracks) {
        savedTracks = tracks;
        if (view == null) {
            return;
        }
        view.hideLoading();
        // Edits in progress are kept; discarding them shows the stored tracks.
        if (view.getMode() != PlaylistDetailView.MODE_EDIT) {
            showSavedTracks();
        }
    }

    private void onPlaylistLoaded(PlaylistUserInfo info) {
        savedInfo = info;
        if (view != null && view.getMode() == PlaylistDetailView.MODE_NORMAL) {
            view.applyUserInfo(info);
        }
    }

    private void showSavedTracks() {
        if (view == null || savedTracks == null) {
            return;
        }
        if (savedTracks.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showTracks(new ArrayList<>(savedTracks));
        }
    }

    @Override
    public void onMiniPlayerSwipedUp() {
        if (view != null) {
            view.showPlayer();
        }
    }

    @Override
    public void onDeletePlaylistClicked() {
        if (view != null) {
            view.showRemoveDialog();
        }
    }

    @Override
    public void deletePlaylist() {
        final String name = savedInfo != null ? savedInfo.getName() : null;
        disposables.add(Completable.fromAction(() -> {
                    storage.deletePlaylist(playlistId);
                    backupManager.backup();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (name != null) {
                        EventParams eventParams = new EventParams();
                        eventParams.putParam("playlist_name", name);
                        analytics.logEvent("delete_playlist", eventParams);
                    }
                    if (view != null) {
                        view.closeScreen();
                    }
                }, error -> {
                    if (view != null) {
                        view.showMessage(R.string.playlist_detail_change_error);
                    }
                }));
    }

    @Override
    public void onEditClicked() {
        if (view != null) {
            view.toggleEditMode();
        }
    }

    /**
     * Writes the edits, then leaves edit mode. With nothing changed it only leaves edit mode; an
     * empty title is refused.
     */
    @Override
    public void saveChanges() {
        if (view == null) {
            return;
        }
        if (!view.isStateMenuShown() || savedTracks == null) {
            view.toggleEditMode();
            return;
        }
        final PlaylistUserInfo info = view.buildUserInfo();
        if (TextUtils.isEmpty(info.getName())) {
            view.showMessage(R.string.playlist_detail_empty_title);
            view.clearTitle();
            return;
        }
        final List<Track> before = savedTracks;
        final List<Track> tracks = new ArrayList<>(view.getTracks());
        disposables.add(Completable.fromAction(() -> {
                    if (!tracks.equals(before)) {
                        // The storage replaces the tracks it was given as cached with the new
                        // list, numbered from 1 in its order.
                        storage.cache(info, before);
                        storage.saveTracks(tracks);
                        storage.clearCache();
                    }
                    storage.updatePlaylist(playlistId, info.getName(), info.isOwner());
                    backupManager.backup();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    savedInfo = info;
                    savedTracks = tracks;
                    if (view != null) {
                        if (view.getMode() == PlaylistDetailView.MODE_EDIT) {
                            view.toggleEditMode();
                        }
                        if (tracks.isEmpty()) {
                            view.showEmptyState();
                        }
                    }
                }, error -> {
                    if (view != null) {
                        view.showMessage(R.string.playlist_detail_change_error);
                    }
                }));
    }

    /**
     * Puts back the stored title, option and tracks, then leaves edit mode.
     */
    @Override
    public void discardChanges() {
        if (view == null) {
            return;
        }
        view.applyUserInfo(savedInfo);
        showSavedTracks();
        view.toggleEditMode();
    }

    @Override
    public void onSearchClicked() {
        if (view == null) {
            return;
        }
        view.enterSearchMode();
        view.refreshMenu();
        stopSearch();
        queryDisposable = view.observeSearchQuery()
                .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::search);
    }

    @Override
    public void closeSearch() {
        stopSearch();
        searchQuery = "";
        if (view != null) {
            view.exitSearchMode();
            view.filterTracks("");
        }
    }

    @Override
    public void refreshSearch() {
        if (view != null && view.getMode() == PlaylistDetailView.MODE_SEARCH) {
            search(searchQuery);
        }
    }

    @Override
    public void onBackPressed() {
        if (view == null) {
            return;
        }
        switch (view.getMode()) {
            case PlaylistDetailView.MODE_EDIT:
                if (view.isStateMenuShown()) {
                    view.showDeleteConfirmDialog();
                } else {
                    view.toggleEditMode();
                }
                break;
            case PlaylistDetailView.MODE_SEARCH:
                closeSearch();
                break;
            default:
                break;
        }
    }

    /**
     * An empty query shows all the tracks; any other is looked up in the tracks' search text, as
     * the track database writes it.
     */
    private void search(String query) {
        searchQuery = query;
        searchDisposables.clear();
        if (view == null) {
            return;
        }
        final String searchText = TrackDatabase.toSearchText(query);
        if (TextUtils.isEmpty(searchText)) {
            view.filterTracks("");
            return;
        }
        searchDisposables.add(storage.searchTracks(searchText, playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    if (view != null && view.getMode() == PlaylistDetailView.MODE_SEARCH) {
                        view.resetTracks();
                        view.appendTracks(found);
                    }
                }, error -> {
                    // A failed search leaves the rows of the last one.
                }));
    }

    private void stopSearch() {
        if (queryDisposable != null) {
            queryDisposable.dispose();
            queryDisposable = null;
        }
        searchDisposables.clear();
    }
}
