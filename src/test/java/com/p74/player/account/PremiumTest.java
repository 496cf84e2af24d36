package com.p74.player.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.billing.ui.withvariants.BillingActivity;
import com.app.deeplinks.ui.ConductorActivity;
import com.app.premium.presentation.PremiumActivity;
import com.app.ui.activity.MainActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import auth.AuthSession;

/**
 * Premium, from the start. The device under test has no store billing service, so nothing is
 * bought: the billing screen says that no purchase can be made and premium stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theStartOffersPlansAndTheBillingScreenShowsThatNothingCanBeBought() throws Exception {
        // On Wi-Fi the start shows no mobile-data warning, so the premium offer comes first.
        Context context = ApplicationProvider.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        Activity main = Launcher.open("", "");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(main.getString(R.string.start_premium_offer_message),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = nextScreen(main, BillingActivity.class);
        FragmentActivity billing = Robolectric.buildActivity(BillingActivity.class, next).setup().get();
        NavHostFragment host = (NavHostFragment) billing.getSupportFragmentManager()
                .findFragmentById(R.id.billingNavHostFragment);
        waitFor(() -> host.getNavController().getCurrentDestination().getId() != R.id.loadingScreen);

        assertEquals(R.id.failedPurchaseScreen, host.getNavController().getCurrentDestination().getId());
        assertNotNull(billing.findViewById(R.id.btn_market_subscription_failed_try_again));
    }

    @Test
    public void aPremiumLinkOffersASessionWithATokenTheRewardedVideoWhichFindsNoAd() throws Exception {
        // The premium link opens the launcher past its permission gate, and the launcher the premium screen.
        Context context = ApplicationProvider.getApplicationContext();
        Intent link = new Intent(Intent.ACTION_MAIN, Uri.parse("https://tunes.example/premium"))
                .setClass(context, ConductorActivity.class);
        ActivityController<ConductorActivity> conductor = Robolectric.buildActivity(ConductorActivity.class, link).setup();
        shadowOf(conductor.get()).getNextStartedActivity();
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_AUDIO");
        conductor.pause().stop().restart().start().resume();
        Launcher.bindMusicService(context);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(conductor.get()).getNextStartedActivity())
                .setup().get();
        AuthSession session = ((App) context).getTokenDataSource();
        waitFor(() -> !session.getToken().getAccessToken().isEmpty());

        FragmentActivity premium = Robolectric.buildActivity(PremiumActivity.class, nextScreen(main, PremiumActivity.class))
                .setup().get();
        NavHostFragment host = (NavHostFragment) premium.getSupportFragmentManager()
                .findFragmentById(R.id.premium_host_fragment);
        waitFor(() -> host.getNavController().getCurrentDestination().getId() == R.id.noPremiumScreen);
        shadowOf(Looper.getMainLooper()).idle();
        String offer = premium.getString(R.string.premium_description, "#");
        String description = ((TextView) premium.findViewById(R.id.premiumDescriptionTextView)).getText().toString();
        assertTrue(description, description.startsWith(offer.substring(0, offer.indexOf('#'))));

        // The device has no ad to show: the rewarded video reports that it could not be loaded.
        premium.findViewById(R.id.premiumActionButton).performClick();
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag("rewarded_video_error_dialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment error = (DialogFragment) host.getChildFragmentManager().findFragmentByTag("rewarded_video_error_dialog");
        assertTrue(error.getDialog().isShowing());
        assertNotNull(error.getView().findViewById(R.id.warningActionButton));
        assertNull(host.getChildFragmentManager().findFragmentByTag("rewarded_video_dialog"));
        assertEquals(R.id.noPremiumScreen, host.getNavController().getCurrentDestination().getId());
    }

    /** The next screen of that class that the activity started, skipping others it started first. */
    static Intent nextScreen(Activity from, Class<? extends Activity> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
