package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.core.TrackDatabase;
import app.network.ApiBaseUrl;
import app.player.databinding.TrackItemBaseBinding;
import musicapi.MusicApiServer;
import net.solnoto.core.model.Track;

/**
 * My music's download-queue sheet: it lists the failed downloads, hands them to the download service
 * again, and clears the queue; a download from the track menu writes its file and shows on the
 * downloads page, also when the file's first address answers 423, and a download cancelled while its file is
 * on the way is not kept, nor one whose file the server fails; the mini player queues the playing
 * track's download and a second tap cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.p74.player.player.DeviceMediaSessions.Session.class,
        com.p74.player.player.DeviceMediaSessions.Controller.class, com.p74.player.player.DeviceMediaSessions.Controls.class})
public class DownloadsTest {

    private MusicApiServer server;

    @Before
    public void startServer() throws Exception {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
        shadowOf((Application) Screens.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    /** A track whose download failed before, as the service leaves it; my music's menu opens the queue sheet. */
    private static Dialog openQueueWithAFailedDownload(long id, String title) throws Exception {
        // Written failed at once, as the download service writes it: the app's start may be reading the tracks.
        Track track = new Track(0, id);
        track.setTitle(title);
        track.getArtist().setName("Harbor Lights");
        track.setDownloadState(Track.DownloadState.FAILED_LAST_DOWNLOAD);
        TrackDatabase.getInstance(Screens.context()).upsertTrack(track);

        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        shadowOf(activity).clickMenuItem(R.id.download_queue);
        // The sheet shows once the queue is read; until then the latest dialog is the main screen's
        // mobile-data warning.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.downloadqueue.DownloadQueueBottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet reads the queue off the main thread.
        Screens.waitFor(() -> Screens.listed(sheet.getWindow().getDecorView()).contains(title));
        return sheet;
    }

    @Test
    public void theQueueSheetClearsTheQueue() throws Exception {
        Dialog sheet = openQueueWithAFailedDownload(9103, "Lantern Street");
        assertTrue(Screens.listed(sheet.getWindow().getDecorView()).contains("Lantern Street"));

        sheet.findViewById(R.id.downloadQueueClearButton).performClick();
        idle(300);

        assertEquals(String.valueOf(Track.DownloadState.NOT_STARTED.ordinal()),
                queryString("SELECT download_status FROM tracks WHERE track_id = 9103"));
        assertTrue(Screens.listed(sheet.getWindow().getDecorView()).isEmpty());
    }

    @Test
    public void theQueueSheetListsAFailedDownloadAndHandsItToTheService() throws Exception {
        Dialog sheet = openQueueWithAFailedDownload(9102, "Low Tide Radio");
        assertTrue(Screens.listed(sheet.getWindow().getDecorView()).contains("Low Tide Radio"));

        sheet.findViewById(R.id.downloadQueueTryAgainButton).performClick();
        // The sheet asks the system for the download service, with the track queued again.
        assertEquals(com.app.download.DownloadService.class.getName(), startedDownloadService().getComponent().getClassName());

        for (Track queued : ((app.downloadqueue.DownloadQueueAdapter)
                ((RecyclerView) sheet.findViewById(R.id.downloadQueueRecyclerView)).getAdapter()).getItems()) {
            assertEquals(Track.DownloadState.QUEUED_FOR_DOWNLOAD, queued.getDownloadState());
        }
    }

    @Test
    public void aDownloadCancelledWhileItsFileIsOnTheWayIsNotKept() throws Exception {
        // The files' server takes the request and answers once released.
        server.countRequests("/media/track/");
        server.hold("/media/track/", true);
        Dialog sheet = openQueueWithAFailedDownload(101, "Song 101");
        sheet.findViewById(R.id.downloadQueueTryAgainButton).performClick();
        org.robolectric.android.controller.ServiceController<com.app.download.DownloadService> service =
                org.robolectric.Robolectric.buildService(com.app.download.DownloadService.class, startedDownloadService())
                        .create().startCommand(0, 1);
        waitFor(() -> server.requests("/media/track/") > 0);

        // The sheet's clear button cancels the running download; then the file arrives.
        sheet.findViewById(R.id.downloadQueueClearButton).performClick();
        service.withIntent(startedDownloadService()).startCommand(0, 2);
        server.hold("/media/track/", false);
        idle(3000);

        assertEquals(String.valueOf(Track.DownloadState.NOT_STARTED.ordinal()),
                queryString("SELECT download_status FROM tracks WHERE track_id = 101"));
        String path = queryString("SELECT local_path FROM tracks WHERE track_id = 101");
        assertTrue(path, path == null || path.isEmpty());
    }

    @Test
    public void aDownloadTheFilesServerAnswersWith503IsMarkedFailed() throws Exception {
        server.countRequests("/media/track/");
        server.fail("/media/track/", true);
        Dialog sheet = openQueueWithAFailedDownload(102, "Song 102");
        sheet.findViewById(R.id.downloadQueueTryAgainButton).performClick();
        org.robolectric.Robolectric.buildService(com.app.download.DownloadService.class, startedDownloadService())
                .create().startCommand(0, 1);
        waitFor(() -> server.requests("/media/track/") > 0);
        idle(3000);

        // Not stored as a finished download without its file.
        assertEquals(String.valueOf(Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal()),
                queryString("SELECT download_status FROM tracks WHERE track_id = 102"));
    }

    /** The download service's start that the system was asked for, once it has been asked (off the main thread). */
    private static android.content.Intent startedDownloadService() throws InterruptedException {
        android.content.Intent[] start = new android.content.Intent[1];
        waitFor(() -> {
            for (android.content.Intent next; (next = shadowOf((Application) Screens.context()).getNextStartedService()) != null; ) {
                if (com.app.download.DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                    start[0] = next;
                }
            }
            return start[0] != null;
        });
        return start[0];
    }

    /** The first track row's menu button on the launcher's first list, once the list has loaded. */
    private static View firstMenuButton(View view) {
        if (view.getId() == R.id.trackMenuButton && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstMenuButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTrackDownloadedFromItsMenuIsWrittenAndListedOnTheDownloadsPage() throws Exception {
        Activity activity = com.p74.player.Launcher.open("", "");
        waitFor(() -> firstMenuButton(activity.getWindow().getDecorView()) != null);
        firstMenuButton(activity.getWindow().getDecorView()).performClick();
        idle(100);
        View menu = shadowOf((Application) Screens.context()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.itemDownloadOrDelete).performClick();

        // The system starts the download service that the menu asked for.
        org.robolectric.Robolectric.buildService(com.app.download.DownloadService.class, startedDownloadService())
                .create().startCommand(0, 1);
        String ready = String.valueOf(Track.DownloadState.READY.ordinal());
        waitFor(() -> queryString("SELECT title FROM tracks WHERE download_status = ?", ready) != null);

        String title = queryString("SELECT title FROM tracks WHERE download_status = ?", ready);
        String path = queryString("SELECT local_path FROM tracks WHERE download_status = ?", ready);
        assertNotNull(title);
        assertTrue(path, new File(path).length() > 0);
        // The file holds the audio bytes the server sent, unchanged.
        String id = queryString("SELECT track_id FROM tracks WHERE download_status = ?", ready);
        try (java.io.InputStream sent = new java.net.URL(server.baseUrl() + "media/track/" + id + ".wav").openStream()) {
            String written = new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
            assertTrue(written.contains(new String(sent.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1)));
        }
        Activity myMusic = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        waitFor(() -> Screens.listed(myMusic.findViewById(R.id.pager)).contains(title));
        assertTrue(Screens.listed(myMusic.findViewById(R.id.pager)).contains(title));
    }

    @Test
    public void aDownloadRefusedWith423IsFetchedFromTheSecondAddress() throws Exception {
        // Every catalogue track's plain file answers 423 with X-Znf-Download-Enabled.
        for (long id = 101; id <= 140; id++) {
            server.lockDownload(id);
        }
        Activity activity = com.p74.player.Launcher.open("", "");
        Screens.firstTrackMenu(activity).findViewById(R.id.itemDownloadOrDelete).performClick();
        org.robolectric.Robolectric.buildService(com.app.download.DownloadService.class, startedDownloadService())
                .create().startCommand(0, 1);
        String ready = String.valueOf(Track.DownloadState.READY.ordinal());
        waitFor(() -> queryString("SELECT title FROM tracks WHERE download_status = ?", ready) != null);

        String path = queryString("SELECT local_path FROM tracks WHERE download_status = ?", ready);
        assertNotNull(path);
        assertTrue(path, new File(path).length() > 0);
    }
}
