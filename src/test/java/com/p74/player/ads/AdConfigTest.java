package com.p74.player.ads;

import static org.junit.Assert.assertEquals;
import static com.p74.player.ApiStandIn.idleUntil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The remote ad configuration: the main screen asks the server's options endpoint for its keys,
 * applies them to the ad settings and keeps them for the day, so coming back to the screen asks
 * nothing again; a server that turns the in-house banner off leaves the screen without it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private static final long FIRST_BANNER = 401;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theServersOptionsTurnTheHouseBannerOffAndAreAskedOnce() throws Exception {
        server.get().option("showSolnotoBanner", "false");
        server.get().countRequests("options");

        Activity activity = Launcher.open("", "");
        idleUntil(() -> server.get().requests("options") > 0);
        idleUntil(() -> false);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idleUntil(() -> false);

        assertEquals(1, server.get().requests("options"));
        ViewGroup place = activity.findViewById(R.id.adPlace);
        assertEquals(View.GONE, place.getVisibility());
        assertEquals(0, server.get().adEvents(FIRST_BANNER, "serve"));
    }
}
