package app.authorization

/**
 * The refusals the server gives a phone registration (its 422 error codes), as the events the
 * registration screen shows: code 4 is a password the server refuses, the other codes and any
 * unknown one end in the generic error dialog.
 */
object StatusPhoneRegistration {

    val Code4: PhoneCodeEvent = PhoneCodeEvent.Opened

    val Code5: PhoneCodeEvent = PhoneCodeEvent.Selected

    val Code27: PhoneCodeEvent = PhoneCodeEvent.Cleared

    val Code29: PhoneCodeEvent = PhoneCodeEvent.Loaded

    val Other: PhoneCodeEvent = PhoneCodeEvent.Loaded
}
