package com.p74.player.lists;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.export.ExportContentProvider;
import com.app.receivers.ExportDataReceiver;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The export receiver answers another app's broadcast with the paths of the copies it made. A class of
 * its own: the track database it copies is the process's first.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportReceiverTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theExportReceiverAnswersWithThePathsOfTheCopies() throws Exception {
        // The app has run on the device, which saved its settings and a track.
        Launcher.open("", "");
        Screens.savedTrack(622, "Quay", "Broadcast song", null);
        // The device creates the export provider from the manifest.
        Robolectric.setupContentProvider(ExportContentProvider.class, "com.p74.player.export");
        Context context = Screens.context();

        // Another app asks by an explicit broadcast.
        context.sendBroadcast(new Intent().setClassName(context, ExportDataReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent answer = null;
        for (Intent sent : shadowOf((Application) context).getBroadcastIntents()) {
            if ("com.app.receiver.importData".equals(sent.getAction())) {
                answer = sent;
            }
        }
        assertNotNull(answer);
        assertTrue(new File(answer.getStringExtra("dbPath")).exists());
        assertTrue(new File(answer.getStringExtra("preferencePath")).exists());
        // The copies stay in the app's own folder, out of shared storage.
        assertTrue(answer.getStringExtra("dbPath").startsWith(context.getFilesDir().getPath()));
        assertTrue(answer.getStringExtra("preferencePath").startsWith(context.getFilesDir().getPath()));
    }
}
