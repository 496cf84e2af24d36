package app.login;

import com.app.authorization.ui.AuthorizationMethodsActivity;

/**
 * Writes the presenter straight into the activity's presenter field.
 */
public final class AuthMethodsViewBinder {
    public static void bind(AuthorizationMethodsActivity view, AuthMethodsPresenter presenter) {
        view.presenter = presenter;
    }
}
