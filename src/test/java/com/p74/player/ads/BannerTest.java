package com.p74.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The house banner on the main screen: the server's options (asked once, then kept for the day)
 * choose the in-house ad server for banners, and from the next time the screen comes up the banner
 * it serves shows under the content, its show and a tap reported back; a premium listener gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private static final long FIRST_BANNER = 401;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** Opens the main screen, lets the server's options arrive, then leaves it and comes back. */
    private static Activity openAndComeBack() throws Exception {
        Activity activity = Launcher.open("", "");
        ApiStandIn.idleAWhile();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        return activity;
    }

    private static WebView banner(Activity activity) {
        ViewGroup place = activity.findViewById(R.id.adPlace);
        return place.getVisibility() == View.VISIBLE && place.getChildCount() > 0
                && place.getChildAt(0) instanceof WebView ? (WebView) place.getChildAt(0) : null;
    }

    @Test
    public void theHouseBannerShowsAndReportsItsShowAndTap() throws Exception {
        server.get().countRequests("options");
        Activity activity = openAndComeBack();
        idleUntil(() -> banner(activity) != null && server.get().adEvents(FIRST_BANNER, "show") > 0);

        WebView banner = banner(activity);
        assertTrue(banner != null);
        assertEquals(1, server.get().adEvents(FIRST_BANNER, "show"));
        assertEquals(1, server.get().requests("options"));

        String link = "https://music.example/premium";
        assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, link));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        // Ads reload as the purchase state settles, so the banner on the screen may be another of the
        // server's banners by now: the tap is reported for the one that shows.
        idleUntil(() -> clicks() > 0);
        assertEquals(1, clicks());
    }

    /** The taps reported for the server's house banners. */
    private int clicks() {
        int clicks = 0;
        for (long id = FIRST_BANNER; id < FIRST_BANNER + 3; id++) {
            clicks += server.get().adEvents(id, "click");
        }
        return clicks;
    }

    @Test
    public void aPremiumListenerGetsNoBanner() throws Exception {
        InterstitialTest.subscribeForADay();
        Activity activity = openAndComeBack();
        ApiStandIn.idleAWhile();

        ViewGroup place = activity.findViewById(R.id.adPlace);
        assertEquals(View.GONE, place.getVisibility());
        assertEquals(0, server.get().adEvents(FIRST_BANNER, "serve"));
    }
}
