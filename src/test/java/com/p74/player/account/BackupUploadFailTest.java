package com.p74.player.account;

import static com.p74.player.account.BackupTest.backupScreen;
import static com.p74.player.account.BackupTest.signIn;
import static com.p74.player.account.BackupTest.text;
import static com.p74.player.account.BackupTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.app.backup.presentation.view.BackupSettingActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.core.TrackDatabase;

/**
 * A backup that fails at the drive's upload leaves the backup that the drive held before.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupUploadFailTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aSaveThatFailsAtTheUploadKeepsTheEarlierBackup() throws Exception {
        TrackDatabase.getInstance(ApplicationProvider.getApplicationContext()).addSearchQuery("salt and pepper");
        BackupSettingActivity backup = backupScreen();
        backup.findViewById(R.id.create_backup).performClick();
        signIn(backup, "listener@example.com");
        waitFor(() -> backup.getString(R.string.backup_success).equals(text(backup, R.id.backup_title_message)));

        // Sync off and on again while the drive's upload is down: the new backup fails.
        server.get().fail("/upload/drive/v3/files", true);
        BackupSettingActivity again = backupScreen();
        again.findViewById(R.id.create_backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.create_backup).performClick();
        waitFor(() -> again.getString(R.string.backup_error).equals(text(again, R.id.backup_title_message)));

        // The drive still holds the earlier backup's files.
        HttpURLConnection listing = (HttpURLConnection) new URL(server.get().baseUrl()
                + "drive/v3/files?spaces=appDataFolder").openConnection();
        listing.setRequestProperty("Authorization", "Bearer listener@example.com");
        String files = new String(listing.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(files, files.contains("\"search.ser\""));
    }
}
