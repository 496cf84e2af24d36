/*
 * Hands a LoginView to an AuthorizationActivity through its setPresenter method.
 */
package app.login;

import com.app.authorization.ui.AuthorizationActivity;

public final class LoginViewBinder {
    public static void bind(AuthorizationActivity activity, LoginView presenter) {
        activity.setPresenter(presenter);
    }
}
