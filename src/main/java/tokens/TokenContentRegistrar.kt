/*
 * Contract for registering TokenContentProvider instances, with a nested Factory that creates
 * registrars.
 */
package tokens

import net.solnoto.data.token.TokenContentProvider

interface TokenContentRegistrar {
    fun register(contentProvider: TokenContentProvider)


    interface Factory {
        fun create(): TokenContentRegistrar
    }
}
