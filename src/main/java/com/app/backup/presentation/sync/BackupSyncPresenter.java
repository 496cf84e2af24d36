/*
 * Drives the backup sync screen. On start it shows whether sync is enabled, or it starts a backup
 * at once when the intent asks to turn sync on. A click either disables sync or runs a backup. A
 * backup is one Rx chain: it shows each step's label through the view, connects the manager to the
 * activity, picks sections, loads backups, saves everything and then disconnects. The chain's
 * subscription is held in a CompositeDisposable that stop clears. A failure is turned into a
 * localized description chosen by the throwable's message.
 */
package com.app.backup.presentation.sync;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.app.Logger;
import com.p74.player.R;
import com.app.backup.drive.DriveException;
import com.app.backup.presentation.BackupContract;
import com.app.backup.presenter.BackupFolders;
import com.app.backup.presenter.BackupSyncManager;

import dagger.Lazy;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class BackupSyncPresenter implements BackupContract.BackupPresenter {

    /**
     * Lazy, so the manager is created on the first get(), not when the presenter is built.
     */
    private Lazy<BackupSyncManager> syncManager;
    private BackupContract.BackupView view;
    private final Resources resources;
    /**
     * Holds each backup run and is cleared only in stop, so a finished run still counts in size().
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public BackupSyncPresenter(Lazy<BackupSyncManager> syncManager, Resources resources) {

        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.syncManager = syncManager;
        this.resources = resources;
    }

    @Override
    public void start(BackupContract.BackupView backupView, Intent intent) {
        // Any held subscription, even a finished one, makes start return early, so a second start
        // before stop keeps the earlier view and shows nothing.
        if (disposables.size() != 0) return;
        view = backupView;
        // The extra defaults to false when the intent lacks it.
        final boolean turnPermissionOn = intent.getBooleanExtra(
                "turnSyncPermissionOn",
                false);
        updateSyncDialog(turnPermissionOn);
    }

    private void updateSyncDialog(final boolean turnSyncPermissionOn) {

        final String title;
        final String message;
        final String buttonText;

        // Sync is requested and not yet on, so the backup starts at once with no dialog; otherwise
        // the dialog shows the current state with a button to disable sync or to start it.
        if (turnSyncPermissionOn && !syncManager.get().isSyncEnabled()) {
            runBackup();
        } else {
            if (syncManager.get().isSyncEnabled()) {
                title = resources.getString(R.string.backup_active_sync_title);
                message = resources.getString(R.string.backup_active_sync_description);
                buttonText = resources.getString(R.string.backup_disable_sync_button);
            } else {
                title = resources.getString(R.string.backup_not_active_sync_title);
                message = resources.getString(R.string.backup_not_active_sync_description);
                buttonText = resources.getString(R.string.backup_sync_button);
            }
            view.showSyncDialog(title, message, buttonText, false);
        }
    }

    @Override
    public void stop() {
        // Clearing disposes a running chain, whose doFinally then disconnects the manager; the
        // view is dropped so it is not held after the screen goes.
        disposables.clear();
        view = null;
    }

    @Override
    public void onClick(View view) {

        BackupSyncManager syncManager = this.syncManager.get();

        // Sync off: a click runs a backup. Sync on: it disables sync and shows the not-active
        // texts through showDialogWithButton.
        if (!syncManager.isSyncEnabled()) {
            runBackup();
        } else {
            syncManager.disableSync();
            this.view.showDialogWithButton(
                    resources.getString(R.string.backup_not_active_sync_title),
                    resources.getString(R.string.backup_not_active_sync_description),
                    resources.getString(R.string.backup_sync_button));
        }
    }

    private void runBackup() {

        final BackupSyncManager manager = this.syncManager.get();

        // Passed to loadBackups while still empty; doOnSuccess fills it from the chosen sections
        // before that step is subscribed.
        final List<String> sections = new ArrayList<>();

        final String successTitle = resources.getString(R.string.backup_success);
        // A one-slot array so the lambdas below can set the final message.
        final String[] messages = new String[1];

        // connect, loadBackups, backupAll and view.getActivity() are called while the chain is
        // built; only what they return runs in order, each after the previous completes. deferLoad
        // shows each label just before its step, and doFinally disconnects on success, error or
        // dispose.
        disposables.add(
                deferLoad(resources.getString(R.string.backup_auth))
                        .andThen(
                                manager.connect(view.getActivity()))
                        .andThen(deferLoad(resources.getString(R.string.backup_get_sections_and_data)))
                        .andThen(filterSections())
                        .doOnSuccess((Consumer<List<String>>) sections::addAll)
                        .ignoreElement()
                        .andThen(deferLoad(resources.getString(R.string.backup_sync_in_progress)))
                        .andThen(manager.loadBackups(sections))
                        .doOnComplete((io.reactivex.functions.Action) () -> { if (messages[0] == null) messages[0] = resources.getString(R.string.backup_active_sync_description); })
                        .doOnNext((Consumer) object -> {
                            // Each item writes the same value, so the number of items does not
                            // change the result.
                            final String message = resources.getString(R.string.backup_success_description)
                                    .concat("\n\n").concat(resources.getString(R.string.backup_active_sync_description));
                            messages[0] = message;
                        })
                        .ignoreElements()
                        .andThen(
                                deferLoad(
                                        resources
                                        .getString(R.string.backup_saving_data))
                        )
                        .andThen(manager.backupAll())
                        .doFinally(manager::disconnect)
                        .subscribe(
                                () -> view.showDialog(successTitle, messages[0]),
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Logged first, then shown to the user through showError.
                                        Logger.logException(this, new Exception(throwable));
                                        showError(throwable);
                                    }
                                }
                        )
        );
    }

    /**
     * Picks a description from the throwable's message and wraps it in the backup_connection_error
     * format. A null or empty message gives the timeout text; an unlisted message gives the
     * unknown-error text.
     */
    private void showError(final Throwable throwable) {

        final String errorDescription;
        final String errorMessage = throwable.getMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            switch (errorMessage) {
                case "IO_error":
                    errorDescription = resources.getString(R.string.message_sync_error);
                    break;
                case "send_intent":
                    errorDescription = resources.getString(R.string.auth_error);
                    break;
                case "drive_api_connect":
                    // A throwable with this message must be a DriveException, or the cast throws
                    // ClassCastException; its connection error text is added after a space.
                    errorDescription = resources.getString(R.string.backup_api_connect_error)
                            .concat(" ").concat(getDriveErrorMessage(
                                    (DriveException) throwable));
                    break;
                case "file_error":
                    errorDescription = resources.getString(R.string.backup_file_error);
                    break;
                case "folder_create":
                    errorDescription = resources.getString(R.string.backup_folder_create_error);
                    break;
                case "create_file":
                    errorDescription = resources.getString(R.string.backup_file_create_error);
                    break;
                case "folder_search":
                    errorDescription = resources.getString(R.string.backup_folder_error);
                    break;
                default:
                    errorDescription = resources.getString(R.string.backup_unknown_error);
            }
        } else {
            errorDescription = resources.getString(R.string.backup_timeout_error);
        }

        view.showDialog(
                resources.getString(R.string.backup_error),
                String.format(
                        Locale.getDefault(),
                        resources.getString(R.string.backup_connection_error),
                        errorDescription));
    }

    private io.reactivex.Completable deferLoad(final String section) {
        // defer calls view.loadSection only when this step is subscribed, so the labels appear in
        // chain order rather than all at once while the chain is built.
        return io.reactivex.Completable.defer((Callable<io.reactivex.CompletableSource>) () -> openSection(section));
    }

    private io.reactivex.Completable openSection(final String section) {

        return view.loadSection(section);
    }

    private String getDriveErrorMessage(final DriveException throwable) {

        // Several codes share a text: 4, 5 and 17 all give auth_error, and 13 and 15 both give the
        // interrupt text; any unlisted code, such as 9, gives the unknown-error text.
        final int errorCode = throwable.getConnectionResult().getErrorCode();
        switch (errorCode) {
            case 1:
                return resources.getString(R.string.google_drive_api_missed);
            case 2:
                return resources.getString(R.string.google_api_update);
            case 3:
                return resources.getString(R.string.google_api_disabled);
            case 4:
                return resources.getString(R.string.auth_error);
            case 5:
                return resources.getString(R.string.auth_error);
            case 6:
                return resources.getString(R.string.backup_access_error);
            case 7:
                return resources.getString(R.string.no_internet_connection);
            case 8:
                return resources.getString(R.string.google_api_internal_error);
            case 11:
                return resources.getString(R.string.backup_licence_error);
            case 13:
                return resources.getString(R.string.google_api_interrupt);
            case 14:
                return resources.getString(R.string.backup_timeout_error);
            case 15:
                return resources.getString(R.string.google_api_interrupt);
            case 16:
                return resources.getString(R.string.google_api_disabled);
            case 17:
                return resources.getString(R.string.auth_error);
            case 18:
                return resources.getString(R.string.google_api_update);
            case 19:
                return resources.getString(R.string.backup_access_error);
            case 20:
                return resources.getString(R.string.google_api_restricted);
            default:
                return resources.getString(R.string.backup_unknown_error);
        }
    }

    /**
     * Lists the folders and asks the view to choose only when there is a real choice: [] or
     * [deviceName] give [deviceName] directly, while ["other", deviceName] goes to
     * view.filterSections.
     */
    private Single<List<String>> filterSections() {
        return syncManager.get()
                .listFolders()
                .flatMap(new Function<List<String>, SingleSource<? extends List<String>>>() {
                    @Override
                    public SingleSource<? extends List<String>> apply(final List<String> list) throws Exception {
                        // Nothing to choose when there is no folder or only this device's one
                        if (list.size() == 0 ||
                                (list.size() == 1 && list.contains(BackupFolders.deviceName))) {
                            return Single.just(Collections.singletonList(BackupFolders.deviceName));
                        }
                        return view.filterSections(list);
                    }
                });
    }

    @Override
    public void showAuthError() {
        // view is null before start and after stop, so the dialog is skipped then.
        if (view != null) {
            view.showDialog(
                    resources.getString(R.string.backup_error),
                    resources.getString(R.string.auth_error));
        }
    }
}
