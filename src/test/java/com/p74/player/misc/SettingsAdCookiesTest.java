package com.p74.player.misc;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad cookie store: the cookies the ad server sets with a house banner are kept under the
 * placement's key and sent back with the next request, so the server takes the listener for the
 * same visitor and turns to its next banner.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAdCookiesTest {

    private static final long FIRST_BANNER = 401;
    private static final long SECOND_BANNER = 402;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    private static void leaveAndComeBack(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    @Test
    public void theNextBannerRequestCarriesTheServersCookies() throws Exception {
        Activity activity = Launcher.open("", "");
        ApiStandIn.idleAWhile();
        leaveAndComeBack(activity);
        idleUntil(() -> server.get().adEvents(FIRST_BANNER, "serve") > 0);

        leaveAndComeBack(activity);
        idleUntil(() -> server.get().adEvents(SECOND_BANNER, "serve") > 0);

        assertEquals(1, server.get().adEvents(FIRST_BANNER, "serve"));
        assertEquals(1, server.get().adEvents(SECOND_BANNER, "serve"));
    }
}
