/*
 * Shows downloaded tracks in the search-results layout. After the activity is created it installs
 * a TrackCursorAdapter keyed on the "download_status" column, and its loader reads tracks from
 * DownloaderContentProvider, narrowed by any text in the search box.
 */
package com.app.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.app.App;
import com.app.adapters.TrackCursorAdapter;
import com.app.player2.PlaylistManager;
import com.app.services.downloader.DownloaderContentProvider;
import app.core.TrackDatabase;

public class DownloadsFragment extends SearchResultsFragment {

    private static final String TAG = "com.app.ui.fragments.a";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passes the fragment's constraintsProvider, trackConstraints and trackListener through,
        // plus a new PlaylistManager over the shared TrackDatabase and content resolver.
        adapter = new TrackCursorAdapter(getContext(),
                ((App) getActivity().getApplication()).getBackupStore(),
                constraintsProvider,
                trackConstraints,
                "download_status",
                ((App) getActivity().getApplication()).getLocalMusicUi(),
                new PlaylistManager(TrackDatabase.getInstance(App.instance.getApplicationContext()),
                        App.instance.getApplicationContext().getContentResolver()), trackListener);
        adapter.setActionListener(new TrackCursorAdapter.TrackActionListener() {
        });
		recyclerView.setAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A loader is built only when the screen is visible and a reload was requested. Clearing
        // reloadPending makes each request yield one load, and any other call returns null.
        if (userVisible && reloadPending){
            reloadPending = false;
            Uri targetUri;
            Uri baseUri = DownloaderContentProvider.TRACKS_URI;

            if (searchView != null && searchView.getText().length() > 0) {
                String query = searchView.getText().toString();
                // The query becomes extra path segments, so typing "rock" loads
                // TRACKS_URI/query/rock. appendPath encodes characters such as slashes or spaces
                // inside the segment.
                Uri uri = baseUri.buildUpon().appendPath("query").appendPath(query).build();
                targetUri = uri;
            } else {
                targetUri = baseUri;

            }

            return new CursorLoader(getContext(),
                    targetUri,
                    null,
                    null,
                    null,
                    null);
        }
        return null;
    }
}
