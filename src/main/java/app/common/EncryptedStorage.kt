package app.common

import android.content.Context
import com.google.gson.Gson

/**
 * Keeps one value in its own preferences file: written as JSON, encrypted, under one key.
 */
open class EncryptedStorage<T>(
    context: Context,
    private val stringEncrypter: StringEncrypter,
    preferencesName: String,
    private val key: String,
    private val valueClass: Class<T>,
    private val gson: Gson,
) {
    private val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    /**
     * The stored value, or null when nothing is stored.
     */
    fun currentToken(): T? {
        val stored = preferences.getString(key, null) ?: return null
        return gson.fromJson(stringEncrypter.decrypt(stored), valueClass)
    }

    fun save(value: T) {
        preferences.edit().putString(key, stringEncrypter.encrypt(gson.toJson(value))).apply()
    }

    fun clear() {
        preferences.edit().remove(key).apply()
    }

    /**
     * The stored value, as [currentToken] reads it.
     */
    fun load(): T? = currentToken()

    /**
     * Keeps [value], as [save] writes it.
     */
    fun store(value: T) = save(value)
}
