package com.p74.player.account;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.app.App;
import com.app.billing.syncsubscription.ui.SyncSubscriptionActivity;
import com.app.billing.ui.withvariants.BillingActivity;
import com.app.premium.presentation.PremiumActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The subscription screens in each state of the store's purchases. The device's store
 * ({@link StoreOnDevice}) holds what each test puts in it; nothing is bought unless the test does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreOnDevice.ClientBuilder.class)
public class BillingStatesTest {

    private static final String MONTH = "subscription_for_a_month";
    private static final String YEAR = "subscription_for_a_year";

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @After
    public void forgetTheStore() {
        StoreOnDevice.current = null;
    }

    @Test
    public void whileTheStoreIsUnreachableTryingAgainWaitsThenFailsAgain() throws Exception {
        FragmentActivity billing = billingScreen(null);
        NavController nav = nav(billing);
        idleUntil(() -> destination(nav) == R.id.failedPurchaseScreen);
        assertEquals(R.id.failedPurchaseScreen, destination(nav));

        billing.findViewById(R.id.btn_market_subscription_failed_try_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.loadingScreen, destination(nav));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(R.id.loadingScreen, destination(nav));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(R.id.failedPurchaseScreen, destination(nav));
    }

    @Test
    public void withNothingBoughtTheScreenOffersTrialMonthAndYearAndAFailedPurchaseShowsTheFailure() throws Exception {
        server.get().countRequests("geoInfo");
        FragmentActivity billing = billingScreen(store -> {
            store.sells(MONTH, "€4.99", 4_990_000L, "P1M", "P1W");
            store.sells(YEAR, "€39.99", 39_990_000L, "P1Y", null);
        });
        NavController nav = nav(billing);
        idleUntil(() -> destination(nav) == R.id.noPurchaseScreen);
        assertEquals(R.id.noPurchaseScreen, destination(nav));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(billing.getString(R.string.promo_subscription_free_trial_button), text(billing, R.id.btn_promo_subscription_subscribe));
        assertEquals(billing.getString(R.string.month_subscription_price_message, "€4.99"), text(billing, R.id.mtv_month_subscription_price));
        assertEquals(billing.getString(R.string.month_subscription_price_message, "3.33 €"),
                text(billing, R.id.mtv_year_subscription_price_for_month));

        // A failure is told apart by the person's country, which the screen asked for when it opened.
        idleUntil(() -> server.get().requests("geoInfo") > 0);
        ApiStandIn.idleAWhile();
        StoreOnDevice.current.answersNextPurchase(BillingClient.BillingResponseCode.ERROR, null);
        billing.findViewById(R.id.btn_year_subscription_subscribe).performClick();
        idleUntil(() -> destination(nav) == R.id.failedPurchaseScreen);
        assertEquals(YEAR, StoreOnDevice.current.launched.get(0));
        assertEquals(R.id.failedPurchaseScreen, destination(nav));
    }

    @Test
    public void aRenewingSubscriptionShowsPurchasedAndTurningRenewalOffAsksTheServer() throws Exception {
        server.get().countRequests("subscription/autoRenewing");
        FragmentActivity billing = billingScreen(store -> {
            store.sells(MONTH, "€4.99", 4_990_000L, "P1M", "P1W");
            store.holds(StoreOnDevice.purchase(MONTH, true));
        });
        NavController nav = nav(billing);
        idleUntil(() -> destination(nav) == R.id.purchasedScreen);
        assertEquals(R.id.purchasedScreen, destination(nav));
        shadowOf(Looper.getMainLooper()).idle();

        billing.findViewById(R.id.btn_active_subscription_autorenewal_disable).performClick();
        idleUntil(() -> server.get().requests("subscription/autoRenewing") > 0);
        assertEquals(1, server.get().requests("subscription/autoRenewing"));
    }

