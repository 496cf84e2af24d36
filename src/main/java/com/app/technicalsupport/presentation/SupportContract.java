package com.app.technicalsupport.presentation;

import android.view.View;

/**
 * The contract between the support form screen and its presenter.
 */
public interface SupportContract {

    interface SupportView {

        void showMessageError();

        void showEmailError();

        void showMessageDefault();

        void showEmailDefault();

        void setEmail(String email);

        /**
         * Hides the form and shows the progress bar while the request is sent.
         */
        void showProgress();

        void showResult();

        /**
         * Shows the form again after the progress state.
         */
        void showForm();

        String getEmail();

        String getMessage();

        /**
         * The fallback when sending fails: completes once the mail chooser has been launched.
         */
        io.reactivex.Completable sendSupportRequest(String email);
    }

    /**
     * Also handles the send button click.
     */
    interface SupportPresenter extends View.OnClickListener {

        void attachView(SupportView view);

        void dispose();

        /**
         * Called for any result of the mail chooser.
         */
        void onChooserClosed();
    }
}
