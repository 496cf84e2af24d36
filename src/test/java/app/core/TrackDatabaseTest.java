package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.dao.PlayHistoryDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.solnoto.core.model.Track;

/**
 * TrackDatabase as a fresh install creates it, through the queries of its DAOs, and as an update
 * finds the file of an older version.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDatabaseTest {

    private final TrackDatabase database = TrackDatabase.getInstance(ApplicationProvider.getApplicationContext());

    private static Track track(long id, String title) {
        Track track = new Track(1, id);
        track.setTitle(title);
        track.getArtist().setName("Harbor Lights");
        return track;
    }

    @Test
    public void playHistoryListsPlayedTracksNewestFirst() throws Exception {
        PlayHistoryDao dao = new PlayHistoryDao(database);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> dao.insert(track(101, "Salt and Static"), continuation));
        Thread.sleep(5);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> dao.insert(track(102, "Paper Lanterns"), continuation));

        List<Track> history = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> dao.getHistory(continuation));

        assertEquals(2, history.size());
        assertEquals(102L, history.get(0).getId());
        assertEquals(101L, history.get(1).getId());
    }

    @Test
    public void savedTracksSearchHistoryAndPlaylistsAnswer() {
        database.saveTrack(track(103, "Night Ferry"));
        assertNotEquals(0L, database.findTrackRowId(103));

        database.addSearchQuery("ferry");
        assertEquals("ferry", database.getSearchHistory().get(0).getQuery());

        TrackDatabase.TrackCursor downloads = database.queryPlaylistTracks(-1);
        assertEquals(1, downloads.getCount());
        downloads.close();
    }

    @Test
    public void upgradeFromVersionSevenKeepsStoredTracks() {
        // The file a version 7 install left: its tracks (with one stored track), the old playlist
        // links and the play history; the helper finds it at its own path when it next opens.
        String path = database.getReadableDatabase().getPath();
        database.close();
        SQLiteDatabase.deleteDatabase(new File(path));
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table tracks (_id integer primary key autoincrement, track_id integer not null, "
                + "owner_id integer not null, title text not null, artist text not null, for_search text not null, "
                + "size text not null, bitrate text not null, duration text not null, local_path text);");
        old.execSQL("create table tracks_in_playlists (_id integer primary key autoincrement, "
                + "track_id integer not null, play_list_id integer not null);");
        old.execSQL("create table play_history (_id integer primary key autoincrement, "
                + "external_id integer not null default 0, owner_id integer not null default 0, title text not null);");
        old.execSQL("insert into tracks (track_id, owner_id, title, artist, for_search, size, bitrate, duration) "
                + "values (104, 0, 'Night Ferry', 'Harbor Lights', 'harbor lights night ferry', '0', '320', '215');");
        old.setVersion(7);
        old.close();

        assertNotEquals(0L, database.findTrackRowId(104));
    }
}