    @Test
    public void aCanceledSubscriptionShowsCanceledAndTurningRenewalOnBuysItAgain() throws Exception {
        FragmentActivity billing = billingScreen(store -> {
            store.sells(MONTH, "€4.99", 4_990_000L, "P1M", "P1W");
            store.holds(StoreOnDevice.purchase(MONTH, false));
            store.answersNextPurchase(BillingClient.BillingResponseCode.OK, StoreOnDevice.purchase(MONTH, true));
        });
        NavController nav = nav(billing);
        idleUntil(() -> destination(nav) == R.id.calroNiaScreen);
        assertEquals(R.id.calroNiaScreen, destination(nav));
        shadowOf(Looper.getMainLooper()).idle();

        billing.findViewById(R.id.btn_cancel_subscription_autorenewal_enable).performClick();
        idleUntil(() -> destination(nav) == R.id.purchasedScreen);
        assertEquals(MONTH, StoreOnDevice.current.launched.get(0));
        assertEquals(R.id.purchasedScreen, destination(nav));
    }

    @Test
    public void withASubscriptionTheDrawersPremiumItemShowsActivePremium() throws Exception {
        Activity main = Launcher.open("com.app.activity.MainActivity", "");
        subscribe();
        drawerItem(main, 5);
        FragmentActivity premium = Robolectric.buildActivity(PremiumActivity.class, PremiumTest.nextScreen(main, PremiumActivity.class))
                .setup().get();
        NavController nav = ((NavHostFragment) premium.getSupportFragmentManager()
                .findFragmentById(R.id.premium_host_fragment)).getNavController();
        idleUntil(() -> destination(nav) == R.id.premiumScreen);
        assertEquals(R.id.premiumScreen, destination(nav));
    }

    @Test
    public void theSyncScreenAsksTheServerAndFindsTheStoreSubscription() throws Exception {
        server.get().countRequests("person/subscription");
        Launcher.open("", "");
        subscribe();
        Activity sync = Robolectric.buildActivity(SyncSubscriptionActivity.class).setup().get();
        sync.findViewById(R.id.sync_subscription_button).performClick();
        String synced = sync.getString(R.string.sunc_subscription_success_title);
        idleUntil(() -> synced.equals(text(sync, R.id.sync_subscription_main_text)));
        assertEquals(synced, text(sync, R.id.sync_subscription_main_text));
        assertTrue(server.get().requests("person/subscription") > 0);
    }

    interface Stock {
        void fill(StoreOnDevice store) throws Exception;
    }

    /** The launcher's drawer item "subscription" opens the billing screen; the store holds the stock (unreachable for null). */
    private static FragmentActivity billingScreen(Stock stock) throws Exception {
        Activity main = Launcher.open("", "");
        if (stock != null) {
            openStore(stock);
        }
        drawerItem(main, 5);
        return Robolectric.buildActivity(BillingActivity.class, PremiumTest.nextScreen(main, BillingActivity.class)).setup().get();
    }

    /** The store holds a renewing monthly subscription, which counts for the app once the store opens. */
    public static void subscribe() throws Exception {
        openStore(store -> store.holds(StoreOnDevice.purchase(MONTH, true)));
    }

    private static void openStore(Stock stock) throws Exception {
        idleUntil(() -> StoreOnDevice.current != null);
        stock.fill(StoreOnDevice.current);
        StoreOnDevice.current.open();
        // The app reads the subscriptions after the products, once the connection is set up; a
        // subscription the store holds then counts for the app.
        StoreOnDevice store = StoreOnDevice.current;
        App app = ApplicationProvider.getApplicationContext();
        idleUntil(() -> store.subscriptionsAsked && (store.holdsNone() || app.appModule().playlistHelper().isSubscribed()));
        assertTrue(store.subscriptionsAsked);
        assertTrue(store.holdsNone() || app.appModule().playlistHelper().isSubscribed());
        ApiStandIn.settle();
    }

    /** Taps the drawer's row at this position (the account row is 0). */
    private static void drawerItem(Activity main, int position) {
        RecyclerView drawer = main.findViewById(R.id.navigation_view);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1000, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        drawer.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavController nav(FragmentActivity billing) {
        return ((NavHostFragment) billing.getSupportFragmentManager()
                .findFragmentById(R.id.billingNavHostFragment)).getNavController();
    }

    private static int destination(NavController nav) {
        return nav.getCurrentDestination().getId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
