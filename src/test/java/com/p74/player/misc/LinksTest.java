package com.p74.player.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.test.core.app.ApplicationProvider;

import com.app.deeplinks.ui.ConductorActivity;
import androidx.viewpager.widget.ViewPager;
import com.app.musicset_detail.RalraRenActivity;
import net.solnoto.feature.music_set.api.MusicSet;
import com.p74.player.R;
import section.SectionId;
import com.app.ui.activity.PermissionDescriptionActivity;
import com.app.ui.artist.activity.ArtistTracksActivity;
import com.app.receivers.fcmreceiver.FMSBroadcastReceiver;
import com.app.services.DeviceMessagingService;
import com.app.ui.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.p74.player.Launcher;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.feed.model.MusicSetBean;

/**
 * Links and messages that lead into the app: a push message, as the messaging service delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aPushBecomesANotificationThatOpensItsMusicSet() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        RemoteMessage message = new RemoteMessage.Builder("sender@push")
                .addData("title", "New playlist")
                .addData("text", "Coastal Mornings is out")
                .addData("musicSetId", "201")
                .build();

        DeviceMessagingService messaging = Robolectric.buildService(DeviceMessagingService.class).create().get();
        messaging.onMessageReceived(message);
        Intent push = shadowOf(messaging).getNextStartedService();
        assertEquals(FMSBroadcastReceiver.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(FMSBroadcastReceiver.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (int i = 0; i < 600 && notification == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf(manager).getNotification(101);
        }
        assertNotNull(notification);
        assertEquals("New playlist", shadowOf(notification).getContentTitle().toString());

        // The tap opens the main screen on the music-set list, and the set's screen over it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Launcher.bindMusicService(context);
        Activity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(SectionId.SECTION_OBRELIO_LIST.getPosition(), pager.getCurrentItem());
        Intent set = shadowOf((Application) context).getNextStartedActivity();
        while (set != null && !RalraRenActivity.class.getName().equals(set.getComponent().getClassName())) {
            set = shadowOf((Application) context).getNextStartedActivity();
        }
        assertNotNull(set);
        assertEquals(201L, set.<MusicSet>getParcelableExtra("extra_musicsetbean").getId());
    }

    @Test
    public void aLinkOpensTheLauncherAtItsArtistAfterThePermissionGate() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent link = new Intent(Intent.ACTION_MAIN, Uri.parse("https://tunes.example/artist/2"))
                .setClass(context, ConductorActivity.class);

        ActivityController<ConductorActivity> conductor = Robolectric.buildActivity(ConductorActivity.class, link).setup();
        assertEquals(PermissionDescriptionActivity.class.getName(),
                shadowOf(conductor.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_AUDIO");
        conductor.pause().stop().restart().start().resume();

        Intent launcher = shadowOf(conductor.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(conductor.get().isFinishing());
        Launcher.bindMusicService(context);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent artist = shadowOf(main).getNextStartedActivity();
        while (artist != null && !ArtistTracksActivity.class.getName().equals(artist.getComponent().getClassName())) {
            artist = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(artist);
        assertEquals(2L, artist.getLongExtra("extra_artist_id", -1));
    }

    @Test
    public void sectionLinksMoveTheMainScreenToTheirSection() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Launcher.bindMusicService(context);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, link("https://tunes.example/mymusic")).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.hamburger_menu_my_music), main.getTitle().toString());
        assertEquals(0, pager.getCurrentItem());

        controller.newIntent(link("tunes://tunes.example/feed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.hamburger_menu_feed), main.getTitle().toString());

        controller.newIntent(link("https://tunes.example/daily/playlist"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.hamburger_menu_home), main.getTitle().toString());
        assertEquals(SectionId.SECTION_DAILY_PLAYLIST.getPosition(), pager.getCurrentItem());

        controller.newIntent(link("https://tunes.example/musicset"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SectionId.SECTION_OBRELIO_LIST.getPosition(), pager.getCurrentItem());

        controller.newIntent(link("https://tunes.example/search"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isActiveSearch());

        // A path no handler knows goes home, to its first page.
        controller.newIntent(link("https://tunes.example/nowhere/7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isActiveSearch());
        assertEquals(main.getString(R.string.hamburger_menu_home), main.getTitle().toString());
        assertEquals(SectionId.SECTION_POPULAR.getPosition(), pager.getCurrentItem());
    }

    @Test
    public void aMusicSetLinkOpensTheSetAtItsAddress() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Launcher.bindMusicService(context);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                link("https://tunes.example/musicset/coastal-mornings")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent set = shadowOf(main).getNextStartedActivity();
        while (set != null && !RalraRenActivity.class.getName().equals(set.getComponent().getClassName())) {
            set = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(set);
        assertEquals("coastal-mornings", set.getStringExtra("extra_musicset_url"));

        Activity screen = Robolectric.buildActivity(RalraRenActivity.class, set).setup().get();
        idleUntil(() -> texts(screen.findViewById(android.R.id.content)).contains("Coastal Mornings"));
        assertTrue(texts(screen.findViewById(android.R.id.content)).contains("Coastal Mornings"));
    }

    @Test
    public void anInAppMessagesAppLinkOpensItsScreen() throws Exception {
        server.get().option("inAppMessage",
                "{\"text\":\"Your daily playlist is ready\",\"action\":{\"type\":\"AppUrl\",\"url\":\"https://tunes.example/daily/playlist\"}}");
        Activity main = Launcher.open("", "");
        View message = main.findViewById(R.id.in_app_message);
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Your daily playlist is ready", ((TextView) message).getText().toString());

        message.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(main.getString(R.string.hamburger_menu_home), main.getTitle().toString());
        assertEquals(SectionId.SECTION_DAILY_PLAYLIST.getPosition(), pager.getCurrentItem());
        assertEquals(View.GONE, message.getVisibility());
    }

    /** A link as the device hands it to the launcher. */
    private static Intent link(String address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(address))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity.class);
    }

    /** The texts shown under the view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
