/*
 * Presenter for the artist tracks screen. attachView reads the artist id and deep-link flag from
 * the view's intent, logs an open_artist event, and either shows the artist or closes the screen.
 * shareArtist logs a click, asks SharingUseCase for share text, and passes the text or an error
 * back to the view, one request at a time. detachView clears the view so results that arrive later
 * go nowhere.
 */
package com.app.ui.artist.activity;

import android.content.Intent;

import com.app.Logger;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import com.app.api.Artist;
import com.app.ui.artist.activity.usecase.SharingUseCase;

public class ArtistTracksPresenter implements ArtistTracksContract.Presenter {

    private ArtistTracksContract.View2 view;
    private SharingUseCase shareUseCase;
    private AnalyticsLogger analytics;
    /**
     * Set when a share starts and cleared in doFinally; while it is true, further shareArtist
     * calls do nothing.
     */
    private boolean shareInProgress = false;

    public ArtistTracksPresenter(SharingUseCase shareUseCase,
                                 AnalyticsLogger analytics) {
        this.shareUseCase = shareUseCase;
        this.analytics = analytics;
    }

    @Override
    public void attachView(ArtistTracksContract.View2 view) {
        this.view = view;
        Intent intent = view.getIntent();
        // An id missing from the intent reads as 0, and any id of 0 or below closes the screen; an
        // id of 42 shows artist 42.
        long artistId = intent.getLongExtra("extra_artist_id", 0);
        boolean isOpenFromDeepLink = intent.getBooleanExtra("extra_open_from_deep_link", false);
        // Logged before the id check, so a screen that closes at once still records the event.
        trackDeepLinkOpen(isOpenFromDeepLink);
        if (artistId > 0) {
            view.showArtist(artistId);
        } else {
            view.close();
        }
    }

    private void trackDeepLinkOpen(boolean isOpenFromDeepLink) {
        EventParams params = new EventParams();
        // The flag is logged as the text "true" or "false".
        params.putParam("is_open_from_deep_link", String.valueOf(isOpenFromDeepLink));
        analytics.logEvent("open_artist", params);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void shareArtist(Artist artist, String[] artistTrackTitles) {
        if (artist != null && !shareInProgress) {
            trackShareClick(artist);
            shareInProgress = true;
            // No scheduler is set here, so the callbacks below run on whichever thread the
            // returned stream emits on.
            shareUseCase.shareArtist(artist.getId(),
                    artist.getBio(),
                    artist.getNickname(),
                    artistTrackTitles)
                    .doFinally(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // doFinally runs after success, error or disposal, so a failed share
                            // does not block later ones.
                            shareInProgress = false;
                        }
                    })
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // The view may have detached while the request was running.
                            if (view != null) {
                                view.shareText(s);
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.logDebug("ShareDeepLink", "cant get deep link");
                            if (view != null) {
                                view.showShareError();
                            }
                        }
                    });
        }
    }

    private void trackShareClick(Artist artist) {
        EventParams params = new EventParams();
        // The artist's bio is logged under the artist_name key.
        params.putParam("artist_name", artist.getBio());
        analytics.logEvent("share_artist_button_clicked", params);
    }
}
