package com.app.registration.phone.presentation

import com.app.authorization.phone.model.PhoneCode

/**
 * Receives the country code picked in SelectCodeCountryDialog; the fragment that shows the dialog
 * in its child fragment manager implements it.
 */
interface CountryCodeListener {
    fun onSelectCountryCode(countryCode: PhoneCode)
}
