package com.p74.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.app.ui.activity.ZInterstitialActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.billing.SubscriptionPrefs;
import app.billing2.ProductSource;
import app.billing2.ProductSpecifications;
import app.billing2.ProductState;
import app.billing2.ProductType;



/**
 * The full-screen ad between screens: once the server's options choose the in-house ad server for
 * full-screen ads, the main screen loads one, and when the listener turns to another tab it opens
 * on the interstitial screen, which shows the house ad's page until its close button is tapped;
 * its show is reported. A premium listener gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** The phone's full-screen ad. */
    private static final long PHONE_AD = 411;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** A premium listener: a store subscription, good for a day. */
    static void subscribeForADay() {
        SubscriptionPrefs.INSTANCE.saveSubscription(ApplicationProvider.getApplicationContext(),
                new ProductSpecifications(ProductType.SUBSCRIPTION, ProductState.STATE_PURCHASED,
                        ProductSource.PRODUCT_SOURCE_GOOGLE, System.currentTimeMillis() + 86_400_000L));
    }

    /** The server's options turn its full-screen ads on. */
    @Before
    public void serveFullScreenAds() {
        server.get().option("showSolnotoInterstitial", "true");
    }

    static Intent startedInterstitial(Activity activity) {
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
        ApiStandIn.idleAWhile();

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        idleUntil(() -> server.get().adEvents(PHONE_AD, "show") > 0);

        Intent interstitial = startedInterstitial(activity);
        assertNotNull(interstitial);
        assertEquals(1, server.get().adEvents(PHONE_AD, "show"));

        ActivityController<ZInterstitialActivity> screen =
                Robolectric.buildActivity(ZInterstitialActivity.class, interstitial).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView page = null;
        View close = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                page = (WebView) root.getChildAt(i);
            } else {
                close = root.getChildAt(i);
            }
        }
        assertNotNull(page);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("A month of Premium"));
        close.performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aPremiumListenerGetsNoFullScreenAd() throws Exception {
        subscribeForADay();
        Activity activity = Launcher.open("com.app.activity.MainActivity", "");
        ApiStandIn.idleAWhile();

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        ApiStandIn.idleAWhile();

        assertNull(startedInterstitial(activity));
        assertEquals(0, server.get().adEvents(PHONE_AD, "serve"));
        assertEquals(0, server.get().adEvents(PHONE_AD, "show"));
    }
}
