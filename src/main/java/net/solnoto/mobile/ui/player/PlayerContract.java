/*
 * Pairs the mini player's view callbacks, which pick the download button state, with the
 * presenter's track and click handlers.
 */
package net.solnoto.mobile.ui.player;

import com.app.Track;

public interface PlayerContract {

    interface View2 {
        void showDownloadState(final boolean failed);
        void showCacheState(final boolean failed);
        void showQueued();
        void showReady();
    }

    interface Presenter {
        void attachView(final View2 view);
        void detachView();
        void setTrack(final Track track);
        void onDownloadClick();
        void onCancelClick();
    }
}
