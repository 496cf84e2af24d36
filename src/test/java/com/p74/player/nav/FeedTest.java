package com.p74.player.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/**
 * The drawer's Feed item shows the feed that the API serves.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theFeedItemShowsTheFeed() throws Exception {
        Activity activity = Launcher.open("", "");
        MainScreenDrawerTest.clickItem(activity, R.string.hamburger_menu_feed);
        assertEquals("Feed", activity.getTitle().toString());

        String newest = "Quiet Orchard recorded their new track outdoors at sunrise.";
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 600 && !texts.contains(newest); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            HomeTabsTest.collect(activity.findViewById(R.id.pager), texts);
        }
        assertTrue(texts.toString(), texts.contains(newest));
    }
}
