/*
 * Shares one authentication token through a single matched URI: insert and update save a token
 * built from ContentValues, query returns it as a one-row cursor, delete clears the store, and
 * getType reports an item MIME type. onCreate injects nothing, so every operation calls
 * injectDependencies first, which registers the provider with the application's registrar. Each
 * operation then acts only when the URI matcher returns code 1.
 */
package net.solnoto.data.token

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import token.AuthToken
import tokens.TokenRegistrarProvider
import javax.inject.Provider
import javax.inject.Inject
import app.token.cache.TokenCacheStore
import auth.UriMatcherSource

class TokenContentProvider : ContentProvider() {

    /**
     * Both fields are set by setter injection and stay null until the registrar has registered
     * this provider.
     */
    @set:Inject var tokenStore: Provider<TokenCacheStore>? = null
    @set:Inject var uriMatcher: Provider<UriMatcherSource>? = null

    /**
     * Falls back to AuthToken.EMPTY when the store holds no token, so a matched query always
     * yields a row.
     */
    private val token: AuthToken
        get() = tokenStore!!.get().currentToken() ?: AuthToken.EMPTY

    /**
     * Registers only while either dependency is missing. The application context must implement
     * TokenRegistrarProvider, otherwise the cast throws.
     */
    private fun injectDependencies() {
        if (tokenStore == null || uriMatcher == null) {
            val appCtx = context?.applicationContext

            (appCtx as TokenRegistrarProvider)
                .registrar
                .register(this)
        }
    }

    private fun matchesTokenUri(uri: Uri): Boolean {
        // Any other match code, including no match, counts as not the token URI.
        return uriMatcher!!.get().matcher().match(uri) == 1
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        injectDependencies()
        // zToken and rToken must both be present, while exToken is optional and defaults to 0.
        if (matchesTokenUri(uri) && values != null && values.containsKey("zToken") && values.containsKey("rToken")) {
            val zToken = values.getAsString("zToken")
            val rToken = values.getAsString("rToken")
            val exToken = values.getAsInteger("exToken") ?: 0
            val authToken = AuthToken(zToken!!, rToken, exToken)
            injectDependencies()
            tokenStore!!.get().save(authToken)
            return uri
        }
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        injectDependencies()
        if (matchesTokenUri(uri)) {

            // The capacity of 1 fits the single row that is added below.
            return MatrixCursor(
                arrayOf(
                    "zToken",
                    "rToken",
                    "exToken"
                ),
                1
            )
                .apply {
                    val token = this@TokenContentProvider.token
                    addRow(
                        arrayOf(
                            token.accessToken,
                            token.refreshToken,
                            token.exToken
                        )
                    )
                }
        }
        return null
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int {
        // update saves through insert and ignores selection. It returns 1 only when insert
        // accepted the URI and values.
        return if (insert(uri, values) != null) 1 else 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        injectDependencies()
        return if (matchesTokenUri(uri)) {
            // The whole store is cleared without looking at the selection, and 1 is returned even
            // if no token was stored.
            tokenStore!!.get().clear()
            1
        } else {
            0
        }
    }

    override fun getType(uri: Uri): String? {
        injectDependencies()
        return if (matchesTokenUri(uri)) {
            // This gives "vnd.android.cursor.item/vnd.net.solnoto.token", which marks the result
            // as a single item.
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.net.solnoto.token"
        } else {
            null
        }
    }

    /**
     * The provider does no setup here, which is why each operation injects its dependencies
     * lazily.
     */
    override fun onCreate() = true

}
