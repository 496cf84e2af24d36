package com.p74.player.livesets;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.liveset.ui.ActiveLiveSetActivity;
import com.app.liveset.ui.ProxyLivesetOpenActivity;
import com.app.livesets.presentation.PublishedLiveSetTracksActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.TrackDatabase;
import musicapi.LiveSets;

/**
 * Live sets: an id opens the running or the published set; the published set lists its tracks and
 * downloads them all or cancels; the running set votes, proposes and chats over its event socket;
 * a lost socket shows the problem view and connects again on refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSetsTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Opens the screen a live-set id leads to, as a notification would, and returns the screen it starts. */
    private static Intent openLiveSet(long id) throws InterruptedException {
        Launcher.bindMusicService(context());
        Intent open = new Intent(context(), ProxyLivesetOpenActivity.class).putExtra("LIVESET_ID", id);
        Robolectric.buildActivity(ProxyLivesetOpenActivity.class, open).setup();
        List<Intent> started = new ArrayList<>();
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf((Application) context()).getNextStartedActivity()) != null) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> !i.getComponent().getClassName().endsWith(".MainActivity"));
        });
        return started.stream().filter(i -> !i.getComponent().getClassName().endsWith(".MainActivity"))
                .findFirst().orElse(null);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int downloadStatus(long trackId) {
        try (Cursor cursor = TrackDatabase.getInstance(context()).getReadableDatabase().rawQuery(
                "SELECT download_status FROM tracks WHERE track_id = ?", new String[]{String.valueOf(trackId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aLiveSetIdOpensTheRunningOrThePublishedSet() throws Exception {
        Intent running = openLiveSet(1);
        assertNotNull(running);
        assertEquals(ActiveLiveSetActivity.class.getName(), running.getComponent().getClassName());

        Intent published = openLiveSet(2);
        assertNotNull(published);
        assertEquals(PublishedLiveSetTracksActivity.class.getName(), published.getComponent().getClassName());

        // Without an id it opens the main screen and closes, so going back from there leaves it.
        ProxyLivesetOpenActivity proxy = start(ProxyLivesetOpenActivity.class,
                new Intent(context(), ProxyLivesetOpenActivity.class));
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void thePublishedSetListsItsTracksAndDownloadsThemAllOrCancels() throws Exception {
        PublishedLiveSetTracksActivity screen = start(PublishedLiveSetTracksActivity.class, openLiveSet(2));
        RecyclerView tracks = screen.findViewById(R.id.tracks_recycler);
        // The header and the set's three tracks.
        idleUntil(() -> tracks.getAdapter().getItemCount() == 4);
        assertEquals(4, tracks.getAdapter().getItemCount());
        assertEquals("Sunday Morning Set", ((TextView) screen.findViewById(R.id.liveset_name)).getText().toString());
        assertEquals("3 tracks", ((TextView) screen.findViewById(R.id.tracks_count)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.action_download);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> downloadStatus(104) > 0 && downloadStatus(105) > 0 && downloadStatus(106) > 0);
        assertTrue(downloadStatus(104) > 0 && downloadStatus(105) > 0 && downloadStatus(106) > 0);

        shadowOf(screen).clickMenuItem(R.id.action_cancel);
        idleUntil(() -> downloadStatus(104) == 0 && downloadStatus(105) == 0 && downloadStatus(106) == 0);
        assertEquals(0, downloadStatus(104));
        assertEquals(0, downloadStatus(105));
        assertEquals(0, downloadStatus(106));
    }

    @Test
    public void theRunningSetVotesProposesAndChatsOverItsSocket() throws Exception {
        LiveSets liveSets = LiveSets.of(api.get());
        ActiveLiveSetActivity screen = start(ActiveLiveSetActivity.class, openLiveSet(1));
        RecyclerView votes = screen.findViewById(R.id.votes_recycler);
        idleUntil(() -> liveSets.open() == 1 && votes.getAdapter().getItemCount() == 3
                && screen.findViewById(R.id.send_button).isEnabled());
        assertEquals(3, votes.getAdapter().getItemCount());

        // A vote for the first track: the server counts it and its event updates the row.
        View first = votes.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.vote_up).performClick();
        idleUntil(() -> text(votes.getLayoutManager().findViewByPosition(0), R.id.track_votes).equals("+1 / −0"));
        assertEquals(1, liveSets.votes(1, 101, true) + liveSets.votes(1, 102, true) + liveSets.votes(1, 103, true));
        assertEquals("+1 / −0", text(votes.getLayoutManager().findViewByPosition(0), R.id.track_votes));

        // A proposal found by its title joins both tabs.
        EditText input = screen.findViewById(R.id.message_input);
        input.setText("Paper Boats");
        screen.findViewById(R.id.propose_button).performClick();
        RecyclerView tracks = screen.findViewById(R.id.tracks_recycler);
        idleUntil(() -> votes.getAdapter().getItemCount() == 4 && tracks.getAdapter().getItemCount() == 4);
        assertEquals(List.of(104L), liveSets.proposals(1));
        assertEquals(4, votes.getAdapter().getItemCount());
        assertEquals(4, tracks.getAdapter().getItemCount());

        // A chat message comes back from the socket into the chat.
        input.setText("hello set");
        screen.findViewById(R.id.send_button).performClick();
        ViewGroup chat = screen.findViewById(R.id.chat_messages);
        idleUntil(() -> chat.getChildCount() == 1);
        assertEquals(List.of("Guest: hello set"), liveSets.chat(1));
        assertEquals("Guest: hello set", ((TextView) chat.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRecreatedRunningSetShowsTheVotesInItsRestoredTabs() throws Exception {
        LiveSets liveSets = LiveSets.of(api.get());
        ActivityController<ActiveLiveSetActivity> controller =
                Robolectric.buildActivity(ActiveLiveSetActivity.class, openLiveSet(1)).setup();
        idleUntil(() -> liveSets.open() == 1
                && ((RecyclerView) controller.get().findViewById(R.id.votes_recycler)).getAdapter().getItemCount() == 3);

        controller.recreate();
        RecyclerView votes = controller.get().findViewById(R.id.votes_recycler);
        idleUntil(() -> liveSets.open() == 1 && votes.getAdapter() != null && votes.getAdapter().getItemCount() == 3);
        assertEquals(3, votes.getAdapter().getItemCount());
    }

    @Test
    public void aLostConnectionShowsTheProblemViewAndConnectsAgainOnRefresh() throws Exception {
        LiveSets liveSets = LiveSets.of(api.get());
        ActiveLiveSetActivity screen = start(ActiveLiveSetActivity.class, openLiveSet(1));
        View problem = screen.findViewById(R.id.live_set_connection_problem_view);
        idleUntil(() -> liveSets.open() == 1 && problem.getVisibility() == View.GONE);
        assertEquals(1, liveSets.opened());

        liveSets.refuse(true);
        liveSets.drop();
        String failed = screen.getString(R.string.live_set_reconnect_failed);
        idleUntil(() -> problem.getVisibility() == View.VISIBLE && text(problem, R.id.errorSubtitle).equals(failed));
        assertEquals(View.VISIBLE, problem.getVisibility());
        assertEquals(failed, text(problem, R.id.errorSubtitle));

        liveSets.refuse(false);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        idleUntil(() -> liveSets.open() == 1 && problem.getVisibility() == View.GONE);
        assertEquals(1, liveSets.open());
        assertEquals(View.GONE, problem.getVisibility());
        assertEquals(2, liveSets.opened());
    }
}
