/*
 * Declares sign-in with a phone and password as a Completable that finishes or fails without a
 * value.
 */
package app.authorization.phone

import auth.credentials.PersonPassword
import com.app.authorization.phone.model.Phone

interface PhoneSignInRepository {
    fun signIn(phone: Phone, password: PersonPassword): io.reactivex.rxjava3.core.Completable
}
