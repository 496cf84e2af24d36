/*
 * Backs up and restores Java-serialized backup objects in the Google Drive application-data space
 * of the signed-in account. requestBackupAccess has to complete first: it builds the shared Drive
 * client from the last signed-in account, or launches the sign-in screen and waits until the
 * activity result reaches a SignInCallback through launchIntent or onFinished. While the client is
 * null, the save, list and restore calls fail with drive_api_connect. saveTracks writes a new
 * folder named after the group, with one file per object, then removes older folders with that
 * name. getBackupObjects lists folders as FileRef values, and fromBackup reads each folder's files
 * back.
 */
package app.backup.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.backup.data.BackupObject;
import app.backup.model.FileRef;

import com.app.App;
import com.app.backup.data.HistoryBackupObject;
import com.app.backup.data.PlaylistBackupObject;
import com.app.backup.data.SearchBackupObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import com.google.api.client.http.ByteArrayContent;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

public class DriveBackupService implements BackupRepository<BackupObject, FileRef>, BackupFlow.BackupFlowCallback {

    /**
     * The three name fields are constant expressions, which readBackupFile needs for its string
     * switch labels.
     */
    private final String extension = ".ser";
    private final String historyFileName = "history" + extension;
    private final String searchFileName = "search" + extension;
    /**
     * Shared client that stays null until requestBackupAccess succeeds, then is reused by later
     * calls and by repeated access requests.
     */
    @Nullable
    private Drive drive;
    /**
     * Pending sign-in that waits for the activity result; it is set when the sign-in screen is
     * launched and cleared once the access request terminates.
     */
    @Nullable
    private BackupFlow.BackupFlowCallback signInListener;

