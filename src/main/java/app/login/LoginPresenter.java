/*
 * Drives the login screen: it checks the entered credentials, runs the login on an I/O thread and
 * maps each outcome to a call on the attached LoginStateView. When login fails with a
 * BatchBackupException, the presenter shows the listed sessions and waits on devicesSubject until
 * setDevices supplies the user's choice, removes those sessions and logs in again. A
 * TitledBackupException instead starts autoLogin, which shows a message and waits on retrySubject
 * until requestRetry fires before reauthorizing. All subscriptions live in one CompositeDisposable
 * that detachView and onDestroy clear.
 */
package app.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.NetworkUtils;
import domain.AuthInteractor;
import app.auth.model.SessionInfo;
import app.backup.error.BackupException;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class LoginPresenter implements LoginView {

    /**
     * Every method does nothing, so the presenter can call view without a null check before
     * attachView and after detachView.
     */
    private static final LoginStateView EMPTY_VIEW = new LoginStateView() {
        @Override
        public void showEmptyState() {}

        @Override
        public void showConnecting() {}

        @Override
        public void showDevices(@NonNull List<SessionInfo> devices) {}

        @Override
        public void showLoading() {}

        @Override
        public void hideLoading() {}

        @Override
        public void clearErrors() {}

        @Override
        public void onLoginFinished() {}

        @Override
        public void showNetworkError() {}

        @Override
        public void showPasswordRequired() {}

        @Override
        public void showDeviceLimitExceeded() {}

        @Override
        public void showGenericError() {}

        @Override
        public void showAuthorizing() {}

        @Override
        public void showSuccess() {}

        @Override
        public void showUnknownError() {}

        @Override
        public void hideDevices() {}

        @Override
        public void showMessage(@NonNull String message) {}

        @Override
        public void navigateNext() {}
    };
    private AuthInteractor repository;
    @NonNull
    private LoginStateView view = EMPTY_VIEW;
    @NonNull
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Carries the user's session choice from setDevices to a waiting loadDevices. A PublishSubject
     * keeps no value, so a list sent while nothing waits is lost.
     */
    private io.reactivex.rxjava3.subjects.PublishSubject<List<SessionInfo>> devicesSubject = io.reactivex.rxjava3.subjects.PublishSubject.create();
    /**
     * Works the same for retries: a requestRetry made before autoLogin subscribes has no effect.
     */
    private io.reactivex.rxjava3.subjects.PublishSubject<RetrySignal> retrySubject = io.reactivex.rxjava3.subjects.PublishSubject.create();
    @Nullable
    private Disposable disposable;

    public LoginPresenter(@NonNull AuthInteractor repository) {
        this.repository = repository;
    }


    private io.reactivex.rxjava3.core.Single<List<SessionInfo>> loadDevices() {
        // firstOrError takes only the next emission after subscribing, then completes; it would
        // error only if the subject completed, which nothing here does.
        return devicesSubject.firstOrError();
    }

    private void autoLogin(String message, String code) {
        view.showMessage(message);
        // Waits for one retry signal, then runs reauthorize(code) on the I/O scheduler and returns
        // to the main thread for the view calls.
        disposable = retrySubject.firstOrError()
                .flatMapCompletable(v -> repository.reauthorize(code)
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                ).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> view.showAuthorizing()
                        , throwable -> {
                            // A BackupException with code 10 selects showDeviceLimitExceeded; any
                            // other failure, including errors that are not BackupException, shows
                            // the generic error.
                            if (throwable instanceof BackupException && ((BackupException) throwable).getCode() == 10) {
                                view.showDeviceLimitExceeded();
                            } else {
                                view.showGenericError();
                            }
                        });
        disposables.add(disposable);
    }

    @Override
    public void cancelLogin() {
        // remove() on a CompositeDisposable also disposes the item, so a pending retry wait or
        // reauthorize stops; the field keeps its old reference, so a second call finds it already
        // gone.
        if(disposable != null) {
            disposables.remove(disposable);
        }
    }

    @Override
    public void onPause() {
        // Only hides the device list; subscriptions keep running while paused.
        view.hideDevices();
    }

    @Override
    public void onDestroy() {
        // Unlike detachView, the view reference is kept, so clearErrors still reaches the real
        // view.
        disposables.clear();
        view.clearErrors();
    }

    @Override
    public void setDevices(@NonNull List<SessionInfo> devices) {
        // Lets a login waiting in loadDevices continue with session removal; ignored if no login
        // is waiting.
        devicesSubject.onNext(devices);
    }

    @Override
    public void attachView(LoginStateView view) {
        this.view = view;
        // Each attach starts from a view with its errors cleared.
        this.view.clearErrors();
    }

    @Override
    public void requestRetry() {
        // Releases a waiting autoLogin; has no effect if none is waiting.
        retrySubject.onNext(new RetrySignal());
    }

    @Override
    public void login(@Nullable String login, @Nullable String password) {
        // An empty login stops here with showConnecting and sends no request; an empty password
        // stops with showPasswordRequired. Example: login "a" with password "" passes the first
        // check and ends in the second branch.
        if(NetworkUtils.isEmpty(login)) {
            view.clearErrors();
            view.showConnecting();
            return;
        } else if(NetworkUtils.isEmpty(password)) {
            view.clearErrors();
            view.showPasswordRequired();
            return;
        }
        // Loading is shown before subscribing; hideLoading is called only for code 9, while every
        // path ends with onLoginFinished from doFinally.
        view.showLoading();
        disposables.add(repository.login(login, password)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // Session limit reached: wait for the user's choice of sessions to end, then log in again
                    if (throwable instanceof BackupException.BatchBackupException) {
                        final BackupException.BatchBackupException exception = (BackupException.BatchBackupException) throwable;
                        view.showDevices(exception.getItems());
                        // The chosen sessions go to removeSessions together with the exception's
                        // token, and the list it returns decides the next step.
                        return loadDevices().flatMapCompletable(removedItems -> repository.removeSessions(removedItems, exception.getToken())
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                .flatMapCompletable(removeItemCount -> {
                                    // An empty list from removeSessions ends with
                                    // BackupException(-1); otherwise the same credentials are sent
                                    // again, and that second login's errors pass straight to the
                                    // subscriber because onErrorResumeNext applies only to the
                                    // first.
                                    if (removeItemCount.isEmpty()) {
                                        return Completable.error(new BackupException(-1));
                                    } else {
                                        return repository.login(login, password);
                                    }
                                }));
                    }
                    // Any other error reaches the subscriber unchanged.
                    return Completable.error(throwable);
                })
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> view.onLoginFinished())
                .subscribe(() -> view.navigateNext(), throwable -> {
                    if (throwable instanceof BackupException.TitledBackupException){
                        // The exception's detail becomes the message shown and its title becomes
                        // the code passed to reauthorize.
                        autoLogin(((BackupException.TitledBackupException) throwable).getDetail(),
                                ((BackupException.TitledBackupException) throwable).getTitle()
                        );
                    } else if (throwable instanceof BackupException) {
                        // Example: the BackupException(-1) raised for an empty removal result
                        // matches no case and reaches showUnknownError.
                        switch (((BackupException) throwable).getCode()) {
                            case 1:
                                view.showSuccess();
                                break;
                            case 3:
                            case 4:
                                view.showEmptyState();
                                break;
                            case 9:
                                view.hideLoading();
                                break;
                            case 7:
                                view.showNetworkError();
                                break;
                            default:
                                view.showUnknownError();
                                break;
                        }
                    } else {
                        view.showUnknownError();
                    }
                })
        );
    }

    @Override
    public void detachView() {
        // Clearing first means an in-flight login's doFinally runs now, calling onLoginFinished on
        // the still attached view before EMPTY_VIEW replaces it.
        disposables.clear();
        this.view = EMPTY_VIEW;
    }

    /**
     * Only its arrival on retrySubject matters; it carries no data.
     */
    private static class RetrySignal {}
}
