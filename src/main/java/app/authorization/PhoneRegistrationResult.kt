/*
 * States of phone registration, from idle and sending to a final outcome. Success carries the
 * phone and an Int retry interval.
 */
package app.authorization

import com.app.authorization.phone.model.Phone

sealed class PhoneRegistrationResult {

    object Idle : PhoneRegistrationResult()

    object Sending : PhoneRegistrationResult()

    object CodeSent : PhoneRegistrationResult()

    data class Success(val phone: Phone, val retryInterval: Int) : PhoneRegistrationResult()

    object Failed : PhoneRegistrationResult()

}
