/*
 * Shows a login button whose label and action depend on the current PersonInfo. The base class
 * gets no ItemClickListener, so taps on the row outside the button lead nowhere.
 */
package app.menu

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.p74.player.R
import app.personinfo.PersonInfoInteractor
import app.profile.PersonInfo
import sidemenu.MenuItemModel

class LoginItemViewHolder(
    itemView: View,
    private val onLoginClickListener: LoginListener,
    private val personInfoInteractor: PersonInfoInteractor
) : MenuItemViewHolder(itemView) {

    private val loginButton: AppCompatButton = itemView.findViewById(R.id.login_button)

    /**
     * The label is rebuilt from the interactor on every bind. A logged-in user sees their name;
     * anyone else sees the log-in string.
     */
    override fun bind(model: MenuItemModel, currentSelectedIndex: Int) {
        val info = getPersonInfo()
        if (info.isLoggedIn()) {
            loginButton.text = info.name
        } else {
            loginButton.setText(R.string.hamburger_menu_log_in)
        }
    }

    init {
        loginButton.setOnClickListener(this::onLoginButtonClicked)
    }

    /**
     * Login state is read again at click time rather than reused from bind, so the choice matches
     * the current state even if the row has not been rebound since.
     */
    private fun onLoginButtonClicked(view: View) {
        if (isLoggedIn()) {
            onLoginClickListener.onLogoutClicked()
        } else {
            onLoginClickListener.onLoginClicked()
        }
    }

    private fun isLoggedIn() : Boolean {
        return getPersonInfo().isLoggedIn()
    }

    /**
     * Any PersonInfo other than the empty one counts as logged in.
     */
    private fun PersonInfo.isLoggedIn(): Boolean {
        return this != PersonInfo.getEmpty()
    }

    private fun getPersonInfo(): PersonInfo {
        return personInfoInteractor.getPersonInfo()
    }

    interface LoginListener {
        fun onLoginClicked()

        fun onLogoutClicked()
    }
}
