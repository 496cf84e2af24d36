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
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.google.android.material.tabs.TabLayout;
import com.p74.player.Launcher;

import com.p74.player.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.core.TrackDatabase;
import playlist.SqlitePlaylistStorage;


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

        assertNotNull(waitForText(errors, main.getString(R.string.who_is_here)));
        waitForText(errors, main.getString(R.string.login_into_account)).performClick();
        assertEquals("com.app.authorization.ui.AuthorizationActivity", follow(main).getClass().getName());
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

    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight());
            Screens.idle(100);
        }
    }

    @Test
    public void theFeedLoadsOlderItemsAtItsEnd() throws Exception {
        RecyclerView feed = Screens.openFeed();
        assertNotNull(waitForText(feed, "Quiet Orchard recorded their new track outdoors at sunrise."));

        scrollToEnd(feed);
        // Seven items a page: the eighth, the oldest, comes with the next page.
        assertNotNull(waitForText(feed, "Delta Echo opens the spring with a long night set."));
    }

    @Test
    public void aMusicSetsDetailDownloadsAllItsTracksIntoThePlaylistOfTheSet() throws Exception {
        Activity detail = Launcher.open("com.app.musicset_detail.RalraRenActivity", "extra_musicset_url=coastal-mornings");
        assertNotNull(Screens.waitForList(detail.getWindow().getDecorView(), 4));

        shadowOf(detail).clickMenuItem(R.id.action_download);
        Screens.idle(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        App app = ApplicationProvider.getApplicationContext();
        SqlitePlaylistStorage playlists = new SqlitePlaylistStorage(app.getContentResolver(),
                TrackDatabase.getInstance(app), app.getAnalyticsClient());
        // The set's playlist is kept under the set's id and holds its four tracks.
        assertEquals(Boolean.TRUE, Screens.waitFor(() -> {
            java.util.Set<Long> tracks = playlists.getTrackIds(playlists.getIdByDescription("201"));
            return tracks != null && tracks.size() == 4;
        }));
        // And its tracks go to the download service.
        assertEquals(Boolean.TRUE, Screens.waitFor(() -> {
            for (Intent started; (started = shadowOf((Application) app).getNextStartedService()) != null; ) {
                if ("com.app.download.DownloadService".equals(started.getComponent().getClassName())) return true;
            }
            return null;
        }));
    }

    @Test
    public void aMusicSetThatDoesNotExistIsNotFound() throws Exception {
        Activity detail = Launcher.open("com.app.musicset_detail.RalraRenActivity", "extra_musicset_url=no-such-set");

        assertNotNull(waitForText(detail.getWindow().getDecorView(), detail.getString(R.string.tracks_gone_error)));
    }

    @Test
    public void aMusicSetsDetailLoadsAgainOnRetryAfterAFailedLoad() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        Screens.server().fail("musicset/", true);
        Activity detail;
        try {
            detail = Launcher.open("com.app.musicset_detail.RalraRenActivity", "extra_musicset_url=coastal-mornings");
            View retry = detail.findViewById(R.id.list_empty_button);
            assertEquals(Boolean.TRUE, Screens.waitFor(() -> retry.isShown() ? true : null));
            assertEquals(detail.getString(R.string.list_retry), ((TextView) retry).getText().toString());
        } finally {
            Screens.server().fail("musicset/", false);
        }
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        detail.findViewById(R.id.list_empty_button).performClick();

        assertNotNull(Screens.waitForList(detail.getWindow().getDecorView(), 4));
    }

    @Test
    public void aMusicSetsDetailLoadsAgainOnRetryAfterTheServerFailed() throws Exception {
        Screens.server().fail("musicset/", true);
        Activity detail;
        try {
            detail = Launcher.open("com.app.musicset_detail.RalraRenActivity", "extra_musicset_url=coastal-mornings");
            assertNotNull(waitForText(detail.getWindow().getDecorView(), detail.getString(R.string.service_unavailable_description)));
        } finally {
            Screens.server().fail("musicset/", false);
        }

        waitForText(detail.getWindow().getDecorView(), detail.getString(R.string.list_retry)).performClick();

        assertNotNull(Screens.waitForList(detail.getWindow().getDecorView(), 4));
    }

    @Test
    public void theOlderMainScreensTabsListTheirItems() throws Exception {
        Activity main = Launcher.open("com.app.activity.MainActivity", "");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        View pager = main.findViewById(R.id.pager);
        // Popular and fresh list a page of tracks; music sets and genres show theirs.
        String[] pages = {"com.app.ui.top.ContentTopFragment", null, null, "app.main.HomeFragment"};
        String[] shown = {null, "After Hours", "Rock", null};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            Screens.idle(200);
            String tab = tabs.getTabAt(i).getText().toString();
            if (shown[i] != null) {
                assertNotNull(tab, waitForText(pager, shown[i]));
            } else {
                int page = i;
                assertNotNull(tab, Screens.waitFor(() -> Screens.listWithMoreThan(Screens.page(main, pages[page]), 3)));
            }
        }
    }
}
