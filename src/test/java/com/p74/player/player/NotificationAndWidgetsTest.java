package com.p74.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.services.Widget3X1ProviderAbstract;
import com.app.services.Widget4X1ProviderAbstract;
import com.p74.player.Launcher;
import com.p74.player.R;

import net.solnoto.core.model.Track;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;


/**
 * What shows the player outside the app: the media notification the music service posts while it
 * plays, with its pause and stop buttons, and the home-screen widgets, whose buttons reach the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class NotificationAndWidgetsTest {

    /** The music service's notification id. */
    private static final int NOTIFICATION_ID = 42;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    private static Notification notification() {
        Context context = ApplicationProvider.getApplicationContext();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NOTIFICATION_ID);
    }

    private static Notification.Action action(Notification notification, int title) {
        String text = ApplicationProvider.getApplicationContext().getString(title);
        for (Notification.Action action : notification.actions) {
            if (text.contentEquals(action.title)) return action;
        }
        return null;
    }

    private static int queueIndexOfPlaying() {
        List<Track> queue = App.getInstance().getPlayQueueRepository().getTracks();
        for (int i = 0; i < queue.size(); i++) {
            if (String.valueOf(queue.get(i).getId()).equals(PlaybackTest.playingId())) return i;
        }
        return -1;
    }

    /** A widget of this provider on the home screen, as the launcher shows it. */
    private static View widget(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidgets(provider, layout, 1)[0];
        return widgets.getViewFor(id);
    }

    @Test
    public void theNotificationShowsTheTrackAndItsButtonsPauseAndStop() throws Exception {
        PlaybackTest.playFirstPopularTrack();
        assertNotNull(notification());

        action(notification(), R.string.notification_action_pause).actionIntent.send();
        ApiStandIn.idleUntil(() -> PlaybackTest.state() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, PlaybackTest.state());
        // Paused, it offers play and shows the track over its artist.
        Notification shown = notification();
        assertNotNull(action(shown, R.string.notification_action_play));
        MediaDescriptionCompat playing = PlaybackTest.controller().getMetadata().getDescription();
        assertEquals(playing.getTitle().toString(), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(playing.getSubtitle().toString(), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        action(notification(), R.string.notification_action_stop).actionIntent.send();
        ApiStandIn.idleUntil(() -> notification() == null);
        assertNull(notification());
    }

    @Test
    public void theSmallWidgetsTogglePausesAndPlaysAgainAndTheWideWidgetShowsIt() throws Exception {
        android.app.Activity main = Launcher.open("", "");
        // Both on the home screen before anything plays.
        View small = widget(Widget3X1ProviderAbstract.class, R.layout.widget_3x1);
        TextView track = widget(Widget4X1ProviderAbstract.class, R.layout.widget_4x1).findViewById(R.id.textWidgetTrackName);
        PlaybackTest.playFirstPopularTrack(main);
        String title = PlaybackTest.controller().getMetadata().getDescription().getTitle().toString();
        ApiStandIn.idleUntil(() -> track.getVisibility() == View.VISIBLE && title.contentEquals(track.getText()));
        assertEquals(title, track.getText().toString());

        small.findViewById(R.id.btnWToggle).performClick();
        ApiStandIn.idleUntil(() -> PlaybackTest.state() == PlaybackStateCompat.STATE_PAUSED && track.getVisibility() == View.GONE);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, PlaybackTest.state());
        assertEquals(View.GONE, track.getVisibility());

        small.findViewById(R.id.btnWToggle).performClick();
        ApiStandIn.idleUntil(() -> PlaybackTest.state() == PlaybackStateCompat.STATE_PLAYING && track.getVisibility() == View.VISIBLE);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, PlaybackTest.state());
        assertEquals(View.VISIBLE, track.getVisibility());
        assertEquals(title, track.getText().toString());
    }

    @Test
    public void theWideWidgetsNextButtonPlaysTheNextTrack() throws Exception {
        PlaybackTest.playFirstPopularTrack();
        // Paused, so that the stand-in's short tracks don't move on by themselves.
        PlaybackTest.controller().getTransportControls().pause();
        ApiStandIn.idleUntil(() -> PlaybackTest.state() == PlaybackStateCompat.STATE_PAUSED);
        int first = queueIndexOfPlaying();
        Context context = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidgets(Widget4X1ProviderAbstract.class, R.layout.widget_4x1, 1)[0];

        widgets.getViewFor(id).findViewById(R.id.btnWNext).performClick();
        ApiStandIn.idleUntil(() -> queueIndexOfPlaying() == first + 1);
        assertEquals(first + 1, queueIndexOfPlaying());
    }
}
