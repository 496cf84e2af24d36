package app.backup.drive;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f70.a_2;

public interface BackupFlow {
    /**
     * Context is nullable, so implementations must accept a request without an Activity.
     */
    a_2 requestBackupAccess(@Nullable Activity context);
    interface BackupFlowCallback {
        void launchIntent(@NonNull Intent intent);
        void onFinished();
    }
}
