/*
 * Wraps an SMS code string in its own type, apart from plain strings.
 */
package auth.credentials

data class SmsCode(val v: String)
