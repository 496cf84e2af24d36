package com.p74.player.lists;

import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.app.download.DownloadService;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.solnoto.core.model.Track;

/** A download whose file is refused is tried twice, as the download repository says, then marked failed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadLimitRetryTest {

    @Rule
    public final ApiStandIn api = new ApiStandIn();

    @Test
    public void aRefusedDownloadIsTriedTwiceThenMarkedFailed() throws Exception {
        shadowOf((Application) Screens.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every catalogue track's download file answers 423 without the header that offers a second address.
        for (long id = 101; id <= 140; id++) {
            api.get().banDownload(id);
        }
        api.get().countRequests("/media/download/");
        Activity activity = Launcher.open("", "");
        Screens.firstTrackMenu(activity).findViewById(R.id.itemDownloadOrDelete).performClick();
        Intent[] start = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf((Application) Screens.context()).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                    start[0] = next;
                }
            }
            return start[0] != null;
        });
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);
        String failed = "SELECT count(*) FROM tracks WHERE download_status = "
                + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal();
        for (int i = 0; i < 3 && !"1".equals(queryString(failed)); i++) {
            waitFor(() -> "1".equals(queryString(failed)));
        }

        assertEquals("1", queryString(failed));
        assertEquals(2, api.get().requests("/media/download/"));
    }
}
