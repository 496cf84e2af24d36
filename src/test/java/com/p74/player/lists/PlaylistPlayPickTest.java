package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.row;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The track menu's add-to-playlist dialog adds the track to the playlist the user picks. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayPickTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theAddToPlaylistDialogAddsTheTrackToThePickedPlaylist() throws Exception {
        long id = Screens.playlist("Evening list");
        Activity activity = Launcher.open("", "");

        Screens.firstTrackMenu(activity).findViewById(R.id.itemAdd).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_of_playlists) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list_of_playlists);
        waitFor(() -> findText(list, "Evening list") != null);
        View row = row(findText(list, "Evening list"));
        assertNotNull(row);
        row.performClick();
        String count = "SELECT count(*) FROM track_playlist WHERE playlist_id = ?";
        waitFor(() -> "1".equals(queryString(count, String.valueOf(id))));

        assertEquals("1", queryString(count, String.valueOf(id)));
    }
}
