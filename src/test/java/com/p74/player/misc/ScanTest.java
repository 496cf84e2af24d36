package com.p74.player.misc;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The music scan the main screen queues at its start: the songs on the device's storage, as its
 * media store lists them, become the app's local tracks, and the app says how many it found.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theStartScanFindsTheSongsOnTheDevice() throws Exception {
        // A device's package manager names the application's process after its package when the
        // manifest names none; Robolectric leaves the name out, and WorkManager then takes the app
        // for a secondary process whose scheduler runs no work.
        App app = ApplicationProvider.getApplicationContext();
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(ScanMediaStore.class, "media");
        File music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        File first = ScanMediaStore.writeWav(new File(music, "Tone Band - First Light.wav"), 12);
        File second = ScanMediaStore.writeWav(new File(music, "Tone Band - Second Wind.wav"), 15);

        Launcher.open("", "");
        idleUntil(() -> app.getTrackDatabase().isLocalPathStored(first.getAbsolutePath(), first.getAbsolutePath())
                && app.getTrackDatabase().isLocalPathStored(second.getAbsolutePath(), second.getAbsolutePath())
                && ShadowToast.getTextOfLatestToast() != null);

        assertTrue(app.getTrackDatabase().isLocalPathStored(first.getAbsolutePath(), first.getAbsolutePath()));
        assertTrue(app.getTrackDatabase().isLocalPathStored(second.getAbsolutePath(), second.getAbsolutePath()));
        String found = ShadowToast.getTextOfLatestToast();
        assertTrue(found, found.startsWith(app.getString(R.string.found_tracks)) && found.contains(" 2"));
    }

    @Test
    public void theStartScanFindsTheEncodedFilesUnderTheMusicFolder() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(ScanMediaStore.class, "media");
        // A track file the app kept encoded, in the music folder of the storage device that holds the
        // app's files (Robolectric puts that device apart from its external storage folder). The media
        // store doesn't list it; only the app's own scan of its storage devices finds it.
        String files = app.getExternalFilesDirs(null)[0].getAbsolutePath();
        File music = new File(files.substring(0, files.indexOf("/Android/data/")), Environment.DIRECTORY_MUSIC);
        File kept = new File(music, "Kept Band - Kept Song.znf2");
        java.nio.file.Files.move(ScanMediaStore.writeWav(new File(music, "kept.tmp"), 12).toPath(), kept.toPath());

        Launcher.open("", "");
        // The scan runs in the background; a loaded machine may take a while (up to a minute here).
        for (int i = 0; i < 3000 && !(app.getTrackDatabase().isLocalPathStored(kept.getAbsolutePath(), kept.getAbsolutePath())
                && ShadowToast.getTextOfLatestToast() != null); i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }

        assertTrue(app.getTrackDatabase().isLocalPathStored(kept.getAbsolutePath(), kept.getAbsolutePath()));
        String found = ShadowToast.getTextOfLatestToast();
        assertTrue(found, found.startsWith(app.getString(R.string.found_tracks)) && found.contains(" 1"));
    }
}
