package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.row;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.playlist_detail.presentation.view.PlaylistDetailActivity;
import com.p74.player.ApiStandIn;
import com.google.android.material.tabs.TabLayout;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;
import com.p74.player.player.SessionRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.solnoto.core.model.Track;

/** A track tapped on the playlist detail screen plays through the music service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class PlaylistPlayTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** Opens the playlist from the my-music playlists page, as the user taps its row. */
    static PlaylistDetailActivity openDetail(String name) throws Exception {
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        idle(300);
        View pager = activity.findViewById(R.id.pager);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = shownList(pager)) != null);
        View text = null;
        for (int pass = 0; pass < 20 && text == null; pass++) {
            for (int position = 0; position < list[0].getAdapter().getItemCount() && text == null; position++) {
                list[0].scrollToPosition(position);
                idle(0);
                text = findText(pager, name);
            }
            idle(200);
        }
        row(text).performClick();
        Intent next = shadowOf((Application) Screens.context()).getNextStartedActivity();
        PlaylistDetailActivity detail = Robolectric.buildActivity(PlaylistDetailActivity.class, next).setup().get();
        idle(500);
        return detail;
    }

    static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.list && view.isShown()
                && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTrackTappedOnThePlaylistDetailScreenPlays() throws Exception {
        Track one = Screens.savedTrack(104, "Mira Sol", "Paper Boats", null);
        Track two = Screens.savedTrack(105, "Mira Sol", "Tape Machine", null);
        Screens.playlist("To play", one, two);
        PlaylistDetailActivity detail = openDetail("To play");
        // What the player's session reports: the tracks it takes up and the states it goes through.
        SessionRecord session = SessionRecord.follow();
        RecyclerView list = detail.findViewById(R.id.track_list);
        waitFor(() -> findText(list, "Paper Boats") != null);

        row(findText(list, "Paper Boats")).performClick();
        assertEquals("104", session.firstPlayed());
    }
}
