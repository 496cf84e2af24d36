package com.p74.player.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.backup.presentation.view.BackupSettingActivity;
import com.app.timer.presentation.TimerActivity;
import com.app.tools.PlaybackPrefs;
import com.app.ui.activity.SettingsActivity;
import com.app.ui.equalizer.EqualizerActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.preference.Preference;


/**
 * The settings screen, as the user reaches it from the main screen's drawer, and its options.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** Clicks the drawer row that shows the given title and returns the activity it starts. */
    static Intent clickDrawerRow(Activity main, int title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_view);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 480, 4000);
        String text = main.getString(title);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            TextView label = row.findViewById(R.id.menurow_title);
            if (label != null && text.contentEquals(label.getText())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    /** Clicks the settings row of the preference with the given key, as a tap on the list does. */
    static void clickPreference(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    static SettingsActivity openSettings(Intent intent) {
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void theDrawerOpensTheSettings() throws Exception {
        Activity main = Launcher.open("", "");

        Intent next = clickDrawerRow(main, R.string.hamburger_menu_settings);

        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = openSettings(next);
        assertNotNull(settings.findPreference("preference_tracks_folder").getSummary());
    }

    @Test
    public void theChosenTracksFolderIsStored() {
        Robolectric.setupContentProvider(SettingsDeviceFolders.class, SettingsDeviceFolders.AUTHORITY);
        SettingsActivity settings = openSettings(new Intent());

        clickPreference(settings, "preference_tracks_folder");
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The user picks the Music folder of a memory card.
        Uri card = DocumentsContract.buildTreeDocumentUri(SettingsDeviceFolders.AUTHORITY, "1A2B-3C4D:Music");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(card));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(card.toString(), App.getInstance().getWritableMusicPath());
        assertTrue(settings.findPreference("preference_tracks_folder").getSummary().toString()
                .endsWith("/storage/1A2B-3C4D"));
        assertEquals(card, settings.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void theSettingsProviderAnswersTheDownloadFolders() {
        App app = App.getInstance();
        try (Cursor download = app.getContentResolver().query(
                Uri.parse("content://com.p74.player.settings/download_path/"), null, null, null, null);
             Cursor sandbox = app.getContentResolver().query(
                Uri.parse("content://com.p74.player.settings/sandbox_download_path/"), null, null, null, null)) {
            assertTrue(download.moveToFirst());
            assertEquals(app.getWritableMusicPath(), download.getString(0));
            assertTrue(sandbox.moveToFirst());
            assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath(), sandbox.getString(0));
        }
    }

    @Test
    public void theTimerEqualizerAndBackupOptionsOpenTheirScreens() {
        SettingsActivity settings = openSettings(new Intent());

        clickPreference(settings, "preference_timer");
        assertEquals(TimerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        clickPreference(settings, "preference_equalizer");
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        clickPreference(settings, "preference_synchronize");
        assertEquals(BackupSettingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBluetoothOnlineAndExplicitSwitchesPersist() {
        SettingsActivity settings = openSettings(new Intent());

        clickPreference(settings, "preference_bluetooth");
        clickPreference(settings, "preference_access_online");
        clickPreference(settings, "preference_explicit");

        assertTrue(PlaybackPrefs.isAutoPlayEnabled(settings));
        assertTrue(PlaybackPrefs.isBluetoothAutoPlayEnabled(settings));
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(settings)
                .getBoolean("preference_access_online", true));
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(settings)
                .getBoolean("preference_explicit", true));
    }

    @Test
    public void theDrawerOpensTechSupport() throws Exception {
        Activity main = Launcher.open("", "");

        Intent next = clickDrawerRow(main, R.string.hamburger_menu_support);

        assertEquals(com.app.technicalsupport.presentation.TechSupportActivity.class.getName(),
                next.getComponent().getClassName());
    }
}
