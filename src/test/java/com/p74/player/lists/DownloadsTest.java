package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.core.TrackDatabase;
import app.network.ApiBaseUrl;
import app.player.databinding.TrackItemBaseBinding;
import musicapi.MusicApiServer;
import net.solnoto.core.model.Track;

/**
 * My music's download-queue sheet: it lists the failed downloads, hands them to the download service
 * again, and clears the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private MusicApiServer server;

    @Before
    public void startServer() throws Exception {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
        shadowOf((Application) Screens.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    /** A track whose download failed before, as the service leaves it; my music's menu opens the queue sheet. */
    private static Dialog openQueueWithAFailedDownload(long id, String title) throws Exception {
        Screens.savedTrack(id, "Harbor Lights", title, null);
        ContentValues failed = new ContentValues();
        failed.put("download_status", Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal());
        failed.putNull("local_path");
        TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .update("tracks", failed, "track_id = ?", new String[]{String.valueOf(id)});

        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        shadowOf(activity).clickMenuItem(R.id.download_queue);
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet reads the queue off the main thread.
        Screens.waitFor(() -> Screens.listed(sheet.getWindow().getDecorView()).contains(title));
        return sheet;
    }

    @Test
    public void theQueueSheetClearsTheQueue() throws Exception {
        Dialog sheet = openQueueWithAFailedDownload(9103, "Lantern Street");
        assertTrue(Screens.listed(sheet.getWindow().getDecorView()).contains("Lantern Street"));

        sheet.findViewById(R.id.downloadQueueClearButton).performClick();
        idle(300);

        assertEquals(String.valueOf(Track.DownloadState.NOT_STARTED.ordinal()),
                queryString("SELECT download_status FROM tracks WHERE track_id = 9103"));
        assertTrue(Screens.listed(sheet.getWindow().getDecorView()).isEmpty());
    }
}
