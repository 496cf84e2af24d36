package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.export.ExportContentProvider;
import com.google.android.material.tabs.TabLayout;
import com.p74.player.ApiStandIn;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;
import com.p74.player.player.SessionRecord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.core.TrackFileUtils;
import g0.KeyboardUtils;

/**
 * My music: a sound file tapped on the folders page plays; the export provider copies the database to
 * Downloads and answers with the copy's path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class MyMusicPlaysAndExportsTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Before
    public void grant() {
        shadowOf((Application) Screens.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Two seconds of silence as a plain PCM WAV file (8 kHz, 16-bit, mono). */
    private static File wav(File folder, String name) throws Exception {
        return wav(folder, name, 2);
    }

    /** Seconds of silence as a plain PCM WAV file (8 kHz, 16-bit, mono). */
    public static File wav(File folder, String name, int seconds) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        int data = 8000 * 2 * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            out.write(new byte[data]);
        }
        return file;
    }

    /** The folder list, which shows the row leading up ("...") first. */
    private static RecyclerView folderList(View pager) {
        View up = findText(pager, "...");
        return up == null ? null : (RecyclerView) Screens.row(up).getParent();
    }

    @Test
    public void aSoundFileTappedOnTheFoldersPagePlays() throws Exception {
        File folder = new File(KeyboardUtils.getMusicPath(), "Tides");
        File sound = wav(folder, "low tide.wav");
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        View pager = activity.findViewById(R.id.pager);
        waitFor(() -> findText(pager, "Tides") != null);
        Screens.clickable(findText(pager, "Tides")).performClick();
        waitFor(() -> findText(pager, "Tides") == null && folderList(pager) != null && folderList(pager).getChildCount() > 1);
        // What the player's session reports: the tracks it takes up and the states it goes through.
        SessionRecord session = SessionRecord.follow();

        // Row 0 leads up; row 1 is the sound file.
        assertEquals(2, folderList(pager).getChildCount());
        folderList(pager).getChildAt(1).performClick();
        assertEquals(String.valueOf(TrackFileUtils.getTrackIdFromFile(sound.getAbsolutePath())), session.firstPlayed());
    }

    @Test
    public void theExportProviderCopiesTheDatabaseIntoTheAppsOwnFolder() throws Exception {
        Screens.savedTrack(621, "Quay", "Exported song", null);
        // The device creates the provider from the manifest when the app starts.
        Robolectric.setupContentProvider(ExportContentProvider.class, "com.p74.player.export");

        String path;
        try (Cursor cursor = Screens.context().getContentResolver()
                .query(Uri.parse("content://com.p74.player.export"), null, null, null, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            path = cursor.getString(0);
        }

        // Kept out of shared storage, where other apps could read it.
        assertEquals(new File(Screens.context().getFilesDir(), "zndatabase.db").getAbsolutePath(), path);
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor titles = copy.rawQuery("SELECT title FROM tracks WHERE track_id = ?", new String[]{"621"})) {
            assertTrue(titles.moveToFirst());
            assertEquals("Exported song", titles.getString(0));
        } finally {
            copy.close();
        }
    }
}
