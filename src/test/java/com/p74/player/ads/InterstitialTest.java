package com.p74.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.app.ui.activity.ZInterstitialActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.ApiBaseUrl;
import musicapi.MusicApiServer;

/**
 * The full-screen ad between screens: once the server's options choose the in-house ad server for
 * full-screen ads, the main screen loads one, and when the listener turns to another tab it opens
 * on the interstitial screen and its show is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** The phone's full-screen ad. */
    private static final long PHONE_AD = 411;

    private MusicApiServer server;

    @Before
    public void startServer() throws Exception {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Intent startedInterstitial(Activity activity) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null
                    && next.getComponent().getClassName().equals(ZInterstitialActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aFullScreenAdShowsWhenTheListenerTurnsToAnotherTab() throws Exception {
        Activity activity = Launcher.open("com.app.activity.MainActivity", "");
        idleUntil(() -> server.adEvents(PHONE_AD, "serve") > 0);
        idleUntil(() -> false);

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        idleUntil(() -> server.adEvents(PHONE_AD, "show") > 0);

        Intent interstitial = startedInterstitial(activity);
        assertNotNull(interstitial);
        assertNotNull(interstitial.getStringExtra("ZINTERSTITIAL_DATA"));
        assertEquals(1, server.adEvents(PHONE_AD, "show"));
    }
}
