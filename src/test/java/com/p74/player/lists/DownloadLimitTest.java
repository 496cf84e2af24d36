package com.p74.player.lists;

import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;

import com.app.download.DownloadService;
import com.p74.player.ApiStandIn;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.TrackDatabase;
import net.solnoto.core.model.Track;

/**
 * Downloads handed again to the download service from the queue sheet run at most three at once
 * (the settings' number); the others wait for a free place.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLimitTest {

    @Rule
    public final ApiStandIn api = new ApiStandIn();

    @Test
    public void atMostThreeDownloadsRunAtOnce() throws Exception {
        shadowOf((Application) Screens.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues failed = new ContentValues();
        failed.put("download_status", Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal());
        for (long id = 101; id <= 105; id++) {
            Screens.savedTrack(id, "Harbor Lights", "Song " + id, null);
            TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                    .update("tracks", failed, "track_id = ?", new String[]{String.valueOf(id)});
        }
        // The files' server takes the requests but answers none until released.
        api.get().countRequests("/media/track/");
        api.get().hold("/media/track/", true);
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        shadowOf(activity).clickMenuItem(R.id.download_queue);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.downloadqueue.DownloadQueueBottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> Screens.listed(sheet.getWindow().getDecorView()).size() == 5);

        sheet.findViewById(R.id.downloadQueueTryAgainButton).performClick();
        Intent start = shadowOf((Application) Screens.context()).getNextStartedService();
        while (!DownloadService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf((Application) Screens.context()).getNextStartedService();
        }
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 3 && api.get().requests("/media/track/") < 3; i++) {
            waitFor(() -> api.get().requests("/media/track/") >= 3);
        }
        idle(1000);
        assertEquals(3, api.get().requests("/media/track/"));

        api.get().hold("/media/track/", false);
        String ready = "SELECT count(*) FROM tracks WHERE track_id BETWEEN 101 AND 105 AND download_status = "
                + Track.DownloadState.READY.ordinal();
        for (int i = 0; i < 3 && !"5".equals(queryString(ready)); i++) {
            waitFor(() -> "5".equals(queryString(ready)));
        }
        assertEquals("5", queryString(ready));
        assertEquals(5, api.get().requests("/media/track/"));
    }
}
