/*
 * Implemented by a parent fragment to receive the code picked in PhoneCodeDialogFragment.
 */
package app.registration.phone

import com.app.authorization.phone.model.PhoneCode

interface SelectCodeCountryListener {
    fun onCountryCodeSelected(countryCode: PhoneCode)
}
