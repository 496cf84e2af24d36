package com.app.navigation_view.holder

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.p74.player.R
import app.personinfo.PersonInfoInteractor
import menu.MenuModel
import app.profile.PersonInfo

class LoginViewNavigationHolder(
        itemView: View,
        private val onLoginClickListener: LoginClickListener,
        private val personInfoInteractor: PersonInfoInteractor
) : BaseNavigationViewHolder(itemView) {

    interface LoginClickListener {
        fun onSignedInClick()
        fun onSignInClick()
    }

    private val buttonLogin = itemView.findViewById<AppCompatButton>(R.id.login_button)
    
    private fun isSignIn(personInfo: PersonInfo = personInfoInteractor.getPersonInfo()) : Boolean {
        // This is an identity check. Only the PersonInfo.getEmpty() instance counts as signed
        // out.
        return personInfo !== PersonInfo.getEmpty()
    }

    init {
        buttonLogin.setOnClickListener {
            // Sign-in state is read at click time. The callback therefore follows the current
            // state even if the label is stale.
            if (isSignIn()) {
                onLoginClickListener.onSignedInClick()
            } else {
                onLoginClickListener.onSignInClick()
            }
        }
    }

    /**
     * The base bindData is not called, so currentItemIndex stays null and row clicks do nothing.
     * Only the button reacts.
     */
    override fun bindData(model: MenuModel, selectedIndex: Int) {
        val personInfo = personInfoInteractor.getPersonInfo()
        if (isSignIn(personInfo)) {
            buttonLogin.setText(personInfo.name)
        } else {
            buttonLogin.setText(R.string.hamburger_menu_log_in)
        }
    }
}
