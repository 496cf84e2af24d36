/*
 * Static helper that assigns the given EmailBindingPresenter to a BindEmailPresenter's presenter
 * field.
 */
package app.bindemail2;

import com.app.bind_email.presentation.BindEmailPresenter;

public final class BindEmailPresenterBinder {

    public static void attachView(BindEmailPresenter bindEmailPresenter,
                                  EmailBindingPresenter v) {
        bindEmailPresenter.presenter = v;
    }

}
