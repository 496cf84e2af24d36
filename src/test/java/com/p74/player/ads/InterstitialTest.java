package com.p74.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.app.ui.activity.ZInterstitialActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/**
 * The full-screen ad between screens: once the server's options choose the in-house ad server for
 * full-screen ads, the main screen loads one, and when the listener turns to another tab it opens
 * on the interstitial screen and its show is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** The phone's full-screen ad. */
    private static final long PHONE_AD = 411;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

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
        idleUntil(() -> server.get().adEvents(PHONE_AD, "serve") > 0);
        idleUntil(() -> false);

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        idleUntil(() -> server.get().adEvents(PHONE_AD, "show") > 0);

        Intent interstitial = startedInterstitial(activity);
        assertNotNull(interstitial);
        assertNotNull(interstitial.getStringExtra("ZINTERSTITIAL_DATA"));
        assertEquals(1, server.get().adEvents(PHONE_AD, "show"));
    }
}
