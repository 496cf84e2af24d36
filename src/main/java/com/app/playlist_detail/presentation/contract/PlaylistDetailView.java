package com.app.playlist_detail.presentation.contract;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.app.data.source.PlaylistUserInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.solnoto.core.model.Track;

/**
 * The playlist detail screen as its presenter drives it: the playlist's tracks, its three modes
 * (normal, edit, search; see getMode), the title and download option being edited, and the
 * dialogs that confirm a delete or a discard.
 */
public interface PlaylistDetailView {

    /** Mode values of getMode. */
    int MODE_NORMAL = 0;
    int MODE_EDIT = 1;
    int MODE_SEARCH = 2;

    void showLoading();

    void hideLoading();

    void showEmptyState();

    /**
     * Replaces the whole list, the one that edits change and that getTracks returns.
     */
    void showTracks(List<Track> tracks);

    /**
     * Switches between normal and edit mode.
     */
    void toggleEditMode();

    int getMode();

    /**
     * The playlist's title and download option as the user has them on screen now.
     */
    PlaylistUserInfo buildUserInfo();

    /**
     * Shows the given title and download option; null shows the ones the screen was opened with.
     */
    void applyUserInfo(@Nullable PlaylistUserInfo info);

    void showMessage(@StringRes int resId);

    void closeScreen();

    /**
     * Asks whether the playlist is to be deleted; yes calls the presenter's deletePlaylist.
     */
    void showRemoveDialog();

    void showPlayer();

    void enterSearchMode();

    void exitSearchMode();

    void refreshMenu();

    /**
     * The text of the search field: the current text on subscription, then each change.
     */
    Observable<String> observeSearchQuery();

    /**
     * Adds rows to the shown (searched) rows; the whole list stays as it is.
     */
    void appendTracks(ArrayList<Track> tracks);

    /**
     * Empties the shown (searched) rows; the whole list stays as it is.
     */
    void resetTracks();

    /**
     * Shows the tracks of the whole list whose title or artist holds the query; an empty query
     * shows them all.
     */
    void filterTracks(String query);

    /**
     * The whole list as edited: in its new order, without the removed tracks.
     */
    List<Track> getTracks();

    /**
     * True once the user has changed something in the current mode.
     */
    boolean isStateMenuShown();

    /**
     * Asks whether the changes are to be saved: save, discard, or stay in edit mode.
     */
    void showDeleteConfirmDialog();

    void clearTitle();
}
