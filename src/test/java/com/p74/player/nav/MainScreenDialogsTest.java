package com.p74.player.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.billing.ui.withvariants.BillingActivity;
import com.google.android.material.tabs.TabLayout;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import g0.KeyboardUtils;

/**
 * Dialogs that the main screen's lists open: the constraint dialog of a feed track that only
 * subscribers may play, and the folder dialog of the folders page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDialogsTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aSubscribersTrackTellsItsConstraintsAndOffersTheSubscription() throws Exception {
        server.get().premiumOnly(111);
        server.get().premiumOnly(112);
        Activity activity = Launcher.open("", "");
        MainScreenDrawerTest.clickItem(activity, R.string.hamburger_menu_feed);
        waitFor(() -> firstPostTrack(activity.findViewById(R.id.pager)) != null);
        // The newest post's first track may be played by subscribers only.
        firstPostTrack(activity.findViewById(R.id.pager)).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.primaryTopMessageText) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.constraint_dialog_title),
                ((TextView) dialog.findViewById(R.id.primaryTopMessageText)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !BillingActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void theFolderDialogCreatesAFolder() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(KeyboardUtils.getMusicPath()).mkdirs();
        Activity activity = Launcher.open("", "");
        MainScreenDrawerTest.clickItem(activity, R.string.hamburger_menu_my_music);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        waitFor(() -> false, 300);
        activity.findViewById(R.id.button_home).performClick();
        waitFor(() -> shownAdd(activity.findViewById(R.id.pager)) != null);

        shownAdd(activity.findViewById(R.id.pager)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_folder_name)).setText("Road trip");
        dialog.findViewById(R.id.bt_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(KeyboardUtils.getMusicPath(), "Road trip").isDirectory());
        waitFor(() -> texts(activity.findViewById(R.id.pager)).contains("Road trip"));
        assertTrue(texts(activity.findViewById(R.id.pager)).contains("Road trip"));
    }

    /** The shown add-folder button of the folders page (on its parent row). */
    private static View shownAdd(View view) {
        if (view.getId() == R.id.add_folder && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownAdd(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first track row of a shown post of the feed. */
    private static View firstPostTrack(View view) {
        if (view.getId() == R.id.postTracksContainer && view.isShown() && ((ViewGroup) view).getChildCount() > 0) {
            return ((ViewGroup) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstPostTrack(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 10000);
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !done.getAsBoolean(); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts the shown views under a view hold. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        HomeTabsTest.collect(view, out);
        return out;
    }
}
