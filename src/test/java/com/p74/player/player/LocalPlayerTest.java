package com.p74.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.ui.activity.LocalPlayerActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;

import net.solnoto.core.model.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.TrackFileUtils;
import g0.KeyboardUtils;

/**
 * The local-player screen: an audio file opened from another app plays, with the files of its
 * folder as the play queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class LocalPlayerTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /**
     * Ten seconds of silence as a plain PCM WAV file (8 kHz, 16-bit, mono), whose tags the device's
     * media framework reads as this title, artist and duration.
     */
    private static File song(File folder, String title, long durationMillis) throws Exception {
        File file = com.p74.player.lists.MyMusicPlaysAndExportsTest.wav(folder, title + ".wav", 10);
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Harbour Band");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMillis));
        return file;
    }

    private static List<String> queueIds() {
        List<String> ids = new ArrayList<>();
        for (Track track : App.getInstance().getPlayQueueRepository().getTracks()) {
            ids.add(String.valueOf(track.getId()));
        }
        return ids;
    }

    @Test
    public void anOpenedAudioFilePlaysWithItsFolderAsTheQueue() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO);
        File folder = new File(KeyboardUtils.getMusicPath(), "Harbour");
        File first = song(folder, "Anchor", 181000);
        File opened = song(folder, "Breakwater", 202000);
        File third = song(folder, "Current", 3623000);
        String openedId = String.valueOf(TrackFileUtils.getTrackIdFromFile(opened.getAbsolutePath()));

        // A file manager asks the device for the app that views an audio file.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(opened), "audio/x-wav")
                .setPackage(context.getPackageName());
        ResolveInfo viewer = context.getPackageManager().resolveActivity(view, 0);
        assertNotNull(viewer);
        assertEquals(LocalPlayerActivity.class.getName(), viewer.activityInfo.name);
        Launcher.bindMusicService(context);
        Robolectric.buildActivity(LocalPlayerActivity.class,
                view.setClassName(context, viewer.activityInfo.name)).setup();

        ApiStandIn.idleUntil(() -> PlaybackTest.controller() != null
                && PlaybackTest.state() == PlaybackStateCompat.STATE_PLAYING
                && openedId.equals(PlaybackTest.playingId()));

        assertEquals(PlaybackStateCompat.STATE_PLAYING, PlaybackTest.state());
        assertEquals(openedId, PlaybackTest.playingId());
        List<String> folderIds = new ArrayList<>();
        for (File file : new File[]{first, opened, third}) {
            folderIds.add(String.valueOf(TrackFileUtils.getTrackIdFromFile(file.getAbsolutePath())));
        }
        assertEquals(folderIds, queueIds());
        // Each row shows its file's length; only a zero hour part is left out.
        List<String> durations = new ArrayList<>();
        for (Track track : App.getInstance().getPlayQueueRepository().getTracks()) {
            durations.add(track.getDuration());
        }
        assertEquals(java.util.Arrays.asList("03:01", "03:22", "01:00:23"), durations);
    }
}
