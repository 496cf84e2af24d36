package com.p74.player.lists;

import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SwitchCompat;

import com.app.playlist_detail.presentation.view.PlaylistDetailActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.TrackDatabase;
import net.solnoto.core.model.Track;

/**
 * The detail screen's need-download switch, saved with the state item, marks the playlist as one
 * whose tracks are downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPlaySwitchTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theNeedDownloadSwitchTurnsOnTheDownloadOfThePlaylist() throws Exception {
        Track one = Screens.savedTrack(571, "Lake", "Morning", null);
        long id = Screens.playlist("Offline", one);
        TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .execSQL("UPDATE playlist SET need_download = 0 WHERE _id = ?", new Object[]{id});
        PlaylistDetailActivity detail = PlaylistPlayTest.openDetail("Offline");

        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        idle(100);
        SwitchCompat needDownload = detail.findViewById(R.id.need_download_option);
        assertEquals(false, needDownload.isChecked());
        needDownload.performClick();
        idle(100);
        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        String stored = "SELECT need_download FROM playlist WHERE _id = ?";
        waitFor(() -> "1".equals(queryString(stored, String.valueOf(id))));

        assertEquals("1", queryString(stored, String.valueOf(id)));
    }
}
