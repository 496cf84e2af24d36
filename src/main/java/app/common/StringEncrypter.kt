package app.common

/**
 * Turns a string into its encrypted form and back.
 */
interface StringEncrypter {
    fun encrypt(value: String): String

    fun decrypt(value: String): String
}
