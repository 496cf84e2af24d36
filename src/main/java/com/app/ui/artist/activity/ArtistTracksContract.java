/*
 * Contract between the artist tracks screen and its presenter: View2 is what the presenter drives,
 * and Presenter is what the screen calls.
 */
package com.app.ui.artist.activity;

import android.content.Intent;

import com.app.api.Artist;

public interface ArtistTracksContract {

    interface View2 {
        void close();

        /**
         * Lets the presenter read the launch extras itself.
         */
        Intent getIntent();

        void showShareError();

        void shareText(String text);

        void showArtist(long artistId);
    }

    interface Presenter {
        void attachView(ArtistTracksContract.View2 view);

        void detachView();

        /**
         * The presenter shown does nothing for a null artist or while a share is already running.
         */
        void shareArtist(Artist artist, String[] artistTrackTitles);
    }
}