    @Override
    @NonNull
    public Completable requestBackupAccess(@Nullable final Activity activity) {
        // A client built earlier is kept, so repeated requests skip sign-in.
        if (drive != null) {
            return Completable.complete();
        }
        // The credential from either branch flows into buildDriveService; the listener is dropped
        // after success or error, so a later activity result is ignored by launchIntent.
        return Single.<GoogleAccountCredential>create(emitter -> {
            // An account already signed in needs no UI, so the application context is enough.
            final var lastSignedAccount = GoogleSignIn.getLastSignedInAccount(App.getContext());
            if (lastSignedAccount != null) {
                emitter.onSuccess(buildCredential(lastSignedAccount, App.getContext()));
                return;
            }
            if (activity != null) {
                // Asks for the email and the drive.appdata scope, which matches the DRIVE_APPDATA
                // scope of the credential built later.
                final var signInIntent = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                        .build()).getSignInIntent();

                // The Single stays pending here until the caller forwards the activity result to
                // launchIntent or calls onFinished.
                activity.startActivityForResult(signInIntent, 105);

                // The callback holds this subscription's emitter and settles it once the result
                // arrives.
                signInListener = new SignInCallback(this, emitter, activity);
                return;
            }
            // Without an earlier account or an activity to sign in with, access cannot be
            // obtained.
            if (!emitter.isDisposed()) {
                emitter.onError(new DriveBackupException("drive_api_connect"));
            }
        }).flatMapCompletable(this::buildDriveService).doAfterTerminate(() -> signInListener = null);
    }

    private Completable buildDriveService(final GoogleAccountCredential credential) {
        return Completable.create(cte -> {
            // The root URL is the Drive default passed through ApiBaseUrl.resolve; the client uses
            // the plain Java HTTP transport and Gson.
            drive = new Drive.Builder(new com.google.api.client.http.javanet.NetHttpTransport(), new com.google.api.client.json.gson.GsonFactory(), credential)
                    .setRootUrl(app.network.ApiBaseUrl.resolve(Drive.DEFAULT_ROOT_URL))
                    .build();
            cte.onComplete();
        });
    }

    /**
     * Package-private so that SignInCallback can reuse it; the credential is limited to the
     * app-data scope and bound to the account's Android account.
     */
    final GoogleAccountCredential buildCredential(final GoogleSignInAccount account, final Context context) {
        final var credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(account.getAccount());
        return credential;
    }

    @Override
    @NonNull
    public Completable saveTracks(@NonNull final List<BackupObject> list, @NonNull final String group) {
        // Makes blocking network calls on the subscribing thread; a failure is passed on as an
        // error unless the subscriber has already disposed.
        return Completable.create(cte -> {
            try {
                if (drive == null) {
                    throw new DriveBackupException("drive_api_connect");
                }
                // A fresh folder is created each time, even if one with this name exists; earlier
                // folders are removed only after the upload loop, so a failure before that leaves
                // them in place.
                final var folder = createFolder(group);
                if (folder == null || folder.getId() == null) {
                    throw new DriveBackupException("folder_create");
                }
                for (final var item : list) {
                    final var file = uploadBackupFile(item, folder);
                    if (file == null && !cte.isDisposed()) {
                        throw new DriveBackupException("create_file");
                    }
                }
                // Example: group g holds folder A from an earlier save and new folder B; the
                // listing returns A and B, A is deleted and B kept.
                deleteFilesNamed(group, folder.getId());
                cte.onComplete();
            } catch (Exception e) {
                if (!cte.isDisposed()) {
                    cte.onError(e);
                }
            }
        });
    }

    /**
     * Returns null when there is no client or the request fails; saveTracks reports either case as
     * folder_create.
     */
    @Nullable
    private File createFolder(@NonNull final String name) {
        try {
            if (drive != null) {
                final var folderMetadata = new File()
                        .setParents(Collections.singletonList("appDataFolder"))
                        .setMimeType("application/vnd.google-apps.folder")
                        .setName(name);
                return drive.files().create(folderMetadata).execute();
            }
            return null;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * The query matches folders directly in appDataFolder with exactly this name, trashed or not,
     * and each one except keepId is deleted; an I/O failure while listing or deleting is reported
     * as folder_create.
     */
    private void deleteFilesNamed(@NonNull final String fileName, @Nullable final String keepId) throws DriveBackupException {
        try {
            if (drive == null) {
                throw new DriveBackupException("drive_api_connect");
            }
            final var fileList = drive.files().list()
                    .setQ(String.format("mimeType = '%s' and '%s' in parents and name = '%s'", "application/vnd.google-apps.folder", "appDataFolder", fileName))
                    .setSpaces("appDataFolder")
                    .setFields("files(id, name, mimeType, trashed)")
                    .execute();
            for (final var file : fileList.getFiles()) {
                if (!file.getId().equals(keepId)) {
                    drive.files().delete(file.getId()).execute();
                }
            }
        } catch (IOException e) {
            throw new DriveBackupException("folder_create");
        }
    }

    /**
     * The file name records the type for readBackupFile: type 0 is the playlist shared id plus
     * .ser, so id abc gives abc.ser; type 1 is history.ser and type 2 is search.ser.
     */
    @Nullable
    private File uploadBackupFile(@NonNull final BackupObject backupObject, @NonNull final File folder) throws DriveBackupException {
        try {
            if (drive == null) {
                throw new DriveBackupException("drive_api_connect");
            }
            String name = "";
            switch (backupObject.getBackupType()) {
                case 0:
                    name = ((PlaylistBackupObject) backupObject).getSharedId().concat(extension);
                    break;
                case 1:
                    name = historyFileName;
                    break;
                case 2:
                    name = searchFileName;
            }

            final var fileMetadata = new File();
            fileMetadata.setName(name);
            fileMetadata.setMimeType("application/java-serialized-object");
            fileMetadata.setParents(Collections.singletonList(folder.getId()));

            // The whole object is serialized into memory and uploaded as one byte array.
            final var byteArrayOutputStream = new ByteArrayOutputStream();
            final var objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(backupObject);
            objectOutputStream.flush();
            final var content = new ByteArrayContent("application/java-serialized-object", byteArrayOutputStream.toByteArray());

            objectOutputStream.close();
            return drive.files().create(fileMetadata, content).execute();
        } catch (IOException e) {
            // Serialization and upload failures both surface as create_file.
            throw new DriveBackupException("create_file");
        }
    }

    /**
     * For each FileRef, lists the files whose parent is that folder id, skips trashed ones and
     * emits each decoded object, then completes after the last folder.
     */
    @Override
    @NonNull
    public Observable<BackupObject> fromBackup(@NonNull final List<FileRef> ids) {
        return Observable.create(emitter -> {
            if (drive != null) {
                try {
                    for (final var id : ids) {
                        final var results = drive.files().list()
                                .setQ(String.format("'%s' in parents", id.getId()))
                                .setSpaces("appDataFolder")
                                .setFields("files(id, name, trashed)")
                                .execute();
                        for (final var file : results.getFiles()) {
                            if (emitter.isDisposed()) {
                                break;
                            }
                            // The query does not exclude trashed files, so they are filtered out
                            // here.
                            if (file == null || file.getTrashed()) {
                                continue;
                            }
                            final var backupObject = readBackupFile(file);
                            if (backupObject != null) {
                                emitter.onNext(backupObject);
                            }
                        }
                    }
                    emitter.onComplete();
                } catch (final Exception e) {
                    if (!emitter.isDisposed()) {
                        if (e instanceof DriveBackupException) {
                            emitter.onError(e);
                        } else {
                            // I/O, deserialization and cast failures lose their detail and become
                            // file_error, while a DriveBackupException keeps its own key.
                            emitter.onError(new DriveBackupException("file_error"));
                        }
                    }
                }
            } else if (!emitter.isDisposed()) {
                emitter.onError(new DriveBackupException("drive_api_connect"));
            }
        });
    }

    /**
     * Downloads the file content and deserializes it, with the cast chosen by name: history.ser
     * and search.ser map to their own classes, and any other name is read as a playlist.
     */
    @Nullable
    private BackupObject readBackupFile(@NonNull final File file) throws DriveBackupException, IOException, ClassNotFoundException {
        if (drive == null) {
            throw new DriveBackupException("drive_api_connect");
        }
        // Both streams close when the method ends, whether it succeeds or fails.
        try (final var inputStream = drive.files().get(file.getId()).executeMediaAsInputStream();
             final ObjectInputStream objectInputStream = new ObjectInputStream(inputStream)) {
            final BackupObject backupObject;
            switch (file.getName()) {
                case historyFileName:
                    backupObject = (HistoryBackupObject) objectInputStream.readObject();
                    break;
                case searchFileName:
                    backupObject = (SearchBackupObject) objectInputStream.readObject();
                    break;
                default:
                    backupObject = (PlaylistBackupObject) objectInputStream.readObject();
            }
            return backupObject;
        }
    }

    /**
     * Lists the folders in appDataFolder, emits each non-trashed one as a FileRef of id and name,
     * and drops repeats by FileRef equality.
     */
    @Override
    @NonNull
    public Observable<FileRef> getBackupObjects() {
        return Single.<FileList>create(emitter -> {
            if (drive != null) {
                try {
                    emitter.onSuccess(drive.files().list()
                            .setQ(String.format("mimeType = '%s' and '%s' in parents", "application/vnd.google-apps.folder", "appDataFolder"))
                            .setSpaces("appDataFolder")
                            .setFields("files(id, name, mimeType, trashed)")
                            .execute());
                } catch (final IOException exception) {
                    if (!emitter.isDisposed()) {
                        // A listing failure becomes folder_search, and a missing client becomes
                        // drive_api_connect.
                        emitter.onError(new DriveBackupException("folder_search"));
                    }
                }
            } else if (!emitter.isDisposed()) {
                emitter.onError(new DriveBackupException("drive_api_connect"));
            }
        }).flatMapObservable((io.reactivex.rxjava3.functions.Function<FileList, ObservableSource<File>>) f -> Observable.fromIterable(f.getFiles()))
                .filter(i -> !i.getTrashed())
                .map((io.reactivex.rxjava3.functions.Function<File, FileRef>) i -> new FileRef(i.getId(), i.getName()))
                .distinct();
    }

    /**
     * Forwards the sign-in activity result to the pending callback; nothing happens when no
     * sign-in is waiting.
     */
    @Override
    public void launchIntent(@NonNull final Intent intent) {
        if (signInListener != null) {
            signInListener.launchIntent(intent);
        }
    }

    /**
     * Ends a pending sign-in without a result, which fails the access request with send_intent.
     */
    @Override
    public void onFinished() {
        if (signInListener != null) {
            signInListener.onFinished();
        }
    }
}
