package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.dao.PlayHistoryDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.solnoto.core.model.Track;

/**
 * TrackDatabase as a fresh install creates it, through the queries of its DAOs.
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
}
