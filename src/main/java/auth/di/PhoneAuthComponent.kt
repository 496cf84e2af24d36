package auth.di

import com.app.authorization.phone.PhoneAuthActivity

/**
 * The phone sign-in screen's component. The screen holds no injected members (each of its steps
 * builds or injects its own presenter), so injecting it leaves it as it is.
 */
class PhoneAuthComponent {

    fun inject(activity: PhoneAuthActivity) {
    }

    fun interface Factory {
        fun create(): PhoneAuthComponent
    }
}
