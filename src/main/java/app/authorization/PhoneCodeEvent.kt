/*
 * Closed set of phone-code events. Each event is a singleton object, so callers can compare by
 * identity or match exhaustively in a when expression.
 */
package app.authorization

sealed class PhoneCodeEvent {
    object Opened : PhoneCodeEvent()
    object Closed : PhoneCodeEvent()
    object Searched : PhoneCodeEvent()
    object Selected : PhoneCodeEvent()
    object Cleared : PhoneCodeEvent()
    object Refreshed : PhoneCodeEvent()
    object Retried : PhoneCodeEvent()
    object Submitted : PhoneCodeEvent()
    object Dismissed : PhoneCodeEvent()
    object Loaded : PhoneCodeEvent()
}
