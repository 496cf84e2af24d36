package com.p74.player.account;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.App;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppPreferences;
import app.subscription.ui.ExpiringSubscriptionDialog;

/**
 * A subscription bought outside the store that has run out: the older main screen tells the
 * signed-in person so when it comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiringSubscriptionTest {

    private static final String PHONE = "+79005556677";
    /** The server's number for a promo subscription. */
    private static final int PROMO = 4;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theMainScreenTellsThatASubscriptionBoughtElsewhereHasRunOut() throws Exception {
        Activity launcher = Launcher.open("", "");
        App app = ApplicationProvider.getApplicationContext();
        idleUntil(() -> !app.getTokenDataSource().getToken().getAccessToken().isEmpty());
        AccountTest.post(server.get().baseUrl(), "external/mobileapp/person/registration?access_token=" + app.getTokenDataSource().getToken().getAccessToken(),
                "{\"phone\":\"" + PHONE + "\",\"password\":\"secret123\",\"name\":\"Listener\"}");
        signIn(launcher);
        long expired = System.currentTimeMillis() - 86_400_000L;
        server.get().subscriptionBoughtElsewhere(PHONE, PROMO, false, expired);

        Activity main = Launcher.open("com.app.activity.MainActivity", "");
        Context context = main;
        idleUntil(() -> AppPreferences.getSubscriptionExpirationTime(context) == expired);
        assertEquals(expired, AppPreferences.getSubscriptionExpirationTime(context));

        // The person closes what the start showed, and the main screen comes back to the front.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExpiringSubscriptionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExpiringSubscriptionDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.buttonUnderstand));
    }

    /** Signs in with the phone and password from the launcher's drawer header. */
    private static void signIn(Activity launcher) throws Exception {
        RecyclerView drawer = launcher.findViewById(R.id.navigation_view);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        drawer.getChildAt(0).findViewById(R.id.login_button).performClick();
        Activity methods = follow(launcher);
        methods.findViewById(R.id.account_enter_btn).performClick();
        Activity form = follow(methods);
        ((EditText) form.findViewById(R.id.edit_login)).setText(PHONE);
        ((EditText) form.findViewById(R.id.edit_password)).setText("secret123");
        form.findViewById(R.id.button_login).performClick();
        idleUntil(form::isFinishing);
        assertTrue("signed in", form.isFinishing());
    }

    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
