/*
 * Declares a call that registers a phone account with its code, name and password, emitting one
 * login result.
 */
package phone.registration

import app.authorization.LoginResult
import com.app.authorization.phone.model.Phone
import io.reactivex.rxjava3.core.Single

internal interface PhoneRegistrationApi {
  fun register(
    phone : Phone,
    code : String,
    name : String,
    password : String
  ) : Single<LoginResult>
}
