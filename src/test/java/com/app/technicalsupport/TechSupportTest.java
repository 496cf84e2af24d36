package com.app.technicalsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.technicalsupport.presentation.TechSupportActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import androidx.test.core.app.ApplicationProvider;
import api.ApiServiceProvider;
import com.app.App;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The support form, as the app opens it, sends the user's message to the feedback endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class TechSupportTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theFormSendsTheMessageAndShowsTheResult() throws Exception {
        // The session has its token once the app has talked to the server, as the main screen does.
        App app = ApplicationProvider.getApplicationContext();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ApiServiceProvider.createApiService(app).search("salt", "1", null, null, continuation));
        TechSupportActivity activity = Robolectric.buildActivity(TechSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("listener@example.com");
        ((EditText) activity.findViewById(R.id.et_message)).setText("The sleep timer & the alarm stop too early");

        activity.findViewById(R.id.sendButton).performClick();
        for (int i = 0; i < 600 && activity.findViewById(R.id.resultScreen).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<JsonObject> received = server.get().feedback();
        assertEquals(1, received.size());
        assertEquals("listener@example.com", received.get(0).get("email").getAsString());
        assertEquals("The sleep timer & the alarm stop too early", received.get(0).get("text").getAsString());
        // The device's details go with it; a subscription line only when the store reports one,
        // and the store's billing client reports none here.
        String clientInfo = received.get(0).get("clientInfo").getAsString();
        assertTrue(clientInfo, clientInfo.startsWith(" OS API Level: " + Build.VERSION.SDK_INT + "\n"));
        assertTrue(clientInfo, clientInfo.contains(" Model (and Manufacturer): " + Build.MODEL + "(" + Build.MANUFACTURER + ")"));
        assertFalse(clientInfo, clientInfo.contains("purchaseInfo"));
        assertTrue(activity.findViewById(R.id.resultScreen).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedSendFallsBackToTheEmailChooser() throws Exception {
        TechSupportActivity activity = Robolectric.buildActivity(TechSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("listener@example.com");
        ((EditText) activity.findViewById(R.id.et_message)).setText("Downloads stop halfway");
        server.get().stop();

        activity.findViewById(R.id.sendButton).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ApiStandIn.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, started.intent.getAction());
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Downloads stop halfway\n ----- \n OS API Level: "));
    }

    @Test
    public void aMalformedEmailShowsItsErrorAndIsNotSent() {
        TechSupportActivity activity = Robolectric.buildActivity(TechSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("not an address");
        ((EditText) activity.findViewById(R.id.et_message)).setText("Hello");

        activity.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.support_enter_correct_email),
                ((TextInputLayout) activity.findViewById(R.id.et_email_container)).getHint().toString());
        assertEquals(activity.getString(R.string.support_problem_field),
                ((TextInputLayout) activity.findViewById(R.id.et_message_container)).getHint().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sendButton).getVisibility());
        assertTrue(server.get().feedback().isEmpty());
    }
}
