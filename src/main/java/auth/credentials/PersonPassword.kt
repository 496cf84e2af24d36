/*
 * Wraps a password string in its own type, apart from other strings.
 */
package auth.credentials

data class PersonPassword(val v: String)
