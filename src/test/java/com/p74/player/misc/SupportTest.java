package com.p74.player.misc;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.app.authorization.ui.AuthorizationActivity;
import com.app.technicalsupport.presentation.TechSupportActivity;
import com.app.ui.activity.MainActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.ErrorDialogFragment;

/**
 * Where tech support opens from besides the drawer: the error dialog and the feed's error view.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theFeedsErrorViewOpensTechSupport() throws Exception {
        server.get().fail("/feed", true);
        Context context = ApplicationProvider.getApplicationContext();
        Launcher.bindMusicService(context);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://tunes.example/feed")).setClass(context, MainActivity.class))
                .setup().get();
        String label = main.getString(R.string.unknown_error_button_text);
        idleUntil(() -> button(main.findViewById(android.R.id.content), label) != null);

        button(main.findViewById(android.R.id.content), label).performClick();
        assertEquals(TechSupportActivity.class.getName(), next(main, TechSupportActivity.class).getComponent().getClassName());
    }

    @Test
    public void theUnknownErrorDialogOpensTechSupport() throws Exception {
        FragmentActivity signIn = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edit_login)).setText("listener@example.com");
        ((EditText) signIn.findViewById(R.id.edit_password)).setText("secret123");
        // The server can't be reached: the sign-in fails with no known cause.
        server.get().stop();
        signIn.findViewById(R.id.button_login).performClick();
        idleUntil(() -> errorDialog(signIn) != null && errorDialog(signIn).getDialog() != null);

        ErrorDialogFragment dialog = errorDialog(signIn);
        View button = dialog.getDialog().findViewById(R.id.action_button);
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.action_button_container).getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(next(signIn, TechSupportActivity.class));
    }

    private static ErrorDialogFragment errorDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ErrorDialogFragment) return (ErrorDialogFragment) fragment;
        }
        return null;
    }

    /** The next screen of that class that the activity started, skipping others it started first. */
    private static Intent next(Activity from, Class<? extends Activity> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && root.isShown() && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
