package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.row;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.playlist_detail.presentation.view.PlaylistDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.solnoto.core.model.Track;
import app.core.TrackDatabase;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.app.data.source.PlaylistProvider;
import com.p74.player.Launcher;

/**
 * Playlists from the drawer's my music: the playlists page creates one, searches them by name, and opens
 * the playlist detail screen, which renames, removes rows, searches and deletes the playlist; the track
 * menu creates a playlist holding its track and downloads it when asked; the playlist provider keeps the
 * positions 0-based.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    private static Activity openPlaylistsPage() throws Exception {
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick();
        idle(300);
        return activity;
    }

    @Test
    public void thePlaylistsPageCreatesANamedPlaylist() throws Exception {
        Activity activity = openPlaylistsPage();

        row(findText(activity.findViewById(R.id.pager), activity.getString(R.string.playlist_create_item_title))).performClick();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_playlist_name)).setText("Road trip");
        dialog.findViewById(R.id.bt_create).performClick();
        waitFor(() -> queryString("SELECT name FROM playlist WHERE name = ?", "Road trip") != null);

        assertEquals("Road trip", queryString("SELECT name FROM playlist WHERE name = ?", "Road trip"));
        assertNotNull(scrollTo(activity, "Road trip"));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        Activity activity = openPlaylistsPage();
        String before = queryString("SELECT count(*) FROM playlist");

        row(findText(activity.findViewById(R.id.pager), activity.getString(R.string.playlist_create_item_title))).performClick();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_playlist_name)).setText("   ");
        dialog.findViewById(R.id.bt_create).performClick();
        idle(500);

        assertEquals(before, queryString("SELECT count(*) FROM playlist"));
        assertTrue(dialog.isShowing());
    }

    /** Scrolls the playlists page, as the user does, until the row of the playlist shows. */
    private static View scrollTo(Activity activity, String name) throws Exception {
        RecyclerView list = null;
        for (int i = 0; i < 100 && list == null; i++) {
            list = shownList(activity.findViewById(R.id.pager));
            idle(50);
        }
        // The page may still reload its playlists after a change: a few passes over the list.
        for (int pass = 0; pass < 20; pass++) {
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                idle(0);
                View text = findText(activity.findViewById(R.id.pager), name);
                if (text != null) {
                    return row(text);
                }
            }
            idle(200);
        }
        return null;
    }

    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.list && view.isShown()
                && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the playlist from the playlists page, as the user taps its row. */
    private static PlaylistDetailActivity openDetail(String name) throws Exception {
        Activity activity = openPlaylistsPage();
        scrollTo(activity, name).performClick();
        Application app = (Application) Screens.context();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), next.getComponent().getClassName());
        PlaylistDetailActivity detail = Robolectric.buildActivity(PlaylistDetailActivity.class, next).setup().get();
        idle(500);
        return detail;
    }

    private static int shownRows(PlaylistDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.track_list);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theDetailScreenRenamesThePlaylist() throws Exception {
        Track one = Screens.savedTrack(501, "Lake", "Morning", null);
        long id = Screens.playlist("Old name", one);
        PlaylistDetailActivity detail = openDetail("Old name");

        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        idle(100);
        ((EditText) detail.findViewById(R.id.input_playlist_name)).setText("New name");
        idle(100);
        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        waitFor(() -> "New name".equals(queryString("SELECT name FROM playlist WHERE _id = ?", String.valueOf(id))));

        assertEquals("New name", queryString("SELECT name FROM playlist WHERE _id = ?", String.valueOf(id)));
    }

    @Test
    public void theDetailScreenRemovesARow() throws Exception {
        Track one = Screens.savedTrack(511, "Lake", "Morning", null);
        Track two = Screens.savedTrack(512, "Lake", "Evening", null);
        long id = Screens.playlist("Two songs", one, two);
        PlaylistDetailActivity detail = openDetail("Two songs");
        waitFor(() -> shownRows(detail) == 2);
        assertEquals(2, shownRows(detail));

        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        idle(100);
        View removeButton = row(findText(detail.findViewById(R.id.track_list), "Morning")).findViewById(R.id.remove_from_playlist);
        removeButton.performClick();
        idle(100);
        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        waitFor(() -> "1".equals(queryString("SELECT count(*) FROM track_playlist WHERE playlist_id = ?", String.valueOf(id))));

        assertEquals("1", queryString("SELECT count(*) FROM track_playlist WHERE playlist_id = ?", String.valueOf(id)));
        assertEquals("Evening", queryString("SELECT tracks.title FROM track_playlist JOIN tracks ON tracks._id = track_playlist.track_id WHERE playlist_id = ?", String.valueOf(id)));
    }

    @Test
    public void theDetailScreenSearchesItsTracks() throws Exception {
        Track one = Screens.savedTrack(521, "Lake", "Morning", null);
        Track two = Screens.savedTrack(522, "Hill", "Evening", null);
        Screens.playlist("Searchable", one, two);
        PlaylistDetailActivity detail = openDetail("Searchable");
        waitFor(() -> shownRows(detail) == 2);

        shadowOf(detail).clickMenuItem(R.id.search_menu_item);
        idle(100);
        ((EditText) detail.findViewById(R.id.atvSearch)).setText("Even");
        idle(800);

        assertEquals(1, shownRows(detail));
        assertNotNull(findText(detail.findViewById(R.id.track_list), "Evening"));
        assertNull(findText(detail.findViewById(R.id.track_list), "Morning"));
    }

    @Test
    public void theDetailScreenDeletesThePlaylist() throws Exception {
        Track one = Screens.savedTrack(531, "Lake", "Morning", null);
        long id = Screens.playlist("Doomed", one);
        PlaylistDetailActivity detail = openDetail("Doomed");

        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        idle(100);
        shadowOf(detail).clickMenuItem(R.id.delete_playlist);
        idle(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> queryString("SELECT name FROM playlist WHERE _id = ?", String.valueOf(id)) == null);

        assertNull(queryString("SELECT name FROM playlist WHERE _id = ?", String.valueOf(id)));
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }
    private static void touch(View target, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theDetailScreenReordersRowsByDraggingTheirHandle() throws Exception {
        Track one = Screens.savedTrack(541, "Lake", "Morning", null);
        Track two = Screens.savedTrack(542, "Lake", "Evening", null);
        Track three = Screens.savedTrack(543, "Lake", "Night", null);
        long id = Screens.playlist("Day", one, two, three);
        PlaylistDetailActivity detail = openDetail("Day");
        waitFor(() -> shownRows(detail) == 3);
        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        idle(100);

        // The user holds the first row's handle and drags it down past the second row.
        RecyclerView list = detail.findViewById(R.id.track_list);
        View first = row(findText(list, "Morning"));
        View handle = first.findViewById(R.id.change_track_position);
        int[] listAt = new int[2];
        int[] handleAt = new int[2];
        list.getLocationInWindow(listAt);
        handle.getLocationInWindow(handleAt);
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        touch(list, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(list, android.view.MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 0.6f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(list, android.view.MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 1.3f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(list, android.view.MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.3f);
        idle(300);
        shadowOf(detail).clickMenuItem(R.id.state_menu_item);
        String order = "SELECT group_concat(title, ',') FROM (SELECT tracks.title FROM track_playlist JOIN tracks"
                + " ON tracks._id = track_playlist.track_id WHERE playlist_id = ? ORDER BY track_playlist.position)";
        waitFor(() -> "Evening,Morning,Night".equals(queryString(order, String.valueOf(id))));

        assertEquals("Evening,Morning,Night", queryString(order, String.valueOf(id)));
    }
    @Test
    public void aPlaylistDroppedOnTheDeleteButtonComesBackWithUndo() throws Exception {
        Track one = Screens.savedTrack(551, "Lake", "Morning", null);
        long id = Screens.playlist("Keep me", one);
        Activity activity = openPlaylistsPage();
        View row = scrollTo(activity, "Keep me");
        RecyclerView list = shownList(activity.findViewById(R.id.pager));
        View deleteButton = ((View) list.getParent()).findViewById(R.id.button_delete_playlist);

        // The user holds the playlist's row, drags it onto the delete button and lets go.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, android.view.MotionEvent.ACTION_DOWN, x, y);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        waitFor(() -> deleteButton.isShown() && deleteButton.getHeight() > 0);
        // Just above the button, within the region that counts as over it, so the list does not
        // scroll under the dragged row.
        float bx = deleteButton.getLeft() + deleteButton.getWidth() / 2f;
        float by = deleteButton.getTop() - deleteButton.getHeight();
        touch(list, android.view.MotionEvent.ACTION_MOVE, (x + bx) / 2, (y + by) / 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(list, android.view.MotionEvent.ACTION_MOVE, bx, by);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(list, android.view.MotionEvent.ACTION_UP, bx, by);
        waitFor(() -> queryString("SELECT name FROM playlist WHERE _id = ?", String.valueOf(id)) == null);
        assertNull(queryString("SELECT name FROM playlist WHERE name = ?", "Keep me"));

        // The message under the list offers to undo.
        View[] undo = new View[1];
        waitFor(() -> (undo[0] = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_action)) != null);
        undo[0].performClick();
        String tracks = "SELECT count(*) FROM track_playlist JOIN playlist ON playlist._id = track_playlist.playlist_id"
                + " WHERE playlist.name = ?";
        // The playlist comes back first, then its tracks.
        waitFor(() -> "1".equals(queryString(tracks, "Keep me")));

        assertEquals("Keep me", queryString("SELECT name FROM playlist WHERE name = ?", "Keep me"));
        assertEquals("1", queryString(tracks, "Keep me"));
    }

    @Test
    // A phone-sized screen: the delete button's drop region (100 dp around it) leaves the rows free.
    @org.robolectric.annotation.Config(qualifiers = "w720dp-h1400dp-mdpi")
    public void thePlaylistsPageReordersThePlaylistsByDraggingARow() throws Exception {
        // Three playlists made as the page's create button makes them: each goes after the last.
        for (String name : new String[]{"Dawn", "Noon", "Dusk"}) {
            ContentValues values = new ContentValues();
            values.put("shared_id", java.util.UUID.randomUUID().toString());
            values.put("name", name);
            values.put("type", 0);
            values.put("visible_for_user", 1);
            Screens.context().getContentResolver().insert(Uri.withAppendedPath(PlaylistProvider.contentUri, "playlist"), values);
        }
        String order = "SELECT group_concat(name, ',') FROM (SELECT name FROM playlist"
                + " WHERE name IN ('Dawn', 'Noon', 'Dusk') ORDER BY position)";
        assertEquals("Dawn,Noon,Dusk", queryString(order));
        Activity activity = openPlaylistsPage();
        View row = scrollTo(activity, "Noon");
        RecyclerView list = shownList(activity.findViewById(R.id.pager));

        // The user holds the second playlist's row and drags it up past the first one.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, android.view.MotionEvent.ACTION_DOWN, x, y);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        touch(list, android.view.MotionEvent.ACTION_MOVE, x, y - row.getHeight() * 0.6f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(list, android.view.MotionEvent.ACTION_MOVE, x, y - row.getHeight() * 1.3f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(list, android.view.MotionEvent.ACTION_UP, x, y - row.getHeight() * 1.3f);
        waitFor(() -> "Noon,Dawn,Dusk".equals(queryString(order)));

        assertEquals("Noon,Dawn,Dusk", queryString(order));
    }

    /** The track ids of the playlist in the order of their positions, with the positions: "id@position,...". */
    private static String positions(long playlistId) {
        return queryString("SELECT group_concat(entry, ',') FROM (SELECT tracks.track_id || '@' || track_playlist.position AS entry"
                + " FROM track_playlist JOIN tracks ON tracks._id = track_playlist.track_id WHERE playlist_id = ?"
                + " ORDER BY track_playlist.position)", String.valueOf(playlistId));
    }

    @Test
    public void thePlaylistProviderAnswersItsPathsAndKeepsPositionsFromZero() throws Exception {
        ContentResolver resolver = Screens.context().getContentResolver();
        ContentValues playlist = new ContentValues();
        playlist.put("shared_id", "provider-test");
        playlist.put("name", "Provider");
        playlist.put("type", 0);
        playlist.put("visible_for_user", 1);
        Uri created = resolver.insert(Uri.withAppendedPath(PlaylistProvider.contentUri, "playlist"), playlist);
        long id = Long.parseLong(created.getLastPathSegment());
        Uri links = Uri.withAppendedPath(PlaylistProvider.contentUri, "track_playlist");
        long[] rows = new long[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = TrackDatabase.getInstance(Screens.context()).findTrackRowId(
                    Screens.savedTrack(561 + i, "Lake", "Song " + i, null).getTrackId());
            ContentValues link = new ContentValues();
            link.put("playlist_id", id);
            link.put("track_id", rows[i]);
            resolver.insert(links, link);
        }
        assertEquals("561@0,562@1,563@2", positions(id));

        try (android.database.Cursor tracks = resolver.query(created, new String[]{"tracks.track_id"}, null, null, null)) {
            assertEquals(3, tracks.getCount());
        }
        try (android.database.Cursor all = resolver.query(Uri.withAppendedPath(PlaylistProvider.contentUri, "playlist"),
                new String[]{"name"}, "playlist._id = ?", new String[]{String.valueOf(id)}, null)) {
            all.moveToFirst();
            assertEquals("Provider", all.getString(0));
        }

        // The first track moves to the end; then the middle one goes.
        ContentValues moved = new ContentValues();
        moved.put("position", 2);
        resolver.update(links, moved, "playlist_id = ? AND track_id = ?", new String[]{String.valueOf(id), String.valueOf(rows[0])});
        assertEquals("562@0,563@1,561@2", positions(id));
        resolver.delete(links, "playlist_id = ? AND track_id = ?", new String[]{String.valueOf(id), String.valueOf(rows[2])});
        assertEquals("562@0,561@1", positions(id));

        resolver.delete(created, null, null);
        assertNull(queryString("SELECT name FROM playlist WHERE _id = ?", String.valueOf(id)));
    }

    @Test
    public void theTrackMenuCreatesAPlaylistWithTheTrackAndDownloadsItWhenAsked() throws Exception {
        shadowOf((Application) Screens.context()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Launcher.open("", "");

        Screens.firstTrackMenu(activity).findViewById(R.id.itemAdd).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_create_playlist) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_create_playlist).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_create) != null);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_playlist_name)).setText("Keepers");
        ((android.widget.CheckBox) create.findViewById(R.id.choice_download_added_track)).setChecked(true);
        create.findViewById(R.id.bt_create).performClick();
        String inPlaylist = "SELECT count(*) FROM track_playlist JOIN playlist ON playlist._id = track_playlist.playlist_id"
                + " WHERE playlist.name = ?";
        waitFor(() -> "1".equals(queryString(inPlaylist, "Keepers")));

        assertEquals("1", queryString(inPlaylist, "Keepers"));
        // The system is asked to start the download service for the added track.
        Intent[] download = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf((Application) Screens.context()).getNextStartedService()) != null; ) {
                if (com.app.download.DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                    download[0] = next;
                }
            }
            return download[0] != null;
        });
        assertNotNull(download[0]);
        assertEquals(String.valueOf(Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal()), queryString(
                "SELECT download_status FROM tracks JOIN track_playlist ON tracks._id = track_playlist.track_id"
                        + " JOIN playlist ON playlist._id = track_playlist.playlist_id WHERE playlist.name = ?", "Keepers"));
    }

    @Test
    public void thePlaylistsPageSearchesThePlaylistsByName() throws Exception {
        Screens.playlist("Road songs");
        Screens.playlist("Quiet hours");
        Activity activity = openPlaylistsPage();
        assertNotNull(scrollTo(activity, "Quiet hours"));

        shadowOf(activity).clickMenuItem(R.id.search);
        idle(100);
        ((EditText) activity.findViewById(R.id.atvSearch)).setText("road");
        View pager = activity.findViewById(R.id.pager);
        waitFor(() -> shownList(pager) != null && shownList(pager).getAdapter() instanceof com.app.my_music.playlist_page.presentation.adapter.SearchQueryAdapter
                && findText(pager, "Road songs") != null);

        assertNotNull(findText(pager, "Road songs"));
        assertNull(findText(pager, "Quiet hours"));
    }
}
