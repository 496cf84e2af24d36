/*
 * LoginPresenter implements this contract; attachView must come before login for results to reach
 * a real view, and detachView clears subscriptions.
 */
package app.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth.model.SessionInfo;

import java.util.List;

public interface LoginView {
    void cancelLogin();

    void onPause();

    void onDestroy();

    void setDevices(@NonNull List<SessionInfo> devices);

    void attachView(LoginStateView loginStateView);

    void requestRetry();

    void login(@Nullable String login, @Nullable String password);

    void detachView();
}
