/*
 * Opens a local audio file delivered by an intent URI and plays it with the rest of its folder as
 * the queue. onCreate builds a FolderAdapter, then passes the launch intent through onNewIntent,
 * so the first launch and later intents follow the same path. When the path differs from the
 * current track's, the parent folder is scanned, and each found entry is appended to the adapter.
 * When the scan finishes, playTrack hands the track and the adapter's items to the service,
 * requesting the service from App if it is not yet available.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.PlaylistEntry;
import com.app.R;
import com.app.Track;
import com.app.adapters.FolderAdapter;
import com.app.player2.PlaylistManager;
import com.app.queue.SourceTrackQueue;
import com.app.services.MainService;
import com.app.tagging.LocalTrackScanner;
import com.app.tools.PermissionUtils;
import com.app.tools.TrackBuilder;
import app.core.TrackDatabase;

import java.io.File;
import java.util.Collections;

public class LocalPlayerActivity extends PlayerActivity {

    private static final String LOG_TAG = LocalPlayerActivity.class.getName();
    private FolderAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter has to exist before onNewIntent runs below, because the scan callbacks and
        // playTrack both read it.
        adapter = new FolderAdapter(App.getContext(), ((App) getApplication())
                .getBackupStore(), trackQueue, trackQueue, playerPresenter,
                new PlaylistManager(TrackDatabase.getInstance(App.instance.getApplicationContext()),
                        App.instance.getApplicationContext().getContentResolver()),
                ((App) getApplication()).getLocalMusicUi());
        Logger.debugLog(getIntent().toString());
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(final Intent newIntent) {
        final Track track = TrackBuilder.fromUri(newIntent.getData());
        // A URI that TrackBuilder cannot turn into a track only shows an error toast; nothing is
        // played.
        if (track == null) {
            AppUtils.showToastFromResource(R.string.message_open_track_error, true);
        } else {
            // An intent for the same path as this.track does nothing, so reopening the playing
            // file does not restart it.
            if (this.track == null || !this.track.getPath().equals(track.getPath())) {
                File file = new File(track.getPath());
                // A path without a parent folder cannot be scanned, so playback starts at once
                // with whatever the adapter already holds.
                if (file.getParent() != null) {
                    // Scans the track's folder first so the whole folder ends up in the queue
                    LocalTrackScanner scanner = new LocalTrackScanner(true);
                    scanner.setListener(new LocalTrackScanner.ScanListener() {
                        @Override
                        public void onCancelled() {
                            // A cancelled scan drops the entries collected so far from the
                            // adapter.
                            adapter.clearItems();
                        }

                        @Override
                        public void onTrackFound(PlaylistEntry playlistEntry) {
                            // Entries without a track are skipped, so the queue holds only entries
                            // that carry one.
                            if (playlistEntry.getTrack() != null) {
                                adapter.addItems(Collections.singletonList(playlistEntry));
                            }
                        }

                        @Override
                        public void onScanFinished(int count, float progressPct, long scanTimeMillis) {
                            // Playback waits until the scan is done, so the queue includes every
                            // track the scan found in the folder.
                            playTrack(track);
                        }
                    });
                    scanner.scan(new String[]{file.getParent()});
                } else {
                    playTrack(track);
                }
            }
        }
        super.onNewIntent(newIntent);
    }

    private void playTrack(final Track track) {
        Logger.debugLog("adapter size - " + adapter.getItemCount());
        // When service is null, App is asked for it and play runs in the callback. There
        // adapter.getItems() is read when the callback fires, not when it was requested.
        if (service != null) {
            service.play(track, new SourceTrackQueue( adapter.getItems()));
        } else {
            App.instance.requestService(new App.ServiceCallback() {
                @Override
                public void onServiceReady(MainService mainService) {
                    mainService.play(track, new SourceTrackQueue( adapter.getItems()));
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning without the storage permission opens the
        // permission screen again.
        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionDescriptionActivity.start(this);
        }
    }



    /**
     * Left empty so this activity plays no exit animation of its own.
     */
    @Override
    protected void applyExitAnimation() {

    }
}
