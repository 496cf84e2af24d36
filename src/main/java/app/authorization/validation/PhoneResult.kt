/*
 * Phone validation outcomes; only Valid carries the built Phone.
 */
package app.authorization.validation

import com.app.authorization.phone.model.Phone

sealed class PhoneResult {

    object Empty : PhoneResult()

    object TooShort : PhoneResult()

    object InvalidFormat : PhoneResult()

    data class Valid(val phone: Phone) : PhoneResult()
}
