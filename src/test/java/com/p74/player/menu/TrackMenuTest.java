package com.p74.player.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.ui.activity.NewDetailActivity;
import com.app.warningdialog.presentation.view.CellularWarningDialog;


/**
 * The track menu, opened from a track row's menu button in the main screen's first list.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMenuTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** Opens the launcher, waits for the first track row, taps its menu button; returns the popup's view. */
    private View openMenu(Activity activity) throws Exception {
        View button = null;
        for (int i = 0; i < 600 && button == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            button = firstMenuButton(activity.getWindow().getDecorView());
        }
        assertNotNull("a track row with a menu button", button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static View firstMenuButton(View view) {
        if (view.getId() == R.id.trackMenuButton && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstMenuButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void onMobileDataTheMainScreenWarnsAndOkClosesTheWarning() throws Exception {
        Launcher.open("", "");

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof CellularWarningDialog);
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(warning.isShowing());
    }

    @Test
    public void infoOpensTheTrackDetails() throws Exception {
        Activity activity = Launcher.open("", "");
        View menu = openMenu(activity);

        menu.findViewById(R.id.itemInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.ui.activity.NewDetailActivity", next.getComponent().getClassName());
        // The details screen shows the track: the popular list's first, "Signal Bloom".
        Activity detail = Robolectric.buildActivity(NewDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.trackTitle);
        ApiStandIn.idleUntil(() -> title.getText().toString().contains("Signal Bloom"));
        assertTrue(title.getText().toString(), title.getText().toString().contains("Signal Bloom"));
    }

    @Test
    public void artistOpensTheArtistsTracks() throws Exception {
        Activity activity = Launcher.open("", "");
        View menu = openMenu(activity);

        menu.findViewById(R.id.itemAllTracks).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.ui.artist.activity.ArtistTracksActivity", next.getComponent().getClassName());
        assertTrue(next.getLongExtra("extra_artist_id", 0) > 0);
    }

    @Test
    public void shareOffersTheTrackToOtherApps() throws Exception {
        Activity activity = Launcher.open("", "");
        View menu = openMenu(activity);

        menu.findViewById(R.id.itemShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" - "));
    }

    @Test
    public void downloadStartsTheDownloadService() throws Exception {
        Activity activity = Launcher.open("", "");
        View menu = openMenu(activity);

        menu.findViewById(R.id.itemDownloadOrDelete).performClick();

        Application app = ApplicationProvider.getApplicationContext();
        String started = null;
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                if ("com.app.download.DownloadService".equals(service.getComponent().getClassName())) {
                    started = service.getComponent().getClassName();
                }
            }
        }
        assertEquals("com.app.download.DownloadService", started);
    }

    @Test
    public void likeAddsTheTrackToFavourites() throws Exception {
        Activity activity = Launcher.open("", "");
        View menu = openMenu(activity);

        menu.findViewById(R.id.itemLike).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.toast_added_to_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dontSuggestMarksTheTrack() throws Exception {
        Activity activity = Launcher.open("", "");
        View menu = openMenu(activity);

        menu.findViewById(R.id.itemDontSuggest).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.toast_dont_suggest), ShadowToast.getTextOfLatestToast());
    }
}
