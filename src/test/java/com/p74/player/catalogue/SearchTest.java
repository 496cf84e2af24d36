package com.p74.player.catalogue;

import static com.p74.player.catalogue.Screens.follow;
import static com.p74.player.catalogue.Screens.idle;
import static com.p74.player.catalogue.Screens.tapRow;
import static com.p74.player.catalogue.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import androidx.test.core.app.ApplicationProvider;

import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The main screen's search field, as the user types into it, searches the API stand-in: the
 * artist row, the music-set strip and the tracks, which lead on to their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.server();
    }

    @Test
    public void aQueryShowsTheArtistTheMusicSetsAndTheTracks() throws Exception {
        Activity main = Screens.search("", "Mira");
        View pager = main.findViewById(R.id.pager);

        assertNotNull(waitForText(pager, "Mira Sol"));
        assertNotNull(waitForText(pager, "Coastal Mornings"));
        // The music-set strip, the artist row and Mira Sol's two tracks.
        assertNotNull(Screens.waitForList(pager.findViewById(R.id.search_tracks_list), 3));
    }

    @Test
    public void theArtistRowOpensTheArtistScreenWhichSharesTheArtist() throws Exception {
        Activity main = Screens.search("", "Harbor");
        tapRow(main.findViewById(R.id.pager), "Harbor Lights");

        Activity artist = follow(main);
        assertEquals("com.app.ui.artist.activity.ArtistTracksActivity", artist.getClass().getName());
        View root = artist.getWindow().getDecorView();
        assertNotNull(Screens.waitForList(root, 2));

        shadowOf(artist).clickMenuItem(R.id.action_share);
        Intent chooser = Screens.waitFor(() -> shadowOf(artist).getNextStartedActivity());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("https://music.example/artist/1"));
    }

    @Test
    public void aMusicSetInTheStripOpensItsDetail() throws Exception {
        Activity main = Screens.search("", "Morning");
        tapRow(main.findViewById(R.id.pager), "Coastal Mornings");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.app.musicset_detail.RalraRenActivity", next.getComponent().getClassName());
        assertEquals("coastal-mornings", next.getStringExtra("extra_musicset_url"));
    }

    @Test
    public void aQueryWithNoMatchSaysSo() throws Exception {
        Activity main = Screens.search("", "zzqx");
        View status = main.findViewById(R.id.pager).findViewById(R.id.tvStatus);

        assertEquals(Boolean.TRUE, Screens.waitFor(() -> status.isShown() ? true : null));
        assertEquals("zzqx " + main.getString(R.string.result_not_found), ((android.widget.TextView) status).getText().toString());
    }

    @Test
    public void theHistoryListsAQueryAndClearingEmptiesIt() throws Exception {
        app.core.TrackDatabase.getInstance(ApplicationProvider.getApplicationContext()).clearSearchHistory();
        Activity main = Screens.search("", "Mira");
        View pager = main.findViewById(R.id.pager);
        assertNotNull(waitForText(pager, "Mira Sol"));
        // The close button first empties the field, then closes the search; the field opens it again.
        shadowOf(main).clickMenuItem(R.id.search_close);
        idle(100);
        shadowOf(main).clickMenuItem(R.id.search_close);
        idle(100);
        main.findViewById(R.id.atvSearch).performClick();
        idle(100);

        assertNotNull(waitForText(pager.findViewById(R.id.search_history_list), "Mira"));
        // One search, one row.
        assertEquals(1, app.core.TrackDatabase.getInstance(main).getSearchHistory().size());
        main.findViewById(R.id.button_clear_search_history).performClick();
        idle(200);
        assertEquals(main.getString(R.string.search_history_empty),
                ((android.widget.TextView) main.findViewById(R.id.clear_search_history_title)).getText().toString());
        assertTrue(app.core.TrackDatabase.getInstance(main).getSearchHistory().isEmpty());
    }

    @Test
    public void anEmptyQueryClosesTheSearch() throws Exception {
        Activity main = Screens.search("", "");

        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("com.app.adapters.SolnotoFragmentPagerAdapter",
                ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).getAdapter().getClass().getName());
    }

    @Test
    public void theMusicSetListForAQueryListsTheSetsFound() throws Exception {
        Activity list = Launcher.open("com.app.obrelio.MusicSetListActivity", "extra_search_query=morning");
        View root = list.getWindow().getDecorView();

        assertNotNull(waitForText(root, "Coastal Mornings"));
        assertEquals(null, Screens.findText(root, "After Hours"));
    }

    @Test
    public void theOlderMainScreensSearchShowsTheArtistAndTheTracks() throws Exception {
        Activity main = Screens.search("com.app.activity.MainActivity", "Mira");
        View pager = main.findViewById(R.id.pager);

        assertNotNull(waitForText(pager, "Mira Sol"));
        assertNotNull(waitForText(pager, "Paper Boats"));
    }

    @Test
    public void theOlderMainScreensSearchListsTheHistoryAndClearingEmptiesIt() throws Exception {
        assertNotNull(waitForText(Screens.search("com.app.activity.MainActivity", "Mira").findViewById(R.id.pager), "Mira Sol"));
        Activity main = Launcher.open("com.app.activity.MainActivity", "");
        main.findViewById(R.id.atvSearch).performClick();
        idle(100);

        assertNotNull(waitForText(main.findViewById(R.id.search_history_list), "Mira"));
        main.findViewById(R.id.button_clear_search_history).performClick();
        idle(200);
        assertEquals(main.getString(R.string.search_history_empty),
                ((android.widget.TextView) main.findViewById(R.id.clear_search_history_title)).getText().toString());
        assertTrue(app.core.TrackDatabase.getInstance(main).getSearchHistory().isEmpty());
    }
}
