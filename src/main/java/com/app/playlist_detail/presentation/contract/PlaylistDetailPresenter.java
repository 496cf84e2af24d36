package com.app.playlist_detail.presentation.contract;

/**
 * Loads one playlist for its detail screen, saves the edits made there (title, download option,
 * track order, removed tracks), deletes the playlist and searches its tracks.
 */
public interface PlaylistDetailPresenter {

    void attachView(PlaylistDetailView view);

    void detachView();

    /**
     * Starts loading the playlist and its tracks; they are shown again whenever they change.
     */
    void start();

    void onMiniPlayerSwipedUp();

    void onDeletePlaylistClicked();

    void deletePlaylist();

    void onEditClicked();

    void saveChanges();

    void discardChanges();

    void onSearchClicked();

    void closeSearch();

    /**
     * Runs the current search again, on the tracks just shown.
     */
    void refreshSearch();

    /**
     * Leaves edit mode (asking first when something was changed) or search mode.
     */
    void onBackPressed();
}
