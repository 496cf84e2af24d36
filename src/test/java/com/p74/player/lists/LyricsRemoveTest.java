package com.p74.player.lists;

import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.lyrics.LyricsContentProvider;
import com.p74.player.ApiStandIn;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.core.TrackDatabase;
import g0.KeyboardUtils;
import net.solnoto.core.model.Track;

/**
 * A downloaded track deleted from its menu on the downloads page takes its lyrics with it, and is deleted
 * also while the server is slow to answer the refresh of its info.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricsRemoveTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    private static int lyricsKept(long lyricsId) {
        try (Cursor cursor = Screens.context().getContentResolver().query(LyricsContentProvider.LYRICS_BY_ID_URI,
                null, null, new String[]{String.valueOf(lyricsId)}, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /** A track file in the music folder, with the storage permissions that reading it takes. */
    private static File musicFile(String name) throws Exception {
        shadowOf((Application) Screens.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(KeyboardUtils.getMusicPath());
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        return file;
    }

    @Test
    public void aDeletedTracksLyricsGoWithIt() throws Exception {
        Screens.savedTrack(611, "Quay", "Pier song", musicFile("pier.mp3").getAbsolutePath());
        SQLiteDatabase db = TrackDatabase.getInstance(Screens.context()).getWritableDatabase();
        ContentValues ready = new ContentValues();
        ready.put("download_status", Track.DownloadState.READY.ordinal());
        db.update("tracks", ready, "track_id = ?", new String[]{"611"});
        ContentValues lyrics = new ContentValues();
        lyrics.put("_id", 9101);
        lyrics.put("type", 1);
        lyrics.put("lyric_text", "By the pier");
        db.insert("lyrics", null, lyrics);
        ContentValues link = new ContentValues();
        link.put("track_id", 611);
        link.put("lyric_id", "9101");
        db.insert("track_lyric", null, link);
        assertEquals(1, lyricsKept(9101));

        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        waitFor(() -> Screens.listed(activity.findViewById(R.id.pager)).contains("Pier song"));
        Screens.firstTrackMenu(activity).findViewById(R.id.itemDownloadOrDelete).performClick();
        waitFor(() -> lyricsKept(9101) == 0);

        assertEquals(0, lyricsKept(9101));
    }

    @Test
    public void aDownloadedTrackIsDeletedWhileTheServerHoldsItsInfo() throws Exception {
        Screens.savedTrack(104, "Quay", "Paper Boats", musicFile("boats.mp3").getAbsolutePath());
        // Downloaded from the service (where_from 1), so the menu refreshes its info (GET track/104) first.
        ContentValues ready = new ContentValues();
        ready.put("download_status", Track.DownloadState.READY.ordinal());
        ready.put("where_from", 1);
        TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .update("tracks", ready, "track_id = ?", new String[]{"104"});
        server.get().hold("track/104", true);

        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        waitFor(() -> Screens.listed(activity.findViewById(R.id.pager)).contains("Paper Boats"));
        Screens.firstTrackMenu(activity).findViewById(R.id.itemDownloadOrDelete).performClick();
        // The refresh is still held; after its one-second wait the delete goes on and removes the track's row.
        ApiStandIn.idleUntil(() -> Screens.queryString("SELECT track_id FROM tracks WHERE track_id = 104") == null);

        assertNull(Screens.queryString("SELECT track_id FROM tracks WHERE track_id = 104"));
        server.get().hold("track/104", false);
    }
}
