/*
 * Declares the two sides of the backup screen. The view shows dialogs and step labels and picks
 * sections. The presenter also listens for clicks; it is started with the view and the launching
 * intent and stopped to release them.
 */
package com.app.backup.presentation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import io.reactivex.Single;

import java.util.List;

public interface BackupContract {

    interface BackupView {

        void showDialog(String title, String message);

        void showDialogWithButton(String title, String message, String buttonText);

        void showSyncDialog(String title, String message, String buttonText, boolean progressBar);

        Activity getActivity();

        /**
         * Lets the view reduce the given section names to the ones to use; the presenter passes
         * the result on to loading.
         */
        Single<List<String>> filterSections(List<String> sections);

        /**
         * Completes once the view has shown the given step label; the presenter waits on it before
         * each step.
         */
        io.reactivex.Completable loadSection(String section);

    }

    interface BackupPresenter extends View.OnClickListener {

        void start(BackupView view, Intent intent);

        void stop();

        void showAuthError();
    }
}
