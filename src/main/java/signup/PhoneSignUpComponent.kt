package signup

import com.app.registration.phone.presentation.PhoneSignUpActivity

/**
 * The phone sign-up screen's component. The screen holds no injected members (each of its steps
 * builds its own presenter), so injecting it leaves it as it is.
 */
class PhoneSignUpComponent {

    fun inject(activity: PhoneSignUpActivity) {
    }
}
