package app.billing

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.billing2.ProductType

/**
 * Provides shared access to subscription preferences
 */
object SubscriptionPrefs {
    fun getPreferences(context: Context?): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Gets the subscription's expiration time
     * @param context context to access preferences store
     * @return saved expiration time, or 0 if none is saved
     */
    fun getSubscriptionExpirationTime(context: Context): Long {
        // The key must match the one written in setSubscriptionExpirationTime.
        return getPreferences(context).getLong("subscriptionExpirationTime", 0)
    }

    /**
     * Gets the present encoded state
     * @param context context to access preferences store
     * @return integer representation of subscription state
     */
    fun getSubscriptionState(context: Context): Int {
        // Falls back to STATE_UNPURCHASED's ordinal when nothing has been saved yet.
        return getPreferences(context).getInt("subscriptionState", ProductState.STATE_UNPURCHASED.ordinal)
    }

    /**
     * Gets the last known product type
     *
     * @param context context to access preferences store
     * @return integer representation of subscription type
     */
    fun getSubscriptionType(context: Context): Int {
        return getPreferences(context).getInt("subscriptionType", ProductType.All.ordinal)
    }

    /**
     * Saves the subscription expiration time
     * @param context context to access preferences store
     * @param millisecondsUtc time to save
     */
    fun setSubscriptionExpirationTime(context: Context, millisecondsUtc: Long) {
        // apply() updates the in-memory store at once and writes to disk in the background, so a
        // later read here sees the new value.
        getPreferences(context).edit().putLong("subscriptionExpirationTime", millisecondsUtc).apply()
    }

    /**
     * Saves subscription type, state, and source
     * @param context context to access preferences store
     * @param productSpecifications The product's specifications
     */
    fun saveSubscription(
            context: Context,
            productSpecifications: ProductSpecifications
    ) {
        // Stores enum ordinals, so reordering or inserting constants in ProductType, ProductState
        // or ProductSource changes what already-saved values mean. All three keys go in one edit,
        // so readers never see a mix of old and new values.
        getPreferences(context).edit()
            .putInt("subscriptionType", productSpecifications.productType.ordinal)
            .putInt("subscriptionState", productSpecifications.productState.ordinal)
            .putInt("subscriptionSource", productSpecifications.productSource.ordinal)
            .apply()
    }

    /**
     * Gets the last known product source
     * @param context context to access preferences store
     * @return integer representation of subscription source
     */
    fun getSubscriptionSource(context: Context): Int {
        return getPreferences(context).getInt("subscriptionSource", ProductSource.PRODUCT_SOURCE_ALL.ordinal)
    }
}
