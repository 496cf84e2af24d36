/*
 * Lists the screen updates LoginPresenter can ask for, from progress and session lists to error
 * states and navigation; the presenter's subscription callbacks reach it after observeOn to the
 * Android main thread.
 */
package app.login;

import androidx.annotation.NonNull;

import app.auth.model.SessionInfo;

import java.util.List;

public interface LoginStateView {
    void showEmptyState();

    void showConnecting();

    void showDevices(@NonNull List<SessionInfo> devices);

    void showLoading();

    void hideLoading();

    void clearErrors();

    void onLoginFinished();

    void showNetworkError();

    void showPasswordRequired();

    void showDeviceLimitExceeded();

    void showGenericError();

    void showAuthorizing();

    void showSuccess();

    void showUnknownError();

    void hideDevices();

    void showMessage(@NonNull String message);

    void navigateNext();
}
