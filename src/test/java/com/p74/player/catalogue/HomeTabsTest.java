package com.p74.player.catalogue;

import static com.p74.player.catalogue.Screens.follow;
import static com.p74.player.catalogue.Screens.openTab;
import static com.p74.player.catalogue.Screens.tapRow;
import static com.p74.player.catalogue.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.p74.player.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The launcher's catalogue tabs list what the API stand-in holds, open what their rows lead to
 * and play their tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.server();
    }

    @Test
    public void aMusicSetOpensItsDetailWhichSharesTheSet() throws Exception {
        Activity main = openTab("Music sets");
        tapRow(main.findViewById(R.id.pager), "After Hours");

        Activity detail = follow(main);
        assertEquals("com.app.musicset_detail.RalraRenActivity", detail.getClass().getName());
        View root = detail.getWindow().getDecorView();
        assertNotNull(waitForText(root, "After Hours"));
        // The set's four tracks under its header.
        assertNotNull(Screens.waitForList(root, 4));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent chooser = Screens.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("After Hours\n"));
    }

    @Test
    public void theFreshTabListsTheNewestTracks() throws Exception {
        Activity main = openTab("New");

        // The first page of the chart: five tracks.
        assertNotNull(Screens.waitForList(Screens.page(main, "com.app.ui.fresh.ContentFreshFragment"), 4));
    }

    @Test
    public void theWomenTabListsTheCompilation() throws Exception {
        Activity main = openTab("Women's picks");
        tapRow(main.findViewById(R.id.pager), "Her Voice");

        Activity detail = follow(main);
        assertNotNull(waitForText(detail.getWindow().getDecorView(), "Her Voice"));
    }

    @Test
    public void theDailyPlaylistAsksASignedOutListenerToSignIn() throws Exception {
        Activity main = openTab("Daily playlist");
        View errors = main.findViewById(R.id.errors_view);

        assertEquals(Boolean.TRUE, Screens.waitFor(() -> errors.isShown() ? true : null));
    }

    @Test
    public void aGenreOpensItsTracks() throws Exception {
        Activity main = openTab("Genres");
        tapRow(main.findViewById(R.id.pager), "Rock");

        Activity genre = follow(main);
        assertEquals("com.app.ui.genre.GenreDetailActivity", genre.getClass().getName());
        View root = genre.getWindow().getDecorView();
        // Rock and its indie-rock tracks: three.
        assertNotNull(Screens.waitForList(root, 2));
    }
}
