/*
 * Validates a phone number against its PhoneCode: it must be nonblank, digits only and exactly
 * numberLength long, and is then wrapped in a Phone.
 */
package app.authorization.validation

import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import java.util.regex.Pattern

object PhoneValidator {

    private val PHONE_NUMBER_PATTERN = Pattern.compile("(^[0-9]+$)")

    fun validate(phoneNumber: String, phoneCode: PhoneCode): PhoneResult = when {
        phoneNumber.isNullOrBlank() -> PhoneResult.Empty
        !PHONE_NUMBER_PATTERN.matcher(phoneNumber).matches() -> PhoneResult.InvalidFormat
        // Any length mismatch, longer numbers too, yields TooShort: with numberLength 10, both
        // "12345" and "123456789012" do.
        phoneNumber.length != phoneCode.numberLength -> PhoneResult.TooShort
        else -> PhoneResult.Valid(Phone(phoneCode, phoneNumber))
    }
}
