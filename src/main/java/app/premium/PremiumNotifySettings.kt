/*
 * Get and set the premium-notify flag; PremiumNotifyPrefs makes it true until first set.
 */
package app.premium

interface PremiumNotifySettings {

    fun isPremiumNotify(): Boolean

    fun setPremiumNotify(isNeedNotify: Boolean)
}
