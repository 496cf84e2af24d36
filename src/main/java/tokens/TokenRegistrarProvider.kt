/*
 * Contract exposing a single TokenContentRegistrar through a read-only property.
 */
package tokens

interface TokenRegistrarProvider {
    val registrar: TokenContentRegistrar
}
