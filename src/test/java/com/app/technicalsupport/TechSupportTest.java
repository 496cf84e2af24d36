package com.app.technicalsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.technicalsupport.presentation.TechSupportActivity;
import com.google.gson.JsonObject;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        ((EditText) activity.findViewById(R.id.et_message)).setText("The sleep timer stops too early");

        activity.findViewById(R.id.sendButton).performClick();
        for (int i = 0; i < 100 && activity.findViewById(R.id.resultScreen).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<JsonObject> received = server.get().feedback();
        assertEquals(1, received.size());
        assertEquals("listener@example.com", received.get(0).get("email").getAsString());
        assertEquals("The sleep timer stops too early", received.get(0).get("text").getAsString());
        assertTrue(activity.findViewById(R.id.resultScreen).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anInvalidEmailIsNotSent() {
        TechSupportActivity activity = Robolectric.buildActivity(TechSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("not an address");
        ((EditText) activity.findViewById(R.id.et_message)).setText("Hello");

        activity.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.get().feedback().isEmpty());
    }
}
