package com.p74.player.account;

import static com.p74.player.account.BackupTest.backupScreen;
import static com.p74.player.account.BackupTest.signIn;
import static com.p74.player.account.BackupTest.text;
import static com.p74.player.account.BackupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.backup.presentation.view.BackupSettingActivity;
import com.app.backup.presenter.BackupFolders;
import com.p74.player.ApiStandIn;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.TrackDatabase;
import app.search2.SearchHistoryQuery;

/** Turning sync on where the drive holds another device's backup: the user picks the devices to restore from. */
@RunWith(RobolectricTestRunner.class)
public class BackupDevicesTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void anotherDevicesBackupIsRestoredOnceTheUserTicksIt() throws Exception {
        TrackDatabase database = TrackDatabase.getInstance(ApplicationProvider.getApplicationContext());
        database.clearSearchHistory();
        database.addSearchQuery("tablet search");
        BackupSettingActivity backup = backupScreen();
        backup.findViewById(R.id.create_backup).performClick();
        signIn(backup, "listener@example.com");
        waitFor(() -> backup.getString(R.string.backup_success).equals(text(backup, R.id.backup_title_message)));

        // The drive's backup is now another device's, and this install's library is empty.
        server.get().driveMoveFolder("listener@example.com", BackupFolders.deviceName, "Old_tablet");
        database.clearSearchHistory();
        BackupSettingActivity again = backupScreen();
        again.findViewById(R.id.create_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.create_backup).performClick();

        RecyclerView devices = again.findViewById(R.id.device_list);
        waitFor(() -> again.getString(R.string.backup_device_select_title).equals(text(again, R.id.backup_title_message))
                && devices.getVisibility() == View.VISIBLE && devices.getAdapter() != null);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        CheckBox device = (CheckBox) devices.getChildAt(0);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertEquals("Old tablet", device.getText().toString());
        assertFalse(device.isChecked());
        device.performClick();
        again.findViewById(R.id.create_backup).performClick();
        waitFor(() -> again.getString(R.string.backup_success).equals(text(again, R.id.backup_title_message)));

        List<String> searches = new ArrayList<>();
        for (SearchHistoryQuery query : database.getSearchHistory()) {
            searches.add(query.getQuery());
        }
        assertTrue(searches.toString(), searches.contains("tablet search"));
    }
}
