/*
 * Closed set of outcomes for looking up a phone account, from idle and loading through results
 * tied to a Phone, to failure. Most results carry the Phone involved, and an invalid entry carries
 * the offending digit count.
 */
package app.authorization

import com.app.authorization.phone.model.Phone

sealed class PhoneAccountResult {

    object Idle : PhoneAccountResult()

    object Loading : PhoneAccountResult()

    data class ActivePhoneAccount(val phone: Phone) : PhoneAccountResult()

    data class PhoneAccountNotFound(val phone: Phone) : PhoneAccountResult()

    data class AccountAdditionRequired(val phone: Phone) : PhoneAccountResult()

    object NoAccount : PhoneAccountResult()

    object Failed : PhoneAccountResult()

    data class InvalidDigitsNumber(val digitsNumber: Int) : PhoneAccountResult()
}
