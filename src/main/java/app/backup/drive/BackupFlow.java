/*
 * Declares a backup-access step that returns a Completable, plus a callback to launch an Intent
 * and report when the flow has finished.
 */
package app.backup.drive;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Completable;

public interface BackupFlow {
    Completable requestBackupAccess(@Nullable Activity context);
    interface BackupFlowCallback {
        void launchIntent(@NonNull Intent intent);
        void onFinished();
    }
}
