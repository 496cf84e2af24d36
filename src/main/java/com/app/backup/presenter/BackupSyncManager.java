package com.app.backup.presenter;

import android.app.Activity;

import com.app.backup.drive.DriveException;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.backup.drive.DriveBackupException;
import backupmodel.BaseBackupObject;
import db.BackupManager;

/**
 * The backup steps of BackupSyncPresenter, with folders as names and RxJava 2 types, done by the
 * app's BackupManager.
 */
public class BackupSyncManager {

    private final BackupManager backupManager;
    /**
     * The folders of the last listFolders, which loadBackups picks from by name.
     */
    private List<BaseBackupObject> folders = Collections.emptyList();

    public BackupSyncManager(BackupManager backupManager) {
        this.backupManager = backupManager;
    }

    public boolean isSyncEnabled() {
        return backupManager.isSyncEnabled();
    }

    public void disableSync() {
        backupManager.disableSync();
    }

    /**
     * Signs in. When no account can be signed in without asking and there is no activity to ask
     * with, it fails with a DriveException whose connection result asks for the sign-in.
     */
    public io.reactivex.Completable connect(Activity activity) {
        final io.reactivex.rxjava3.core.Completable connection = backupManager.authorize(activity)
                .onErrorResumeNext(error -> io.reactivex.rxjava3.core.Completable.error(
                        error instanceof DriveBackupException && "drive_api_connect".equals(error.getMessage())
                                ? new DriveException("drive_api_connect", new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED))
                                : error));
        return io.reactivex.Completable.create(emitter ->
                emitter.setCancellable(connection.subscribe(emitter::onComplete, emitter::onError)::dispose));
    }

    /**
     * The names of the device folders in the cloud.
     */
    public io.reactivex.Single<List<String>> listFolders() {
        final io.reactivex.rxjava3.core.Single<List<BaseBackupObject>> sections = backupManager.getSections();
        return io.reactivex.Single.<List<BaseBackupObject>>create(emitter ->
                emitter.setCancellable(sections.subscribe(emitter::onSuccess, emitter::onError)::dispose)
        ).map(found -> {
            folders = found;
            final List<String> names = new ArrayList<>();
            for (BaseBackupObject folder : found) {
                names.add(folder.getName());
            }
            return names;
        });
    }

    /**
     * Restores the backups of the named folders into the database. The names are read on
     * subscription, since the caller fills the list only when the folders are chosen.
     */
    public io.reactivex.Observable<Object> loadBackups(List<String> names) {
        return io.reactivex.Observable.create(emitter -> {
            final List<BaseBackupObject> chosen = new ArrayList<>();
            for (BaseBackupObject folder : folders) {
                if (names.contains(folder.getName())) {
                    chosen.add(folder);
                }
            }
            emitter.setCancellable(backupManager.syncSections(chosen)
                    .subscribe(emitter::onNext, emitter::onError, emitter::onComplete)::dispose);
        });
    }

    /**
     * Uploads the library into this device's folder and turns sync on.
     */
    public io.reactivex.Completable backupAll() {
        final io.reactivex.rxjava3.core.Completable save = backupManager.saveData();
        return io.reactivex.Completable.create(emitter ->
                emitter.setCancellable(save.subscribe(emitter::onComplete, emitter::onError)::dispose));
    }

    /**
     * Ends a run: the folders listed for it are forgotten.
     */
    public void disconnect() {
        folders = Collections.emptyList();
    }
}
