package app.backup2;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import backupcontract.BackupDialog;
import backupcontract.BackupView;

import backupmodel.BaseBackupObject;

import backupsync.Constants;

import db.BackupManager;

import com.p74.player.R;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.functions.Function;

/**
 * Presenter for the backup dialog. The view is set in resume and cleared in pause. Every path
 * except onCancelled reads it without a null check, so those paths assume resume has already
 * run.
 */
public class BackupPresenter implements BackupView {

    private final Resources resources;
    /**
     * This stays null until resume accepts a dialog, and it is null again after pause.
     */
    private BackupDialog view;

    /**
     * Each method asks this provider for the manager at the moment it needs it. Nothing in this
     * class keeps the returned instance.
     */
    private dagger.Lazy<BackupManager> backupManagerProvider;
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public BackupPresenter(dagger.Lazy<BackupManager> backupManagerProvider, Resources resources) {
        this.backupManagerProvider = backupManagerProvider;
        this.resources = resources;
    }

    @Override
    public void resume(final BackupDialog view, Intent intent) {
        // Only attach while no backup subscription is held
        if (disposables.size() == 0) {
            this.view = view;
            // A missing extra reads as false, so an intent without it only shows the current sync
            // state and never starts a backup.
            boolean turnItOn = intent.getBooleanExtra("turnSyncPermissionOn", false);
            showSyncPrompt(turnItOn);
        }
    }

    @Override
    public void pause() {
        disposables.clear();
        // This is cleared after disposables.clear(). Only onCancelled checks for null, so any other
        // callback that runs after this point would find no view.
        view = null;
    }

    @Override
    public void onClick(View view) {
        // The button toggles sync. When sync is off it runs the whole backup. When sync is on it
        // only disables sync and shows the off state, with the button offering sync again.
        BackupManager backupManager = backupManagerProvider.get();
        boolean syncEnabled = backupManager.isSyncEnabled();
        if (!syncEnabled) {
            runBackup();
        } else {
            backupManager.disableSync();
            // The parameter named view shadows the field, so the dialog has to be reached through
            // this.view.
            this.view.restoreBackup(
                resources.getString(R.string.backup_not_active_sync_title),
                resources.getString(R.string.backup_not_active_sync_description),
                resources.getString(R.string.backup_sync_button)
            );
        }
    }

