package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.row;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.p74.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.network.ApiBaseUrl;
import g0.KeyboardUtils;
import musicapi.MusicApiServer;

/**
 * My music from the drawer: the downloads page lists the saved tracks, sorts and filters them and keeps
 * the choice; the folders page browses the music folder and creates a folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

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

    private static File audioFile(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        return file;
    }

    @Test
    public void theDownloadsPageListsTheSavedTracks() throws Exception {
        File file = audioFile(new File(KeyboardUtils.getMusicPath()), "harbour.mp3");
        Screens.savedTrack(601, "Quay", "Harbour lights", file.getAbsolutePath());

        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        waitFor(() -> Screens.listed(activity.findViewById(R.id.pager)).contains("Harbour lights"));

        assertTrue(Screens.listed(activity.findViewById(R.id.pager)).contains("Harbour lights"));
    }

    @Test
    public void theFoldersPageListsTheMusicFolder() throws Exception {
        File album = new File(KeyboardUtils.getMusicPath(), "Coastline");
        audioFile(album, "tide.mp3");

        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        idle(300);
        activity.findViewById(R.id.button_home).performClick();
        waitFor(() -> findText(activity.findViewById(R.id.pager), "Coastline") != null);
        TextView header = activity.findViewById(R.id.header);
        assertTrue(header.getText().toString(), header.getText().toString().startsWith(KeyboardUtils.getMusicPath()));
        assertNotNull(findText(activity.findViewById(R.id.pager), "Coastline"));
    }
    @Test
    public void theFoldersPageOpensASubfolder() throws Exception {
        File album = new File(KeyboardUtils.getMusicPath(), "Estuary");
        new File(album, "Disc one").mkdirs();

        // The page opens at the music folder; a folder row opens once the page has loaded it.
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        waitFor(() -> findText(activity.findViewById(R.id.pager), "Estuary") != null);
        Screens.clickable(findText(activity.findViewById(R.id.pager), "Estuary")).performClick();
        TextView header = activity.findViewById(R.id.header);
        waitFor(() -> header.getText().toString().startsWith(album.getAbsolutePath()));

        assertTrue(header.getText().toString(), header.getText().toString().startsWith(album.getAbsolutePath()));
        waitFor(() -> findText(activity.findViewById(R.id.pager), "Disc one") != null);
        assertNotNull(findText(activity.findViewById(R.id.pager), "Disc one"));
    }

    /** The view of the given id that shows on the current page. */
    private static android.view.View shown(android.view.View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Once the page lists the row and shows its sort button, picks the item from the sort menu. */
    private static void chooseFromSortMenu(android.view.View pager, String listedRow, int item) throws Exception {
        waitFor(() -> Screens.listed(pager).contains(listedRow) && shown(pager, R.id.button_sort) != null);
        shown(pager, R.id.button_sort).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void theSortMenuOrdersTheDownloadsByArtistAndItsChipLiftsTheOrder() throws Exception {
        File folder = new File(KeyboardUtils.getMusicPath());
        Screens.savedTrack(611, "Zephyr", "Zephyr song", audioFile(folder, "zephyr.mp3").getAbsolutePath());
        Screens.savedTrack(612, "Aster", "Aster song", audioFile(folder, "aster.mp3").getAbsolutePath());
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        android.view.View pager = activity.findViewById(R.id.pager);
        chooseFromSortMenu(pager, "Aster song", R.id.filterByArtis);
        waitFor(() -> Screens.listed(pager).indexOf("Aster song") == 0);

        java.util.List<String> rows = Screens.listed(pager);
        assertTrue(rows.toString(), rows.indexOf("Aster song") < rows.indexOf("Zephyr song"));
        com.google.android.material.chip.Chip chip = (com.google.android.material.chip.Chip) shown(pager, R.id.chip_sort_type);
        assertNotNull(chip);
        assertEquals(activity.getString(R.string.my_music_filter_by_artist), chip.getText().toString());

        chip.performCloseIconClick();
        idle(300);
        assertEquals(android.view.View.GONE, chip.getVisibility());
    }

    @Test
    public void theDeviceFilterKeepsTheDevicesTracksAndIsKeptForNextTime() throws Exception {
        File folder = new File(KeyboardUtils.getMusicPath());
        Screens.savedTrack(631, "Quay", "From the service", audioFile(folder, "service.mp3").getAbsolutePath());
        Screens.savedTrack(632, "Quay", "From the device", audioFile(folder, "device.mp3").getAbsolutePath());
        android.content.ContentValues device = new android.content.ContentValues();
        device.put("where_from", 3);
        app.core.TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .update("tracks", device, "track_id = ?", new String[]{"632"});
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        android.view.View pager = activity.findViewById(R.id.pager);
        chooseFromSortMenu(pager, "From the service", R.id.filterUsersTracks);
        waitFor(() -> Screens.listed(pager).equals(java.util.List.of("From the device")));
        assertEquals(java.util.List.of("From the device"), Screens.listed(pager));

        // My music opened again keeps the filter.
        Activity again = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        android.view.View pagerAgain = again.findViewById(R.id.pager);
        waitFor(() -> Screens.listed(pagerAgain).equals(java.util.List.of("From the device")));
        assertEquals(java.util.List.of("From the device"), Screens.listed(pagerAgain));
        com.google.android.material.chip.Chip chip = (com.google.android.material.chip.Chip) shown(pagerAgain, R.id.chip_sort_type);
        assertEquals(again.getString(R.string.my_music_filter_by_user_tracks), chip.getText().toString());
    }

    @Test
    public void theRandomOrderSearchesTheDownloadsAsTheOtherOrdersDo() throws Exception {
        File folder = new File(KeyboardUtils.getMusicPath());
        Screens.savedTrack(641, "Quay", "Marigold hum", audioFile(folder, "marigold.mp3").getAbsolutePath());
        Screens.savedTrack(642, "Quay", "Open water", audioFile(folder, "water.mp3").getAbsolutePath());
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        android.view.View pager = activity.findViewById(R.id.pager);
        chooseFromSortMenu(pager, "Open water", R.id.filterByRandom);
        idle(300);

        // Typed in another case than the title's, as the database's search takes it.
        shadowOf(activity).clickMenuItem(R.id.search);
        idle(100);
        ((android.widget.EditText) activity.findViewById(R.id.atvSearch)).setText("marigold");
        // The page searches once the typing has paused.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> Screens.listed(pager).equals(java.util.List.of("Marigold hum")));
        assertEquals(java.util.List.of("Marigold hum"), Screens.listed(pager));
    }

    /** Opens my music's folders page at the music folder, as the user does. */
    private static Activity openFolders(String shown) throws Exception {
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_my_music);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        waitFor(() -> findText(activity.findViewById(R.id.pager), shown) != null);
        return activity;
    }

    @Test
    public void theFoldersPageCreatesAFolder() throws Exception {
        File music = new File(KeyboardUtils.getMusicPath());
        new File(music, "Albums").mkdirs();
        Activity activity = openFolders("Albums");

        // The row that leads up carries the add-folder button.
        row(findText(activity.findViewById(R.id.pager), "...")).findViewById(R.id.add_folder).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_folder_name) != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_folder_name)).setText("Mixes");
        dialog.findViewById(R.id.bt_create).performClick();
        waitFor(() -> findText(activity.findViewById(R.id.pager), "Mixes") != null);

        assertTrue(new File(music, "Mixes").isDirectory());
        assertNotNull(findText(activity.findViewById(R.id.pager), "Mixes"));
    }
}
