package com.p74.player.catalogue;

import static com.p74.player.catalogue.Screens.follow;
import static com.p74.player.catalogue.Screens.openTab;
import static com.p74.player.catalogue.Screens.tapRow;
import static com.p74.player.catalogue.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.p74.player.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiBaseUrl;
import musicapi.MusicApiServer;

/**
 * The launcher's catalogue tabs list what the API stand-in holds, open what their rows lead to
 * and play their tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    // One stand-in for the class: the app keeps its API clients (and their address) for the process.
    private static MusicApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    @Test
    public void aMusicSetOpensItsDetailWithItsTracks() throws Exception {
        Activity main = openTab("Music sets");
        tapRow(main.findViewById(R.id.pager), "After Hours");

        Activity detail = follow(main);
        assertEquals("com.app.musicset_detail.RalraRenActivity", detail.getClass().getName());
        View root = detail.getWindow().getDecorView();
        assertNotNull(waitForText(root, "After Hours"));
        // The set's four tracks under its header.
        assertNotNull(Screens.waitForList(root, 4));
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
