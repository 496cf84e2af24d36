package com.p74.player.account;

import static com.p74.player.account.BackupTest.backupScreen;
import static com.p74.player.account.BackupTest.signIn;
import static com.p74.player.account.BackupTest.text;
import static com.p74.player.account.BackupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.app.backup.presentation.view.BackupSettingActivity;
import com.app.download.DownloadService;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * While sync is on, a change to the library (a download) asks the device's backup service for a
 * backup; once the user turns sync off, a change asks nothing and the drive gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupSyncOffTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aDownloadAsksForABackupOnlyWhileSyncIsOn() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.backup.BackupManager deviceBackup = new android.app.backup.BackupManager(application);

        BackupSettingActivity on = backupScreen();
        on.findViewById(R.id.create_backup).performClick();
        signIn(on, "listener@example.com");
        waitFor(() -> on.getString(R.string.backup_success).equals(text(on, R.id.backup_title_message)));

        download(0);
        waitFor(() -> shadowOf(deviceBackup).getDataChangedCount() == 1);
        assertEquals(1, shadowOf(deviceBackup).getDataChangedCount());

        BackupSettingActivity off = backupScreen();
        server.get().countRequests("/drive/");
        off.findViewById(R.id.create_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(off.getString(R.string.backup_not_active_sync_title), text(off, R.id.backup_title_message));

        download(1);
        ApiStandIn.settle();
        assertEquals(1, shadowOf(deviceBackup).getDataChangedCount());
        assertEquals(0, server.get().requests("/drive/"));
    }

    /** Downloads the launcher list's track at the position from its menu, until the download service is asked to start. */
    private static void download(int position) throws Exception {
        Activity main = Launcher.open("", "");
        List<View> menus = new ArrayList<>();
        waitFor(() -> {
            menus.clear();
            menuButtons(main.getWindow().getDecorView(), menus);
            return menus.size() > position;
        });
        menus.get(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application application = ApplicationProvider.getApplicationContext();
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.itemDownloadOrDelete).performClick();
        boolean[] started = new boolean[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(application).getNextStartedService()) != null; ) {
                started[0] |= DownloadService.class.getName().equals(next.getComponent().getClassName());
            }
            return started[0];
        });
    }

    private static void menuButtons(View view, List<View> found) {
        if (view.getId() == R.id.trackMenuButton && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menuButtons(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
