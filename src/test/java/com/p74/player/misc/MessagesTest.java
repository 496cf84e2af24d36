package com.p74.player.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.app.ui.activity.NewVersion;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;



/**
 * What the server's options tell the main screen of a newer version of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** How many of the shown dialogs announce a new version. */
    private static int updateDialogs(Activity activity) {
        int count = 0;
        String message = activity.getString(R.string.new_version_message);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && message.contentEquals(text.getText())) count++;
        }
        return count;
    }

    @Test
    public void theNewVersionPromptShowsUntilTheUserFollowsIt() throws Exception {
        server.get().option("lastVersionCode", "999999");
        server.get().option("appLink", "https://tunes.example/app");
        // On Wi-Fi the start shows no mobile-data warning before it.
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        Activity main = Launcher.open("", "");
        idleUntil(() -> updateDialogs(main) == 1);
        assertEquals(1, updateDialogs(main));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent newVersion = shadowOf(main).getNextStartedActivity();
        while (newVersion != null && !NewVersion.class.getName().equals(newVersion.getComponent().getClassName())) {
            newVersion = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(newVersion);
        assertEquals("https://tunes.example/app", newVersion.getStringExtra("appLink"));
        NewVersion screen = Robolectric.buildActivity(NewVersion.class, newVersion).setup().get();
        button(screen.findViewById(android.R.id.content), screen.getString(R.string.new_version_update)).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://tunes.example/app", store.getDataString());

        // The next start gets the same options, and says nothing more of the version.
        int shown = ShadowDialog.getShownDialogs().size();
        Activity again = Launcher.open("", "");
        // The next start dialog in line (the premium offer) shows instead.
        idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, updateDialogs(again));
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
