package com.p74.player.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.backup.presentation.view.BackupSettingActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.core.TrackDatabase;
import app.network.ApiBaseUrl;
import app.search2.SearchHistoryQuery;
import musicapi.MusicApiServer;

/**
 * The backup settings screen, opened from the launcher's settings, against the drive stand-in that
 * the API stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private MusicApiServer server;

    @Before
    public void startServer() throws Exception {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
        // Each test is a fresh install: the track database is a process-wide instance that would
        // otherwise keep an earlier test's application and library.
        Field instance = TrackDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    @Test
    public void aCancelledSignInShowsItsErrorThenSyncUploadsTheLibraryAndRestoresIt() throws Exception {
        // The library to back up: a search the user made.
        TrackDatabase database = TrackDatabase.getInstance(ApplicationProvider.getApplicationContext());
        database.clearSearchHistory();
        database.addSearchQuery("salt and pepper");

        // A sign-in that the user backs out of shows the sign-in error.
        BackupSettingActivity cancelled = backupScreen();
        cancelled.findViewById(R.id.create_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(cancelled).getNextStartedActivityForResult();
        assertNotNull("no sign-in was asked for", request);
        Activity hub = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get();
        hub.onBackPressed();
        shadowOf(cancelled).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        waitFor(() -> cancelled.getString(R.string.backup_error).equals(text(cancelled, R.id.backup_title_message)));
        assertEquals(cancelled.getString(R.string.auth_error), text(cancelled, R.id.backup_description_message));

        BackupSettingActivity backup = backupScreen();
        assertEquals(backup.getString(R.string.backup_not_active_sync_title), text(backup, R.id.backup_title_message));
        backup.findViewById(R.id.create_backup).performClick();
        signIn(backup, "listener@example.com");
        waitFor(() -> backup.getString(R.string.backup_success).equals(text(backup, R.id.backup_title_message)));
        // The drive held no backup to restore: no error, the run only turned sync on and says so.
        assertEquals(backup.getString(R.string.backup_active_sync_description), text(backup, R.id.backup_description_message));

        // The library is gone from this install; sync off and on again brings it back from the drive.
        database.clearSearchHistory();
        BackupSettingActivity again = backupScreen();
        assertEquals(again.getString(R.string.backup_disable_sync_button), text(again, R.id.create_backup));
        again.findViewById(R.id.create_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.backup_not_active_sync_title), text(again, R.id.backup_title_message));
        again.findViewById(R.id.create_backup).performClick();
        waitFor(() -> again.getString(R.string.backup_success).equals(text(again, R.id.backup_title_message)));
        assertEquals(again.getString(R.string.backup_success_description) + "\n\n"
                + again.getString(R.string.backup_active_sync_description), text(again, R.id.backup_description_message));

        List<String> searches = new ArrayList<>();
        for (SearchHistoryQuery query : database.getSearchHistory()) {
            searches.add(query.getQuery());
        }
        assertTrue(searches.toString(), searches.contains("salt and pepper"));
    }

    /** The launcher's drawer, its settings item, then the settings' sync item. */
    static BackupSettingActivity backupScreen() throws Exception {
        Activity main = Launcher.open("", "");
        RecyclerView drawer = main.findViewById(R.id.navigation_view);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1000, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        String settingsLabel = main.getString(R.string.hamburger_menu_settings);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.menurow_title);
            if (title != null && settingsLabel.contentEquals(title.getText())) {
                drawer.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceActivity settings = (PreferenceActivity) follow(main, "com.app.ui.activity.SettingsActivity");

        ListView list = settings.getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            Object item = items.getItem(i);
            if (item instanceof Preference && "preference_synchronize".equals(((Preference) item).getKey())) {
                list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (BackupSettingActivity) follow(settings, BackupSettingActivity.class.getName());
    }

    /** The sign-in screen that the backup asks for: the user gives the account and signs in. */
    static void signIn(BackupSettingActivity backup, String account) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(backup).getNextStartedActivityForResult();
        assertNotNull("no sign-in was asked for", request);
        Activity hub = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get();
        ((EditText) hub.findViewById(android.R.id.input)).setText(account);
        hub.findViewById(android.R.id.button1).performClick();
        shadowOf(backup).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    private static Activity follow(Activity from, String className) throws Exception {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(className)) {
                Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), next)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        throw new AssertionError(className + " was not opened");
    }

    static String text(Activity activity, int id) {
        String text = ((TextView) activity.findViewById(id)).getText().toString();
        shown = text + " / " + ((TextView) activity.findViewById(R.id.backup_description_message)).getText();
        return text;
    }

    interface Condition {
        boolean holds();
    }

    /** The screen's last texts, for the message of a wait that timed out. */
    private static String shown = "";

    static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; the screen shows: " + shown);
    }
}
