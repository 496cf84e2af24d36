package com.p74.player.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import com.app.ui.activity.AutoPlayVideoActivity;
import com.app.ui.activity.ZWebViewActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * What the server's settings make the launcher show: an in-app message whose tap opens a web page
 * or a video.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsScreensTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aWebMessageOpensItsPageInTheWebView() throws Exception {
        String page = server.get().baseUrl() + "news/summer";
        Activity main = openWithMessage("{\"text\":\"Summer news\",\"action\":{\"type\":\"WebUrl\",\"url\":\"" + page + "\"}}");
        assertEquals("Summer news", ((TextView) main.findViewById(R.id.in_app_message)).getText().toString());

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZWebViewActivity.class.getName(), next.getComponent().getClassName());
        ZWebViewActivity screen = Robolectric.buildActivity(ZWebViewActivity.class, next).setup().get();
        WebView web = findView(screen.findViewById(android.R.id.content), WebView.class);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aVideoMessagePlaysItsVideoMuted() throws Exception {
        String video = server.get().baseUrl() + "video/launch.mp4";
        Activity main = openWithMessage("{\"text\":\"Watch the launch\",\"action\":{\"type\":\"VideoUrl\",\"url\":\"" + video + "\"}}");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AutoPlayVideoActivity.class.getName(), next.getComponent().getClassName());
        AutoPlayVideoActivity screen = Robolectric.buildActivity(AutoPlayVideoActivity.class, next).setup().get();
        Player player = ((PlayerView) screen.findViewById(R.id.auto_play_video_player_view)).getPlayer();
        assertEquals(video, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals(0f, player.getVolume(), 0f);

        screen.findViewById(R.id.auto_play_video_player_close).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Opens the launcher with the in-app message set on the server and taps the message once it shows. */
    private Activity openWithMessage(String message) throws Exception {
        server.get().option("inAppMessage", message);
        Activity main = Launcher.open("", "");
        View view = main.findViewById(R.id.in_app_message);
        for (int i = 0; i < 600 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
