package com.p74.player.account;

import static com.p74.player.account.BackupTest.backupScreen;
import static com.p74.player.account.BackupTest.signIn;
import static com.p74.player.account.BackupTest.text;
import static com.p74.player.account.BackupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.app.backup.presentation.view.BackupSettingActivity;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.TrackDatabase;
import net.solnoto.core.model.Track;

/**
 * The backup of a library whose track came from the server without a length, in a playlist of the user's. A class of its own,
 * so it runs in a JVM of its own: after BackupTest's round in the same JVM, the backup opened no
 * sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTrackTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aPlayedTrackThatCameWithoutALengthAndItsPlaylistAreBackedUpAndRestoredIntoTheHistory() throws Exception {
        // A track the server sent without a duration, as the player leaves it in the history.
        TrackDatabase database = TrackDatabase.getInstance(ApplicationProvider.getApplicationContext());
        Track track = new Track(0, 801);
        track.setTitle("No length");
        track.getArtist().setName("Reef");
        database.saveTrack(track);
        ContentValues played = new ContentValues();
        played.put("play_history_position", 1000L);
        database.getWritableDatabase().update("tracks", played, "track_id = ?", new String[]{"801"});
        // A playlist of the user's that holds it; the backup keeps the playlist tracks that are in
        // the user's library (where_from 1).
        ContentValues inLibrary = new ContentValues();
        inLibrary.put("where_from", 1);
        database.getWritableDatabase().update("tracks", inLibrary, "track_id = ?", new String[]{"801"});
        ContentValues playlist = new ContentValues();
        playlist.put("shared_id", "road-trip");
        playlist.put("name", "Road trip");
        playlist.put("position", 10);
        playlist.put("type", 0);
        playlist.put("visible_for_user", 1);
        long playlistId = database.getWritableDatabase().insert("playlist", null, playlist);
        ContentValues entry = new ContentValues();
        entry.put("track_id", database.findTrackRowId(801));
        entry.put("playlist_id", playlistId);
        entry.put("position", 0);
        database.getWritableDatabase().insert("track_playlist", null, entry);

        BackupSettingActivity backup = backupScreen();
        backup.findViewById(R.id.create_backup).performClick();
        signIn(backup, "listener@example.com");
        waitFor(() -> backup.getString(R.string.backup_success).equals(text(backup, R.id.backup_title_message)));

        // On a wiped library, sync off and on again restores the track and its playlist from the drive.
        database.getWritableDatabase().delete("track_playlist", null, null);
        database.getWritableDatabase().delete("playlist", "shared_id = ?", new String[]{"road-trip"});
        database.getWritableDatabase().delete("tracks", null, null);
        BackupSettingActivity again = backupScreen();
        again.findViewById(R.id.create_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.create_backup).performClick();
        waitFor(() -> again.getString(R.string.backup_success).equals(text(again, R.id.backup_title_message)));
        assertEquals(1L, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "tracks",
                "track_id = ? AND title = ?", new String[]{"801", "No length"}));
        assertEquals(1L, DatabaseUtils.longForQuery(database.getReadableDatabase(),
                "SELECT count(*) FROM track_playlist JOIN playlist ON playlist._id = track_playlist.playlist_id"
                        + " JOIN tracks ON tracks._id = track_playlist.track_id WHERE playlist.name = ? AND tracks.track_id = ?",
                new String[]{"Road trip", "801"}));
        // And it is back in the play history, which lists the tracks that have a place in it.
        assertEquals(1L, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "tracks",
                "track_id = ? AND play_history_position IS NOT NULL", new String[]{"801"}));
    }
}