    private void runBackup() {
        BackupManager backupManager = backupManagerProvider.get();
        // The list is shared by reference. It is still empty when the chain below is assembled and
        // gets filled only when the selection consumer receives the chosen sections.
        final List<BaseBackupObject> sections = new ArrayList<>();
        final String successTitle = resources.getString(R.string.backup_success);
        // This is a one-element array because an anonymous class can only capture effectively
        // final locals. The array lets the callbacks below store the text that the final success
        // handler reads.
        final String[] successDescription = new String[1];
        // Progress texts are requested in this order: authorising, loading sections, sync in
        // progress, saving data. Each one is paired with the matching manager call.
        disposables.add(
            requestStep(resources.getString(R.string.backup_auth))
                .andThen(backupManager.authorize(view.getActivity()))
                .andThen(requestStep(resources.getString(R.string.backup_get_sections_and_data)))
                .andThen(loadSections())
                .doOnSuccess(new io.reactivex.rxjava3.functions.Consumer<List<BaseBackupObject>>() {
                    @Override
                    public void accept(List<BaseBackupObject> dataSections) throws Exception {
                        sections.addAll(dataSections);
                    }
                })
                .ignoreElement()
                .andThen(requestStep(resources.getString(R.string.backup_sync_in_progress)))
                .andThen(backupManager.syncSections(sections))
                .doOnComplete(new io.reactivex.rxjava3.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Nothing was restored: the run only turns sync on.
                        if (successDescription[0] == null) {
                            successDescription[0] = resources.getString(R.string.backup_active_sync_description);
                        }
                    }
                })
                .doOnNext(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // This builds two paragraphs split by a blank line, for example "Backup
                        // done" + "\n\n" + "Sync is active". The completion that follows keeps it.
                        successDescription[0] = resources.getString(R.string.backup_success_description)
                            .concat("\n\n")
                            .concat(resources.getString(R.string.backup_active_sync_description));
                    }
                })
                .ignoreElements()
                .andThen(requestStep(resources.getString(R.string.backup_saving_data)))
                .andThen(backupManager.saveData())
                .subscribe(
                    new io.reactivex.rxjava3.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            view.onRestoreResult(successTitle, successDescription[0]);
                        }
                    },
                    new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // A failure in any step ends here and is shown through the message
                            // mapping in showError.
                            showError(t);
                        }
                    }
                )
        );
    }

    private void showSyncPrompt(boolean turnItOn) {
        // A backup starts only when the intent asked for it and sync is currently off. If sync is
        // already on, the request is ignored and the active state is shown instead.
        if (turnItOn && !backupManagerProvider.get().isSyncEnabled()) {
            runBackup();
        } else {
            boolean isSyncEnabled = backupManagerProvider.get().isSyncEnabled();
            String title;
            String description;
            String buttonTitle;
            if (isSyncEnabled) {
                title = resources.getString(R.string.backup_active_sync_title);
                description = resources.getString(R.string.backup_active_sync_description);
                buttonTitle = resources.getString(R.string.backup_disable_sync_button);
            } else {
                title = resources.getString(R.string.backup_not_active_sync_title);
                description = resources.getString(R.string.backup_not_active_sync_description);
                buttonTitle = resources.getString(R.string.backup_sync_button);
            }
            // The texts match onClick's off state, so the dialog shows the same wording whichever
            // path set it.
            view.createBackup(title, description, buttonTitle, false);
        }
    }

    /**
     * The Supplier reads the view field when it is invoked, not when requestStep is called. The
     * view must still be attached at that time.
     */
    private Completable requestStep(final String step) {
        return Completable.defer(new io.reactivex.rxjava3.functions.Supplier<CompletableSource>() {
            @Override
            public CompletableSource get() throws Exception {
                return view.startBackup(step);
            }
        });
    }

    private Single<List<BaseBackupObject>> loadSections() {
        return backupManagerProvider.get().getSections().flatMap(new Function<List<BaseBackupObject>, SingleSource<List<BaseBackupObject>>>() {
            @Override
            public SingleSource<List<BaseBackupObject>> apply(List<BaseBackupObject> sections) throws Exception {
                // The picker is skipped only for an empty list or for exactly one section tagged
                // NO_SELECTION_TAG. Examples: 0 sections or 1 tagged section pass through
                // unchanged. 1 untagged section, or 2 sections even if tagged, go to
                // loadBackupItems.
                if (sections.size() == 0 || (sections.size() == 1 && sections.get(0).getTags().contains(Constants.NO_SELECTION_TAG))) {
                    return Single.just(sections);
                } else {
                    return view.loadBackupItems(sections);
                }
            }
        });
    }

    @Override
    public void onCancelled() {
        // This is the only method that tolerates a detached presenter. It does nothing once pause
        // has cleared view.
        if (view != null) {
            view.onRestoreResult(resources.getString(R.string.backup_error), resources.getString(R.string.auth_error));
        }
    }

    private void showError(Throwable throwable) {
        String errorDescription;
        String message = throwable.getMessage();
        if (!TextUtils.isEmpty(message)) {
            // Messages are matched exactly and case-sensitively, because a switch on String uses
            // equals. Any text not listed maps to the unknown-error string.
            switch (message) {
                case "IO_error":
                    errorDescription = resources.getString(R.string.message_sync_error);
                    break;
                case "file_error":
                    errorDescription = resources.getString(R.string.backup_file_error);
                    break;
                case "folder_search":
                    errorDescription = resources.getString(R.string.backup_folder_error);
                    break;
                case "folder_create":
                    errorDescription = resources.getString(R.string.backup_folder_create_error);
                    break;
                case "create_file":
                    errorDescription = resources.getString(R.string.backup_file_create_error);
                    break;
                case "network_error":
                    errorDescription = resources.getString(R.string.backup_network_error);
                    break;
                case "drive_api_connect":
                    errorDescription = resources.getString(R.string.backup_api_connect_error);
                    break;
                case "send_intent":
                    // This gives the same description onCancelled uses, so both auth paths read
                    // alike.
                    errorDescription = resources.getString(R.string.auth_error);
                    break;
                default:
                    errorDescription = resources.getString(R.string.backup_unknown_error);
            }
        } else {
            // A null or empty exception message is reported as a timeout, not as an unknown error.
            errorDescription = resources.getString(R.string.backup_timeout_error);
        }
        // The connection-error template gets errorDescription as its only format argument. It is
        // formatted with the device's default locale.
        view.onRestoreResult(
            resources.getString(R.string.backup_error),
            String.format(Locale.getDefault(), resources.getString(R.string.backup_connection_error), errorDescription)
        );
    }

}
