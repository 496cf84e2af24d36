package com.p74.player.catalogue;

import static com.p74.player.catalogue.Screens.follow;
import static com.p74.player.catalogue.Screens.idle;
import static com.p74.player.catalogue.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.authorization.phone.PhoneAuthPasswordInputFragment;
import com.p74.player.Launcher;
import com.p74.player.R;
import com.p74.player.account.BillingStatesTest;
import com.p74.player.account.StoreOnDevice;
import com.p74.player.player.SessionRecord;
import com.p74.player.player.DeviceMediaSessions;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import api.ApiServiceProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import personinfo.PersonInfoStorage;

import music.MusicServiceConnection;

/**
 * The catalogue's track lists play the track the user taps through the music service: the tracks
 * found by search, a music set's detail, the artist screen, a genre's detail and the fresh tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class CataloguePlaybackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.server();
    }

    private static MediaControllerCompat controller() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    private static int state() {
        PlaybackStateCompat state = controller() == null ? null : controller().getPlaybackState();
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    /** What the player's session reported since listen(). */
    private static SessionRecord session;

    private static void listen() throws InterruptedException {
        session = SessionRecord.follow();
    }

    /** Taps the first row of the page's list that shows a track (the list may also hold a header or an ad). */
    private static void tapFirstTrackRow(View page) throws InterruptedException {
        RecyclerView list = Screens.waitForList(page, 1);
        assertNotNull(list);
        View row = Screens.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.trackMenuButton) != null) return list.getChildAt(i);
            }
            return null;
        });
        row.performClick();
        idle(100);
    }

    @Test
    public void aFoundTrackPlays() throws Exception {
        Activity main = Screens.search("", "Mira");
        listen();

        tapRow(main.findViewById(R.id.search_tracks_list), "Paper Boats");

        assertEquals("104", session.firstPlayed());
    }

    @Test
    public void aMusicSetsDetailPlaysItsTrack() throws Exception {
        Activity detail = Launcher.open("com.app.musicset_detail.RalraRenActivity", "extra_musicset_url=coastal-mornings");
        listen();

        tapRow(detail.getWindow().getDecorView(), "Morning in Blue");

        assertEquals("105", session.firstPlayed());
    }

    @Test
    public void theArtistFromTheTrackMenuShowsTheArtistAndPlaysTheTracks() throws Exception {
        Activity main = Screens.search("", "Harbor");
        View row = Screens.waitForText(main.findViewById(R.id.search_tracks_list), "Salt and Static");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.trackMenuButton).performClick();
        idle(100);
        View menu = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.itemAllTracks).performClick();
        idle(100);

        Activity artist = follow(main);
        View root = artist.getWindow().getDecorView();
        // The header: the artist's name over the artist's tracks.
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) artist).getSupportActionBar();
        assertEquals(Boolean.TRUE, Screens.waitFor(() -> bar.getTitle() != null && "Harbor Lights".contentEquals(bar.getTitle())));
        listen();
        tapRow(root, "Lantern Street");

        assertEquals("103", session.firstPlayed());
    }

    @Test
    public void aGenresDetailLoadsItsNextPageAndPlaysFromIt() throws Exception {
        Screens.server().pageSize(2);
        try {
            Activity main = Screens.openTab("Genres");
            tapRow(main.findViewById(R.id.pager), "Rock");
            Activity genre = follow(main);
            View root = genre.getWindow().getDecorView();
            RecyclerView list = Screens.waitForList(root, 1);
            assertNotNull(list);

            // Two tracks a page: Rock's third track comes with page 2, which "more" under the list loads.
            View more = Screens.waitFor(() -> {
                View button = root.findViewById(R.id.list_footer_button_more);
                return button != null && button.isShown() ? button : null;
            });
            more.performClick();
            listen();
            tapRow(root, "Lantern Street");

            assertEquals("103", session.firstPlayed());
        } finally {
            Screens.server().pageSize(5);
        }
    }

    @Test
    public void theFreshTabPlaysATrack() throws Exception {
        Activity main = Screens.openTab("New");
        View page = Screens.page(main, "com.app.ui.fresh.ContentFreshFragment");
        listen();

        tapFirstTrackRow(page);

        assertNotNull(session.firstPlayed());
    }

    @Test
    public void theOlderMainScreensPopularTabPlaysATrack() throws Exception {
        Activity main = Launcher.open("com.app.activity.MainActivity", "");
        Screens.idle(200);
        View page = Screens.page(main, "com.app.ui.top.ContentTopFragment");
        listen();

        tapFirstTrackRow(page);

        assertNotNull(session.firstPlayed());
    }

    /** Registers the phone account on the stand-in, then signs in with it through the app's sign-in screens. */
    private static void signIn(String phone, String password) throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ApiServiceProvider.createApiService(app).search("salt", "1", null, null, continuation));
        HttpURLConnection registration = (HttpURLConnection) new URL(Screens.server().baseUrl()
                + "external/mobileapp/person/registration?access_token=" + app.getTokenDataSource().getToken().getAccessToken())
                .openConnection();
        registration.setRequestMethod("POST");
        registration.setDoOutput(true);
        registration.setRequestProperty("Content-Type", "application/json");
        registration.getOutputStream().write(("{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"name\":\"Listener\"}").getBytes(StandardCharsets.UTF_8));
        assertTrue(registration.getResponseCode() < 400);

        Activity main = Launcher.open("", "");
        RecyclerView drawer = main.findViewById(R.id.navigation_view);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1000, 2000);
        idle(50);
        drawer.getChildAt(0).findViewById(R.id.login_button).performClick();
        Activity methods = follow(main);
        methods.findViewById(R.id.account_enter_btn).performClick();
        Activity email = follow(methods);
        email.findViewById(R.id.button_phone_login).performClick();
        AppCompatActivity phoneScreen = (AppCompatActivity) follow(email);
        ((EditText) phoneScreen.findViewById(R.id.edit_phone)).setText(phone.substring(2));
        phoneScreen.findViewById(R.id.button_next).performClick();
        Fragment step = Screens.waitFor(() -> {
            List<Fragment> fragments = phoneScreen.getSupportFragmentManager().getFragments();
            Fragment top = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
            return top instanceof PhoneAuthPasswordInputFragment ? top : null;
        });
        ((EditText) step.requireView().findViewById(R.id.edit_password)).setText(password);
        step.requireView().findViewById(R.id.main_action_button).performClick();
        assertEquals(Boolean.TRUE, Screens.waitFor(() -> phoneScreen.isFinishing() ? true : null));
    }

    @Test
    public void theDailyPlaylistOfASignedInListenerListsTracksLikeThosePlayedAndPlaysThem() throws Exception {
        try {
            signIn("+79005556677", "secret123");
            // What the listener plays makes their daily playlist: Mira Sol's folk song.
            Activity main = Screens.search("", "Paper Boats");
            listen();
            tapRow(main.findViewById(R.id.search_tracks_list), "Paper Boats");
            assertEquals("104", session.firstPlayed());

            Activity home = Screens.openTab("Daily playlist");
            View page = Screens.page(home, "com.app.daily_playlist.ui.DailyPlaylistFragment");
            listen();
            tapRow(page, "Morning in Blue");

            assertEquals("105", session.firstPlayed());
        } finally {
            PersonInfoStorage.Companion.getInstance(ApplicationProvider.getApplicationContext()).clear();
        }
    }

    @Test
    public void theDailyPlaylistDoesNotPlayASubscribersTrackToAListenerWithoutASubscription() throws Exception {
        try {
            signIn("+79005556678", "secret123");
            Activity main = Screens.search("", "Late Train");
            listen();
            tapRow(main.findViewById(R.id.search_tracks_list), "Late Train");
            assertEquals("107", session.firstPlayed());
            controller().getTransportControls().stop();
            Screens.server().premiumOnly(106);

            Activity home = Screens.openTab("Daily playlist");
            View page = Screens.page(home, "com.app.daily_playlist.ui.DailyPlaylistFragment");
            listen();
            tapRow(page, "Blue Hour Walk");
            idle(3000);

            assertTrue(session.taken.toString(), session.taken.isEmpty());
        } finally {
            PersonInfoStorage.Companion.getInstance(ApplicationProvider.getApplicationContext()).clear();
        }
    }

    @Test
    @Config(shadows = StoreOnDevice.ClientBuilder.class)
    public void aSubscribersTrackOffersAFreeListenerTheSubscriptionAndPlaysForASubscriber() throws Exception {
        // The catalogue's "Brass Window" may be played by subscribers only; the set "After Hours" holds it.
        Activity main = Screens.openTab("Music sets");
        tapRow(main.findViewById(R.id.pager), "After Hours");
        View detail = follow(main).getWindow().getDecorView();
        Dialog before = ShadowDialog.getLatestDialog();
        listen();
        tapRow(detail, "Brass Window");

        // The constraint dialog the tap opens, with the subscription offer.
        Dialog offer = Screens.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != before && latest != null && latest.isShowing() ? latest : null;
        });
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals(app.getString(R.string.constraint_dialog_title),
                ((TextView) offer.findViewById(R.id.primaryTopMessageText)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.premium_container).getVisibility());
        assertEquals(app.getString(R.string.reject_premium_available),
                ((TextView) offer.findViewById(R.id.premium_description)).getText().toString());
        TextView confirm = offer.findViewById(R.id.confirm_button);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(app.getString(R.string.want_without_restrictions_button), confirm.getText().toString());
        offer.dismiss();
        assertTrue(session.taken.isEmpty());

        BillingStatesTest.subscribe();
        tapRow(detail, "Brass Window");

        assertEquals("108", session.firstPlayed());
    }

    @Test
    public void aFeedPostsTrackPlaysInPlace() throws Exception {
        RecyclerView feed = Screens.openFeed();
        assertNotNull(Screens.waitForText(feed, "Quiet Orchard recorded their new track outdoors at sunrise."));
        listen();

        // The post's track rows stand in the post, under its message.
        View row = Screens.waitForText(feed, "Fields at Dawn");
        while (((View) row.getParent()).getId() != R.id.postTracksContainer) {
            row = (View) row.getParent();
        }
        row.performClick();

        assertEquals("112", session.firstPlayed());
    }
}
