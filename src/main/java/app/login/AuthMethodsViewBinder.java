/*
 * Injects a LoginPresenter2 by assigning it straight to the presenter field of an
 * AuthorizationMethodsActivity.
 */
package app.login;

import com.app.authorization.ui.AuthorizationMethodsActivity;

public final class AuthMethodsViewBinder {
    public static void bind(AuthorizationMethodsActivity view, LoginPresenter2 presenter) {
        view.presenter = presenter;
    }
}
