package com.p74.player.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.billing.ui.withvariants.BillingActivity;
import com.app.constraints.rejectsdialog.presentation.RejectDialogFragment;
import com.app.download.DownloadService;
import com.app.playlist_detail.presentation.view.PlaylistDetailActivity;
import com.app.constraints.foregroundmodedialog.presentation.ForegroundModeDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.core.TrackDatabase;
import g0.KeyboardUtils;
import music.MusicServiceConnection;
import net.solnoto.core.model.ConstraintRules;
import net.solnoto.core.model.Track;

/**
 * Dialogs that the main screen's lists open: the constraint dialog of a feed track that only
 * subscribers may play, the foreground-mode dialog of a track that may only be streamed, the reject
 * dialog of a playlist's withdrawn track, the music set's download and cancel dialogs, and the
 * folder dialog of the folders page.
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
    public void aStreamOnlyTrackPlaysAndTheForegroundModeDialogOffersTheSubscription() throws Exception {
        // The catalogue's tracks may be streamed but not kept.
        for (long id = 101; id <= 112; id++) {
            server.get().streamOnly(id);
        }
        Activity activity = Launcher.open("", "");
        MainScreenDrawerTest.clickItem(activity, R.string.hamburger_menu_feed);
        waitFor(() -> firstPostTrack(activity.findViewById(R.id.pager)) != null && musicService() != null);
        firstPostTrack(activity.findViewById(R.id.pager)).performClick();
        waitFor(() -> foregroundDialog(activity) != null);

        Dialog dialog = foregroundDialog(activity).getDialog();
        assertEquals(activity.getString(R.string.foreground_dialog_description),
                ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !BillingActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertFalse(dialog.isShowing());
    }

    private static Object musicService() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    private static DialogFragment foregroundDialog(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(ForegroundModeDialogFragment.TAG);
    }


    @Test
    public void aWithdrawnTrackOfAPlaylistShowsTheRejectDialogWhichCloses() throws Exception {
        // A stored track whose rights holder has withdrawn every right, in a playlist.
        App app = ApplicationProvider.getApplicationContext();
        Track track = new Track(0, 531);
        track.setTitle("Withdrawn");
        track.getArtist().setName("Lake");
        track.setConstraintRules(new ConstraintRules(0));
        TrackDatabase.getInstance(app).saveTrack(track);
        SQLiteDatabase db = TrackDatabase.getInstance(app).getWritableDatabase();
        ContentValues playlist = new ContentValues();
        playlist.put("shared_id", UUID.randomUUID().toString());
        playlist.put("name", "Kept");
        playlist.put("position", 10);
        playlist.put("type", 0);
        playlist.put("visible_for_user", 1);
        ContentValues row = new ContentValues();
        row.put("track_id", TrackDatabase.getInstance(app).findTrackRowId(531));
        row.put("playlist_id", db.insert("playlist", null, playlist));
        row.put("position", 0);
        db.insert("track_playlist", null, row);

        // My music, playlists page, the playlist, its track.
        Activity activity = Launcher.open("", "");
        MainScreenDrawerTest.clickItem(activity, R.string.hamburger_menu_my_music);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        waitFor(() -> shownText(activity.findViewById(R.id.pager), "Kept") != null);
        listRow(shownText(activity.findViewById(R.id.pager), "Kept")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity detail = Robolectric.buildActivity(PlaylistDetailActivity.class, next).setup().get();
        waitFor(() -> shownText(detail.findViewById(R.id.track_list), "Withdrawn") != null);
        listRow(shownText(detail.findViewById(R.id.track_list), "Withdrawn")).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag(RejectDialogFragment.TAG) != null);

        Dialog dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(RejectDialogFragment.TAG)).getDialog();
        assertEquals(detail.getString(R.string.reject_track_not_available),
                ((TextView) dialog.findViewById(R.id.fully_constraint_description)).getText().toString());
        dialog.findViewById(R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** The shown text view with this text under a view. */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    private static View listRow(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void theMusicSetsDownloadDialogKeepsTheSetAndItsCancelDialogDropsIt() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        Activity main = Launcher.open("", "");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Music sets".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        waitFor(() -> coverText(main.findViewById(R.id.pager), "After Hours") != null);
        listRow(coverText(main.findViewById(R.id.pager), "After Hours")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        FragmentActivity set = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        waitFor(() -> shownText(set.getWindow().getDecorView(), "Night Grid") != null);

        // Download: the dialog's Download keeps the set as a playlist and downloads its tracks.
        shadowOf(set).clickMenuItem(R.id.action_download);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog download = (AlertDialog) ((DialogFragment) set.getSupportFragmentManager().findFragmentByTag("MusicSetDialog")).getDialog();
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(setPlaylists(app)) && menuItem(set, R.id.action_cancel).isVisible());
        assertEquals("1", setPlaylists(app));
        // The download service may be started a moment after the playlist is kept.
        boolean[] downloading = {false};
        waitFor(() -> {
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                downloading[0] |= DownloadService.class.getName().equals(service.getComponent().getClassName());
            }
            return downloading[0];
        });
        assertTrue(downloading[0]);

        // Cancel, ticking "delete the playlist": the set's playlist goes.
        assertTrue(menuItem(set, R.id.action_cancel).isVisible());
        shadowOf(set).clickMenuItem(R.id.action_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog cancel = (AlertDialog) ((DialogFragment) set.getSupportFragmentManager().findFragmentByTag("MusicSetDialog")).getDialog();
        ListView choice = cancel.getListView();
        choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0".equals(setPlaylists(app)));
        assertEquals("0", setPlaylists(app));
    }

    /** An item of the screen's toolbar menu. */
    private static MenuItem menuItem(Activity activity, int id) {
        return toolbar(activity.getWindow().getDecorView()).getMenu().findItem(id);
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many playlists the set "After Hours" has in the database. */
    private static String setPlaylists(App app) {
        try (Cursor cursor = TrackDatabase.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT count(*) FROM playlist WHERE description = ?", new String[] {"202"})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** A text with this text whose row shows (a cover keeps its title invisible over the picture). */
    private static View coverText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && ((View) view.getParent()).isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = coverText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
