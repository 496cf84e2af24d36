/*
 * Carries the result of the Google sign-in activity back to the Single waiting in
 * DriveBackupService.requestBackupAccess. A successful sign-in completes it with a credential
 * built by the service, and a failed sign-in or a call to onFinished fails it with send_intent.
 */
package app.backup.drive;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.backup.drive.BackupFlow.BackupFlowCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import io.reactivex.rxjava3.core.SingleEmitter;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

class SignInCallback implements BackupFlowCallback {
    final DriveBackupService service;
    final SingleEmitter<GoogleAccountCredential> emitter;
    final Activity activity;

    SignInCallback(final DriveBackupService service, final SingleEmitter<GoogleAccountCredential> emitter, final Activity activity) {
        this.service = service;
        this.emitter = emitter;
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // Fails the pending request unless its subscriber is already gone.
        if (!emitter.isDisposed()) {
            emitter.onError(new DriveBackupException("send_intent"));
        }
    }

    @Override
    public void launchIntent(@NonNull final Intent intent) {
        // Builds the credential with the activity as its context, not the application context used
        // for an account that is already signed in.
        final var task = GoogleSignIn.getSignedInAccountFromIntent(intent).addOnSuccessListener(account -> {
            final var credential = service.buildCredential(account, activity);
            emitter.onSuccess(credential);
        });

        task.addOnFailureListener(e -> {
            if (!emitter.isDisposed()) {
                emitter.onError(new DriveBackupException("send_intent"));
            }
        });
    }
}
